/*
 * Renders purchase records (TcStatisticsBuy) or consumption records (TcStatisticsConsume) in one
 * shared row layout and groups them under month headers. A row shows its month header only when
 * its month differs from the previous row's, so data must arrive ordered by month and hold one
 * record type throughout. Consumption rows open details through StatisticsDetailClickListener;
 * purchase rows get no click listener. ListViewForPageNumber supplies the data through setData.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcStatisticsBuy;
import com.cyderix.tao.entlty.TcStatisticsConsume;
import com.cyderix.tao.view.ListViewForPageNumber;

public class StatisticsAdapter extends BaseAdapter implements ListViewForPageNumber.IBaseAdapter {
	private LayoutInflater inflater;
	private ZGroup<ZUnit> data;
	IItemlickListener listener;

	public StatisticsAdapter(Context context, IItemlickListener listener) {
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	/**
	 * Unlike the other adapters' clearData, this one also redraws so the emptied list shows at
	 * once.
	 */
	public void clearData() {
		if (data != null) {
			data.clear();
			data = null;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatisticsViewHolder holder = null;
		// Child views are looked up once per inflated row and kept in the holder stored as the
		// row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_statistics_buy_adapter, null);
			holder = new StatisticsViewHolder();
			convertView.setTag(holder);

			holder.month = (TextView) convertView
					.findViewById(R.id.statistics_buy_buyMonth);
			holder.goods = (TextView) convertView
					.findViewById(R.id.statistics_buy_BuyGoods);
			holder.price = (TextView) convertView
					.findViewById(R.id.statistics_buy_Price);
			holder.date = (TextView) convertView
					.findViewById(R.id.statistics_buy_buyDate);
			holder.buyNo = (TextView) convertView
					.findViewById(R.id.statistics_buy_BuyNo);
		} else {
			holder = (StatisticsViewHolder) convertView.getTag();
		}
		Object obj = getItem(position);
		if (obj instanceof TcStatisticsBuy) {
			TcStatisticsBuy buy = (TcStatisticsBuy) obj;
			TcStatisticsBuy preBuy = null;
			if (position > 0) {
				// The previous item is cast to the same type as this one, which holds only if the
				// group never mixes the two record types.
				preBuy = (TcStatisticsBuy) getItem(position - 1);
			}
			// The header is hidden when this row's month equals the previous row's. With months
			// M1, M1, M2, headers show on rows 0 and 2 only. The header's parent view is toggled,
			// so the whole header area collapses.
			if (preBuy != null && preBuy.buyMonth.equals(buy.buyMonth)) {
				((View) holder.month.getParent()).setVisibility(View.GONE);
			} else {
				((View) holder.month.getParent()).setVisibility(View.VISIBLE);
				holder.month.setText(buy.buyMonth);
			}

			holder.goods.setText(buy.BuyGoods);
			holder.price.setText(buy.Price);
			holder.date.setText(buy.buyDate);
			holder.buyNo.setText(buy.BuyNo);
			// Cleared because a recycled view may still carry a consumption row's detail listener.
			convertView.setOnClickListener(null);
		} else if (obj instanceof TcStatisticsConsume) {
			TcStatisticsConsume consume = (TcStatisticsConsume) obj;
			TcStatisticsConsume preConsume = null;
			if (position > 0) {
				preConsume = (TcStatisticsConsume) getItem(position - 1);
			}
			if (preConsume != null && preConsume.buyMonth.equals(consume.buyMonth)) {
				((View) holder.month.getParent()).setVisibility(View.GONE);
			} else {
				((View) holder.month.getParent()).setVisibility(View.VISIBLE);
				holder.month.setText(consume.buyMonth);
			}

			holder.goods.setText(consume.ConsumeGoods);
			holder.price.setText(String.valueOf(consume.Price));
			holder.date.setText(consume.ConsumeDate);
			// Consumption rows have no number, so the slot shows the detail prompt "详情" instead.
			holder.buyNo.setText("详情");
			// The listener gets the adapter and this row's record, built fresh on each bind so it
			// never refers to a record bound before the view was recycled.
			convertView.setOnClickListener(new StatisticsDetailClickListener(this, obj));
		}
		return convertView;
	}

	private static class StatisticsViewHolder {
		TextView month;
		TextView goods;
		TextView price;
		TextView date;
		TextView buyNo;
	}

	@Override
	public void setData(ZGroup<ZUnit> data, int pageIndex) {
		this.data = data;
		this.notifyDataSetChanged();
	}
}

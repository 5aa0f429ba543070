/*
 * Feeds the user's own buy or sell posts, held as TcMyBuySellInfo items in one ZGroup, into rows
 * of R.layout.activity_car_info_my_adapter. The type given at construction picks both the title
 * prefix and which id, BID or SID, serves as a post's key in delete tags and in removeData.
 * addData and removeData change the backing group. getView binds each row through a cached holder.
 * The item-click and delete listeners passed in learn which post a tap concerns from view tags set
 * while binding.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welretec.zcore.bitmap.SelfImageLoader;
import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;
import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcMyBuySellInfo;
import com.cyderix.tao.utils.DataManagement;

public class MyBuySellInfoAdapter extends BaseAdapter {
	private SelfImageLoader imageLoader;
	private LayoutInflater inflater;
	private ZGroup<ZUnit> data;
	IItemlickListener listener;
	/**
	 * 0 selects the buy form, with prefix "求:" and key BID; any other value selects the sell form,
	 * with prefix "售:" and key SID.
	 */
	private int type;
	private View.OnClickListener itemClickListener;
	private View.OnClickListener deleteClickListener;

	public MyBuySellInfoAdapter(Context context, int type,
			IItemlickListener listener,
			View.OnClickListener itemClickListener,
			View.OnClickListener deleteClickListener) {
		inflater = LayoutInflater.from(context);
		this.type = type;
		this.listener = listener;
		this.itemClickListener = itemClickListener;
		this.deleteClickListener = deleteClickListener;
		imageLoader = DataManagement.getInstance().getImageLoader();
	}

	/**
	 * With clear false and a group already held, the new group is appended through addAll. With
	 * clear true, or when nothing is held yet, the passed group object itself becomes the backing
	 * store, so later appends with clear false go into that same object.
	 */
	public void addData(ZGroup<ZUnit> data, boolean clear) {
		if (clear) {
			this.data = null;
		}
		if (this.data == null) {
			this.data = data;
		} else {
			this.data.addAll(data);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the held group in place before dropping the reference, so getCount returns 0
	 * afterwards.
	 */
	public void clearData() {
		if (data != null) {
			data.clear();
			data = null;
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
		BuySellInfoViewHolder holder = null;
		// A row's child views are looked up only when it is first inflated; the holder is stored
		// as the row's tag and read back whenever the list hands in a recycled row.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_car_info_my_adapter, null);
			holder = new BuySellInfoViewHolder();
			convertView.setTag(holder);
			holder.title1 = (TextView) convertView
					.findViewById(R.id.car_info_adapter_title1);
			holder.title2 = (TextView) convertView
					.findViewById(R.id.car_info_adapter_title2);
			holder.area2 = (TextView) convertView
					.findViewById(R.id.car_info_adapter_area2);
			holder.area3 = (TextView) convertView
					.findViewById(R.id.car_info_adapter_area3);
			holder.area1 = (TextView) convertView
					.findViewById(R.id.car_info_adapter_area1);
			holder.time = (TextView) convertView
					.findViewById(R.id.car_info_adapter_time);
			holder.stateView = convertView
					.findViewById(R.id.car_info_adapter_state);
			holder.iconParent = convertView
					.findViewById(R.id.cars_info_adapter_icon_parent);
			holder.icon1 = (NetworkImageView) convertView
					.findViewById(R.id.cars_info_adapter_icon1);
			holder.icon2 = (NetworkImageView) convertView
					.findViewById(R.id.cars_info_adapter_icon2);
			holder.icon3 = (NetworkImageView) convertView
					.findViewById(R.id.cars_info_adapter_icon3);
			holder.reView = convertView.findViewById(R.id.car_info_adapter_re);
			holder.deleteView = convertView
					.findViewById(R.id.car_info_adapter_delete);
		} else {
			holder = (BuySellInfoViewHolder) convertView.getTag();
		}
		// Every entry in the group is cast to TcMyBuySellInfo, so the group must hold only that
		// type.
		TcMyBuySellInfo buySell = (TcMyBuySellInfo) getItem(position);
		holder.title1.setText((type == 0 ? "求:" : "售:") + buySell.CarName);
		holder.title2.setText(buySell.Remark);
		holder.time.setText(buySell.UpdateTime);
		// State 1 swaps the update time for the state marker. Both branches set both visibilities,
		// so a recycled row never keeps the previous item's choice.
		if (buySell.state == 1) {
			holder.time.setVisibility(View.GONE);
			holder.stateView.setVisibility(View.VISIBLE);
		} else {
			holder.time.setVisibility(View.VISIBLE);
			holder.stateView.setVisibility(View.GONE);
		}
		// 设置区域
		String area = buySell.getSpeicaArea(0);
		// Each of the three area slots is hidden when getSpeicaArea returns null or empty, so only
		// filled areas take up room.
		if (TextUtils.isEmpty(area)) {
			holder.area1.setVisibility(View.GONE);
		} else {
			holder.area1.setVisibility(View.VISIBLE);
			holder.area1.setText(area);
		}
		area = buySell.getSpeicaArea(1);
		if (TextUtils.isEmpty(area)) {
			holder.area2.setVisibility(View.GONE);
		} else {
			holder.area2.setVisibility(View.VISIBLE);
			holder.area2.setText(area);
		}
		area = buySell.getSpeicaArea(2);
		if (TextUtils.isEmpty(area)) {
			holder.area3.setVisibility(View.GONE);
		} else {
			holder.area3.setVisibility(View.VISIBLE);
			holder.area3.setText(area);
		}
		// The item itself is the tag, so the one shared click listener can tell which post was
		// tapped.
		if (itemClickListener != null) {
			holder.reView.setTag(buySell);
			holder.reView.setOnClickListener(itemClickListener);
		}

		if (deleteClickListener != null) {
			// The delete control carries only the key chosen by type, the same field removeData
			// compares against.
			holder.deleteView.setTag(type == 0 ? buySell.BID : buySell.SID);
			holder.deleteView.setOnClickListener(deleteClickListener);
		}

		// setting image
		if (TextUtils.isEmpty(buySell.imgsPath)) {
			holder.iconParent.setVisibility(View.GONE);
		} else {
			holder.iconParent.setVisibility(View.VISIBLE);
			// split never returns null but returns an empty array when the path holds only commas,
			// and then the icons are hidden; "a,b" gives two images and "a,b,c,d" still shows three.
			String[] imgs = buySell.imgsPath.split(",");
			if (imgs == null || imgs.length <= 0) {
				holder.iconParent.setVisibility(View.GONE);
				return convertView;
			}
			// Every branch sets the visibility of all three icons, because a recycled row may
			// still show icons from an item with more images. Unused slots become INVISIBLE rather
			// than GONE, which keeps the shown icons in their places.
			if (imgs.length >= 3) {
				holder.icon1
						.setDefaultImageResId(R.drawable.default_image);
				holder.icon1
						.setErrorImageResId(R.drawable.default_image);
				// Each icon starts from the default drawable, which also stands in when loading
				// fails, and loads its URL through the shared image loader.
				holder.icon1.setImageUrl(imgs[0], imageLoader);
				// Each icon's listener receives the adapter and the whole split array, not just
				// its own URL.
				holder.icon1
						.setOnClickListener(new BuySellImage1ClickListener(
								this, imgs));

				holder.icon2
						.setDefaultImageResId(R.drawable.default_image);
				holder.icon2
						.setErrorImageResId(R.drawable.default_image);
				holder.icon2.setImageUrl(imgs[1], imageLoader);
				holder.icon2
						.setOnClickListener(new BuySellImage2ClickListener(
								this, imgs));

				holder.icon3
						.setDefaultImageResId(R.drawable.default_image);
				holder.icon3
						.setErrorImageResId(R.drawable.default_image);
				holder.icon3.setImageUrl(imgs[2], imageLoader);
				holder.icon3
						.setOnClickListener(new BuySellImage3ClickListener(
								this, imgs));

				holder.icon1.setVisibility(View.VISIBLE);
				holder.icon2.setVisibility(View.VISIBLE);
				holder.icon3.setVisibility(View.VISIBLE);
			} else if (imgs.length >= 2) {
				holder.icon1
						.setDefaultImageResId(R.drawable.default_image);
				holder.icon1
						.setErrorImageResId(R.drawable.default_image);
				holder.icon1.setImageUrl(imgs[0], imageLoader);
				holder.icon1
						.setOnClickListener(new BuySellTwoImage1ClickListener(
								this, imgs));

				holder.icon2
						.setDefaultImageResId(R.drawable.default_image);
				holder.icon2
						.setErrorImageResId(R.drawable.default_image);
				holder.icon2.setImageUrl(imgs[1], imageLoader);
				holder.icon2
						.setOnClickListener(new BuySellTwoImage2ClickListener(
								this, imgs));

				holder.icon1.setVisibility(View.VISIBLE);
				holder.icon2.setVisibility(View.VISIBLE);
				holder.icon3.setVisibility(View.INVISIBLE);
			} else {
				// Reached with exactly one entry; for example "x," splits to ["x"] because split
				// drops trailing empty strings.
				holder.icon1
						.setDefaultImageResId(R.drawable.default_image);
				holder.icon1
						.setErrorImageResId(R.drawable.default_image);
				holder.icon1.setImageUrl(imgs[0], imageLoader);
				holder.icon1
						.setOnClickListener(new BuySellOneImageClickListener(
								this, imgs));

				holder.icon1.setVisibility(View.VISIBLE);
				holder.icon2.setVisibility(View.INVISIBLE);
				holder.icon3.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Scans for the first entry whose BID (type 0) or SID (any other type) equals info_id, removes
	 * it and stops, so at most one entry goes. Redrawing the list is left to the caller.
	 */
	public void removeData(String info_id) {
		if (data != null && !data.isEmpty()) {
			for (int i = 0; i < data.size(); i++) {
				TcMyBuySellInfo buySell = (TcMyBuySellInfo) getItem(i);
				boolean remove = false;
				if (type == 0) {
					remove = info_id.equals(buySell.BID);
				} else {
					remove = info_id.equals(buySell.SID);
				}
				if (remove) {
					data.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * Caches one row's child views so getView does not repeat findViewById on recycled rows.
	 */
	private static class BuySellInfoViewHolder {
		TextView title1;
		TextView title2;
		TextView area1, area2, area3;
		TextView time;
		View stateView;
		// 图标
		View iconParent;
		NetworkImageView icon1, icon2, icon3;
		// 操作板
		View reView;
		View deleteView;
	}
}

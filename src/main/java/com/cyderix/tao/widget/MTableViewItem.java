/*
 * Shows a grouped list of rows that callers fill in two steps: queue entries with the addItem
 * overloads (text entries or custom cell views), then call buildItems to inflate one row per entry
 * into the container. Nothing appears until buildItems runs, and entries added later need another
 * buildItems call. Each row's layout depends on its position: a lone entry uses the single layout,
 * and with more entries the first, middle and last rows get their own layouts, while divider
 * entries get a line layout. Clickable rows report their build-time index to one shared listener.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.widget.table.TableItem;
import com.cyderix.tao.widget.table.TableItemClickListener;
import com.cyderix.tao.widget.table.TableViewCell;
import com.cyderix.tao.widget.table.TextTableItem;

import java.util.ArrayList;
import java.util.List;

public class MTableViewItem extends LinearLayout {

	// 布局加载器
	private LayoutInflater inflater;
	// 列表项
	private List<TableItem> items = new ArrayList<TableItem>();
	// 列表容器
	private LinearLayout buttonsContainer;
	// 点击响应监听
	private TableItemClickListener clickListener;

	public MTableViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the row container's size comes only from the layout params
		// given to addView below.
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.table_view_item_list_container, null);
		this.addView(view,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		// All built rows go into this inner container; clearing or rebuilding touches only it,
		// never the wrapper view.
		buttonsContainer = (LinearLayout) view
				.findViewById(R.id.buttonsContainer);

	}

	/**
	 * 添加标题
	 */
	public void addItem(String title) {
		items.add(new TextTableItem(title));
	}

	/**
	 * 添加标题及副标题
	 */
	public void addItem(String title, String subtitle) {
		items.add(new TextTableItem(title, subtitle));
	}

	/**
	 * 添加标题、副标题和图片
	 */
	public void addItem(String title, String subtitle, int imgId) {
		items.add(new TextTableItem(title, subtitle, imgId));
	}

	/**
	 * 添加图标，标题，值
	 */
	public void addItem(int imgId, String subtitle, String title) {
		items.add(new TextTableItem(imgId, subtitle, title));
	}

	/**
	 * 添加图标，标题，值及颜色
	 */
	public void addItem(int imgId, String subtitle, String title, int color) {
		items.add(new TextTableItem(imgId, subtitle, title, color));
	}

	/**
	 * 添加文字列表项
	 */
	public void addItem(TextTableItem item) {
		items.add(item);
	}

	/**
	 * 添加自定义控件
	 */
	public void addItem(TableViewCell cell) {
		items.add(cell);
	}

	public void buildItems() {
		// Clears the old rows first, so calling buildItems twice does not duplicate every row.
		buttonsContainer.removeAllViews();
		// More than one entry uses positional layouts, exactly one uses the single layout, and
		// zero leaves the container empty.
		if (items.size() > 1) {
			View view;
			for (int i = 0; i < items.size(); i++) {
				TableItem item = items.get(i);
				// The divider check comes before the position checks, so a divider at index 0 or
				// at the end still gets the line layout; for entries [text, divider, text] the
				// rows are top, line, bottom.
				if (item.isDivider()) {
					view = inflater.inflate(R.layout.tableview_horizontal_line,
							null);
					if (item.isIconHidden())
						view.findViewById(R.id.icon).setVisibility(View.GONE);
				}
				else if (i == 0) {// 第一项
					view = inflater.inflate(R.layout.table_view_item_top, null);
				} else if (i == items.size() - 1)// 最后一项
				{
					view = inflater.inflate(R.layout.table_view_item_bottom,
							null);
				} else// 中间项
				{
					view = inflater.inflate(R.layout.table_view_item_middle,
							null);
				}
				// bindItem still runs for divider rows and fills whatever the line layout holds
				// for that entry's type.
				bindItem(view, item, i);
				// Set after binding so it reflects the entry's flag whether or not a listener was
				// attached.
				view.setClickable(item.isClickable());
				buttonsContainer.addView(view);
			}
		} else if (items.size() == 1)// 一项时
		{
			View view = inflater.inflate(R.layout.table_view_item_single, null);
			TableItem item = items.get(0);
			bindItem(view, item, 0);
			view.setClickable(item.isClickable());
			buttonsContainer.addView(view);
		}
	}

	/**
	 * Dispatches on the entry's runtime type; an entry that is neither a TextTableItem nor a
	 * TableViewCell keeps its inflated layout unfilled.
	 */
	private void bindItem(View view, TableItem item, int i) {
		if (item instanceof TextTableItem) {
			bindTextItem(view, (TextTableItem) item, i);
		} else if (item instanceof TableViewCell) {
			bindViewItem(view, (TableViewCell) item, i);
		}

	}

	private void bindTextItem(View view, TextTableItem item, int i) {
		final ImageView iconImageView = (ImageView) view
				.findViewById(R.id.image);
		// Any image id of zero or more shows the icon as the view's background; a negative id
		// hides it.
		if (item.getImageId() > -1) {
			iconImageView.setVisibility(View.VISIBLE);
			iconImageView.setBackgroundResource(item.getImageId());
		} else
			iconImageView.setVisibility(View.GONE);
		if (item.getSubtitle() != null) {
			TextView tv = (TextView) view.findViewById(R.id.subtitle);
			tv.setText(item.getSubtitle());
		} else {
			TextView tv = (TextView) view.findViewById(R.id.subtitle);
			tv.setVisibility(View.GONE);
		}
		TextView describe = (TextView) view.findViewById(R.id.itemDescribeStr);
		describe.setSingleLine(item.isSingleLine());
		describe.setText(item.getDescription());
		// Only positive ids add a right-side icon; bounds must be set by hand because
		// setCompoundDrawables draws nothing without them.
		if (item.getDescriptionIconId() > 0) {
			Drawable drawable = getContext().getResources().getDrawable(
					item.getDescriptionIconId());
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			describe.setCompoundDrawables(null, null, drawable, null);
		}
		// The description stays visible when it has either text or an icon, and is hidden only
		// when both are absent.
		describe.setVisibility(item.getDescription() == null
				&& item.getDescriptionIconId() <= 0 ? View.GONE
				: View.VISIBLE);

		View itemShowTip = view.findViewById(R.id.itemShowTip);
		itemShowTip.setVisibility(item.isShowTip() ? View.VISIBLE : View.GONE);

		View itemTitle = view.findViewById(R.id.item_lv_selcar_tv_title);
		((TextView) itemTitle).setText(item.getTitle());
		// -1 means no colour; an opaque colour is a negative int too, so only -1 is skipped.
		if (item.getTitleColor() != -1) {
			((TextView) itemTitle).setTextColor(item.getTitleColor());
		}
		// The tag holds the entry's index at build time; the click handler reads it back, so
		// indexes stay correct only until the list changes without a rebuild.
		view.setTag(i);
		if (item.isClickable())
			view.setOnClickListener(new OnClickListener() {// 设置点击监听

						@Override
						public void onClick(View v) {
							// The listener is read at click time, so setting or clearing it after
							// buildItems takes effect without rebuilding.
							if (clickListener == null)
								return;
							clickListener.onItemClick((Integer) v.getTag());
						}
					});
		else {
			// Non-clickable text rows also lose the chevron; the itemShowTip variable is reused
			// only as a holder.
			itemShowTip = (ImageView) view.findViewById(R.id.chevron);
			itemShowTip.setVisibility(View.GONE);
		}
	}

	/**
	 * A cell whose view is null leaves the row's container exactly as inflated, with no click
	 * handling.
	 */
	private void bindViewItem(View view, TableViewCell item, int i) {
		if (item.getView() != null) {
			LinearLayout linearLayout = (LinearLayout) view
					.findViewById(R.id.itemContainer);
			linearLayout.removeAllViews();
			// On a rebuild the cell's view still sits in the row built before.
			if (item.getView().getParent() instanceof ViewGroup)
				((ViewGroup) item.getView().getParent()).removeView(item.getView());
			linearLayout.addView(item.getView());
			if (item.isClickable()) {
				// For custom cells the tag and listener go on the inner container rather than the
				// row, so taps outside that container do not reach the listener.
				linearLayout.setTag(i);
				linearLayout.setOnClickListener(new OnClickListener() {// 设置点击监听

							@Override
							public void onClick(View v) {
								if (clickListener == null)
									return;
								clickListener.onItemClick((Integer) v.getTag());
							}
						});
			}
		}

	}

	/**
	 * 获取列表项数量
	 */
	public int getCount() {
		return items.size();
	}

	/**
	 * 清除items
	 */
	public void clearItems() {
		// Clears both the entries and the built rows, so no stale row remains before the next
		// buildItems.
		items.clear();
		buttonsContainer.removeAllViews();
	}

	/**
	 * 设置点击响应监听
	 */
	public void setClickListener(TableItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 清除点击响应监听
	 */
	public void clearClickListener() {
		this.clickListener = null;
	}

}

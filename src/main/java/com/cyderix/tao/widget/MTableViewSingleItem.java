/*
 * Provides one standalone table row set up from XML attributes (title, subtitle, icon) and
 * adjusted at runtime through setters. The constructor inflates the single-row layout, reads the
 * attributes, and keeps references to the title, description, chevron and tip views for the
 * setters to change. A tap anywhere on the inflated row passes this widget instance to the
 * listener, so one listener can serve several rows.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;

public class MTableViewSingleItem extends LinearLayout {

	/**
	 * 内包含TitleView,DescripView,ChevronView,TipView
	 */

	private Context context;
	private CharSequence title;
	private CharSequence subtitle;
	private CharSequence hint;
	private int iconResId;
	private LayoutInflater inflater;
	// 点击响应监听
	private SingleItemClickListener clickListener;
	private View chevronView;
	private View tipView;
	private TextView descriptionView;
	private TextView titleView;

	public MTableViewSingleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes the outer widget clickable; the tap handler itself is attached to the inflated
		// child below.
		setClickable(true);
		this.context = context;
		this.setOrientation(HORIZONTAL);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.table_view_item_single, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.MTableViewSingleItem, 0, 0);
		// Attributes are read by their position in the MTableViewSingleItem styleable: 0 is the
		// title, 1 the subtitle, 2 the icon.
		title = arr.getString(0);
		subtitle = arr.getString(1);
		// -1 is the default when no icon attribute is given, which the check below treats as no
		// icon.
		iconResId = arr.getResourceId(2, -1);
		// The TypedArray must be recycled once read; values are copied out into fields first.
		arr.recycle();
		titleView = (TextView) view.findViewById(R.id.item_lv_selcar_tv_title);
		if (title != null) {
			titleView.setText(title.toString());
		} else {
			// Without a title attribute, the row shows a fixed placeholder text.
			titleView.setText("subtitle");
		}
		if (subtitle != null) {
			((TextView) view.findViewById(R.id.subtitle)).setText(subtitle
					.toString());
		} else {
			TextView tv = (TextView) view.findViewById(R.id.subtitle);
			tv.setVisibility(View.GONE);
		}
		descriptionView = (TextView) view.findViewById(R.id.itemDescribeStr);
		// The description starts hidden and is shown only by a later setDescription call with
		// non-empty text.
		descriptionView.setVisibility(View.GONE);
		chevronView = view.findViewById(R.id.chevron);
		tipView = view.findViewById(R.id.itemShowTip);
		if (iconResId > -1) {
			((ImageView) view.findViewById(R.id.image))
					.setImageResource(iconResId);
			view.findViewById(R.id.image).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.image).setVisibility(GONE);
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (clickListener != null) {
					// Passes the outer widget rather than the tapped child, so the caller gets the
					// same object it placed in the layout.
					clickListener.onItemClick(MTableViewSingleItem.this);
				}
			}
		});
		addView(view, params);
	}

	public void setClickListener(SingleItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void clearClickListener() {
		this.clickListener = null;
	}

	/**
	 * 设置描述
	 */
	public void setDescription(String description) {
		// Null or empty text hides the view instead of showing a blank gap.
		if (TextUtils.isEmpty(description)) {
			descriptionView.setVisibility(View.GONE);
			return;
		}
		descriptionView.setVisibility(View.VISIBLE);
		// The text is parsed as HTML, so tags are rendered and literal angle brackets or
		// ampersands must be escaped.
		descriptionView.setText(Html.fromHtml(description));
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		// As with the description, null or empty hides the title; the HTML rule applies too.
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
			return;
		}
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(Html.fromHtml(title));
	}

	/**
	 * 设置描述颜色
	 */
	public void setDescriptionColor(int color) {
		// Expects a color resource id, not an ARGB value; the id is resolved through the
		// resources.
		descriptionView.setTextColor(context.getResources().getColor(
				color));
	}

	/**
	 * 显示提示标记
	 */
	public void setTipVisible(Boolean visible) {
		tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示指示箭头
	 */
	public void setChevronVisible(boolean visible) {
		chevronView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置title字段左右上下的图标
	 */
	public void setIconDrawables(int left, int top, int right, int bottom) {
		// Each side takes a drawable resource id, and zero or less leaves that side empty; bounds
		// are set from the drawable's minimum size because setCompoundDrawables needs explicit
		// bounds.
		Drawable ldraw = null;
		Drawable tdraw = null;
		Drawable rdraw = null;
		Drawable bdraw = null;
		if (left > 0) {
			ldraw = getResources().getDrawable(left);
			ldraw.setBounds(0, 0, ldraw.getMinimumWidth(),
					ldraw.getMinimumHeight());
		}
		if (top > 0) {
			tdraw = getResources().getDrawable(top);
			tdraw.setBounds(0, 0, tdraw.getMinimumWidth(),
					tdraw.getMinimumHeight());
		}
		if (right > 0) {
			rdraw = getResources().getDrawable(right);
			rdraw.setBounds(0, 0, rdraw.getMinimumWidth(),
					rdraw.getMinimumHeight());
		}
		if (bottom > 0) {
			bdraw = getResources().getDrawable(bottom);
			bdraw.setBounds(0, 0, bdraw.getMinimumWidth(),
					bdraw.getMinimumHeight());
		}
		titleView.setCompoundDrawables(ldraw, tdraw, rdraw, bdraw);
		// The 12 is in pixels, so the gap looks smaller on denser screens.
		titleView.setCompoundDrawablePadding(12);// 设置图片和text之间的间距
	}

	public interface SingleItemClickListener {
		public void onItemClick(View item);
	}

}

/*
 * Draws up to seven rows of city name and price, each price shown as a horizontal bar whose width
 * grows linearly with the price. setDatas first hides every row. It then runs computePriceScale
 * over the whole list to find the price range and maps each shown price to a pixel width between
 * the bounds fixed in initViews. getCurrentDpHeight reports the height in dp of the rows that the
 * last setDatas left visible.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.entity.resp.RespGJDetail.EntityNearbyPrice;

import java.util.ArrayList;
import java.util.List;

public class ValAroundPriceLayout extends FrameLayout{
	/**
	 * Vertical padding in dp, used only by getCurrentDpHeight.
	 */
	private int topPadding = 15;
	private int bottomPadding = 15;
	/**
	 * Pixel bounds of a bar, fixed once in initViews from the screen width.
	 */
	private int minBarWidth;
	private int maxBarWidth;
	/**
	 * Price range and pixels per price unit, written by computePriceScale before setDatas reads
	 * them.
	 */
	private float minPrice;
	private float maxPrice;
	private float priceScale;
	private List<View> itemViews = new ArrayList<View>();
	/**
	 * The fixed row count caps the display at seven entries, so later entries are not shown.
	 */
	private int[] itemIds = {
			R.id.valuation_around_price1,
			R.id.valuation_around_price2,
			R.id.valuation_around_price3,
			R.id.valuation_around_price4,
			R.id.valuation_around_price5,
			R.id.valuation_around_price6,
			R.id.valuation_around_price7
			};
	private int visibleCount = 0;
	public ValAroundPriceLayout(Context context) {
		super(context);
		initViews();
	}
	public ValAroundPriceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	public ValAroundPriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	private void initViews(){
		// Each row stores its holder as its tag, so setDatas reaches the two text views without
		// searching again.
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_valuation_around_price, this);
		for (int id : itemIds) {
			View itemView = rootView.findViewById(id);
			PriceViewHolder priceViewHolder = new PriceViewHolder();
			priceViewHolder.nameView = (TextView) itemView.findViewById(R.id.item_valuation_around_price_name);
			priceViewHolder.valueView = (TextView) itemView.findViewById(R.id.item_valuation_around_price_value);
			itemView.setTag(priceViewHolder);
			itemViews.add(itemView);
		}
		int screenWidth = DisplayUtil.getScreenWidth(getContext());
		minBarWidth = DisplayUtil.dpToPx(getContext(), 80.0F);
		// On a 1080 px wide screen at density 3, the bounds come to 240 px and 1080 - 396 = 684
		// px.
		maxBarWidth = screenWidth - DisplayUtil.dpToPx(getContext(), 132.0F);
	}
	
	public void setDatas(List<EntityNearbyPrice> datas){
		// Every row is hidden first, so null or empty data shows no rows.
		visibleCount = 0;
		for (View row : itemViews) {
			row.setVisibility(View.GONE);
		}
		if(datas == null || datas.isEmpty()) return;
		computePriceScale(datas);
		for(int i=0;i<itemViews.size() && i<datas.size();i++){
			EntityNearbyPrice entity = datas.get(i);
			View itemView = itemViews.get(i);
			PriceViewHolder priceViewHolder = (PriceViewHolder) itemView.getTag();
			priceViewHolder.nameView.setText(entity.getCityname());
			// A price that does not parse as a float throws NumberFormatException, and
			// computePriceScale has already parsed it once.
			float price = Float.parseFloat(entity.getPrice());
			int barWidth;
			// When all prices are equal the range is zero, so every bar takes the full width
			// instead of using priceScale.
			if(minPrice == maxPrice){
				barWidth = maxBarWidth;
			}else{
				// With bounds 240 and 684 and prices from 10 to 40, priceScale is 444 / 30 = 14.8,
				// so a price of 25 gives 240 + 15 × 14.8 = 462 px.
				barWidth = (int) (minBarWidth + (price - minPrice) * priceScale);
			}
			LinearLayout.LayoutParams priceLayout = (LinearLayout.LayoutParams) priceViewHolder.valueView.getLayoutParams();
			priceLayout.width = barWidth;
			priceViewHolder.valueView.setLayoutParams(priceLayout);
			priceViewHolder.valueView.setText(entity.getPrice() + "万");
			// Rows are made visible here; rows beyond a shorter list stay hidden from the reset
			// above.
			itemView.setVisibility(View.VISIBLE);
			++visibleCount;
		}
	}
	
	public int getCurrentDpHeight(){
		// The result is in dp at 40 dp per row, so three visible rows give 15 + 15 + 120 = 150.
		return topPadding + bottomPadding + visibleCount * 40;
	}
	
	/**
	 * Scans every entry, including those past the seventh row, so hidden entries can set the
	 * range.
	 */
	private void computePriceScale(List<EntityNearbyPrice> datas){
		float maxPrice = 0;
		float minPrice = Float.MAX_VALUE;
		for (EntityNearbyPrice entityNearbyPrice : datas) {
			float currentPrice = Float.parseFloat(entityNearbyPrice.getPrice());
			if(maxPrice < currentPrice){
				maxPrice = currentPrice;
			}
			if(minPrice > currentPrice){
				minPrice = currentPrice;
			}
		}
		priceScale = (maxBarWidth - minBarWidth) / (maxPrice - minPrice);
		this.maxPrice = maxPrice;
		this.minPrice = minPrice;
	}
	
	class PriceViewHolder{
		TextView nameView;
		TextView valueView;
	}
}

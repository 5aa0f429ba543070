/*
 * Hosts two tabs, "first" running ForJiqiuMyPage and "second" running ForJishouMyPage, switched by
 * two radio buttons. onCheckedChanged reacts only when a button becomes checked and passes its
 * position to selectTab. selectTab does nothing if that position is already current; otherwise it
 * checks that radio, switches the tab and swaps which button gets the highlight drawable and blue
 * text. currentTab is the shared state that keeps these calls from looping.
 */
package com.cyderix.tao.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.cyderix.tao.R;

public class ForSaleManagerMyPage extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {

	private RadioButton qiuRadio, shouRadio;

	private Intent firstTabIntent, secondTabIntent;

	private TabHost tabHost;

	// 0代表求购，1代表急售
	private int currentTab = 0;

	/**
	 * These colours are resolved once in onCreate, and they must be set before any call reaches
	 * selectTab.
	 */
	private int blueColor, whiteColor, transparentColor;

	/**
	 * currentTab is updated before any setChecked call. The setChecked(true) below fires
	 * onCheckedChanged again and re-enters selectTab with the same position, which then stops at
	 * the guard instead of recursing. The setChecked(false) calls fire with checked false, which
	 * is ignored.
	 */
	private void selectTab(int position) {
		if (currentTab != position) {
			currentTab = position;
			qiuRadio.setChecked(false);
			shouRadio.setChecked(false);

			switch (currentTab) {
			case 0:
				qiuRadio.setChecked(true);
				tabHost.setCurrentTabByTag("first");
				qiuRadio.setBackgroundResource(R.drawable.for_sale_manager_jiqiu_my_background);
				qiuRadio.setTextColor(blueColor);
				shouRadio.setBackgroundColor(transparentColor);
				shouRadio.setTextColor(whiteColor);
				break;
			case 1:
				shouRadio.setChecked(true);
				tabHost.setCurrentTabByTag("second");
				qiuRadio.setBackgroundColor(transparentColor);
				qiuRadio.setTextColor(whiteColor);
				shouRadio.setBackgroundResource(R.drawable.for_sale_manager_jishou_my_background);
				shouRadio.setTextColor(blueColor);
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			switch (button.getId()) {
			case R.id.for_sale_qiu:
				selectTab(0);
				break;
			case R.id.for_sale_shou:
				selectTab(1);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_for_sale_my_tab);

		whiteColor = getResources().getColor(android.R.color.white);
		blueColor = getResources().getColor(R.color.color_blue);
		transparentColor = getResources().getColor(android.R.color.transparent);

		firstTabIntent = new Intent(this, ForJiqiuMyPage.class);
		secondTabIntent = new Intent(this, ForJishouMyPage.class);

		qiuRadio = (RadioButton) findViewById(R.id.for_sale_qiu);
		shouRadio = (RadioButton) findViewById(R.id.for_sale_shou);

		tabHost = this.getTabHost();
		// The tags "first" and "second" must match the strings used in selectTab.
		tabHost.addTab(tabHost.newTabSpec("first")
				.setIndicator("first").setContent(firstTabIntent));
		tabHost.addTab(tabHost.newTabSpec("second")
				.setIndicator("second").setContent(secondTabIntent));

		qiuRadio.setOnCheckedChangeListener(this);
		shouRadio.setOnCheckedChangeListener(this);
		// Checking qiuRadio fires selectTab(0), which does nothing because currentTab already
		// starts at 0. That is why the first tab's highlight is applied by hand on the next two
		// lines.
		qiuRadio.setChecked(true);
		qiuRadio.setBackgroundResource(R.drawable.for_sale_manager_jiqiu_my_background);
		qiuRadio.setTextColor(blueColor);
	}

	public void toBack(View view) {
		this.finish();
	}

}

/*
 * Tab host for the public buy (ForJiqiuPage) and sell (ForJishouPage) lists, switched by two radio
 * buttons through the same currentTab-guarded selectTab pattern. The selected button gets white
 * text on its drawable and the other gets blue text on a transparent background. The title shows
 * the account's city name. toChangeCity opens CommonListPage with request code 400, and a returned
 * TcCity updates the title and is broadcast as "event_for_update_city" carrying the city id. toMy
 * opens the user's own lists in ForSaleManagerMyPage.
 */
package com.cyderix.tao.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcCity;

public class ForSaleManagerPage extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {

	private RadioButton qiuRadio, shouRadio;

	private TextView titleView;

	private Intent jiqiuIntent, jishouIntent;

	private TabHost tabHost;

	// 0代表求购，1代表急售
	private int currentTab = 0;

	private int blueColor, whiteColor, transparentColor;

	/**
	 * currentTab is set before the setChecked calls so that the re-entrant callback stops at the
	 * guard.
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
				qiuRadio.setBackgroundResource(R.drawable.for_sale_manager_jiqiu_background);
				qiuRadio.setTextColor(whiteColor);
				shouRadio.setBackgroundColor(transparentColor);
				shouRadio.setTextColor(blueColor);
				break;
			case 1:
				shouRadio.setChecked(true);
				tabHost.setCurrentTabByTag("second");
				qiuRadio.setBackgroundColor(transparentColor);
				qiuRadio.setTextColor(blueColor);
				shouRadio.setBackgroundResource(R.drawable.for_sale_manager_jishou_background);
				shouRadio.setTextColor(whiteColor);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result whose code equals request code 400 is handled. Missing data or a missing
		// city leaves the title unchanged and sends nothing.
		if (requestCode == resultCode
				&& requestCode == 400) {

			TcCity city = null;
			if (data != null) {
				city = data.getParcelableExtra("city_info");
			}
			if (city != null) {
				titleView.setText(city.city_Name);
				// Listeners receive only the city id, under the same "city_info" key that carried
				// the parcelable city.
				Intent intent = new Intent("event_for_update_city");
				intent.putExtra("city_info", city.city_Id);
				this.sendBroadcast(intent);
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
		this.setContentView(R.layout.activity_for_sale_tab);

		whiteColor = getResources().getColor(android.R.color.white);
		blueColor = getResources().getColor(R.color.color_blue);
		transparentColor = getResources().getColor(android.R.color.transparent);

		titleView = (TextView) findViewById(R.id.for_sale_title);
		titleView.setText(BaseApplication.getTcAccountContent().CityName);

		jiqiuIntent = new Intent(this, ForJiqiuPage.class);
		jishouIntent = new Intent(this, ForJishouPage.class);

		qiuRadio = (RadioButton) findViewById(R.id.for_sale_qiu);
		shouRadio = (RadioButton) findViewById(R.id.for_sale_shou);

		tabHost = this.getTabHost();
		tabHost.addTab(tabHost.newTabSpec("first")
				.setIndicator("first").setContent(jiqiuIntent));
		tabHost.addTab(tabHost.newTabSpec("second")
				.setIndicator("second").setContent(jishouIntent));

		qiuRadio.setOnCheckedChangeListener(this);
		shouRadio.setOnCheckedChangeListener(this);
		// This check re-enters selectTab(0) as a no-op because currentTab is already 0, so the
		// initial styling is applied directly below.
		qiuRadio.setChecked(true);
		qiuRadio.setBackgroundResource(R.drawable.for_sale_manager_jiqiu_background);
		qiuRadio.setTextColor(whiteColor);
	}

	public void toBack(View view) {
		this.finish();
	}

	public void toChangeCity(View view) {
		Intent intent = new Intent(this, CommonListPage.class);
		// Passes a list-state label and the value 400 as extras; the value matches the request
		// code checked in onActivityResult.
		intent.putExtra("selected_sub_page_state",
				"城市选择");
		intent.putExtra("selected_sub_page_param",
				400);
		this.startActivityForResult(intent, 400);
	}

	public void toMy(View view) {
		// Uses request code 1, which onActivityResult here ignores, so returning from the personal
		// lists changes nothing on this screen.
		this.startActivityForResult(new Intent(this, ForSaleManagerMyPage.class), 1);
	}

}

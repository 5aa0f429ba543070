/*
 * Search screen with two modes, by car and by contact, switched through radio buttons in the title
 * bar. Only one search view is visible at a time. A car search opens CarSearchResultPage with the
 * keyword, started either from the title's search click or from loadData. The car view's search
 * history is saved each time the page pauses.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.view.MCarSearchForCar;
import com.cyderix.tao.view.MCarSearchForContact;

//搜索页面
public class CarSearchPage extends BaseActivity {

	private MCarSearchForCar carSearchView;
	private MCarSearchForContact contactSearchView;

	private final View.OnClickListener searchClickListener = new View.OnClickListener() {
		// Because && binds tighter than ||, the mode switch runs for r2 in any mode, or for r1
		// only while in contact mode. Every other click, including r1 in car mode, reaches the
		// search branch.
		@Override
		public void onClick(View v) {
			// The title's "by contact" radio, and "by car" from contact mode, switch the mode.
			if (v.getId() == R.id.base_titlebar_car_serach_r2
					|| v.getId() == R.id.base_titlebar_car_serach_r1 && carSearchView.getVisibility() == View.GONE) {
				switchSearchMode(v.getId() == R.id.base_titlebar_car_serach_r2 ? 1 : 0);
				return;
			}
			// A search starts only while the car view is showing and the contact view is hidden.
			if (!isFinishing() && contactSearchView != null && contactSearchView.getVisibility() == View.GONE && carSearchView != null) {
				Intent intent = new Intent(CarSearchPage.this, CarSearchResultPage.class);
				intent.putExtra("selected_sub_page_param", carSearchView.getKeyWord());
				startActivity(intent);
			}
		}
	};

	final void switchSearchMode(int searchMode) {
		carSearchView.setVisibility(View.GONE);
		contactSearchView.setVisibility(View.GONE);
		// Any mode other than 1 falls through to car search.
		switch (searchMode) {
		case 1:
			// 搜索联系人
			contactSearchView.setVisibility(View.VISIBLE);
			contactSearchView.loadData();
			break;
		default:
			// 搜索车源
			carSearchView.setVisibility(View.VISIBLE);
			carSearchView.loadData();
			break;
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		View contentView = $2(R.layout.activity_car_search);
		carSearchView = (MCarSearchForCar) contentView.findViewById(R.id.car_search_for_car_parent);
		carSearchView.updateDataHandler(this);
		contactSearchView = (MCarSearchForContact) contentView.findViewById(R.id.car_search_for_contact_parent);
		contactSearchView.updateDataHandler(this);

		setContentView(contentView);
		mTitleBarView.updateTitleBarState(9, "", mBackClickListener, searchClickListener);

		switchSearchMode(0);
	}

	@Override
	public void loadData(int flag, Object... objs) {
		// Runs for every flag: a non-null first argument is used as the search keyword for a new
		// result page.
		super.loadData(flag, objs);
		// 车源搜索
		if (objs != null && objs.length > 0 && objs[0] != null) {
			Intent intent = new Intent(CarSearchPage.this, CarSearchResultPage.class);
			intent.putExtra("selected_sub_page_param", objs[0].toString());
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (carSearchView != null) {
			// Saving on each pause keeps the car search history when the page is left.
			carSearchView.saveHistory();
		}
	}

}

/*
 * Holds the car, endpoint URL and target state fixed when the dialog was built. On confirm it
 * shows progress and calls UpdateUcarState with the car id and the current user name.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcCar;
import com.cyderix.tao.utils.DataManagement;

/**
 * The "confirm" of a car's delete or sold: the new state goes to the server (839 what 2 then
 * reloads the list or the search results).
 */
class CarsConfirmUpdateStateCallback implements View.OnClickListener {

	private final BaseActivity page;
	private final TcCar car;
	private final String url;
	private final int state;
	private final String operation;

	CarsConfirmUpdateStateCallback(BaseActivity page, TcCar car, String url, int state, String operation) {
		this.page = page;
		this.car = car;
		this.url = url;
		this.state = state;
		this.operation = operation;
	}

	@Override
	public void onClick(View v) {
		page.showProgressDialog(R.string.progressing);
		// One class serves both delete and sold; the two differ only in the url and state given to
		// the constructor.
		DataManagement.getInstance().UpdateUcarState(page, car.UcarID, url, state, BaseApplication.getUserName());
	}
}

/*
 * Checked-change listener that writes the switch state into page.carDetail.IsIncTransFee as 1 or
 * 0; when carDetail is null, the change is not recorded.
 */
package com.cyderix.tao.activity;

import android.widget.CompoundButton;

/**
 * "Seller pays the transfer fee" switched.
 */
class TransferFeeCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final PublishCarPage2 page;

	TransferFeeCheckedListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (page.carDetail != null)
			page.carDetail.IsIncTransFee = isChecked ? 1 : 0;
	}
}

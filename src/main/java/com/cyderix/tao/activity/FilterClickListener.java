/*
 * Reads the lead from the tapped view's tag, which must be a TcBusiness.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.entlty.TcBusiness;
import com.cyderix.tao.utils.DataManagement;

/**
 * A lead tapped: the buyer is dialled; an unhandled lead of the dealer's own becomes handled (the
 * list reloads when the user comes back from the call).
 */
class FilterClickListener implements View.OnClickListener {

	private final BusinessSubPage page;

	FilterClickListener(BusinessSubPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		TcBusiness business = (TcBusiness) v.getTag();
		// The state update is sent only for subPageType 100 with DealStatus 1, passing Bid twice
		// along with 1 and 0, and the business_deal_phone flag is then saved as true under
		// user_config.
		if (page.subPageType == 100 && business.DealStatus == 1) {
			DataManagement.getInstance().updateBusinessState(page, business.Bid, 1, 0, page.businessType,
					business.Bid);
			SpUtil.saveBoolean(page.getApplicationContext(), "user_config", "business_deal_phone", true);
		}
		// The phone number goes to access$2600 whether or not the update ran.
		BusinessSubPage.access$2600(page, business.Phone);
	}
}

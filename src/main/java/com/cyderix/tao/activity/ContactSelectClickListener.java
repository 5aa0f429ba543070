/*
 * Returns the adapter's current selection as a parcelable list with code 402. The caller therefore
 * reads a list here, not the single contact that ContactSelectPage2 returns.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;

/**
 * The contact picker's "confirm": the chosen contact persons go back to the form (result 402,
 * "select_contact").
 */
class ContactSelectClickListener implements View.OnClickListener {

	private final ContactSelectPage page;

	ContactSelectClickListener(ContactSelectPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putParcelableArrayListExtra("select_contact", page.adapter.getSelectContact());
		page.setResult(402, data);
		page.finish();
	}
}

/*
 * Click handler bound to one contact row that forwards that TcContact to the adapter's
 * itemClickListener with EVENT_ITEM_CLICK, leaving the action to the page.
 */
package com.cyderix.tao.activity.adapter;

import android.view.View;

import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcContact;

/**
 * A contact person's row tapped: the list's page opens it (for editing).
 */
class ContactItemClickListener implements View.OnClickListener {

	private final ContactAdapter adapter;
	private final TcContact contact;

	ContactItemClickListener(ContactAdapter adapter, TcContact contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		// The contact is fixed at construction, so a row view reused for a different contact needs
		// a new listener.
		adapter.itemClickListener.itemlickListener(contact, IItemlickListener.EVENT_ITEM_CLICK);
	}
}

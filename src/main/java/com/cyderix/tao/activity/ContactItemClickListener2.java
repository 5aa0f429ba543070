/*
 * Single choice: the tapped person is marked in the adapter and set as the result with code 402.
 * The picker then finishes at once, with no confirm step.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.tao.entlty.TcContact;

/**
 * A contact person tapped in the post's contact picker: it goes back to the post form (result 402,
 * "select_contact").
 */
class ContactItemClickListener2 implements AdapterView.OnItemClickListener {

	private final ContactSelectPage2 page;

	ContactItemClickListener2(ContactSelectPage2 page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TcContact contact = (TcContact) parent.getItemAtPosition(position);
		page.adapter.updateSelectContact(contact);
		page.setResult(402, new Intent().putExtra("select_contact", contact));
		page.finish();
	}
}

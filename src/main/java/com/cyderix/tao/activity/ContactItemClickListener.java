/*
 * Passes the tapped person to the adapter's updateSelectContact. Only when that returns false is
 * the two-person limit toast shown.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.utils.DialogManagement;

/**
 * A contact person tapped in the car's contact picker: chosen or let go (two at most).
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

	private final ContactSelectPage page;

	ContactItemClickListener(ContactSelectPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!page.adapter.updateSelectContact((TcContact) parent.getItemAtPosition(position)))
			DialogManagement.getInstance().showToast("最多选择两个联系人~");
	}
}

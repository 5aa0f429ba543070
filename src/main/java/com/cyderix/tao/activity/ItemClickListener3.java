/*
 * The row to delete is found through the delete button's tag.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * A refresh time's "delete": it leaves the list.
 */
class ItemClickListener3 implements View.OnClickListener {

	private final OrderRefreshTimePage page;

	ItemClickListener3(OrderRefreshTimePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// intValue() makes this call remove(int), which removes by index; passing the Integer
		// itself would call remove(Object). The adapter then redraws and the count is refreshed.
		page.adapter.getLists().remove(((Integer) v.getTag()).intValue());
		page.adapter.notifyDataSetChanged();
		page.refreshCount();
	}
}

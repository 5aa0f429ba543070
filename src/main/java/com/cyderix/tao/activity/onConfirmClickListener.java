/*
 * Interface whose default onClick ignores the view and calls onConfirmClick, so implementers write
 * only that one method.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The "confirm" of a confirm dialog (DialogManagement.showConfirmDialog), as onConfirmClick.
 */
interface onConfirmClickListener extends View.OnClickListener {

	void onConfirmClick();

	@Override
	default void onClick(View v) {
		onConfirmClick();
	}
}

/*
 * Interface whose default onClick drops the view and forwards to onOKClick, the only method an
 * implementer must write.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The "got it" of a notice dialog (DialogManagement.showUploadSuccess), as onOKClick.
 */
interface onDialogClickListener extends View.OnClickListener {

	void onOKClick();

	@Override
	default void onClick(View v) {
		onOKClick();
	}
}

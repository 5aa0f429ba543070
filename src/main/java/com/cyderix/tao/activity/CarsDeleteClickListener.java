/*
 * Sends CarsPage's publish-permission check through handlePublishCompetence. Opening the form
 * waits for the reply.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.utils.DataManagement;

/**
 * The car list's "publish": asks whether the dealer may publish (843 then opens the form).
 */
class CarsDeleteClickListener implements View.OnClickListener {

	private final CarsPage page;

	CarsDeleteClickListener(CarsPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		DataManagement.getInstance().handlePublishCompetence(page);
	}
}

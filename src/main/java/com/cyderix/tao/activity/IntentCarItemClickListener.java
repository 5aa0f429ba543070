/*
 * All behaviour is inherited from CarItemClickListener, given the followed-cars page.
 */
package com.cyderix.tao.activity;

/**
 * A followed car tapped: its detail opens.
 */
class IntentCarItemClickListener extends CarItemClickListener {

	IntentCarItemClickListener(IntentCarPage page) {
		super(page);
	}
}

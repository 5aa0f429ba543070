/*
 * Callback telling listeners that a wheel moved from one item index to another.
 */
package com.cyderix.tao.view.wheel;

/**
 * Hears a wheel turn to another item.
 */
public interface AbOnWheelChangedListener {

	void onChanged(AbWheelView wheel, int oldValue, int newValue);
}

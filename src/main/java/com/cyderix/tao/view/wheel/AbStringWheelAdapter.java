/*
 * Holds the list of texts a wheel shows, plus a width figure in characters that is stored as given
 * and read back unchanged.
 */
package com.cyderix.tao.view.wheel;

import java.util.List;

/**
 * The texts of a wheel, with the width (in characters) the wheel keeps for them.
 */
public class AbStringWheelAdapter {

	private final List<String> items;
	private final int maximumLength;

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
	 * getItemsCount and getItem.
	 */
	public AbStringWheelAdapter(List<String> items, int maximumLength) {
		this.items = items;
		this.maximumLength = maximumLength;
	}

	public int getItemsCount() {
		return items.size();
	}

	public String getItem(int index) {
		return items.get(index);
	}

	public int getMaximumLength() {
		return maximumLength;
	}
}

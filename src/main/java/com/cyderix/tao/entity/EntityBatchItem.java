/*
 * Describes one batch refresh option: an int picture value, a title and a type that should be one
 * of the four TYPE_ codes, 1 to 4. It is Serializable and has no logic beyond accessors.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;

/**
 * 批量刷新
 * 
 */
public class EntityBatchItem implements Serializable {
	/**
	 * These type codes are numbered 1 to 4 in order; changing the first shifts all the others.
	 */
	public static final int TYPE_IMMEDIATELY_REFRESH = 1;
	public static final int TYPE_ORDER_REFRESH = TYPE_IMMEDIATELY_REFRESH + 1;
	public static final int TYPE_IMMEDIATELY_SET_TOP = TYPE_ORDER_REFRESH + 1;
	public static final int TYPE_ORDER_SET_TOP = TYPE_IMMEDIATELY_SET_TOP + 1;

	private int picture;
	private String title;
	private int type;

	public EntityBatchItem() {

	}

	/**
	 * The parameter order is picture, type, title, which differs from the field order. Nothing
	 * checks that type is one of the TYPE_ constants.
	 */
	public EntityBatchItem(int picture, int type, String title) {
		this.picture = picture;
		this.type = type;
		this.title = title;
	}

	public int getPicture() {
		return picture;
	}

	public String getTitle() {
		return title;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

/*
 * Pairs a status name with an int code and defines the known codes as constants, including
 * negative codes for draft and problem. The no-argument constructor leaves name null and type 0.
 */
package com.cyderix.tao.entity;

/**
 * 车源状态类型
 */
public class EntityCarStatusType {
	/** 无状态 */
	public final static int TYPE_NO_STATE = 0;
	/** 在售 */
	public final static int TYPE_ON_SALE = 1;
	/** 过期 */
	public final static int TYPE_OVERDUE = 2;
	/** 待审 */
	public final static int TYPE_REVIEW = 3;
	/** 售出 */
	public final static int TYPE_SELLOUT = 4;
	/** 草稿 */
	public final static int TYPE_DRAFT = -2;
	/** 问题 */
	public final static int TYPE_PROBLEM = -16;
	/** 状态名 */
	private String name;
	/** 状态类型 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 构造状态类型 */
	public EntityCarStatusType(String name, int type) {
		this.name = name;
		this.type = type;
	}

	/** 构造状态类型 */
	public EntityCarStatusType() {

	}

	/** 车源状态类型验证 */
	public static boolean verifyType(int type) {
		// Accepts exactly the seven constants above. For example, 4 and -16 pass while 5 and -1
		// fail. A new status constant also needs a matching check here.
		return TYPE_ON_SALE == type || TYPE_PROBLEM == type
				|| TYPE_DRAFT == type || TYPE_REVIEW == type
				|| TYPE_OVERDUE == type || TYPE_SELLOUT == type
				|| TYPE_NO_STATE == type;
	}

}

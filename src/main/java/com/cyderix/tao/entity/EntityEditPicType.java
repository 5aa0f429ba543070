package com.cyderix.tao.entity;

/**
 * 编辑图片时的操作类型
 * 
 */
public enum EntityEditPicType {
	/** 旋转 */
	ROTATE,
	/** 马赛克 */
	MASAIKE,
	/** 裁剪 */
	CROP
}

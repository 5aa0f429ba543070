/*
 * Holds a total count and a group of TcNews entries for a dealer message list.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZGroup;

/**
 * 
 * @Description 商家消息列表
 */
public class TcRealNews {
	public int totalCount;

	public ZGroup<TcNews> mTcNews;
}

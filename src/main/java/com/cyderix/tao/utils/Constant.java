/*
 * Holds the fixed option lists shown in pickers and forms. Screens index into these arrays, so an
 * entry's position is the value that matters. Inserting, removing or reordering an entry shifts
 * every choice after it.
 */
package com.cyderix.tao.utils;

/**
 * The option lists the screens offer (their order is what the screens map to codes).
 */
public final class Constant {

	/**
	 * Private, so the class is never instantiated; only its static arrays are used.
	 */
	private Constant() {
	}

	/** Body colours of the publish form. */
	public static final String[] BODY_COLOR = { "黑色", "白色", "银灰色", "深灰色", "红色", "蓝色", "绿色", "黄色",
			"橙色", "香槟色", "棕色", "紫色", "其他" };

	/** Interior colours of the publish form. */
	public static final String[] INTERIOR_COLOR = { "深色", "浅色", "双拼色", "其他" };

	/** The use of a car (its index is the code sent). */
	public static final String[] CARUSE_TYPE = { "非营运", "营运", "营转非", "租赁" };

	/** The upkeep record: dialog item 0 is code 2, item 1 code 0, item 2 code 1. */
	public static final String[] MAINTENANCE_TYPE = { "4S店定期保养", "无保养记录", "非4S店保养" };

	/** Gear boxes. */
	public static final String[] TRANSMISSION_VALUES = { "手动", "自动", "手自一体", "无级变速", "双离合" };

	/** The handled-state filter of the leads list (index = state asked for). */
	public static final String[] BUSINESSHANDLESTATE = { "全部", "未处理", "已处理" };

	/** The filter of the hot index: on sale or sold ("已售" asks for the sold ones). */
	public static final String[] HOTINDEXHANDLESTATE = { "在售车源", "已售车源" };

	/** The filter of the subscribed cars (index = which are shown). */
	public static final String[] SUBSCRIBEHANDLESTATE = { "全部", "未读", "已读" };

	/** Refresh plans in days: 1, 3, 7, 15, 30. */
	public static final String[] ORDER_REFRESH_TIME = { "1天", "3天", "7天", "15天", "30天" };

	/** Subscription filters; item 0 is "no limit", the others map to the codes sent. */
	public static final String[] SUBSCRIBE_FILTER_COLOR = { "不限", "黑色", "白色", "银灰色", "深灰色", "红色", "蓝色",
			"绿色", "黄色", "橙色", "香槟色", "棕色", "紫色", "其他" };
	/**
	 * Price bands in units of ten thousand, from under 3 to over 100.
	 */
	public static final String[] SUBSCRIBE_FILTER_PRICE = { "不限", "3万以下", "3-5万", "5-8万", "8-10万", "10-15万",
			"15-20万", "20-30万", "30-50万", "50-100万", "100万以上" };
	/**
	 * Car-age bands in years.
	 */
	public static final String[] SUBSCRIBE_FILTER_AGE = { "不限", "1年以内", "2年以内", "3年以内", "3-5年", "5-8年",
			"8年以上" };
	/**
	 * Mileage bands in units of ten thousand kilometres, each one an upper limit.
	 */
	public static final String[] SUBSCRIBE_FILTER_MILE = { "不限", "1万公里以内", "3万公里以内", "5万公里以内",
			"10万公里以内" };
	/**
	 * Vehicle classes, running from micro cars to vans.
	 */
	public static final String[] SUBSCRIBE_FILTER_LEVEL = { "不限", "微型车", "小型车", "紧凑型车", "中型车", "中大型车",
			"豪华车", "SUV", "MPV", "跑车", "皮卡", "面包车" };
	/**
	 * Emission standards, from level one to level five.
	 */
	public static final String[] SUBSCRIBE_FILTER_CHARGE = { "不限", "国一", "国二", "国三", "国四", "国五" };

	/** The phrases of the description form, one per phrase chip (30). */
	public static final String[] fill_descript_text = { "一手车，", "个人一手车，", "女士一手车，", "无事故，", "无泡水，",
			"无火烧，", "原版原漆，", "车况精品，", "4S店保养，", "定期保养，", "保养记录齐全，", "手续齐全，", "可过户，",
			"可按揭，", "包过户，", "里程真实，", "内饰干净，", "发动机良好，", "变速箱良好，", "底盘扎实，", "轮胎新换，",
			"配置高，", "天窗，", "真皮座椅，", "倒车影像，", "导航，", "省油，", "空间大，", "上班代步，", "欢迎看车。" };
}

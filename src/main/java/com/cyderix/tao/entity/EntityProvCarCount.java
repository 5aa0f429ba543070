/*
 * Pairs a province name with a car count kept as text, with static helpers that find the largest
 * and smallest count in a list via getIntNum.
 */
package com.cyderix.tao.entity;

import java.util.List;

/**
 * 
 * @desc 车辆数量对应的省份名称
 * 
 */

public class EntityProvCarCount {

	private String num;
	private String proname;

	public EntityProvCarCount(String proname, String num) {
		super();
		this.proname = proname;
		this.num = num;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public static int getMaxNum(List<EntityProvCarCount> provCarCountLists) {
		// Starts at 0 and skips null entries, so an empty list gives 0; e.g. "3", "x", "7" gives
		// 7.
		int maxNum = 0;
		if (provCarCountLists != null && provCarCountLists.size() > 0) {
			EntityProvCarCount provCarCount = null;
			// 最大
			for (int i = 0; i < provCarCountLists.size(); i++) {
				provCarCount = provCarCountLists.get(i);
				if (provCarCount == null) {
					continue;
				}
				if (provCarCount.getIntNum() >= maxNum) {
					maxNum = provCarCount.getIntNum();
				}
			}

		}
		return maxNum;
	}

	public static int getMinNum(List<EntityProvCarCount> provCarCountLists) {

		int minNum = 0;
		if (provCarCountLists != null && provCarCountLists.size() > 0) {
			// 最小
			int temp = provCarCountLists.get(0).getIntNum();

			// Seeded with the first entry's count; only positive counts replace it, so "5", "2",
			// "0" gives 2 while "0", "4" gives 0.
			for (int i = 0; i < provCarCountLists.size(); i++) {
				EntityProvCarCount provCarCount = provCarCountLists.get(i);
				if (provCarCount == null) {
					continue;
				}
				// 最小
				if (provCarCount.getIntNum() > 0) {
					if (provCarCount.getIntNum() <= temp) {
						temp = provCarCount.getIntNum();
					}
				}
			}
			minNum = temp;
		}
		return minNum;
	}

	public int getIntNum() {
		int num = 0;
		try {
			// Null or non-numeric num gives 0.
			num = Integer.parseInt(this.num);
		} catch (Exception e) {

		}
		return num;
	}

}

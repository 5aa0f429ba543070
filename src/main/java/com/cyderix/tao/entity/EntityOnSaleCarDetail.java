/*
 * Data holder for one listed car's detail, with plain String fields and a list of image paths.
 * getPicBase and getImgUrl derive picture data from that list, and getEcCountInt parses the count
 * text.
 */
package com.cyderix.tao.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 已上架车辆的详情：车辆的上架时间、添加时间、可上架补充资源次数，车辆图片；
 * 
 */
public class EntityOnSaleCarDetail {
	/** 车辆名 */
	private String CarName;
	/** 上架时间 */
	private String OnSaleDate;
	/** 创建时间 */
	private String CreateTime;
	/** 可上架补充资源次数 */
	private String ECCount;

	private List<String> ImgList;

	private String CarDetailForShare;
	private String UCarId;
	private String UcarDetailUrl;
	/** 车辆编号 */
	private String UcarSerialNumber;

	public String getCarName() {
		return CarName;
	}

	public void setCarName(String carName) {
		CarName = carName;
	}

	public String getUCarId() {
		return UCarId;
	}

	public void setUCarId(String uCarId) {
		UCarId = uCarId;
	}

	public String getOnSaleDate() {
		return OnSaleDate;
	}

	public void setOnSaleDate(String onSaleDate) {
		OnSaleDate = onSaleDate;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getECCount() {
		return ECCount;
	}

	/**
	 * 
	 * @return 用于分享的车辆描述
	 */
	public String getCarDetailForShare() {
		return CarDetailForShare;
	}

	public void setCarDetailForShare(String carDetailForShare) {
		CarDetailForShare = carDetailForShare;
	}

	public int getEcCountInt() {
		// Null or non-numeric ECCount gives 0 after printing the stack trace; e.g. "2" gives 2.
		int ecCountInt = 0;
		try {
			ecCountInt = Integer.parseInt(ECCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ecCountInt;

	}

	public void setECCount(String ecCountInt) {
		ECCount = ecCountInt;
	}

	public ArrayList<EntityPicBase> getPicBase() {
		// Returns null, not an empty list, when ImgList is null or empty, so callers must check
		// for null.
		ArrayList<EntityPicBase> list = null;
		if (ImgList != null && !ImgList.isEmpty()) {
			list = new ArrayList<EntityPicBase>();
			EntityLocalPic local = null;
			for (String path : ImgList) {
				// Each path, server URL or not, is wrapped as a new EntityLocalPic through
				// setLocalPicPath, in list order.
				local = new EntityLocalPic();
				local.setLocalPicPath(path);
				list.add(local);
			}
		}
		return list;
	}

	public List<String> getImgList() {
		return ImgList;
	}

	public void setImgList(List<String> imgList) {
		ImgList = imgList;
	}

	/**
	 * 获取缩略图
	 */
	public String getImgUrl() {
		// The first path in the list, or an empty string when there are none.
		if (ImgList != null && !ImgList.isEmpty()) {
			return ImgList.get(0);
		}
		return "";
	}

	public String getUcarDetailUrl() {
		return UcarDetailUrl;
	}

	public void setUcarDetailUrl(String ucarDetailUrl) {
		UcarDetailUrl = ucarDetailUrl;
	}

	/**
	 * @desc 车辆编号
	 */
	public String getUcarSerialNumber() {
		return UcarSerialNumber;
	}

	/**
	 * @desc 车辆编号
	 */
	public void setUcarSerialNumber(String ucarSerialNumber) {
		UcarSerialNumber = ucarSerialNumber;
	}
}

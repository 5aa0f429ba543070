/*
 * Carries a server time string and an EntityAndroid record that holds the minimum and maximum
 * version numbers, a download URL and an update description. Neither class checks or derives any
 * value; they are plain holders.
 */
package com.cyderix.tao.entity;

public class EntityAppInfo {
	private String servertime;

	private EntityAndroid android;

	public EntityAndroid getAndroid() {
		return android;
	}

	public void setAndroid(EntityAndroid android) {
		this.android = android;
	}

	public String getServertime() {
		return servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

	/**
	 * EntityAndroid is a non-static inner class, so creating one in plain Java code needs an
	 * enclosing EntityAppInfo instance.
	 */
	public class EntityAndroid {

		/**
		 * 最小版本
		 */
		private int MinVer;

		/**
		 * 最大版本
		 */
		private int MaxVer;

		/**
		 * 下载地址
		 */
		private String Url;

		/**
		 * 更新理由描述
		 */
		private String Description;

		public int getMinVer() {
			return MinVer;
		}

		public void setMinVer(int minVer) {
			MinVer = minVer;
		}

		public int getMaxVer() {
			return MaxVer;
		}

		public void setMaxVer(int maxVer) {
			MaxVer = maxVer;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			Url = url;
		}

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

	}

}

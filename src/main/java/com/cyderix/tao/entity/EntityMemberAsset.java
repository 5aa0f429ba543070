/*
 * Holds six asset values as unparsed strings, each with a plain getter and setter and no
 * conversion: a balance, a frozen balance and four remaining counts.
 */
package com.cyderix.tao.entity;

/**
 *         会员资金实体类
 */

public class EntityMemberAsset {

	/**
	 * Every value is text, so a missing or non-numeric amount is not caught here, and callers
	 * parse as they need.
	 */
	private String currency;
	private String freezecurrency;
	private String refreshremain;
	private String publishremain;
	private String topremain;
	private String wbremain;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getFreezecurrency() {
		return freezecurrency;
	}

	public void setFreezecurrency(String freezecurrency) {
		this.freezecurrency = freezecurrency;
	}

	public String getRefreshremain() {
		return refreshremain;
	}

	public void setRefreshremain(String refreshremain) {
		this.refreshremain = refreshremain;
	}

	public String getPublishremain() {
		return publishremain;
	}

	public void setPublishremain(String publishremain) {
		this.publishremain = publishremain;
	}

	public String getTopremain() {
		return topremain;
	}

	public void setTopremain(String topremain) {
		this.topremain = topremain;
	}

	public String getWbremain() {
		return wbremain;
	}

	public void setWbremain(String wbremain) {
		this.wbremain = wbremain;
	}

}

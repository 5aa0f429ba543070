/*
 * Holds a car's refresh charge detail as strings and offers getters that return 0 for empty or
 * unparsable values. isOutofDate compares a time against either endDate or the date at the end of
 * ValidDate.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.text.TextUtils;

import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.utils.DateUtils;

public class TcRefreshDetail extends ZUnit {
	public String RefreshCount;// 刷新次数
	
	public String RealPay;// 实充值金额
	
	public String RemainingSum;// 营销费用剩余金额
	
	public String ValidDate;// 有效时间
	
	public String endDate;// 车辆下架时间
	
	public String ShouldPay;// 应充值金额
	
	public String Deduction;// 抵扣营销费
	
	/**
	 * A non-empty endDate decides alone: the result is whether time is before its converted value.
	 * Otherwise the last 10 characters of ValidDate are converted, and the result is true only
	 * when time is before that value. An empty ValidDate, or one under 10 characters, gives false.
	 */
	public boolean isOutofDate(long time) {
		if (!TextUtils.isEmpty(endDate)) {
			return (time<DateUtils.getTimeLong(endDate));
		}
		else if (TextUtils.isEmpty(ValidDate)) {
			return false;
		}
		int length = ValidDate.length();
		if (length >= 10) {
			if (time>=DateUtils.getTimeLong(ValidDate.substring(length-10, length))) {
				return false;
			}
		}
		else {
			return false;
		}
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
	
	public int getRefreshCount() {
		int res = 0;
		if (TextUtils.isEmpty(RefreshCount)) {
			return res;
		}
		try {
			res = Integer.parseInt(RefreshCount);
		} catch (Exception e) {
		}
		return res;
	}
	
	/**
	 * Commas are stripped before parsing, as in getShouldPay and getRealPay, so "2,500" gives
	 * 2500.0.
	 */
	public double getRemainingSum() {
		double res = 0;
		if (TextUtils.isEmpty(RemainingSum)) {
			return res;
		}
		try {
			res = Double.parseDouble(RemainingSum.replaceAll(",", ""));
		} catch (Exception e) {
		}
		return res;
	}
	
	/**
	 * Integer parse with no comma stripping, so "1,2" or "1.5" yields 0.
	 */
	public int getDeduction() {
		int res = 0;
		if (TextUtils.isEmpty(Deduction)) {
			return res;
		}
		try {
			res = Integer.parseInt(Deduction);
		} catch (Exception e) {
		}
		return res;
	}
	
	public double getShouldPay() {
		double res = 0;
		if (TextUtils.isEmpty(ShouldPay)) {
			return res;
		}
		try {
			res = Double.parseDouble(ShouldPay.replaceAll(",", ""));
		} catch (Exception e) {
		}
		return res;
	}
	
	public double getRealPay() {
		double res = 0;
		if (TextUtils.isEmpty(RealPay)) {
			return res;
		}
		try {
			res = Double.parseDouble(RealPay.replaceAll(",", ""));
		} catch (Exception e) {
		}
		return res;
	}
}

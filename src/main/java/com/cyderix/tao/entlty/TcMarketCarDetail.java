/*
 * Holds one marketed car's promotion detail as public fields and turns them into display text or
 * numbers. The numeric getters parse their string field and return 0 when it is empty or
 * unparsable, and the text getters return "无" when data is missing.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.text.TextUtils;

import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.utils.DateUtils;

import java.util.List;

public class TcMarketCarDetail extends ZUnit {
	public List<TcMarketCarPoint> AppointDetail;// 预约车辆详情
	
	public int SettopRealDays;// 置顶天数,无置顶时为0
	
	public String Deduction;// 剩余抵扣次数
	
	public String AppointTime;// 预约时间

	public String MarketBudget;// 营销费用预算

	public String ShouldPay;// 应充值金额
	
	public String RealPay;// 实充值金额
	
	public int IsMarket;// 是否参加过营销
	
	public String RemainingSum;// 营销费用剩余金额
	
	public String CarTitle;// 车源标题
	
	public String MarketRemark;// 营销备注
	
	public String PictureUrl;// 车图
	
	public String PromotePrice;// 车源报价
	
	public String ValidDateStart;// 有效期起
	
	public String ValidDateEnd;// 有效期止
	
	public int RefreshCount;// 车源刷新次数
	
	public String ValidExtend;// 最新刷新时间
	
	/**
	 * Converts the last 10 characters of ValidExtend with DateUtils.getTimeLong and returns true
	 * only when time is smaller than that value. An empty ValidExtend, or one under 10 characters,
	 * gives false.
	 */
	public boolean isOutofDate(long time) {
		if (!TextUtils.isEmpty(ValidExtend)) {
			int length = ValidExtend.length();
			if (length >= 10) {
				if (time<DateUtils.getTimeLong(ValidExtend.substring(length-10, length))) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
	
	/**
	 * Each point gets a trailing backslash, and a newline follows every fifth item: 7 items give
	 * p1\p2\p3\p4\p5\, a newline, then p6\p7\. A null or empty list gives null.
	 */
	public String getAppointDetail() {
		if (AppointDetail == null || AppointDetail.isEmpty()) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for (TcMarketCarPoint item : AppointDetail) {
			sb.append(item.point);
			sb.append("\\");
			// i is tested before it is incremented, so the test first passes on the fifth item,
			// and the reset restarts the count of five.
			if (i++>=4) {
				sb.append("\n");
				i = 0;
			}
		}
		return sb.toString();
	}
	
	public int getDeduction() {
		int res = 0;
		if (!TextUtils.isEmpty(Deduction)) {
			try {
				res = Integer.parseInt(Deduction);
			} catch (Exception e) {
			}
		}
		return res;
	}
	
	public String getAppointTime() {
		return TextUtils.isEmpty(AppointTime) ? "无" : AppointTime;
	}
	
	public double getMarketBudget() {
		double res = 0;
		if (!TextUtils.isEmpty(MarketBudget)) {
			try {
				res = Double.parseDouble(MarketBudget);
			} catch (Exception e) {
			}
		}
		return res;
	}
	
	public double getRemainingSum() {
		double res = 0;
		if (!TextUtils.isEmpty(RemainingSum)) {
			try {
				res = Double.parseDouble(RemainingSum);
			} catch (Exception e) {
			}
		}
		return res;
	}
	
	public String getValidDate() {
		return (!TextUtils.isEmpty(ValidDateStart) && !TextUtils.isEmpty(ValidDateEnd)) ? 
				(new StringBuilder(ValidDateStart).append("至").append(ValidDateEnd).toString())
			: "无";
	}
	
	/**
	 * Commas are stripped before parsing, so "1,200.50" gives 1200.5. getMarketBudget and
	 * getRemainingSum skip that step, so "1,200" fails to parse there and yields 0.
	 */
	public double getShouldPay() {
		double res = 0;
		if (!TextUtils.isEmpty(ShouldPay)) {
			try {
				res = Double.parseDouble(ShouldPay.replaceAll(",", ""));
			} catch (Exception e) {
			}
		}
		return res;
	}
	
	public double getRealPay() {
		double res = 0;
		if (!TextUtils.isEmpty(RealPay)) {
			try {
				res = Double.parseDouble(RealPay.replaceAll(",", ""));
			} catch (Exception e) {
			}
		}
		return res;
	}

}

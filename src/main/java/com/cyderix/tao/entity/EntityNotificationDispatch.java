/*
 * Holds the target type and ids of one push message, and opens the matching screen or posts an
 * event when doJump is called. Callers fill it through the setters first; setType and setSjType
 * parse text into the int codes that dispatchJumpTarget compares with the constants. Before
 * choosing a target it logs the type and tries to bring the app task to the front.
 */
package com.cyderix.tao.entity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.business.BusinessDetailsActivity;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.activity.shop.assets.MyAssetsActivity;
import com.cyderix.tao.activity.tool.keepfit.KeepFitRecordResultActivity;
import com.cyderix.tao.util.AppUtils;

import de.greenrobot.event.EventBus;

/**
 * 
 * @desc 解析推送消息的跳转页面类型与跳转页面的数据，并处理跳转。<br/>
 *       业务类型分为：售车 10, 买车 20;
 * 
 */

public class EntityNotificationDispatch {

	/**
	 * Types 10 and 11 both open the car detail page; no branch tells them apart.
	 */
	private final int TYPE_CAR_DETAIL = 10;
	private final int TYPE_CAR_DETAIL_EDIT = 11;

	private final int TYPE_KEEP_FIT_RESULT = 20;

	/**
	 * Type 31 only posts an event; type 30 also needs mSjType to choose between business details
	 * and an event.
	 */
	private final int TYPE_BUSINESS = 31;
	private final int TYPE_BUSINESS_SPECIFIC = 30;

	/** 客商推送的业务类型为售车 */
	private final int SJ_TYPE_SELL = 10;
	/** 客商推送的业务类型为买车 */
	private final int SJ_TYPE_BUY = 20;

	private final int TYPE_BUSINESS_400 = 32;
	private final int TYPE_NOTICE = 40;
	private final int TYPE_ASSET_INFO = 50;

	/**
	 * 0 when setType got empty or non-numeric text, which matches no branch, so doJump then only
	 * logs.
	 */
	private int mType;// 推送消息跳转目标类型
	private int mSjType;// 业务类型
	private String mSjId;// 业务id
	private String mUserId;// 用户id
	private String mUCarId;// 车辆id
	private String mUrl;// 跳转网页地址
	private String mNoteDetail;
	private String mVinCode;

	public void doJump(Context context) {
		dispatchJumpTarget(context, mType);
	}

	/**
	 * @desc 设置目标类型分发。
	 */
	private void dispatchJumpTarget(Context context, int type) {
		// This is logged on every dispatch, before the type is checked.
		ToastUtil.log("收到推送", "====跳转" + type);
		// 将应用切到前台
		try {
			// Any failure here, such as a context that is not an Activity, is swallowed so the
			// jump below still runs.
			if (AppUtils.isAppInForeground(context)) {
				final ActivityManager activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				activityManager.moveTaskToFront(((Activity) context).getTaskId(), 1);
			}
		} catch (Exception e) {
		}

		if (type == TYPE_KEEP_FIT_RESULT) {
			/* 跳转到保养结果页面。 */
			KeepFitRecordResultActivity.startWithVin(context, mVinCode);

		} else if (type == TYPE_CAR_DETAIL || type == TYPE_CAR_DETAIL_EDIT) {// 进入车辆详情页面。
			CarDetailActivity.startCarDetail(context, mUCarId, true);
		} else if (type == TYPE_BUSINESS) {
			EventBus.getDefault().post(new EntityEvent.EventHandleBusiness());

		} else if (type == TYPE_BUSINESS_SPECIFIC) {
			// Any mSjType other than 10 or 20, including the default 0, opens nothing.
			if (mSjType == SJ_TYPE_SELL) {
				BusinessDetailsActivity.start(context, mSjId, mUCarId, "0");

			} else if (mSjType == SJ_TYPE_BUY) {
				EventBus.getDefault().post(
						new EntityEvent.EventHandleBusiness(7003));
			}

		} else if (type == TYPE_BUSINESS_400) {
			// Same call as the sell case, but with "1" as the last argument instead of "0".
			BusinessDetailsActivity.start(context, mSjId, mUCarId, "1");

		} else if (type == TYPE_NOTICE) {

			// A notice without detail text opens nothing.
			if (!TextUtils.isEmpty(mNoteDetail)) {
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("selected_sub_page_state",
						"公告详情");
				mBundle.putString("selected_sub_page_param",
						mNoteDetail);
				intent.putExtras(mBundle);
				intent.setClass(context, WebViewActivity.class);
				context.startActivity(intent);
			}
		} else if (type == TYPE_ASSET_INFO) {
			MyAssetsActivity.start(context);
		}

	}

	public void setType(String type) {
		// Reset first, so a null, empty or bad value leaves 0 rather than the previous type.
		mType = 0;
		try {
			if (!TextUtils.isEmpty(type)) {
				mType = Integer.parseInt(type);
			}
		} catch (Exception e) {

		}
	}

	public int getType() {
		return mType;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void setUCarId(String carId) {
		mUCarId = carId;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setVinCode(String vinCode) {
		mVinCode = vinCode;
	}

	public void setSjId(String sjId) {
		mSjId = sjId;
	}

	public void setSjType(String sjType) {
		// Unlike setType, keeps the previous value when the text is empty or not a number.
		try {
			if (!TextUtils.isEmpty(sjType)) {
				mSjType = Integer.parseInt(sjType);
			}
		} catch (Exception e) {
		}
	}

	public String getNoteDetail() {
		return mNoteDetail;
	}

	public void setNoteDetail(String noteDetail) {
		mNoteDetail = noteDetail;
	}
}

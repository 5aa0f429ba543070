/*
 * Drives one shared social-SDK service to share either a link with text through a custom board or
 * a local image through the SDK's own board. init builds the single instance, and its constructor
 * registers WeChat, WeChat Moments and SMS handlers once. Each postShare or postShareImage call
 * first overwrites the share media held by the service and then opens a board, so the service
 * keeps only the content of the latest call. exit dismisses the SDK board if an instance exists.
 */
package com.cyderix.tao.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import cn.welretec.zcore.DebugUtils;

import com.cyderix.tao.R;
import com.cyderix.tao.view.CustomShareBoard;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;

/**
 * 分享接口管理
 */
public class ShareManagement {

	private static ShareManagement instance = null;

	private Context context;
	/**
	 * All setup and posting go through this one service, obtained under a fixed descriptor. Media
	 * set on it stay until a later call overwrites them.
	 */
	private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	private ShareManagement(Context context) {
		this.context = context;
		// SDK logging follows the app's debug flag.
		Log.LOG = DebugUtils.getInstance().isDebug();
		setupPlatforms();
	}

	/**
	 * 添加平台分享
	 */
	private void setupPlatforms() {
		//移除新浪SSO授权
		socialService.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);
		// 添加微信平台
		new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET").addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		// Both handlers are registered with the same credentials. setToCircle is what makes this
		// one post to Moments instead of a chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		//添加短信支持
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	/**
	 * 设置要分享的图片
	 */
	private void setupShareImage(File path) {
		// 关闭提示并设置分享内容
		socialService.getConfig().closeToast();
		//清除监听器
		socialService.getConfig().cleanListeners();
		// The text ends with the current time from DateUtils.getCurTime, so each image share
		// carries a distinct caption.
		socialService.setShareContent("淘车通拍照助手分享_" + DateUtils.getCurTime());
		socialService.setShareImage(new UMImage(context, path));
		// 配置需要分享的平台
		socialService.getConfig().removePlatform(SHARE_MEDIA.DOUBAN,SHARE_MEDIA.EMAIL,SHARE_MEDIA.EVERNOTE,
				SHARE_MEDIA.FACEBOOK,SHARE_MEDIA.FOURSQUARE,SHARE_MEDIA.GENERIC,SHARE_MEDIA.GOOGLEPLUS,SHARE_MEDIA.INSTAGRAM,
				SHARE_MEDIA.LAIWANG,SHARE_MEDIA.LINKEDIN,SHARE_MEDIA.PINTEREST,SHARE_MEDIA.POCKET,SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE,SHARE_MEDIA.RENREN,SHARE_MEDIA.SMS,SHARE_MEDIA.TENCENT,SHARE_MEDIA.TWITTER,SHARE_MEDIA.YIXIN,
				SHARE_MEDIA.YIXIN_CIRCLE,SHARE_MEDIA.YNOTE);
		socialService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		// 设置微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// Each media object gets its own UMImage built from the same file.
		weixinContent.setShareImage(new UMImage(context, path));
		socialService.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareImage(new UMImage(context, path));
		socialService.setShareMedia(circleMedia);
	}

	/**
	 * 设置要分享的内容
	 */
	private void setupShareContent(String wtitle, String wcontent, String wtargetUrl, Object wimage) {
		// 设置微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(wtitle);
		// The WeChat text is the title; wcontent only reaches the SMS text below.
		weixinContent.setShareContent(wtitle);
		weixinContent.setTargetUrl(wtargetUrl);
		// wimage may be the literal "WEI_DIAN", which picks the bundled weid drawable, any other
		// String, or an Integer resource id. Null or any other type leaves the media without an
		// image.
		if(wimage != null) {
			if(wimage instanceof String) {
				if (wimage.equals("WEI_DIAN")) {
					weixinContent.setShareImage(new UMImage(context, R.drawable.weid));
				} else {
					weixinContent.setShareImage(new UMImage(context, (String) wimage));
				}
			} else if(wimage instanceof Integer) {
				weixinContent.setShareImage(new UMImage(context, (Integer) wimage));
			}
		}
		socialService.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(wtitle);
		circleMedia.setShareContent(wtitle);
		circleMedia.setTargetUrl(wtargetUrl);
		// Here the image depends on a non-empty title rather than a non-null image. A null wimage
		// still fails both instanceof checks, so no image is set.
		if (!TextUtils.isEmpty(wtitle)) {
			if(wimage instanceof String) {
				if (wimage.equals("WEI_DIAN")) {
					circleMedia.setShareImage(new UMImage(context, R.drawable.weid));
				} else {
					circleMedia.setShareImage(new UMImage(context, (String) wimage));
				}
			} else if(wimage instanceof Integer) {
				circleMedia.setShareImage(new UMImage(context, (Integer) wimage));
			}
		}
		socialService.setShareMedia(circleMedia);

		// 设置短信分享内容
		SmsShareContent smsShareContent = new SmsShareContent();
		// Example: title "A", content "B", url "u" gives "AB，详情见地址：u". A null part is concatenated
		// as "null".
		smsShareContent.setShareContent(wtitle + wcontent + "，详情见地址：" + wtargetUrl);
		socialService.setShareMedia(smsShareContent);

		// 设置新浪分享内容
		SinaShareContent sina = new SinaShareContent();
		// Joined with no separators: title, "@", the app name, then the url.
		sina.setShareContent(wtitle+"@"+context.getString(R.string.app_name)+wtargetUrl);
		if(wimage != null) {
			if(wimage instanceof String) {
				if (wimage.equals("WEI_DIAN")) {
					sina.setShareImage(new UMImage(context, R.drawable.weid));
				} else {
					sina.setShareImage(new UMImage(context, (String) wimage));
				}
			} else if(wimage instanceof Integer) {
				sina.setShareImage(new UMImage(context, (Integer) wimage));
			}
		}
		socialService.setShareMedia(sina);
	}

	/**
	 * 关闭分享对话框
	 */
	public static void exit() {
		// Does nothing before init has run.
		if (instance != null && instance.socialService != null) {
			instance.socialService.dismissShareBoard();
		}
	}

	/**
	 * 获取单例实例
	 */
	public static final synchronized ShareManagement getInstance() {
		// Returns null until init has succeeded.
		return instance;
	}

	/**
	 * 初始化
	 */
	public static synchronized boolean init(Context context) {
		// If construction throws, init returns false and leaves instance null, so a later call
		// tries again.
		if (instance == null) {
			try {
				instance = new ShareManagement(context);
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 分享内容
	 */
	public void postShare(Activity act, String wtitle, String wcontent, String wtargetUrl, Object wimage) {
		// Defaults isGoneDelete to true.
		postShare(act, true, wtitle, wcontent, wtargetUrl, wimage);
	}

	/**
	 * 分享内容
	 */
	public void postShare(Activity act, boolean isGoneDelete, String wtitle, String wcontent, String wtargetUrl, Object wimage) {
		// The shared service is refilled before the board is created and shown.
		setupShareContent(wtitle, wcontent, wtargetUrl, wimage);
		//使用自定义的分享面板
		CustomShareBoard shareBoard = new CustomShareBoard(act, isGoneDelete);
		// The board is anchored to the bottom of the activity's decor view.
		shareBoard.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 分享图片
	 */
	public void postShareImage(Activity act, File path) {
		setupShareImage(path);
		// Opens the SDK's own board rather than CustomShareBoard and reports results to a
		// ShareListener bound to this instance.
		socialService.openShare(act, new ShareListener(this));
	}
}

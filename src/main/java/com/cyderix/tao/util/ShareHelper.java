/*
 * Wraps Umeng social sharing behind a process-wide instance. initialize creates it once from a
 * context, and getInstance returns it, or null before initialize has run. showSharePopup shows the
 * platform picker at the bottom of the activity window. Both share methods build a UMWeb link with
 * a thumbnail and send it through a ShareAction whose content depends on the target platform; they
 * apply the same rules for each platform and differ only in how the thumbnail is loaded.
 */
package com.cyderix.tao.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.widget.SharePopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.io.File;

public class ShareHelper {

	private static ShareHelper instance = null;
	private Context context;

	private ShareHelper(Context context) {
		this.context = context;
		// The library's logging follows the app's debug flag.
		Log.LOG = ToastUtil.isDebug;
		init();
	}

	private void init() {

	}

	/**
	 * 初始化 多次调用 有返回值
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static boolean initialize(Context context) {
		// The result is true when an instance already exists or was just created, and false only
		// when construction threw; later calls ignore the context passed in.
		boolean flag = true;
		if (instance == null) {
			try {
				instance = new ShareHelper(context);
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}

	public static void ensureInstance() {
		if (instance == null) {
		}
	}

	public final static synchronized ShareHelper getInstance() {
		return instance;
	}

	public void showSharePopup(Activity activity,
			SharePopupWindow.OnShareSelectListener shareSelectListener) {
		SharePopupWindow popupWindow = new SharePopupWindow(activity);
		if (shareSelectListener != null) {
			popupWindow.setOnShareSelectListener(shareSelectListener);
		}
		popupWindow.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	public void shareWebLink(Activity activity, String title, String content,
			String message, String webUrl, String imgPath,
			SHARE_MEDIA shareMedia, UMShareListener umShareListener) {
		 // imgPath must be non-null because it is wrapped in a File for the thumbnail.
		 UMWeb web = new UMWeb(webUrl);
		 UMImage thumb = new UMImage(activity, new File(imgPath));

		web.setThumb(thumb); //缩略图
		if (shareMedia == SHARE_MEDIA.WEIXIN) {
			// Here title and description stay separate.
			web.setTitle(title);
			web.setDescription(content);

			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withMedia(web)
					.withExtra(thumb).withText(message).share();

		} else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {

			// The title and content are joined with a space into both fields, so title "A" and
			// content "B" give "A B" twice.
			web.setTitle(title + " " + content);//标题
			web.setDescription(title + " " + content);//描述

			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withMedia(web)
					.withExtra(thumb).withText(message).share();

		} else if (shareMedia == SHARE_MEDIA.SINA) {
			// Only the thumbnail image and the message text are sent; the link gets a title but is
			// not attached.
			web.setTitle(message);

			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withMedia(thumb)
					.withText(message).share();

		} else if (shareMedia == SHARE_MEDIA.QQ
				|| shareMedia == SHARE_MEDIA.QZONE) {

			// Only the web link is sent, without the message text or the extra thumbnail.
			web.setTitle(title + " " + content);//标题
			web.setDescription(content);//描述

			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withMedia(web).share();
		} else if (shareMedia == SHARE_MEDIA.SMS) {

			// Only the message text is sent.
			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withText(message).share();
		} else {

			// Any other platform receives the link, the thumbnail and the text, as in the first
			// branch.
			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withMedia(web)
					.withExtra(thumb).withText(message).share();

		}

	}

	/**
	 *  imgUrl 图片获取方式
	 *  1.String imgPath 文件获取
	 *  2.Integer imgRes R.drawable.ic_launcher drawable图片获取
	 * @param activity
	 * @param title
	 * @param content
	 * @param message
	 * @param webUrl
	 * @param imgUrl
	 * @param shareMedia
	 * @param umShareListener
	 */
	public void shareWebLinkWithThumb(Activity activity, String title, String content,
							String message, String webUrl, Object imgUrl,
							SHARE_MEDIA shareMedia, UMShareListener umShareListener) {

		UMWeb web = new UMWeb(webUrl);

		//图片获取
		UMImage thumb = null;
		// A String is read as a file path and an Integer as a drawable resource id; any other
		// type, or null, leaves thumb null, so the link carries no thumbnail.
		if(imgUrl!=null) {
			if (imgUrl instanceof String) {
				String imgPath = (String) imgUrl;
				thumb = new UMImage(activity, new File(imgPath));
				web.setThumb(thumb); //缩略图
			} else if (imgUrl instanceof Integer) {
				Integer imgRes = (Integer) imgUrl;
				thumb = new UMImage(activity, imgRes.intValue());
				web.setThumb(thumb); //缩略图
			}
		}

		// The branches below follow the same rules for each platform as shareWebLink.
		if (shareMedia == SHARE_MEDIA.WEIXIN) {

			web.setTitle(title);
			web.setDescription(content);

			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withMedia(web)
					.withExtra(thumb).withText(message).share();

		} else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {

			web.setTitle(title + " " + content);//标题
			web.setDescription(title + " " + content);//描述

			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withMedia(web)
					.withExtra(thumb).withText(message).share();

		} else if (shareMedia == SHARE_MEDIA.SINA) {

			web.setTitle(message);

			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withMedia(thumb)
					.withText(message).share();

		} else if (shareMedia == SHARE_MEDIA.QQ
				|| shareMedia == SHARE_MEDIA.QZONE) {

			web.setTitle(title + " " + content);//标题
			web.setDescription(content);//描述

			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withMedia(web).share();
		} else if (shareMedia == SHARE_MEDIA.SMS) {

			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withText(message).share();
		} else {

			new ShareAction(activity).setPlatform(shareMedia)
					.setCallback(umShareListener).withMedia(web)
					.withExtra(thumb).withText(message).share();

		}

	}

	
}

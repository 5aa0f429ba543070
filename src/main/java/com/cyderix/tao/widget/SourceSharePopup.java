/*
 * Offers a drop-down below the activity's title bar with ways to open the current car listing.
 * Three entries open a web page in WebViewActivity, passing a page label and a URL, and the app
 * entry opens an external app through a deep link that carries carId. The constructor stores the
 * ids and URLs and builds the view once, reading the logged-in account then to decide whether the
 * jd entry responds. Every handled option closes the popup after acting. An empty URL or carId
 * makes its option only close it.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.util.AppUpdater;
import com.cyderix.tao.util.AppUtils;

public class SourceSharePopup extends PopupWindow implements View.OnClickListener {
	private String carId;
	private String webUrl;
	private String wechatUrl;
	private String jdUrl;
	private BaseActivity activity;

	public SourceSharePopup(BaseActivity context, String carId, String webUrl, String wechatUrl, String jdUrl) {
		super(context);
		this.activity = context;
		this.carId = carId;
		this.webUrl = webUrl;
		this.wechatUrl = wechatUrl;
		this.jdUrl = jdUrl;
		initContent(context);
	}

	/**
	 * Shows the popup below the title bar when hidden and closes it when shown, so the same
	 * control opens and closes it.
	 */
	public void toggle() {
		if (!isShowing()) {
			this.showAsDropDown(activity.getTitleBar());
		} else {
			dismiss();
		}
	}

	private void initContent(Context context) {
		View pop = LayoutInflater.from(context).inflate(R.layout.custom_board, null);
		activity.findView(pop, R.id.tv_cacle_btn).setOnClickListener(this);
		activity.findView(pop, R.id.wechat).setOnClickListener(this);
		activity.findView(pop, R.id.app).setOnClickListener(this);
		activity.findView(pop, R.id.web).setOnClickListener(this);

        TextView tvJdName = (TextView) activity.findView(pop, R.id.tv_jd_name);
        ImageView ivJdIcon = (ImageView) activity.findView(pop, R.id.iv_jd_icon);

        // The jd entry gets a click listener, with normal color and icon, only when the account
        // flag equals 1. Any other flag greys it out with no listener. With no login info or no
        // account, neither branch runs, and the entry keeps its layout defaults and stays inert.
        EntityLoginInfo entityLoginInfo = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
        if (entityLoginInfo != null) {
            EntityLoginInfo.EntityAccountContent account = entityLoginInfo.getAccountContent();
            if (account != null) {
                if (!TextUtils.isEmpty(account.getIsjddealer()) && "1".equals(account.getIsjddealer())) {
                    activity.findView(pop, R.id.jd).setOnClickListener(this);
                    tvJdName.setText("京东");
                    tvJdName.setTextColor(context.getResources().getColor(R.color.gray));
                    ivJdIcon.setImageResource(R.mipmap.icon_jd);
                } else {
                    tvJdName.setText("京东");
                    tvJdName.setTextColor(context.getResources().getColor(R.color.gray_7));
                    ivJdIcon.setImageResource(R.mipmap.icon_jd_grey);
                }
            }
        }

		// The popup spans the window width and wraps its content's height, over a translucent
		// black background.
		pop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(pop);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0x77000000));
	}

	/**
	 * Each URL entry opens its page only when its URL is non-empty, and closes the popup either
	 * way.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat:
			if (!TextUtils.isEmpty(wechatUrl)) {
				openWebPage("微信-车源详情页", wechatUrl);
			}
			dismiss();
			break;

		case R.id.web:
			if (!TextUtils.isEmpty(webUrl)) {
				openWebPage("M站-车源详情页", webUrl);
			}
			dismiss();
			break;

		case R.id.jd:
			if (!TextUtils.isEmpty(jdUrl)) {
				openWebPage("京东-车源详情页", jdUrl);
			}
			dismiss();
			break;

		case R.id.app:
			// When the package is missing, a confirm dialog offers a download that its confirm
			// button starts through AppUpdater; otherwise the deep link opens only for a non-empty
			// carId. Either way the popup closes at once, before the dialog is answered.
			if (!AppUtils.isPackageInstalled(activity, "com.ucar.app")) {
				activity.showConfirmDialog(activity,
						"您还未安装示例车市APP<B><big><font color ='#000000'>\n赶紧去下载吧~</font></B></big>",
						"确定", "取消", new View.OnClickListener() {
							@Override public void onClick(View v) {
								AppUpdater.downloadUpdate(activity, "http://app.example/19/c31");
							}
						}, null);
			} else {
				if (!TextUtils.isEmpty(carId)) {
					openInUcarApp();
				}
			}
			dismiss();
			break;

		case R.id.tv_cacle_btn:
			dismiss();
			break;

		default:
			break;
		}
	}

	private void openInUcarApp() {
		// Targets a named activity in the external package with ACTION_VIEW and a URI whose value
		// parameter is carId, inserted by String.format.
		Intent sendIntent = new Intent("android.intent.action.VIEW");
		sendIntent.setClassName("com.ucar.app", "com.ucar.app.web.ui.WebLinkActivity");
		sendIntent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(String.format("usedcar://intra.example?platform=web&action=openCarDetail&value=%s" +
				"&advertisementHidden=0", carId));
		sendIntent.setData(uri);
		activity.startActivity(sendIntent);
	}

	/**
	 * WebViewActivity receives the label and URL as two string extras under these keys; the label
	 * names the source page, such as the one passed by the web entry.
	 */
	private void openWebPage(String prevPage, String targetUrl) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("selected_sub_page_state", prevPage);
		bundle.putString("selected_sub_page_param", targetUrl);
		intent.putExtras(bundle);
		intent.setClass(activity, WebViewActivity.class);
		activity.startActivity(intent);
	}

}

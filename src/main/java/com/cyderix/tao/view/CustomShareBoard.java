/*
 * Full-screen popup listing share targets: WeChat, WeChat Moments, SMS and Sina. A tap on a target
 * calls share with the matching SHARE_MEDIA, which sends the share through the Umeng social
 * service. A ShareCallback built with this board and the target receives the result. Taps never
 * dismiss the popup here.
 */
package com.cyderix.tao.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyderix.tao.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {
    /**
     * Each board obtains its own service reference with the "com.umeng.share" descriptor and the
     * SOCIAL request type.
     */
    private UMSocialService socialService = UMServiceFactory.getUMSocialService(
            "com.umeng.share", RequestType.SOCIAL);

    Activity activity;

    public CustomShareBoard(Activity context, boolean smsShare) {
        super(context);
        this.activity = context;
        initView(context, smsShare);
    }

    private void initView(Context context, boolean smsShare) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_board, null);
        View weixinFriends = view.findViewById(R.id.wechat);
        weixinFriends.setOnClickListener(this);
        View circleFriends = view.findViewById(R.id.wechat_circle);
        circleFriends.setOnClickListener(this);
        View sms = view.findViewById(R.id.sms);
        sms.setOnClickListener(this);
        // When smsShare is false the SMS entry is gone and cannot be tapped.
        sms.setVisibility(smsShare ? View.VISIBLE : View.GONE);
        View sina = view.findViewById(R.id.sina);
        sina.setOnClickListener(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x55000000);
        this.setBackgroundDrawable(dw);
        this.setTouchable(true);
    }

    private void share(SHARE_MEDIA target) {
        if (socialService != null) {
            // Before every share the config is reset: the Sina SSO handler is removed, toasts are
            // closed and listeners from earlier shares are cleaned.
            socialService.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);
            socialService.getConfig().closeToast();
            socialService.getConfig().cleanListeners();
            // Any exception from directShare is swallowed, and the popup stays as it was.
            try {
                socialService.directShare(activity, target, new ShareCallback(
                        this, target));
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.sms:
                share(SHARE_MEDIA.SMS);
                break;
            case R.id.sina:
                share(SHARE_MEDIA.SINA);
                break;
        }
    }
}

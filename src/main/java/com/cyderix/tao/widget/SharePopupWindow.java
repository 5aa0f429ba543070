/*
 * Presents a full-width sheet of six share targets and reports the chosen one to an
 * OnShareSelectListener as one of the TYPE_ constants. A tap on a target reaches onClick, which
 * maps the view id to a SHARE_MEDIA value. notifyShare then maps that value back to the constant
 * and closes the popup. Tapping the sheet's root outside the targets closes it without any
 * callback.
 */
package com.cyderix.tao.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyderix.tao.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Listeners receive these values, not SHARE_MEDIA; notifyShare pairs each one with one target
     * view.
     */
    public static final int TYPE_WEIXIN = 1;
    public static final int TYPE_WEIXIN_CIRCLE = 2;
    public static final int TYPE_SMS = 3;
    public static final int TYPE_SINA= 4;
    public static final int TYPE_QQ = 5;
    public static final int TYPE_QZONE = 6;

    private Activity activity;

    private OnShareSelectListener listener;

    /**
     * Within this class only onShareSelected is called, once per target tap.
     */
    public interface OnShareSelectListener {
        void onShareSelected(int type);
        void onShareCancelled(int type);
    }


    public SharePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initView(activity);
    }

    private void initView(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.custom_board2, null);

        // The root's own listener closes the popup; the target views have their own listeners, so
        // their taps do not reach this one.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            	dismiss();
            }
        });

        popupView.findViewById(R.id.wechat).setOnClickListener(this);
        popupView.findViewById(R.id.wechat_circle).setOnClickListener(this);
        popupView.findViewById(R.id.sms).setOnClickListener(this);
        popupView.findViewById(R.id.sina).setOnClickListener(this);
        popupView.findViewById(R.id.qq).setOnClickListener(this);
        popupView.findViewById(R.id.qq_zone).setOnClickListener(this);

        // Width is set to fill and height to wrap both on the view and on the popup, so the sheet
        // spans the window width and sizes to its content over a translucent black background.
        popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0X55000000));
    }

    /**
     * Clicks on views with no case here leave the popup open.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                notifyShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:
                notifyShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.sms:
                notifyShare(SHARE_MEDIA.SMS);
                break;
            case R.id.sina:
                notifyShare(SHARE_MEDIA.SINA);
                break;
            case R.id.qq:
                notifyShare(SHARE_MEDIA.QQ);
                break;
            case R.id.qq_zone:
                notifyShare(SHARE_MEDIA.QZONE);
                break;
            default:
                break;
        }
    }

    /**
     * Turns SHARE_MEDIA back into TYPE_ codes; e.g. R.id.qq arrives as SHARE_MEDIA.QQ and is
     * reported as TYPE_QQ, 5. The popup closes whether or not a listener is set.
     */
    private void notifyShare(SHARE_MEDIA shareMedia) {
        if (listener != null) {
            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                listener.onShareSelected(TYPE_WEIXIN);
            } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                listener.onShareSelected(TYPE_WEIXIN_CIRCLE);
            } else if (shareMedia == SHARE_MEDIA.SMS) {
                listener.onShareSelected(TYPE_SMS);
            } else if (shareMedia == SHARE_MEDIA.SINA) {
                listener.onShareSelected(TYPE_SINA);
            } else if (shareMedia == SHARE_MEDIA.QQ) {
                listener.onShareSelected(TYPE_QQ);
            } else if (shareMedia == SHARE_MEDIA.QZONE) {
                listener.onShareSelected(TYPE_QZONE);
            }
        }
        dismiss();
    }

    public void setOnShareSelectListener(OnShareSelectListener listener) {
        this.listener = listener;
    }

}

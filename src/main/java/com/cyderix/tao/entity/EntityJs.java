/*
 * Exposes methods that JavaScript in a WebView can call once an instance is registered through
 * addJavascriptInterface; the @JavascriptInterface annotation is required for that on API 17 and
 * later. Each call either opens an activity for a non-empty car id or wraps the passed string in
 * an EntityEvent payload and posts it on the default EventBus.
 */
package com.cyderix.tao.entity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;

import de.greenrobot.event.EventBus;

public class EntityJs {

    private Context mCtx;

    public EntityJs(Context ctx) {
        mCtx = ctx;
    }

    @JavascriptInterface
    public void openCarEdit(String ucarId) {
        // Empty or null ids are ignored, so no screen opens.
        if (!TextUtils.isEmpty(ucarId)) {
            PublishCarActivity.start(mCtx, ucarId, "2", false);
        }
    }

    @JavascriptInterface
    public void openCarDetail(String ucarId) {
        if (!TextUtils.isEmpty(ucarId)) {
            CarDetailActivity.openCarDetail(mCtx, ucarId);
        }
    }

    @JavascriptInterface
    public void openConversationList() {
    }

    @JavascriptInterface
    public void openOnlineChat(String userId) {
        if (TextUtils.isEmpty(userId)) {}
    }

    @JavascriptInterface
    public void getH5SourceCode(String html) {
        EventBus.getDefault().post(new EntityEvent.EventParseMeta(html));
    }

    @JavascriptInterface
    public void tct_report_ok(final String report) {
        // Requires mCtx to be a BaseActivity; any other Context type throws ClassCastException
        // here. The report is posted only from the dialog's click listener, so nothing is sent
        // unless the user confirms.
        BaseActivity ctx = (BaseActivity) mCtx;
        if (ctx != null) {
            ctx.showConfirmDialog(ctx, "是否确认提交?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   EventBus.getDefault().post(new EntityEvent.EventUpdateCheckReport(report));
                }
            });
        }
    }

    @JavascriptInterface
    public void getWBReportPic(final String imgUrl) {
        EventBus.getDefault().post(new EntityEvent.EventWBReportPic(imgUrl));
    }


}

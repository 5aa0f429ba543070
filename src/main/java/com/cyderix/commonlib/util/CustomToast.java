/*
 * Shows a centered toast built from a custom layout with an HTML-formatted message and an optional
 * icon. One instance is created lazily by getInstance, and its inflated text and image views are
 * kept in static fields. Because of this, getInstance must run before show or showWithIcon, which
 * reuse that same instance and its views on every call.
 */
package com.cyderix.commonlib.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.commonlib.R;

public class CustomToast extends Toast {

    private static TextView messageView;
    private static ImageView flagView;

    private static CustomToast instance;
    private Context appContext;

    /**
     * Both the toast and the stored context use the application context, so the cached instance
     * does not keep a caller's Activity alive.
     */
    private CustomToast(Context context) {
        super(context.getApplicationContext());

        appContext = context.getApplicationContext();

        initView();

    }

    private void initView() {
        LayoutInflater inflate = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.toast_content_view, null);
        messageView = (TextView) view.findViewById(R.id.toast_tv_msg);
        flagView = (ImageView) view.findViewById(R.id.toast_iv_flag);
        setView(view);
    }

    public static CustomToast getInstance(Context context) {
        if (instance == null) {
            instance = new CustomToast(context);
        }
        return instance;
    }

    public static void showWithIcon(String msg, int iconResId) {
        messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE
                : View.VISIBLE);
        messageView.setText(Html.fromHtml(msg));
        // Any id above zero shows and sets the icon; zero or a negative id hides it.
        flagView.setVisibility(iconResId > 0 ? View.VISIBLE : View.GONE);
        if (iconResId > 0)
            flagView.setImageResource(iconResId);

        instance.setGravity(Gravity.CENTER, 0, 0);
        instance.show();

    }

    public static void show(String msg) {
        // Passing -1 hides the icon through the positive-id check in showWithIcon.
        showWithIcon(msg, -1);
    }
}

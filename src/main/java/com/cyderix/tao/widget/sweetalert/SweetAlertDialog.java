/*
 * A dialog whose texts, button choices and type are kept in fields and pushed to its views by
 * updateViews. Setters may be called before the dialog is shown: until onCreate finds the views,
 * updateViews does nothing, and onCreate applies the stored values once the layout is set. In
 * progress type only the title and the progress area show. Otherwise the content and confirm
 * button show, plus cancel when requested.
 */
package com.cyderix.tao.widget.sweetalert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.tao.R;

/**
 * 提示对话框：标题、内容（可含html）、确定/取消按钮；类型5为加载中样式（只显示进度和文字）
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int PROGRESS_TYPE = 5;

    private int alertType;
    private String titleText;
    private String contentText;
    private String confirmText;
    private String cancelText;
    private String progressText;
    private boolean showCancel;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    private TextView titleTextView;
    private TextView contentTextView;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView progressTextView;
    private View progressLayout;
    protected EditText mInputTextView;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        // The button handlers of the screens act only while the owner activity is alive.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.alertType = alertType;
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the lookups below, which read ids from that layout.
        setMyContentView();
        titleTextView = (TextView) findViewById(R.id.title_text);
        contentTextView = (TextView) findViewById(R.id.content_text);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        progressLayout = findViewById(R.id.progress_layout);
        progressTextView = (TextView) findViewById(R.id.progress_text);
        // Null when the layout has no input_text view.
        mInputTextView = (EditText) findViewById(R.id.input_text);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        updateViews();
    }

    /**
     * 子类替换布局（布局中的控件id需一致）
     */
    public void setMyContentView() {
        // An overriding layout must provide the title, content and both buttons, which are used
        // without null checks; the progress views and the input are optional.
        setContentView(R.layout.alert_dialog);
    }

    private void updateViews() {
        // Views are null before onCreate; the values wait in fields until it runs.
        if (confirmButton == null) {
            return;
        }
        boolean progress = alertType == PROGRESS_TYPE;
        titleTextView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        titleTextView.setText(titleText);
        contentTextView.setVisibility(progress || TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        // Newlines become <br> because HTML rendering would otherwise collapse them into spaces.
        contentTextView.setText(TextUtils.isEmpty(contentText) ? "" : Html.fromHtml(contentText.replace("\n", "<br>")));
        confirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
        // Empty or null texts fall back to the default button labels.
        confirmButton.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
        cancelButton.setVisibility(!progress && showCancel ? View.VISIBLE : View.GONE);
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        if (progressLayout != null) {
            progressLayout.setVisibility(progress ? View.VISIBLE : View.GONE);
        }
        if (progressTextView != null) {
            progressTextView.setText(progressText);
        }
    }

    /**
     * The title, content and confirm setters return this for chaining; the other setters return
     * nothing.
     */
    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        updateViews();
        return this;
    }

    public void setCancelText(String text) {
        cancelText = text;
        updateViews();
    }

    public void showCancelButton(boolean show) {
        showCancel = show;
        updateViews();
    }

    public void setProgressDialogText(String text) {
        progressText = text;
        updateViews();
    }

    public void setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
    }

    public void setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
    }

    public EditText getInputTextView() {
        return mInputTextView;
    }

    @Override
    public void onClick(View v) {
        // 未设置监听时按钮直接关闭对话框
        OnSweetClickListener listener = v == confirmButton ? confirmClickListener : cancelClickListener;
        if (listener != null) {
            // A listener that is set must dismiss the dialog itself if the dialog should close.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}

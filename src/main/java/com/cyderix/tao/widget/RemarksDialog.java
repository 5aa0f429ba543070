/*
 * Displays a full-window remarks editor that switches between a read-only view and an edit mode
 * with a live character count. The views exist only after onCreate, which the platform runs when
 * the dialog is first shown, so showRemarks must follow show(). In edit mode the text watcher
 * keeps the remarks field equal to the box's contents. The confirm button hands that text to the
 * listener and closes the dialog. A delayed handler message asks the hosting BaseActivity to raise
 * the keyboard.
 */
package com.cyderix.tao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.util.ViewUtils;

/**
 * 车源备注
 */
public class RemarksDialog extends Dialog implements TextWatcher, View.OnClickListener {

    public static final int MODE_VIEW = 1;
    public static final int MODE_EDIT = 2;

    /**
     * Must be an Activity, and a BaseActivity for the keyboard step, because onCreate and the
     * handler cast it.
     */
    private Context context;

    /**
     * Starts as the value given to showRemarks and then follows every edit, so tapping the edit
     * icon again keeps text already typed.
     */
    private String remarks;

    private LinearLayout rootLayout;
    private LinearLayout bottomLayout;
    private Button cancelButton;
    private Button confirmButton;
    private ImageView editIcon;
    private TextView countText;
    private EditText contentEdit;
    private ImageView closeIcon;
    private TextView titleText;


    private OnRemarkConfirmListener listener;

    public interface OnRemarkConfirmListener {
        void onRemarkConfirmed(String remarks);
    }

    public RemarksDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores the text first so the edit icon can later reopen it; applyMode may switch to edit
     * mode when the text is empty.
     */
    public void showRemarks(int mode, String remarks) {
        this.remarks = remarks;
        applyMode(mode, remarks);
    }

    public void setOnRemarkConfirmListener(OnRemarkConfirmListener listener) {
        this.listener = listener;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since the platform rejects feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Inflated through the Activity's inflater with no parent; setLayout then stretches the
        // window to full width and height over a transparent window background.
        View layoutView = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_remarks_layout, null);
        setContentView(layoutView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initViews(layoutView);
    }

    private void initViews(View layoutView) {
        rootLayout = ViewUtils.findView(layoutView, R.id.dialog_layout);
        bottomLayout = ViewUtils.findView(layoutView, R.id.lin_remarks_popwindow_bottom_layout);
        cancelButton = ViewUtils.findView(layoutView, R.id.bt_remarks_popwindow_cancel);
        confirmButton = ViewUtils.findView(layoutView, R.id.bt_remarks_popwindow_confirm);
        editIcon = ViewUtils.findView(layoutView, R.id.iv_remarks_popwindow_edit);
        countText = ViewUtils.findView(layoutView, R.id.tv_remarks_popwindow_left_count);
        contentEdit = ViewUtils.findView(layoutView, R.id.et_remarks_popwindow_content);
        closeIcon = ViewUtils.findView(layoutView, R.id.base_iv_left);
        titleText = ViewUtils.findView(layoutView, R.id.base_tv_center);
        closeIcon.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        // Tapping rootLayout closes the dialog. bottomLayout is registered too, so taps on it are
        // taken there and, with no case in onClick, do nothing.
        rootLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);
    }

    /**
     * Null or empty remarks always force edit mode, so view mode never shows an empty box.
     */
    private void applyMode(int mode, String remarks) {
        if (TextUtils.isEmpty(remarks)) {
            mode = MODE_EDIT;
        }
        if (mode == MODE_VIEW) {
            titleText.setText("我的备注");
            bottomLayout.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
            // A non-focusable box shows the text but cannot be edited in view mode.
            contentEdit.setFocusable(false);
            contentEdit.setText(remarks);
            editIcon.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("写备注");
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.requestFocus();
            editIcon.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            // setText fires afterTextChanged, which refreshes remarks and the counter from the
            // box.
            contentEdit.setText(TextUtils.isEmpty(remarks) ? "" : remarks);
            contentEdit.setSelection(contentEdit.getText().length());
            // The counter shows the current length over 50, e.g. 12/50 for a 12-character remark.
            countText.setText((TextUtils.isEmpty(remarks) ? 0 : remarks.length()) + "/50");
            // Asks for the keyboard 200 ms after the focus request above; the handler carries it
            // out.
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * The root area and cancel close without saving; the edit icon switches mode with the latest
     * remarks; confirm passes the box's text, possibly empty, to the listener, which must be set,
     * and then closes.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_layout:
            case R.id.bt_remarks_popwindow_cancel:
                dismiss();
                break;
            case R.id.iv_remarks_popwindow_edit:
                applyMode(MODE_EDIT, remarks);
                break;
            case R.id.bt_remarks_popwindow_confirm:
                String editTextContent = contentEdit.getText().toString();
                listener.onRemarkConfirmed(editTextContent);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs on each edit and on the setText calls in applyMode, keeping remarks and the count in
     * step with the box.
     */
    @Override public void afterTextChanged(Editable s) {
        remarks = contentEdit.getText().toString();
        countText.setText(remarks.length() + "/50");
    }

    /**
     * Tied to the thread that creates the dialog; message 0 is the only one handled, and it shows
     * the input method for the content box through BaseActivity.
     */
    Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ((BaseActivity) context).showInputMethod(contentEdit);
            }
        }
    };

}

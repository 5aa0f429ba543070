/*
 * Shows the app's pop-ups: bottom-anchored PopupWindows, SweetAlertDialog confirm, update,
 * offline, token-expiry and notice dialogs, and one reusable Toast. init creates the single
 * instance and keeps the context used for toasts; getInstance returns null until init has run.
 * Dialog buttons are wired through listener wrappers built from this instance and the caller's
 * listener. Instance fields track the open bottom window, whether the offline dialog was shown and
 * the current token dialog, so repeated calls for these do not stack windows.
 */
package com.cyderix.tao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cyderix.tao.ExitService;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.base.IOfferLineHandler;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog;

public class DialogManagement {

    /**
     * The "confirm" of a confirm dialog, as callBack.
     */
    public interface DialogConfirmCallBack extends OnClickListener {

        /**
         * The caller supplies only callBack, for example as a lambda, and the object can still be
         * passed wherever an OnClickListener is expected, because onClick forwards to callBack and
         * ignores the view.
         */
        void callBack();

        @Override
        default void onClick(View v) {
            callBack();
        }
    }

    /**
     * Set once by init and null until then, so every getInstance caller depends on init having run
     * first.
     */
    private static DialogManagement instance = null;

    private Context context;

    private DialogManagement(Context context) {
        this.context = context;
    }

    /**
     * The context must implement IDataHandler; otherwise the cast throws ClassCastException after
     * the service has already been started. The intent targets the application context and carries
     * subTab under selected_sub_page_state.
     */
    final void startExitService(Context context, String subTab) {
        Intent exitService = new Intent(context.getApplicationContext(), ExitService.class);
        exitService.putExtra("selected_sub_page_state", subTab);
        context.startService(exitService);
        IDataHandler task = (IDataHandler) context;
        task.loadData(803, true);
    }

    public static void exit() {
    }

    public static final synchronized DialogManagement getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance and keeps its context. Later calls return true
     * without replacing it, and false is returned only if construction throws.
     */
    public static synchronized boolean init(Context context) {
        if (instance == null) {
            try {
                instance = new DialogManagement(context);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    private PopupWindow bottomWindow;

    public void dissMissBottomWindow() {
        if (bottomWindow != null) {
            bottomWindow.dismiss();
            bottomWindow = null;
        }
    }

    public PopupWindow showBottomDialog(View parent, View view) {

        // Dismissing first clears bottomWindow, so each call builds a fresh window around the
        // given view and closes the previous one rather than stacking it.
        dissMissBottomWindow();

        if (bottomWindow == null) {
            bottomWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomWindow.setFocusable(true);
            bottomWindow.setOutsideTouchable(true);
            // Semi-transparent black backdrop, alpha 0xB0 out of 0xFF.
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            bottomWindow.setBackgroundDrawable(cd);
        }

        bottomWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return bottomWindow;
    }

    public SweetAlertDialog showConfirmDialog(Context context, int type, String title, String msg, String confirmBtnTxt, String cancelBtnTxt,
                                              OnClickListener confirmClick, OnClickListener cancelClick) {
        SweetAlertDialog sAlertDialog = new SweetAlertDialog(context, type);
        // Empty or null title and button texts fall back to defaults. The cancel button is shown
        // in every case, so passing a null cancel listener still leaves the button visible.
        sAlertDialog.setTitleText(TextUtils.isEmpty(title) ? "提示" : title);
        sAlertDialog.setContentText(msg);
        sAlertDialog.setConfirmText(TextUtils.isEmpty(confirmBtnTxt) ? "确定" : confirmBtnTxt);
        sAlertDialog.setConfirmClickListener(new ConfirmClickWrapper(this, confirmClick));// 确定按钮的点击监听
        sAlertDialog.showCancelButton(true);
        sAlertDialog.setCancelText(TextUtils.isEmpty(cancelBtnTxt) ? "取消" : cancelBtnTxt);// 取消按钮字
        sAlertDialog.setCancelClickListener(new CancelClickWrapper(this, cancelClick));// 取消按钮的点击监听

        sAlertDialog.show();
        return sAlertDialog;
    }

    /**
     * @param context
     * @param msg
     * @param confirmClick
     * @param cancelClick  需要取消按钮,传null
     */
    public void showConfirmDialog(Context context, String msg, String confirmBtnTxt, String cancelBtnTxt,
                                  OnClickListener confirmClick, OnClickListener cancelClick) {
        // Passes 提示 as the title and, through the next overload, type 0.
        showConfirmDialog(context, "提示", msg, confirmBtnTxt, cancelBtnTxt, confirmClick, cancelClick);
    }

    public void showConfirmDialog(Context context, String title, String msg, String confirmBtnTxt, String cancelBtnTxt,
                                  OnClickListener confirmClick, OnClickListener cancelClick) {
        showConfirmDialog(context, 0, title, msg, confirmBtnTxt, cancelBtnTxt, confirmClick, cancelClick);
    }

    public void showConfirmDialog(BaseActivity activity, String message, OnClickListener click) {
        // Both BaseActivity variants leave the button texts null, so the defaults 确定 and 取消 apply.
        showConfirmDialog(activity, message, null, null, click, null);
    }

    public void showConfirmDialog(BaseActivity activity, String message, OnClickListener click,
                                  OnClickListener cancelClick) {
        showConfirmDialog(activity, message, null, null, click, cancelClick);
    }

    public PopupWindow showMenuDialog(View parent, View view) {
        // Unlike showBottomDialog, this window is not tracked, so only the returned reference can
        // dismiss it.
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(cd);
        window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return window;
    }

    public void showNewAppDialog(final Context context, final boolean force, String updateTxt, final String url) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
        sweetAlertDialog.setTitleText(force ? "您的版本过低" : "有新版本");
        // updateTxt must not be null; each | in it becomes a line break. A forced update hides the
        // ignore button, and force is also handed to the dismiss listener.
        sweetAlertDialog.setContentText(updateTxt.replaceAll("\\|", "\n"));
        sweetAlertDialog.setConfirmText("更新");// 确定
        sweetAlertDialog.setConfirmClickListener(new UpdateClickListener(this, context, url));// 确定按钮的点击监听
        sweetAlertDialog.showCancelButton(!force);
        sweetAlertDialog.setCancelText("忽略");// 取消
        sweetAlertDialog.setCancelClickListener(new IgnoreClickListener(this, context));// 取消按钮的点击监听
        sweetAlertDialog.setOnDismissListener(new NewAppDismissListener(this, force, context));

        sweetAlertDialog.show();
    }

    /**
     * Set on the first showOfflineDialog call and never cleared in this class, so while it stays
     * true later calls show nothing.
     */
    boolean offlineShown = false;

    public void showOfflineDialog(Context activiy, final IOfferLineHandler handler) {
        if (!offlineShown) {
            offlineShown = true;
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activiy);
            // The dialog cannot be cancelled, so the user must press one of its two buttons; both
            // listeners are given the handler.
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setTitleText("提示");
            sweetAlertDialog.setContentText("系统检测您已在其他设备登录，\n请选择重新登录或切换身份。");
            sweetAlertDialog.setConfirmText("重新登录");// 确定
            sweetAlertDialog.setConfirmClickListener(new ReLoginClickListener(this, handler));// 确定按钮的点击监听
            sweetAlertDialog.showCancelButton(true);
            sweetAlertDialog.setCancelText("切换身份");
            sweetAlertDialog.setCancelClickListener(new SwitchIdentityClickListener(this, handler));// 取消按钮的点击监听

            sweetAlertDialog.show();
        }
    }

    private SweetAlertDialog tokenErrorDialog;

    public void showTokenErrorDialog(Context activiy, final DialogInterface.OnDismissListener confirmClickListener) {
        // The dialog is reused while its owner activity is alive. If it is showing, the call does
        // nothing; if it is hidden, it is reconfigured and shown again; a missing or finishing
        // owner leads to a new dialog on the given context.
        if (tokenErrorDialog == null) {
            tokenErrorDialog = new SweetAlertDialog(activiy);
        } else {
            // A reused dialog stays bound to the context it was first built with, not the one
            // passed now.
            Activity ownerActivity = tokenErrorDialog.getOwnerActivity();
            if (ownerActivity == null || ownerActivity.isFinishing()) {
                tokenErrorDialog = null;
                tokenErrorDialog = new SweetAlertDialog(activiy);
            } else if (tokenErrorDialog.isShowing()) {
                return;
            }
        }

        tokenErrorDialog.setCancelable(false);
        tokenErrorDialog.setTitleText("提示");
        tokenErrorDialog.setContentText("您的账户验证已过期，\n请重新登录。");
        tokenErrorDialog.setConfirmText("重新登录");// 确定
        tokenErrorDialog.setConfirmClickListener(new TokenReLoginClickListener(this, confirmClickListener));// 确定按钮的点击监听
        tokenErrorDialog.show();
    }

    public void showTimeDialog(Context activiy, String tittle, String confirmText, String msg,
                               final OnClickListener confirmClickListener) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activiy);
        // The dialog cannot be cancelled, and only the confirm button is configured.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText(tittle);
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setConfirmText(confirmText);// 确定
        sweetAlertDialog.setConfirmClickListener(new TimeDialogClickListener(this, confirmClickListener));// 确定按钮的点击监听

        sweetAlertDialog.show();
    }

    public void showUploadSuccess(Context context, String dateTime, final OnClickListener confirmClick) {
        // dateTime is shown as the message text, under a fixed title and a 知道了 button.
        showTimeDialog(context, "提示", "知道了", dateTime, confirmClick);
    }

    // 复用同一个 Toast
    private Toast toast;

    public void showToast(String msg) {
        if (toast == null) {
            // Created once with the stored context and empty text; setText then replaces the
            // message, so rapid calls update one toast instead of queuing several.
            toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
        toast.setText(msg);
        toast.show();
    }

    public void showToast(int id) {
        // id must be a string resource that the stored context can resolve.
        showToast(context.getString(id));
    }
}

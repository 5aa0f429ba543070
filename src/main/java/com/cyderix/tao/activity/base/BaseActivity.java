/*
 * Base screen for the app's activities. It inflates a shared layout with a title bar, an error
 * view and a content frame, and gives subclasses hooks for lifecycle steps, title clicks, swipes,
 * back presses and broadcasts. onCreate registers each instance with the application object, a
 * broadcast receiver and the default EventBus, and onDestroy undoes all three, so every live
 * subclass instance reacts to the same broadcasts and events. Server replies pass through
 * handleFailure, which clears the loading dialog, shows a toast or raises the expired-login
 * dialog, and tells callers whether to go on. Dialog fields are reused or cleared so that each
 * activity tracks at most one loading dialog, one alert and one expired-login dialog.
 */
package com.cyderix.tao.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.LoginActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarReferencePrice;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.entity.resp.RespIsCanPublishCar;
import com.cyderix.tao.uploadimage.util.TaskExecutor;
import com.cyderix.tao.widget.AnchoredPopup;
import com.cyderix.tao.widget.ErrorLayoutView;
import com.cyderix.tao.widget.TitleBarView;
import com.cyderix.tao.widget.sweetalert.OnSweetClickListener;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog2;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog3;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 基础Activity
 */
public class BaseActivity extends android.support.v7.app.AppCompatActivity
        implements View.OnClickListener, ErrorLayoutView.OnErrorClickListener,
        TitleBarView.OnLeftClickListener {

    /**
     * Set to the runtime subclass's simple name in onCreate and used as the log tag.
     */
    protected String tag;
    /**
     * Set by a tab page. While that page reports itself visible, title bar clicks are forwarded to
     * it instead of being handled here.
     */
    public FragmentCallback fragmentCallback;
    protected boolean flag;
    /**
     * Registered per instance in onCreate, so each live BaseActivity gets these broadcasts and
     * runs its own branch. A token error therefore raises showTokenError on every open screen, not
     * just the top one.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Passing null makes the dialog's confirm button open the login screen.
            if (action.equals("action.token.error")) {
                showTokenError(null);
            } else if (action.equals("finish_to_page")) {
                onFinishToPage();
            } else if (action.equals("action.umeng.token.update")) {
                // Rebinds the push alias only when the login info, its user and account parts and
                // a non-empty DVAId are all present. Any missing piece ends the branch silently.
                EntityLoginInfo entityLoginInfo = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
                if (entityLoginInfo != null) {
                    if ((entityLoginInfo.getUserContent() != null) && (entityLoginInfo.getAccountContent() != null)) {
                        // 有效
                        final String dvaId = entityLoginInfo.getAccountContent().getDVAId();
                        if (!TextUtils.isEmpty(dvaId)) {
                            // 给deviceToken赋值
                            final PushAgent pushAgent = PushAgent.getInstance(BaseActivity.this);
                            // Stays empty if getRegistrationId throws, and an empty token skips
                            // the rebinding below.
                            String deviceToken = "";
                            try {
                                deviceToken = pushAgent.getRegistrationId();
                            } catch (Exception e) {
                            }

                            if (!TextUtils.isEmpty(deviceToken)) {
                                ToastUtil.log(tag, "deviceToken=====>" + deviceToken);
                                ToastUtil.log(tag, "dvaId=====>" + dvaId);

                                // The preference read and write and the alias calls run on the
                                // shared TaskExecutor, not the main thread. Every exception inside
                                // is swallowed.
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The new alias is saved before the remote calls finish,
                                        // so the next run will try to remove this value even if
                                        // adding it fails.
                                        try {
                                            // 取出上次是否绑定过别名
                                            String lastAlias = SpUtil.getString2(BaseActivity.this, "Umeng_Alias",
                                                    "Umeng_Alias_Key", "");
                                            // 重新绑定别名
                                            SpUtil.saveString(BaseActivity.this, "Umeng_Alias", "Umeng_Alias_Key", dvaId);
                                            // Adds the current DVAId as alias. It ignores the flag
                                            // passed in, so a failed removal still leads to the
                                            // add, and the add's own result is not checked.
                                            UTrack.ICallBack bindAlias = new UTrack.ICallBack() {
                                                @Override
                                                public void onMessage(boolean b, String s) {
                                                    pushAgent.addAlias(dvaId, "TAO_CHE_TONG", new UTrack.ICallBack() {
                                                        @Override
                                                        public void onMessage(boolean b, String s) {

                                                        }
                                                    });
                                                }
                                            };
                                            // 无旧别名时直接绑定
                                            if (!TextUtils.isEmpty(lastAlias)) {
                                                // With a stored alias, the add runs only from the
                                                // removal callback, so the old alias is removed
                                                // first. With none, bindAlias is invoked directly
                                                // with (true, null).
                                                pushAgent.removeAlias(lastAlias, "TAO_CHE_TONG", bindAlias);
                                            } else {
                                                bindAlias.onMessage(true, null);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });

                            }
                        }
                    }
                }
            } else if (action.equals("action_rong_connectionstatus")) {
                // Both hooks are empty here; subclasses override them to react.
                onConnectionStatusChanged();
            } else if (action.equals("action.refresh.data")) {
                onRefreshData(intent);
            }
        }

    };

    /**
     * Holds the subclass layout added by setContentLayout and is hidden while the error view is
     * shown.
     */
    private FrameLayout contentLayout;
    private TitleBarView titleBar;
    private ErrorLayoutView errorLayout;
    /**
     * Non-null only while a dialog created by showLoading is current; dismissProgressDialog clears
     * it.
     */
    private SweetAlertDialog loadingDialog;
    /**
     * Non-null while a showDialog alert is open. Its dismiss listener clears it, and while it is
     * set, further showDialog calls are ignored.
     */
    private SweetAlertDialog alertDialog;
    /**
     * Kept between calls so that repeated token-error broadcasts do not stack dialogs.
     */
    private SweetAlertDialog tokenErrorDialog;
    /**
     * The last popup from showGuideTip, replaced on each call.
     */
    private AnchoredPopup guidePopup;

    /**
     * Order matters here. The base layout must be set before initBaseViews looks up the shared
     * views, and bindBaseListeners needs those views to be non-null. Subclasses then call
     * setContentLayout after super.onCreate to fill the content frame.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        // Registered with the application object before super.onCreate, and removed first in
        // onDestroy.
        CydeRixApplicationLike.getInstance().addActivity(this);
        super.onCreate(arg0);

        tag = getClass().getSimpleName();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_to_page");
        intentFilter.addAction("action.token.error");
        intentFilter.addAction("action.share.weixin.result");
        intentFilter.addAction("action.umeng.token.update");
        intentFilter.addAction("action_rong_connectionstatus");
        intentFilter.addAction("action.refresh.data");
        registerReceiver(receiver, intentFilter);

        // Every instance subscribes, which is why eventIsCanPublish checks the foreground flag.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_base);
        initBaseViews();
        bindBaseListeners();

        PushAgent.getInstance(this).onAppStart();
    }

    private void bindBaseListeners() {
        titleBar.setOnTitleBtnClickListener(this);
        errorLayout.setOnErrorLayoutClickListener(this);
    }

    /**
     * foreground is false between onPause and onResume. onPause2 and onResume2 run after both the
     * framework call and the analytics call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
        MobclickAgent.onPause(this);
        onPause2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        MobclickAgent.onResume(this);
        onResume2();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStop2();
    }

    /**
     * Routes intents delivered to an already running instance to the handleNewIntent hook.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    /**
     * The empty methods below are extension points, run from the matching lifecycle overrides
     * above. Subclasses override these instead of the framework methods.
     */
    public void onPause2() {
    }

    public void onResume2() {
    }

    public void onStop2() {
    }

    public void onDismiss2() {
        // 子类重写
    }

    public void handleNewIntent(Intent intent) {
        // 子类重写
    }

    public void resetTabs() {
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        CydeRixApplicationLike.getInstance().deleteActivity(this);
        // unregisterReceiver throws if the receiver is not registered. The exception is swallowed
        // so EventBus unregistering and super.onDestroy still run.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public void onConnectionStatusChanged() {
    }

    public void onFinishToPage() {
        // 子类实现
    }

    public void onRefreshData(Intent intent) {
        // 子类重写
    }

    /**
     * Inverse of handleFailure: true means the response succeeded and the caller may use it. Like
     * handleFailure, it also dismisses the loading dialog and shows any error toast.
     */
    public boolean checkResponse(EntityBase response) {
        return !handleFailure(response);
    }

    /**
     * 处理统一错误码
     */
    public boolean handleFailure(EntityBase result) {
        // Returns true for every outcome except result.isSuccess(). The loading dialog is always
        // dismissed first, so callers need not dismiss it. A null result or an empty message shows
        // the generic server-error toast. A token error shows no toast but broadcasts
        // action.token.error, which every open BaseActivity's receiver turns into showTokenError.
        boolean isError = true;

        dismissProgressDialog();

        if (result == null) {
            ToastUtil.show(BaseActivity.this, "服务端异常,获取数据失败!", R.mipmap.ic_warnning);
        } else if (result.isSuccess()) {// 成功
            isError = false;
        } else if (result.isTokenError()) {// 令牌失效
            sendBroadcast(new Intent("action.token.error"));
        } else {
            String msg = result.getMsg();
            if (TextUtils.isEmpty(msg)) {
                ToastUtil.show(BaseActivity.this, "服务端异常,获取数据失败!", R.mipmap.ic_warnning);
            } else {
                ToastUtil.show(BaseActivity.this, msg, R.mipmap.ic_warnning);
            }
        }
        return isError;
    }

    /**
     * 显示登录过期提示
     */
    public void showTokenError(final View.OnClickListener listener) {
        // The stored dialog is reused only if its owner activity is present and not finishing. If
        // it is already showing, the call returns before reconfiguring it, so a burst of
        // broadcasts yields one dialog.
        dismissProgressDialog();
        if (tokenErrorDialog == null) {
            tokenErrorDialog = new SweetAlertDialog(this);
        } else {
            Activity activity = tokenErrorDialog.getOwnerActivity();
            if ((activity == null) || (activity.isFinishing())) {
                tokenErrorDialog = null;
                tokenErrorDialog = new SweetAlertDialog(this);
            } else {
                if (tokenErrorDialog.isShowing()) {
                    return;
                }
            }
        }

        // Not cancelable, so only the confirm button closes it.
        tokenErrorDialog.setCancelable(false);
        tokenErrorDialog.setTitleText("提示");
        tokenErrorDialog.setContentText("您的账户验证已过期，\n请重新登录。");
        tokenErrorDialog.setConfirmText("重新登录");
        tokenErrorDialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Clearing the field lets the next token error build a fresh dialog.
                sweetAlertDialog.dismiss();
                tokenErrorDialog = null;

                if (listener != null) {
                    listener.onClick(null);
                } else {
                    // With no listener, confirm opens LoginActivity with finish_to_page set to
                    // true. This activity itself is not finished here.
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    intent.putExtra("finish_to_page", true);
                    startActivity(intent);
                }
            }
        });
        tokenErrorDialog.show();
    }

    /**
     * Must run after setContentView(R.layout.activity_base), because before that these lookups
     * return null.
     */
    private void initBaseViews() {
        contentLayout = findView(R.id.base_layout_content);
        titleBar = findView(R.id.base_layout_title);
        errorLayout = findView(R.id.layout_error);
    }

    public void showError(String message, int resId) {
        showError(message, resId, null);
    }

    public void showLoadFailure() {
        showError(getString(R.string.loading_failture), R.mipmap.ic_network);
    }

    /**
     * Showing the error hides the content frame; showContent reverses both steps.
     */
    public void showError(String message, int resId, String action) {
        errorLayout.showError(message, resId, action);
        contentLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        errorLayout.hideError();
        contentLayout.setVisibility(View.VISIBLE);
    }

    public TitleBarView getTitleBar() {
        return titleBar;
    }

    public void setTitleRightImage(int rightImgId) {
        if (titleBar != null) {
            titleBar.setCenTxtRightImg(rightImgId);
        }
    }

    /**
     * 首页的标题栏点击交给当前可见的Tab页（fragmentCallback）处理
     */
    @Override
    public void onLeftClick() {
        // Forwards to the tab page only while it is visible; otherwise the left click closes this
        // activity.
        if (fragmentCallback != null && fragmentCallback.getUserVisibleHint()) {
            fragmentCallback.onLeftClick();
        } else {
            finish();
        }
    }

    @Override
    public void onLeftBtnClick(View v) {
        // Unlike onLeftClick, the remaining title clicks do nothing when there is no visible
        // fragmentCallback.
        if (fragmentCallback != null && fragmentCallback.getUserVisibleHint()) {
            fragmentCallback.onLeftBtnClick(v);
        }
    }

    @Override
    public void onRightClick() {
        if (fragmentCallback != null && fragmentCallback.getUserVisibleHint()) {
            fragmentCallback.onRightClick();
        }
    }

    @Override
    public void onCenterClick() {
        if (fragmentCallback != null && fragmentCallback.getUserVisibleHint()) {
            fragmentCallback.onCenterClick();
        }
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Retry and back from the error view do nothing here; subclasses override them.
     */
    @Override
    public void onErrorRetry() {
    }

    public void onErrorBack() {
    }

    /**
     * These title helpers assume onCreate has run, because titleBar is null before initBaseViews.
     */
    public void setTitleLeft(int left, String leftBtnTxt) {
        titleBar.setLeftButton(left, leftBtnTxt);
    }

    public void setTitleRight(int right, String rightBtnTxt) {
        titleBar.setRightButton(right, rightBtnTxt);
    }

    public void setTitleCenter(int center, String centerBtnTxt) {
        titleBar.setCenterButton(center, centerBtnTxt);
    }

    public void clearTitle() {
        titleBar.reset();
    }

    public void setNavRightEnabled(boolean b) {
        titleBar.setRightTxtEnable(b);
    }

    public void hideRightButton() {
        titleBar.hideRightButton();
    }

    public void hideTitleLeft() {
        titleBar.hideLeftViews();
    }

    public void setTitleBarBackground(int res, boolean isColor) {
        titleBar.setBarBackground(res, isColor);
    }

    /**
     * Adds the inflated layout to the content frame at full size. It then runs initViews, initData
     * and initListeners in that order, so views exist before data loads and listeners bind. Each
     * call adds another child and reruns all three hooks.
     */
    public View setContentLayout(int layoutResID) {
        // Inflated with a null parent, so explicit match-parent layout params are set before
        // adding.
        View view = this.getLayoutInflater().inflate(layoutResID, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        contentLayout.addView(view);

        initViews();
        initData();
        initListeners();
        return view;
    }

    public void initViews() {
        // 子类实现
    }

    public void initData() {
        // 子类重写
    }

    public void initListeners() {
        // 子类实现
    }

    @Override
    public Resources getResources() {
        // Every call applies a default Configuration through updateConfiguration. This resets the
        // font scale to 1 each time resources are read, so the system font-size setting does not
        // enlarge text.
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    /**
     * The generic return lets callers assign the view to its concrete type without a cast. A
     * ClassCastException caught here is logged and rethrown.
     */
    @SuppressWarnings("unchecked")
    public final <E extends View> E findView(int id) {
        try {
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("View", "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }

    @SuppressWarnings("unchecked")
    public final <E extends View> E findView(View view, int id) {
        try {
            return (E) view.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("View", "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }

    @Override
    public void onClick(View view) {
        // 子类实现
    }

    /**
     * Dismisses the loading dialog before finishing so its window does not outlive the activity.
     */
    @Override
    public void finish() {
        dismissProgressDialog();
        super.finish();
    }

    /**
     * 停止刷新状态（列表页另停下拉/加载更多）
     */
    public void stopRefreshing() {
        dismissProgressDialog();
    }

    /**
     * 消除loading
     */
    public void dismissProgressDialog() {
        // Does nothing when no loading dialog is tracked. Nulling the field lets the next
        // showLoading build a new one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 显示等待弹窗
     */
    public void showLoading(String msg) {
        // Cancelable with no timeout: isCancel is false, so the 10000 ms value is never used on
        // this path, nor by the two-argument form.
        showLoading(msg, true, false, 10000);
    }

    /**
     * 页面loading
     */
    public void showLoading() {
        showLoading(getString(R.string.loading_page_tip));
    }

    public void showLoading(String msg, boolean cancelable) {
        showLoading(msg, cancelable, false, 10000);
    }

    protected void showLoading(final String msg, final boolean cancelable,
                               final boolean isCancel, long mills) {
        // While a loading dialog is showing, further calls return without changing its text, so
        // the first message wins.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        // A new dialog is built whenever none is showing. One that was stored but never shown is
        // replaced here on the next call.
        loadingDialog = new SweetAlertDialog(this, 5);
        loadingDialog.setCancelable(cancelable);
        // The dialog is configured after show. If the activity is finishing, the dialog is stored
        // but never shown, and stays stored until dismissProgressDialog clears it.
        if (!isFinishing()) {
            loadingDialog.show();
        }
        loadingDialog.setTitleText("");
        loadingDialog.setProgressDialogText(msg);
        // With isCancel, a timer posted to this thread's looper fires after mills ms; if
        // loadingDialog is still non-null, it dismisses the dialog and shows a timeout toast. For
        // example, showLoading(msg, true, true, 10000) shows the toast ten seconds later unless a
        // response handler dismissed the dialog first. The timer checks the field rather than the
        // dialog it started with, so it also dismisses a newer loading dialog created in the
        // meantime.
        if (isCancel) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        dismissProgressDialog();
                        ToastUtil.show(BaseActivity.this, "加载超时...");
                    }
                }
            }, mills);
        }
    }

    /**
     * 显示警告信息
     */
    public void showDialog(String msg) {
        showDialog(msg, null);
    }

    /**
     * Only one alert is tracked: if alertDialog is already set, the call returns and the message
     * is dropped.
     */
    public void showDialog(String msg, final View.OnClickListener listener) {
        if (alertDialog == null) {
            alertDialog = new SweetAlertDialog(this);
        } else {
            return;
        }
        alertDialog.setTitleText("提示");
        alertDialog.setConfirmText("知道了");
        alertDialog.setContentText(msg);
        if (!isFinishing()) {
            alertDialog.show();
        }
        // The dismiss listener clears the field first and then calls the optional listener with a
        // null view, so that listener may open a new alert.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                alertDialog = null;

                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
    }

    /**
     * 显示警告信息
     */
    public void showDialog(String msg, String buttonText, final View.OnClickListener listener) {
        // Same flow as the two-argument form, but the caller chooses the button text.
        if (alertDialog == null) {
            alertDialog = new SweetAlertDialog(this);
        } else {
            return;
        }
        alertDialog.setTitleText("提示");
        alertDialog.setConfirmText(buttonText);
        alertDialog.setContentText(msg);
        if (!isFinishing()) {
            alertDialog.show();
        }
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                alertDialog = null;

                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
    }

    /**
     * These overloads fill in defaults: title 提示, confirm 确定, cancel 取消, and alert type 0 when
     * none is given.
     */
    public void showConfirmDialog(BaseActivity activity, String msg,
                            final View.OnClickListener listener1) {
        showConfirmDialog(activity, msg, null, null, listener1, null);
    }

    public void showConfirmDialog(BaseActivity activity, String msg,
                            final View.OnClickListener listener1,
                            final View.OnClickListener listener2) {
        showConfirmDialog(activity, msg, null, null, listener1, listener2);
    }

    public void showConfirmDialog(Context context, String msg, final String confirmText, final String cancelText,
                            final View.OnClickListener listener1, final View.OnClickListener listener2) {
        showConfirmDialog(context, "提示", msg, confirmText, cancelText, listener1, listener2);
    }

    public void showConfirmDialog(Context context, String title, String msg, final String confirmText, final String cancelText,
                            final View.OnClickListener listener1, final View.OnClickListener listener2) {
        showConfirmDialog(context, 0, title, msg, confirmText, cancelText, listener1, listener2);
    }

    /**
     * Each call builds an untracked dialog, so repeated calls stack dialogs; the returned dialog
     * lets callers dismiss it. The dialog uses the given context, but showing is skipped only when
     * this activity is finishing.
     */
    public SweetAlertDialog showConfirmDialog(Context context, int alertType, String title, String msg, final String confirmText, final String cancelText,
                                        final View.OnClickListener listener1, final View.OnClickListener listener2) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, alertType);
        sweetAlertDialog.setTitleText(!TextUtils.isEmpty(title) ? title : "提示");
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setConfirmText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
        sweetAlertDialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // If the owner activity is missing or finishing, the confirm is ignored: no
                // dismiss and no listener1 call. Otherwise listener1 is called with a null view
                // and must not be null.
                if ((sweetAlertDialog.getOwnerActivity() == null) || sweetAlertDialog.getOwnerActivity().isFinishing()) {
                    return;
                }
                sweetAlertDialog.dismiss();
                listener1.onClick(null);
            }
        });
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        sweetAlertDialog.setCancelClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Cancel always calls listener2 when one is given, even if the dismiss was skipped
                // because the owner was missing or finishing.
                if ((sweetAlertDialog.getOwnerActivity() != null) && !sweetAlertDialog.getOwnerActivity().isFinishing()) {
                    sweetAlertDialog.dismiss();
                }
                if (listener2 != null) {
                    listener2.onClick(null);
                }
            }
        });
        if (!isFinishing()) {
            sweetAlertDialog.show();
        }
        return sweetAlertDialog;
    }

    /**
     * Same flow as showConfirmDialog but with SweetAlertDialog2 and no title. setCancelable(false)
     * stops back presses and outside touches from closing it, so only its buttons do.
     */
    public SweetAlertDialog showUncancelableConfirm(Context context, String msg, final String confirmText, final String cancelText,
                                                    final View.OnClickListener listener1, final View.OnClickListener listener2) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog2(context);
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setConfirmText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
        sweetAlertDialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if ((sweetAlertDialog.getOwnerActivity() == null) || sweetAlertDialog.getOwnerActivity().isFinishing()) {
                    return;
                }
                sweetAlertDialog.dismiss();
                listener1.onClick(null);
            }
        });
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        sweetAlertDialog.setCancelClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if ((sweetAlertDialog.getOwnerActivity() != null) && !sweetAlertDialog.getOwnerActivity().isFinishing()) {
                    sweetAlertDialog.dismiss();
                }
                if (listener2 != null) {
                    listener2.onClick(null);
                }
            }
        });
        if (!isFinishing()) {
            sweetAlertDialog.show();
        }
        return sweetAlertDialog;
    }

    /**
     * With a view, the keyboard is hidden at once through that view's window token. Without one,
     * only the window's soft input mode changes, which takes effect the next time the window gains
     * focus.
     */
    public void hideInputMethod(View view) {
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 18);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * With a view, the input method is asked to show the keyboard for it; without one, the
     * window's soft input mode is set to always visible.
     */
    public void showInputMethod(View view) {
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(view, 0);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is intercepted. onBackKeyPressed returns true to consume
        // it; otherwise the activity finishes. Returning true keeps the down event from the
        // framework, so its own back handling and onBackPressed overrides are not reached through
        // this path.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean b = onBackKeyPressed();
            if (!b) {
                finish();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Subclasses return true to keep the activity open after handling back themselves.
     */
    public boolean onBackKeyPressed() {
        return false;
    }

    /**
     * Touch-tracking state for dispatchTouchEvent; only the x coordinate of the current gesture is
     * kept.
     */
    private float downX;
    private float moveX;
    private boolean swipeHandled;
    /**
     * True between onResume and onPause, and it gates eventIsCanPublish.
     */
    private boolean foreground;

    // 横向滑动超过150像素时回调左滑/右滑
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used, so the distance does not depend on which view is under
        // the finger.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getRawX();
                // Reset on each new press so that each gesture fires at most one swipe callback.
                swipeHandled = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moveX = ev.getRawX();
                int lr = (int) (moveX - downX);
                if (swipeHandled) {
                    break;
                }
                // Example: a press at x 500 and a move to 330 give lr -170, which is below -150.
                // onSwipeLeft runs, and later moves in the same gesture are ignored. A move to 620
                // instead would give 120 and fire nothing.
                if (lr < -150) {
                    swipeHandled = true;
                    onSwipeLeft();
                } else if (lr > 150) {
                    swipeHandled = true;
                    onSwipeRight();
                }
                break;
            }
        }
        // Events always continue to super, so child views still get the swipe as a normal touch.
        return super.dispatchTouchEvent(ev);
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    public void onSwipeLeft() {

    }

    public void onSwipeRight() {

    }

    /**
     * Implemented by tab pages that take over title bar clicks. Through OnLeftClickListener, it
     * receives the left, left-button, right and center callbacks this activity forwards.
     */
    public interface FragmentCallback extends TitleBarView.OnLeftClickListener {
        boolean isLoadingEnabled();

        boolean getUserVisibleHint();
    }

    public void onConfirmResult(RespGetConfirmResult result) {
        // 子类重写
    }

    /**
     * Shared callback for confirm-result requests. A success response that passes checkResponse
     * reaches onConfirmResult; failures only get handleFailure's toasts and token handling.
     */
    protected Callback<RespGetConfirmResult> requestCallback = new Callback<RespGetConfirmResult>() {
        @Override
        public void onSuccess(final RespGetConfirmResult response) {
            if (checkResponse(response)) {
                onConfirmResult(response);
            }
        }

        @Override
        public void onFailure(final RespGetConfirmResult response) {
            handleFailure(response);
        }
    };

    /**
     * Returns null and shows nothing when price is null. listener must not be null, because it
     * receives the input EditText when a price is accepted.
     */
    public SweetAlertDialog showPriceDialog(final Context context, final EntityCarReferencePrice price,
                                            final String currentValue, final View.OnClickListener listener, final View.OnClickListener listenerCancel) {
        if (price == null) {
            return null;
        }
        final SweetAlertDialog3 priceDialog = new SweetAlertDialog3(context);
        priceDialog.setConfirmText("确定修改");
        priceDialog.setContentText(price.getMessageDesc());
        priceDialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (sweetAlertDialog.getOwnerActivity() == null
                        || sweetAlertDialog.getOwnerActivity().isFinishing()) {
                    return;
                }
                // Empty input and the literal strings 0 and 0. are rejected with a toast, and the
                // dialog stays open.
                String inputValue = priceDialog.getInputTextView().getText().toString();
                if (!TextUtils.isEmpty(inputValue) && !"0".equals(inputValue) && !"0.".equals(inputValue)) {
                    if (price.isNeedVerifyPrice()) {// 需要审核
                        // This is a two-step confirm, used when verification is needed and
                        // price.isMin accepts the input. The first press only swaps in a warning
                        // text and the 仍然修改 button and sets price enabled. The second press
                        // dismisses, passes on the input and resets enabled to false. The flag
                        // lives on the caller's price object, so it carries over to the next
                        // dialog built with that object if this one is cancelled after the first
                        // press.
                        if (price.isMin(inputValue)) {// 超出参考价
                            if (!price.isEnable()) {
                                priceDialog.setContentText("<font color=#ff9933>超出参考价范围需要审核</font>");
                                priceDialog.setConfirmText("仍然修改");
                                price.setEnable(true);
                            } else {
                                sweetAlertDialog.dismiss();
                                listener.onClick(priceDialog.getInputTextView());

                                price.setEnable(false);
                            }
                        } else {
                            sweetAlertDialog.dismiss();
                            listener.onClick(priceDialog.getInputTextView());
                        }
                    } else {
                        sweetAlertDialog.dismiss();
                        listener.onClick(priceDialog.getInputTextView());
                    }
                } else {
                    ToastUtil.show(context, "输入价格应在0.2-999.99万元");
                }
            }
        });
        priceDialog.showCancelButton(true);
        priceDialog.setCancelText("取消");
        // Cancel dismisses only when the owner activity is present and not finishing, and always
        // calls listenerCancel if one is given.
        priceDialog.setCancelClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (sweetAlertDialog.getOwnerActivity() != null
                        && !sweetAlertDialog.getOwnerActivity().isFinishing()) {
                    sweetAlertDialog.dismiss();
                }
                if (listenerCancel != null) {
                    listenerCancel.onClick(null);
                }
            }
        });
        priceDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EditText editText = priceDialog.getInputTextView();
                if (editText != null) {
                    try {
                        // Prefills the field from currentValue: 0 leaves it empty, and 12 is shown
                        // as 12.0 with the cursor after the last character. A null or unparsable
                        // value throws and is swallowed, leaving the field unchanged.
                        float inputValueFloat = Float.parseFloat(currentValue);
                        if (inputValueFloat == 0) {
                            editText.setText("");
                        } else {
                            String inputValue = String.valueOf(inputValueFloat);
                            editText.setText(inputValue);
                            if (!TextUtils.isEmpty(inputValue)) {
                                editText.setSelection(inputValue.length());
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Runs whether or not prefilling succeeded.
                priceDialog.setInputLimit(price);
            }
        });
        // The show listener has to be set before this call so it runs on the first show.
        priceDialog.show();

        return priceDialog;
    }

    /**
     * Shows a full-width image overlay at most once per key. A click stores guide_tip_ plus the
     * key as true in the guide_tip preferences, and later calls find that value and show nothing.
     * An empty key or a negative resId returns without touching the current popup.
     */
    public void showGuideTip(final String key, final int resId) {
        if (TextUtils.isEmpty(key) || (resId < 0)) {
            return;
        }
        // Any earlier popup is dismissed at once, even if the new one will not be shown.
        if (guidePopup != null) {
            guidePopup.dismissIfShowing();
            guidePopup = null;
        }
        // The preference check and the popup run after a 100 ms delay on this thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 读取状态
                boolean tipStatus = SpUtil.getBoolean2(getApplicationContext(), "guide_tip", "guide_tip_" +
                        key, Boolean.valueOf(false));
                if (!tipStatus) {
                    ImageView imageView = new ImageView(BaseActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageResource(resId);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 保存状态
                            SpUtil.saveBoolean(getApplicationContext(), "guide_tip", "guide_tip_" +
                                    key, Boolean.valueOf(true));
                            guidePopup.dismissIfShowing();
                        }
                    });
                    // The popup height is realHeight minus screenHeight. For example, 2340 and
                    // 2210 give a popup 130 px tall.
                    int realHeight = DisplayUtil.getRealHeight(BaseActivity.this);
                    int screenHeight = DisplayUtil.getScreenHeight(BaseActivity.this);
                    int statusBarHeight = realHeight - screenHeight;
                    guidePopup = new AnchoredPopup(imageView, ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight, false);
                    guidePopup.setTouchable(true);
                    guidePopup.update();
                    guidePopup.showAtActivityBottom(BaseActivity.this);
                }
            }
        }, 100);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventIsCanPublish(EntityEvent.EventIsCanPublish event) {
        // Every registered BaseActivity receives this event, but only the resumed one handles it,
        // so one request is made.
        if (!foreground) {
            return;
        }
        // checkResponse or handleFailure dismisses this loading dialog when the request answers.
        showLoading();
        // The request is sent one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ReqManager.getInstance().reqIsCanPublishCar(new Callback<RespIsCanPublishCar>() {
                    @Override
                    public void onSuccess(RespIsCanPublishCar response) {
                        if (checkResponse(response)) {
                            // PublishCarActivity opens only when checkResponse accepts the reply.
                            PublishCarActivity.start(BaseActivity.this, null, "5", true);
                        }
                    }

                    @Override
                    public void onFailure(RespIsCanPublishCar response) {
                        handleFailure(response);
                    }
                }, null);
            }
        }, 1000L);
    }

    /**
     * Passes straight to the title bar; TitleBarView defines what index refers to.
     */
    public void setTitleButtonEnabled(int index, boolean enabled) {
        titleBar.setButtonEnabled(index, enabled);
    }
}

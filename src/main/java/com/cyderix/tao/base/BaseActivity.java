/*
 * Serves as the abstract base for screens: onCreate registers a connectivity receiver and the
 * activity with the application, then calls initViews and initData in that order. setContentView
 * wraps the subclass layout inside a shared frame that holds a title bar, a network-status banner
 * and a loading-state view. Requests for a progress dialog, an alert and a toast are posted as
 * messages with codes 10–13 to a handler, which runs them in dispatchMessage; any other code goes
 * to handleMsg. The back key goes first to handleBack, and the activity finishes only if that
 * returns false.
 */
package com.cyderix.tao.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.welretec.zcore.util.NetworkUtils;
import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.R;
import com.cyderix.tao.SelectIdentityPage;
import com.cyderix.tao.im.IMManager;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.view.MPageInfoView;
import com.cyderix.tao.view.MTitleBarView;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends FragmentActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IDataHandler, IOfferLineHandler {

    public MTitleBarView mTitleBarView;
    public LayoutInflater mLayoutInflater;
    /**
     * Both values are outside the 10–13 codes that dispatchMessage takes, so if sent they reach
     * handleMsg.
     */
    protected final static int TO_LOGIN = 0x100;
    protected final static int EVENT_CLEAR_CACHE = 0x101;

    /**
     * The handler keeps only a weak reference, so messages still queued do not keep a destroyed
     * activity in memory.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this); // 网络状态监听
    public View.OnClickListener mBackClickListener = new BackClickListener(this);
    private SweetAlertDialog progressDialog; // 进度条
    private PopupWindow popupWindow;
    private TextView networkDescriptView; // 网络状态描述
    private MPageInfoView loadPageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this runs even before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, mFilter);

        getBaseApplication().addActivity(this); // 管理器中添加实例

        super.onCreate(savedInstanceState);
        PushAgent.getInstance(getApplicationContext()).onAppStart(); // 开启友盟推送

        // Each later step is skipped if an earlier one has already called finish, for example if
        // initViews finishes the screen and so initData is never run.
        if (!isFinishing()) {
            // setContentView(View) inflates through this field, so a subclass must call it from
            // initViews or later, not before this assignment.
            mLayoutInflater = getLayoutInflater();

            if (!isFinishing()) {
                initViews(); // 初始化控件

                if (!isFinishing()) {
                    initData(); // 初始化数据
                    // A null view makes the window keep the soft keyboard hidden when the screen
                    // opens.
                    hideInputMethod(null);
                }
            }
        }
    }

    @Override
    public void setContentView(View view) {
        View parentView = null;
        // mTitleBarView, the network banner and loadPageView are only set once this runs; before
        // that, updateNetworkState and updateLoadingState do nothing.
        parentView = mLayoutInflater.inflate(R.layout.activity_base, null);
        mTitleBarView = (MTitleBarView) parentView.findViewById(R.id.base_titlebar_view);
        networkDescriptView = (TextView) parentView.findViewById(R.id.base_network_descript);
        loadPageView = (MPageInfoView) parentView.findViewById(R.id.base_load_page);
        // The loading or empty-state view starts hidden, so the screen content shows until
        // updateLoadingState is called.
        loadPageView.hideLoadingInfo();

        View descriptParent = (View) networkDescriptView.getParent();
        // The click listener is placed on the banner's parent, so a tap anywhere on the banner row
        // triggers it.
        descriptParent.setOnClickListener(new NetworkRetryListener(this));

        FrameLayout content = (FrameLayout) parentView.findViewById(R.id.base_content_view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Adding at index 0 places the subclass view below any other children of the content
        // frame, which are drawn on top of it.
        content.addView(view, 0, params);

        super.setContentView(parentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The banner shows when the network state equals 0; the null message keeps the banner's
        // current text.
        updateNetworkState(NetworkUtils.getNetworkState(getApplicationContext()) == 0, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        getBaseApplication().deleteActivity(this); // 管理器中删除实例
        // Unregistering throws if the receiver is not registered; such exceptions are ignored so
        // that super.onDestroy still runs.
        try {
            if (networkReceiver != null)
                unregisterReceiver(networkReceiver); // 注销广播接收器
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 初始化界面控件
     */
    public abstract void initViews();

    /**
     * 初始化界面控件的显示数据
     */
    public abstract void initData();

    /**
     * 处理基类未处理的消息
     *
     * @param msg Activity 消息Msg
     */
    public void handleMsg(Message msg) {

    }

    /**
     * 处理某些事件返回的操作
     *
     * @return True 表示处理了返回事件
     */
    public boolean handleBack() {
        // The default of false makes the back key finish the activity.
        return false;
    }

    @Override
    public void finish() {
        // The progress dialog is dismissed before finishing so that it does not outlive the
        // activity window; failures while dismissing are ignored.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }

        // Only the popup created most recently is dismissed; the field keeps its reference after
        // this call.
        hideWindow();
        super.finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is consumed here; the matching key-up still goes to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!handleBack()) {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void handleOffline(boolean z) {
        IMManager.getInstance().handleOffline(z, this);
        // When z is false, the saved linkmanid is blanked and SelectIdentityPage opens on top;
        // this activity is not finished here.
        if (!z) {
            // 清除保存的联系人ID并返回身份选择页
            SpUtil.saveString(getApplicationContext(), "user_config", "linkmanid", "");
            gotoActivity(SelectIdentityPage.class);
        }
    }

    @Override
    public void showOffline() {
        DialogManagement.getInstance().showOfflineDialog(this, this);
    }

    /**
     * 隐藏软件盘, 如果mView为空，则设置窗口的软键盘模式为始终隐藏
     *
     * @param mView
     */
    public void hideInputMethod(View mView) {
        // With a view, the keyboard for that view's window is hidden now; with null, only the
        // window's input mode changes.
        if (mView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    public BaseApplication getBaseApplication() {
        return (BaseApplication) getApplication();
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        return getBaseApplication().getScreenWidth();
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight() {
        return getBaseApplication().getScreenHeight();
    }

    /**
     * 更新网络状态
     *
     * @param show true显示, false不显示
     * @param message 网络状态描述
     */
    public void updateNetworkState(boolean show, String message) {
        if (networkDescriptView != null) {
            ((View) networkDescriptView.getParent()).setVisibility(show ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(message))
                networkDescriptView.setText(message);
        }
    }

    /**
     * 更新加载状态
     *
     * @param what 加载状态
     * @param message 描述
     */
    public void updateLoadingState(int what, String message) {
        if (loadPageView != null) {
            // Code 3 shows the error text, code 1 shows the empty-result view (with a custom
            // message if one is given), and any other code, such as 0, hides both.
            switch (what) {
                case 3: // 数据获取失败
                    loadPageView.showLoadingError(message);
                    break;
                case 1: // 没有数据
                    if (TextUtils.isEmpty(message)) {
                        loadPageView.showLoadingResult();
                    } else {
                        loadPageView.showLoadingResult(message);
                    }
                    break;
                default: // 隐藏描述
                    loadPageView.hideLoadingInfo();
                    break;
            }
        }
    }

    @Override
    public void loadData(int requestCode, Object... param) {
        switch (requestCode) {
            // Request code 876 sends the code-11 dismiss message and also runs HideProgressTask on
            // the UI thread.
            case 876:
                removeProgressDialog2();
                runOnUiThread(new HideProgressTask(this));
                break;
            default:
                break;
        }
    }

    /**
     * UNSPECIFIED lets the view report its natural size, which showWindow reads straight after
     * this call.
     */
    public void measureView(View view) {
        if (view != null) {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
    }

    public void showWindow(View parent, View view, boolean flag) {
        if (!isFinishing()) {
            measureView(view);
            // The anchor is not measured here, so this is its width from the last layout pass.
            int aWidth = parent.getMeasuredWidth();
            int windowWidth = aWidth;
            // The popup starts from the wider of the anchor and the content.
            if (view.getMeasuredWidth() > windowWidth) {
                windowWidth = view.getMeasuredWidth();
            }
            if (flag) {
                // With flag true, the width is twice that figure plus 10; for example, an anchor
                // 200 wide and content 150 wide give 200*2+10 = 410.
                popupWindow = new PopupWindow(view, windowWidth * 2 + 10, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
            popupWindow.setFocusable(true);
            // A background drawable is set together with outside-touchable so that a touch outside
            // the popup can dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(
                    android.R.color.transparent));
            // The popup is anchored directly below the parent view, with no offset.
            popupWindow.showAsDropDown(parent, 0, 0);
        }
    }

    public void hideWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void gotoActivity(Class<?> cls) {
        Intent mIntent = new Intent(this, cls);
        startActivity(mIntent);
    }

    public void gotoExistActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // REORDER_TO_FRONT brings an existing instance of the target to the front instead of
        // creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * 返回该Activity的findView方法
     *
     * @param id
     * @return
     */
    public <T extends View> T $(int id) {
        // The cast is unchecked; a wrong T only fails with ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    /**
     * 返回该Activity的inflateView方法
     *
     * @param id
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $2(int id) {
        // With no parent, the layout params of the inflated root are not applied.
        return (T) mLayoutInflater.inflate(id, null);
    }

    /**
     * Returns true when it handles one of codes 10–13, so that handleMessage does not also pass
     * the message to handleMsg.
     */
    private boolean dispatchMessage(Message msg) {
        // Code 10: an old dialog whose owner is gone or finishing is discarded; one that is still
        // showing only has its text replaced; in any other case a new cancelable dialog of type 5
        // is created.
        if (msg.what == 10) {
            if (progressDialog != null) {
                Activity activity = progressDialog.getOwnerActivity();
                if (activity == null || activity.isFinishing()) {
                    progressDialog = null;
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setProgressDialogText(msg.obj.toString());
                        return true;
                    }
                    progressDialog = null;
                }
            }
            progressDialog = new SweetAlertDialog(this, 5);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogCancelListener(this));
            progressDialog.show();
            // The title is set after show, and every code-10 message requires msg.obj to be
            // non-null.
            progressDialog.setTitleText("");
            progressDialog.setProgressDialogText(msg.obj.toString());
        } else if (msg.what == 11) {
            if (progressDialog != null) {
                Activity activity = progressDialog.getOwnerActivity();
                if (activity == null || activity.isFinishing()) {
                    progressDialog = null;
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    } else {
                        progressDialog = null;
                    }
                }
            }
        } else if (msg.what == 12) {
            // Code 12 creates a new alert on each call, so repeated errors stack up as separate
            // dialogs.
            SweetAlertDialog pDialog = new SweetAlertDialog(this);
            pDialog.setTitleText("\u63d0\u793a")
                    .setConfirmText("\u77e5\u9053\u4e86")
                    .setContentText(msg.obj.toString()).show();
        } else if (msg.what == 13) {
            DialogManagement.getInstance().showToast(msg.obj.toString());
        } else {
            return false;
        }
        return true;
    }

    public void showProgressDialog(String message) {
        if (!isFinishing()) {
            // Posting through the handler runs the dialog work on the handler's looper thread,
            // even when the caller is on another thread.
            Message msg = new Message();
            msg.what = 10;
            msg.obj = message;
            sendMsg(msg, 0L);
        }
    }

    public void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }

    public void removeProgressDialog() {
        if (!isFinishing()) {
            Message msg = new Message();
            msg.what = 11;
            sendMsg(msg, 0L);
        }
    }

    public void removeProgressDialog2() {
        removeProgressDialog();
    }

    public void showErrorTip(String msg) {
        if (!isFinishing()) {
            // "xception" matches both "Exception" and "exception"; for example,
            // "java.net.ConnectException" is replaced by the load_data_failed text.
            if (msg.contains("connect")
                    || msg.contains("xception")) {
                msg = getString(R.string.load_data_failed);
            }
            Message message = new Message();
            message.what = 12;
            message.obj = msg;
            sendMsg(message, 0L);
        }
    }

    public void showTip(String msg) {
        if (!isFinishing()) {
            // Unlike showErrorTip, messages that look like connection errors or exceptions are
            // dropped here, not replaced.
            if (!msg.contains("connect")
                    && !msg.contains("xception")) {
                Message message = new Message();
                message.what = 13;
                message.obj = msg;
                sendMsg(message, 0L);
            }
        }
    }

    public void sendEmptyMsg(int msg, long delay) {
        // A zero or negative delay posts the message at once.
        if (delay <= 0L) {
            handler.sendEmptyMessage(msg);
        } else {
            handler.sendEmptyMessageDelayed(msg, delay);
        }
    }

    public void sendMsg(Message msg, long delay) {
        if (delay <= 0L) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    private static class ActivityHandler extends Handler {

        private final WeakReference<BaseActivity> activity;

        public ActivityHandler(BaseActivity pActivity) {
            activity = new WeakReference<BaseActivity>(pActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final BaseActivity mActivity = activity.get();
            // Messages that arrive after the activity has been collected or has begun finishing
            // are dropped without action.
            if (mActivity != null && !mActivity.isFinishing()) {
                if (!mActivity.dispatchMessage(msg)) {
                    mActivity.handleMsg(msg);
                }
            }
        }
    }
}

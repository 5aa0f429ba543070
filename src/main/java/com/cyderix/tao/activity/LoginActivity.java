/*
 * Handles sign-in: it builds the username and password inputs in code, restores saved credentials
 * and logs in automatically when both exist. On a successful login it stores the result, applies
 * the token, closes itself and opens HomeActivity. Manual login validates the inputs, saves them,
 * and uses the same shared callback as auto-login. Debug builds can also open an environment
 * picker with three taps, which fills credentials and triggers the login button.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.AppInitializer;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetLoginInfo;
import com.cyderix.tao.util.RequestConfigManager;
import com.cyderix.tao.widget.EnvConfigDialog;
import com.cyderix.tao.widget.MInputTextView;
import com.cyderix.tao.widget.MTableViewItem;
import com.cyderix.tao.widget.table.TableViewCell;

import de.greenrobot.event.EventBus;

/**
 * @describe 登录
 */
public class LoginActivity extends BaseActivity {
    private TextView appNameView;
    private View loginButton;
    private MInputTextView usernameInput;
    private MInputTextView passwordInput;
    private Drawable drawableUsername;
    private Drawable drawablePassword;
    /**
     * Time of the last back press that showed the exit hint, used for the 800 ms double-press
     * window.
     */
    private long backkeyPressEd = 0;
    /**
     * Counts debug taps; it is reset to 0 after every third tap.
     */
    private int toDebugTimes=0;
    /**
     * Shared by auto-login and manual login. On success it stores the login info on the
     * application and in "user_config", applies the token to request parameters, and only then
     * opens HomeActivity. Afterwards it broadcasts a token update and posts a refresh event so
     * HomeActivity's tabs reload.
     */
    private final HttpClient.Callback<RespGetLoginInfo> loginCallback = new HttpClient.Callback<RespGetLoginInfo>() {
        @Override
        public void onSuccess(RespGetLoginInfo resp) {
            if (checkResponse(resp)) {
                if (null != resp.getResult()) {
                    EntityLoginInfo entityLoginInfo = resp.getResult();
                    CydeRixApplicationLike.getInstance().setEntityLoginInfo(entityLoginInfo);
                    RequestConfigManager.getInstance().applyRequestParams(entityLoginInfo.getToken());
                    SpUtil.saveObject(LoginActivity.this, "user_config", "loginInfo", entityLoginInfo);

                    /*登录成功，进入home页面*/
                    openHomeUnlessLoggedIn(false);
                    sendBroadcast(new Intent("action.umeng.token.update"));

                    EventBus.getDefault().post(new EntityEvent.EvenFocusAppRefresh());
                }
            }
        }

        @Override
        public void onFailure(RespGetLoginInfo ex) {
            handleFailure(ex);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        drawableUsername = getResources().getDrawable(R.mipmap.login_username_icon);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to the minimum size
        // here, before initViews attaches the icons.
        drawableUsername.setBounds(0, 0, drawableUsername.getMinimumWidth(), drawableUsername.getMinimumHeight());

        drawablePassword = getResources().getDrawable(R.mipmap.login_pwd_icon);
        drawablePassword.setBounds(0, 0, drawablePassword.getMinimumWidth(), drawablePassword.getMinimumHeight());
        setContentLayout(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        super.initViews();
        appNameView = (TextView) findView(R.id.login_app_name);
        // Title shows the app name followed by the version; debug builds add a "(测试)" suffix.
        if(ToastUtil.isDebug){
            appNameView.setText(String.format("%s%s(测试)", getString(R.string.app_name),
                    CydeRixApplicationLike.getInstance().getVersionName()));
        }else{
            appNameView.setText(String.format("%s%s", getString(R.string.app_name),
                                      CydeRixApplicationLike.getInstance().getVersionName()));
        }
        loginButton = findView(R.id.login_btn);
        final MTableViewItem tableViewItem = (MTableViewItem) findView(R.id.login_input_group);
        usernameInput = new MInputTextView(this);
        usernameInput.setHint("请输入用户名");
        usernameInput.setCompoundDrawablePadding(25);
        usernameInput.setCompoundDrawables(drawableUsername, null, null, null);
        // Zero width with weight 1 lets the input fill whatever width is left in its row.
        usernameInput.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        usernameInput.setInputCiphertext(false);
        tableViewItem.addItem(new TableViewCell(usernameInput));

        // A cell with no view, marked as a divider, separates the username and password rows.
        TableViewCell separatorCell = new TableViewCell(null);///分割线
        separatorCell.setDivider(true);
        tableViewItem.addItem(separatorCell);

        LinearLayout layout = new LinearLayout(this);
        layout.setPadding(25, 0, 0, 0);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        passwordInput = new MInputTextView(this);
        passwordInput.setHint("请输入密码");
        passwordInput.setPadding(0,4,0,0);
        passwordInput.setCompoundDrawablePadding(25);
        passwordInput.setCompoundDrawables(drawablePassword, null, null, null);
        passwordInput.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        passwordInput.setInputCiphertext(true);
        layout.addView(passwordInput);

        final ImageView passwordSwitch = new ImageView(this);
        passwordSwitch.setImageResource(R.mipmap.eye_close);
        passwordSwitch.setClickable(true);
        passwordSwitch.setPadding(10, 10, 10, 10);
        // The eye toggle has a fixed 90 px width, and the password field takes the rest of the
        // row.
        passwordSwitch.setLayoutParams(new LinearLayout.LayoutParams(90, ViewGroup.LayoutParams.WRAP_CONTENT));
        passwordSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordInput.isInputCiphertext()) {
                    // Switching between hidden and plain input can move the cursor, so its
                    // position is saved first and restored afterwards; the icon is then swapped to
                    // match the new state.
                    int currentPos = passwordInput.getSelectionEnd();
                    passwordInput.setInputCiphertext(false);
                    passwordInput.setSelection(currentPos);
                    passwordSwitch.setImageResource(R.mipmap.eye_open);
                } else {
                    int currentPos = passwordInput.getSelectionEnd();
                    passwordInput.setInputCiphertext(true);
                    passwordInput.setSelection(currentPos);
                    passwordSwitch.setImageResource(R.mipmap.eye_close);
                }
            }
        });
        layout.addView(passwordSwitch);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                    ViewGroup.LayoutParams.MATCH_PARENT));
        tableViewItem.addItem(new TableViewCell(layout));
        // Cells are rendered only after all three have been added.
        tableViewItem.buildItems();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        loginButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        final String savedUsername = SpUtil.getString2(getApplicationContext(),
                                                      "user_config",
                                                      "username", "");
        final String savedPassword = SpUtil.getString2(getApplicationContext(),
                                                      "user_config",
                                                      "password", "");
        // Auto-login runs only when both a saved username and a saved password are non-empty; if
        // either is missing the fields are just prefilled.
        boolean autoLogin = true;
        if (!TextUtils.isEmpty(savedUsername)) {
            usernameInput.setText(savedUsername);
        } else {
            autoLogin = false;
        }
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordInput.setText(savedPassword);
        } else {
            autoLogin = false;
        }
        if (autoLogin) {
            showLoading("正在登录...");
            ReqManager.getInstance().reqGetLoginInfo(loginCallback);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_btn:
                hideInputMethod(v);
                String username = usernameInput.getText().toString();
                // The username has all spaces removed, then is trimmed. For example, " ab c "
                // becomes "abc", and a value of only spaces fails and shows the hint as a toast.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(username = username.replaceAll(" ", "")) ||
                        TextUtils.isEmpty(username = username.trim())) {
                    ToastUtil.show(this, usernameInput.getHint().toString());
                } else {
                    String password = passwordInput.getText().toString();
                    // The password is only trimmed, so inner spaces are kept; for example, " a b "
                    // becomes "a b".
                    if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password = password.trim())) {
                        ToastUtil.show(this, passwordInput.getHint().toString());
                    } else {
                        /*保存用户名和密码*/
                        SpUtil.saveString(getApplicationContext(), "user_config",
                                                 "username", username);
                        SpUtil.saveString(getApplicationContext(), "user_config",
                                                 "password", password);
                        showLoading("正在登录...");
                        ReqManager.getInstance().reqGetLoginInfo(loginCallback);
                    }
                }
                break;
        }
    }

    /**
     * finish login page, then open home page unless loginBack
     *
     * @param loginBack true to only close the login page
     */
    private void openHomeUnlessLoggedIn(boolean loginBack) {
        // The login page is always finished. HomeActivity is opened, with a zoom transition, only
        // when loginBack is false, which is the only value passed by this class.
        finish();
        if (!loginBack) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        final long _now = System.currentTimeMillis();
        // Uses an 800 ms double-press window. A press at t=5000 after one at t=4500 (gap 500)
        // exits; one at t=5900 (gap 900) shows the hint again.
        if (_now - backkeyPressEd > 800) {
            ToastUtil.show(this, "再按一次退出程序");
            backkeyPressEd = _now;
            return true;
        } else {
            finish();
            CydeRixApplicationLike.getInstance().exit();
            return false;
        }
    }

    public void toDebug(View v) {
        if(ToastUtil.isDebug){
            toDebugTimes++;
            // Opens the dialog on the third tap. Taps 1 and 2 fail the check; on tap 3, 3>1 and
            // 3-3=0≤0 pass, and the counter is reset. Non-debug builds ignore taps entirely.
            if(toDebugTimes>1&&(3-toDebugTimes)<=0){//点击三次打开环境配置弹窗
                showDebugDialog();
                toDebugTimes=0;
            }
        }

    }

    public void showDebugDialog() {
        final EnvConfigDialog dialog = new EnvConfigDialog(this, "release");
        dialog.showDialog();
        dialog.setListener(new EnvConfigDialog.OnEnvironmentSelectedListener() {
            @Override
            public void onEnvironmentSelected(String env) {
                // The environment is switched first, then fixed credentials for it are filled in.
                // The emulation environment uses its own pair.
                AppInitializer.configureEnvironment(env);
                String tag = "user1@dealer.example";
                String test = "YOUR_TEST_PASSWORD";
                if("emulation".equals(env)){
                    tag = "user2@dealer.example";
                    test="YOUR_EMULATION_PASSWORD";
                }
                usernameInput.setText(tag);
                passwordInput.setText(test);
                // Clicking the login button runs the normal onClick path, so the filled
                // credentials are validated, saved over the previous ones and used to log in.
                loginButton.performClick();
            }
        });
    }
}

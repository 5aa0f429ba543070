/*
 * Runs the launch screen. It saves a run-state flag, enables push and starts a service. After the
 * update check it loads an optional ad image and checks the saved login. The ad response may
 * change splashDurationMillis and reveal a skip label. checkLogin then picks LoginActivity or
 * HomeActivity and hands it to scheduleJump. scheduleJump stores the target in nextActivity and
 * either jumps at once or starts a one-second countdown whose ticks feed showSkipCountdown and
 * whose finish calls jumpToNext.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityAdInfo;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetAD;
import com.cyderix.tao.entity.resp.RespUpdateLoginInfo;
import com.cyderix.tao.service.GrayService;
import com.cyderix.tao.util.CountDownHelper;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.RequestConfigManager;
import com.cyderix.tao.util.UpdateChecker;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

public class StartActivity extends BaseActivity {

    /**
     * Splash length in milliseconds; it stays 3000 unless the ad response supplies a positive
     * close time, and scheduleJump reads it when deciding whether to wait.
     */
    private int splashDurationMillis = 3000;
    private ImageView adImageView;
    private TextView jumpTextView;
    /**
     * First ad from the response; it stays null when none arrived, which makes ad clicks do
     * nothing.
     */
    private EntityAdInfo adInfo;
    /**
     * Target screen chosen by checkLogin; it is null until scheduleJump runs, so a skip click
     * before then does nothing in jumpToNext.
     */
    private Class nextActivity;
    /**
     * Created only when scheduleJump has to wait, which is why every use is null-checked.
     */
    private CountDownHelper countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_start);
        // 保存app运行状态

        SpUtil.saveObject(getApplicationContext(), "APP_RUN_STATE",
                "APP_RUN_STATE_KEY", true);

        final PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
                // Runs when push enabling succeeds; a broadcast with the same action is also sent
                // after a successful login refresh in checkLogin.
                StartActivity.this.sendBroadcast(new Intent(
                        "action.umeng.token.update"));
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        mPushAgent.setDisplayNotificationNumber(1);

        // 灰度升级
        startService(new Intent(this, GrayService.class));
    }

    @Override
    public void initViews() {
        super.initViews();
        adImageView = (ImageView) findView(R.id.start_iv_ad);
        jumpTextView = (TextView) findView(R.id.start_tv_jump);
        // Hidden until an ad image is shown, so showSkipCountdown writes nothing when no ad is
        // displayed.
        jumpTextView.setVisibility(View.GONE);

    }

    @Override
    public void initListeners() {
        super.initListeners();
        adImageView.setOnClickListener(this);
        jumpTextView.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        // The ad request, the login check and the jump all start only from onContinue; if the
        // checker never calls it, this screen stays up.
        UpdateChecker.checkUpdate(this, new UpdateChecker.UpdateCallback() {
            @Override
            public void onContinue() {
                // 启动时间
                final long startTime = System.currentTimeMillis();
                // startTime is taken before the ad request, so the time spent waiting for the ad
                // counts toward the splash length.
                ReqManager.getInstance().reqGetADInfo(
                        new HttpClient.Callback<RespGetAD>() {
                            @Override
                            public void onSuccess(RespGetAD data) {
                                if (data != null && data.getResult() != null
                                        && data.getResult().size() > 0) {
                                    // Only the first result is used.
                                    adInfo = data.getResult().get(0);
                                    if (adInfo != null
                                            && !TextUtils.isEmpty(adInfo
                                            .getImg_android_3())) {
                                        ImageLoader.getInstance()
                                                .displayImageWithPlaceholder(
                                                        adInfo.getImg_android_3(),
                                                        adImageView,
                                                        R.drawable.rectangle_white_line_white_bg,
                                                        R.drawable.rectangle_white_line_white_bg);
                                        jumpTextView.setVisibility(View.VISIBLE);
                                        // 从广告拿到的开屏时间
                                        if (adInfo.getIntCloseSecond() > 0) {
                                            // Example: a close time of 5 gives 5000 ms, and the
                                            // label shows "跳过  5" straight away.
                                            splashDurationMillis = adInfo
                                                    .getIntCloseSecond() * 1000;
                                            // 刷新展示跳过倒计时
                                            showSkipCountdown(splashDurationMillis);
                                        }
                                    }
                                }
                                // The login check runs whether or not an ad was found, so an empty
                                // ad response does not hold up startup.
                                checkLogin(startTime);
                            }

                            @Override
                            public void onFailure(RespGetAD data) {
                                // A failed ad request keeps the 3000 ms default and goes straight
                                // to the login check.
                                checkLogin(startTime);
                            }
                        });
            }
        });

        // Posted sticky, so a subscriber that registers later still receives the launching intent;
        // it runs right after checkUpdate is called rather than inside its callback.
        EventBus.getDefault().postSticky(new EntityEvent.EvenH5Interactive(getIntent()));

    }

    /**
     * Reads the saved login info, then routes to LoginActivity or HomeActivity through
     * scheduleJump; startTime is passed along so the splash length is measured from before the ad
     * request.
     */
    private void checkLogin(final long startTime) {
        final EntityLoginInfo info = (EntityLoginInfo) SpUtil.getObject(this,
                "user_config", "loginInfo");

        // An empty EntityLoginInfo is used when nothing is saved, so the token check below runs on
        // an object either way.
        final EntityLoginInfo finalInfo = info == null ? new EntityLoginInfo()
                : info;

        final String token = finalInfo.getToken();
        if (TextUtils.isEmpty(token)) {
            // With no token, request parameters are applied with null and the user goes to login
            // without any network call.
            RequestConfigManager.getInstance().applyRequestParams(null);
            scheduleJump(startTime, LoginActivity.class);
        } else {
            // 更新最新的配置参数
            RequestConfigManager.getInstance().applyRequestParams(token);
            // 拉取最新的个人信息
            ReqManager.getInstance().reqLoginInfo(
                    new HttpClient.Callback<RespUpdateLoginInfo>() {
                        @Override
                        public void onSuccess(RespUpdateLoginInfo data) {
                            if (data != null && data.getResult() != null
                                    && data.isSuccess()) {
                                RespUpdateLoginInfo.UpdateLoginInfo account = data
                                        .getResult();
                                // The refreshed account is merged into the saved object, and a new
                                // user content holding the id and avatar replaces the old one
                                // while the token is kept.
                                finalInfo.setAccountContent(account);

                                EntityLoginInfo.EntityUserContent user = finalInfo.new EntityUserContent();
                                finalInfo.setToken(token);
                                user.setUserId(account.getUserId());
                                user.setUserAvatar(account.getUserAvatar());
                                finalInfo.setUserContent(user);

                                // The updated info goes both to the application instance and back
                                // to storage under the same keys it was read from.
                                CydeRixApplicationLike.getInstance()
                                        .setEntityLoginInfo(finalInfo);
                                SpUtil.saveObject(StartActivity.this,
                                        "user_config",
                                        "loginInfo", finalInfo);
                                StartActivity.this.sendBroadcast(new Intent(
                                        "action.umeng.token.update"));

                                // 正常用户进入首页
                                scheduleJump(startTime, HomeActivity.class);
                            } else {
                                // A response that is null, has no result or is not successful is
                                // handled like a network failure: an empty string is applied to
                                // the request parameters and login follows.
                                RequestConfigManager.getInstance()
                                        .applyRequestParams("");
                                // 去登陆页面
                                scheduleJump(startTime, LoginActivity.class);
                            }
                        }

                        @Override
                        public void onFailure(RespUpdateLoginInfo data) {
                            RequestConfigManager.getInstance().applyRequestParams(
                                    "");
                            // 去登陆页面
                            scheduleJump(startTime, LoginActivity.class);
                        }
                    });
        }
    }

    /**
     * 安排跳转任务
     * 
     * @param startTime
     * @param next
     */
    private void scheduleJump(final long startTime, Class next) {
        // Saved first so that a skip click or the timer's finish can reach jumpToNext with a
        // target.
        this.nextActivity = next;

        // 开屏时间已过则直接跳转，否则开始倒计时
        if (System.currentTimeMillis() - startTime >= splashDurationMillis) {
            // Example: with the 3000 ms default, if the ad and login requests took 3200 ms
            // together, the jump happens here with no countdown.
            jumpToNext();
        } else {

            // Otherwise a countdown of the full splashDurationMillis starts, ticking every 1000 ms
            // and updating the skip label on each tick.
            countDownTimer = new CountDownHelper(
                    splashDurationMillis, 1000, new CountDownHelper.CountDownListener() {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            showSkipCountdown(millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            jumpToNext();
                        }
                    });
            countDownTimer.startCountDown();
        }
    }

    /**
     * Integer division drops the fraction, so 2500 ms left shows as 2.
     */
    private void showSkipCountdown(long millisUntilFinished) {
        // 显示跳过按钮时才刷新倒计时
        if (jumpTextView.getVisibility() == View.VISIBLE) {
            jumpTextView.setText(String.format("跳过  %s",
                    millisUntilFinished / 1000));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.start_iv_ad:// 点击AD
            {
                // Clicks before an ad loads do nothing; once it has loaded, the countdown is
                // cancelled so the timed jump does not fire while the web page is open.
                if (adInfo != null) {
                    if (countDownTimer != null) {
                        countDownTimer.cancelCountDown();
                    }
                    Intent i = new Intent();
                    Bundle b = new Bundle();
                    b.putString("redirect_type",
                            "redirect_ad");
                    b.putString("selected_sub_page_state",
                            adInfo.getAdtitle());
                    b.putString("selected_sub_page_param",
                            adInfo.getUrl());
                    b.putString("selected_sub_page_param2",
                            adInfo.getSubtitle());
                    b.putString("selected_sub_page_param3",
                            adInfo.getShareicon());
                    b.putInt("finish_to_page", 200);
                    i.putExtras(b);
                    i.setClass(StartActivity.this, WebViewActivity.class);
                    // This screen is not finished here and nextActivity is not opened, so after
                    // the cancel the move onward happens only through the skip label.
                    startActivity(i);
                }
            }
                break;

            case R.id.start_tv_jump:// 跳过按钮
            {
                // Cancelled before jumping so onFinish cannot call jumpToNext a second time.
                if (countDownTimer != null) {
                    countDownTimer.cancelCountDown();
                }
                jumpToNext();
            }
        }
    }

    // 结束,准备跳转
    private void jumpToNext() {
        // 跳转
        if (nextActivity != null) {
            Intent i = new Intent(this, nextActivity);
            startActivity(i);
            overridePendingTransition(R.anim.screen_zoom_in,
                    R.anim.screen_zoom_out

            );
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onFinish cannot start a screen after this one is gone.
        if (countDownTimer != null) {
            countDownTimer.cancelCountDown();
        }
        super.onDestroy();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

}

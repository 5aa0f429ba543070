/*
 * Shows the member's asset summary: the currency balance, currency frozen by ongoing marketing,
 * and the remaining amounts of four packages. onCreate sets the layout, binds the views and then
 * requests the asset data, and the callback fills those views on success. The six to* methods each
 * open CommonRecordActivity with a title extra and a TYPE_ kind. start opens this screen from any
 * context.
 */
package com.cyderix.tao.activity.shop.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityMemberAsset;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetMemberAsset;
import com.cyderix.tao.widget.TransBgTitleBarView;

/**
 * des:我的资产
 */
public class MyAssetsActivity extends BaseActivity implements TransBgTitleBarView.TitleBarListener {

    private TransBgTitleBarView titleBar;
    private TextView remainText;// 余额
    private TextView freezeText;// 被冻结的车源币
    private TextView refreshTimeText;// 刷新套餐
    private TextView topTimeText;// 置顶套餐
    private TextView releaseTimeText;// 发车套餐
    private TextView weibaoTimeText;// 维保套餐
    // 请求回调
    private final HttpClient.Callback<RespGetMemberAsset> assetCallback = new HttpClient.Callback<RespGetMemberAsset>() {

        // Views are filled only when checkResponse accepts the response and it carries a result;
        // otherwise they keep their current text.
        @Override
        public void onSuccess(RespGetMemberAsset resp) {
            if (MyAssetsActivity.this.checkResponse(resp) && resp.getResult() != null) {
                bindAsset(resp.getResult());
            }
        }

        @Override
        public void onFailure(RespGetMemberAsset resp) {
            // Failed requests go to the base class's shared failure handling.
            handleFailure(resp);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before initViews looks views up, and the views
        // must be bound before initData sends the request whose callback writes into them.
        setContentView(R.layout.activity_my_assets);
        initViews();
        initData();
    }

    private void bindAsset(EntityMemberAsset asset) {
        // Skips binding while the views have not been found; only these two fields are checked.
        if (remainText == null || refreshTimeText == null) {
            return;
        }
        remainText.setText(asset.getCurrency());
        // Zero is tested as text, so only an empty value, "0", "0.0" or "0.00" hides the notice. A
        // value such as "0.000" or "5" shows it, and "5" fills %s with 5.
        if (TextUtils.isEmpty(asset.getFreezecurrency())
                || "0.00".equals(asset.getFreezecurrency())
                || "0".equals(asset.getFreezecurrency())
                || "0.0".equals(asset.getFreezecurrency())) {
            freezeText.setVisibility(View.GONE);
        } else {
            freezeText.setText(String.format("正在进行车源营销，而被冻结的车源币%s个",
                    asset.getFreezecurrency()));
            freezeText.setVisibility(View.VISIBLE);
        }

        refreshTimeText.setText(asset.getRefreshremain());
        topTimeText.setText(asset.getTopremain());
        releaseTimeText.setText(asset.getPublishremain());
        weibaoTimeText.setText(asset.getWbremain());
    }

    @Override
    public void initViews() {
        titleBar = (TransBgTitleBarView) findView(R.id.title_layout);
        remainText = (TextView) findView(R.id.my_assets_remaind);
        freezeText = (TextView) findView(R.id.my_assets_freeze);
        refreshTimeText = (TextView) findView(R.id.my_assets_refresh_time);
        topTimeText = (TextView) findView(R.id.my_assets_top_time);
        releaseTimeText = (TextView) findView(R.id.my_assets_release_time);
        weibaoTimeText = (TextView) findView(R.id.my_assets_weibao_time);

        titleBar.setLeftStyle(1012, null);
        // The activity handles title-bar taps itself; only the left button acts, by finishing the
        // screen.
        titleBar.setOnTitleBtnClickListener(this);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onCenterClick() {

    }

    @Override
    public void onTransBgLeftBtnClick(View view) {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void initData() {
        // Shows the loading state, then requests the asset data; the answer arrives through
        // assetCallback.
        showLoading();
        ReqManager.getInstance().reqGetMemberAsset(assetCallback);
    }

    // 跳转到购买记录
    public void toBuyRecord(View view) {
        // Public with a single View parameter, the form Android needs for a layout onClick
        // handler. The extra keys match what CommonRecordActivity.onCreate reads: the param key
        // carries the title and the state key the record kind.
        Intent intent = new Intent(this, CommonRecordActivity.class);
        intent.putExtra("selected_sub_page_param", "购买记录");
        intent.putExtra("selected_sub_page_state", CommonRecordActivity.TYPE_BUY_RECORD);
        startActivity(intent);
    }

    // 跳转到车源币记录
    public void toMoneyRecord(View view) {
        Intent intent = new Intent(this, CommonRecordActivity.class);
        intent.putExtra("selected_sub_page_param", "车源币消耗");
        intent.putExtra("selected_sub_page_state", CommonRecordActivity.TYPE_CURRENCY_CONSUME);
        startActivity(intent);
    }

    // 跳转到置顶统计
    public void toTopRecord(View view) {
        Intent intent = new Intent(this, CommonRecordActivity.class);
        intent.putExtra("selected_sub_page_param", "置顶统计");
        intent.putExtra("selected_sub_page_state", CommonRecordActivity.TYPE_TOP);
        startActivity(intent);
    }

    // 跳转到刷新统计
    public void toRefreshRecord(View view) {
        Intent intent = new Intent(this, CommonRecordActivity.class);
        intent.putExtra("selected_sub_page_param", "刷新统计");
        intent.putExtra("selected_sub_page_state", CommonRecordActivity.TYPE_REFRESH);
        startActivity(intent);
    }

    // 跳转到维保统计
    public void toKeepFit(View view) {
        Intent intent = new Intent(this, CommonRecordActivity.class);
        intent.putExtra("selected_sub_page_param", "维保统计");
        intent.putExtra("selected_sub_page_state", CommonRecordActivity.TYPE_MAINTAIN);
        startActivity(intent);
    }

    // 跳转到发车统计
    public void toReleaseCar(View view) {
        Intent intent = new Intent(this, CommonRecordActivity.class);
        intent.putExtra("selected_sub_page_param", "发车统计");
        intent.putExtra("selected_sub_page_state", CommonRecordActivity.TYPE_RELEASE);
        startActivity(intent);
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, MyAssetsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of this screen
        // in the task, rather than stacking another copy on top.
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }
}

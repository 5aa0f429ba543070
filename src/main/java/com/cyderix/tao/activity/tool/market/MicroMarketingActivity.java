/*
 * Entry hub for marketing tools: four rows open the activity list, car selection, identity
 * selection and store share-style screens. On load it requests a promotional banner. The banner
 * view stays hidden unless the result has an image path. Tapping the banner opens WebViewActivity
 * with the banner's title, jump URL, share URL, subtitle and share icon, but only when a jump URL
 * exists.
 */
package com.cyderix.tao.activity.tool.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityBanner;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetSharead;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.widget.MTableViewSingleItem;

public class MicroMarketingActivity extends BaseActivity {

    private EntityBanner banner;
    private ImageView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_marketing);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "微营销");
    }

    @Override
    public void initViews() {
        super.initViews();
        bannerView = (ImageView) findView(R.id.market_banner);
        bannerView.setOnClickListener(this);
        // Hidden until the banner request returns an image path.
        bannerView.setVisibility(View.GONE);

        ((MTableViewSingleItem) findView(R.id.market_act)).setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View row) {
                MineActivity.start((Context) MicroMarketingActivity.this);
            }
        });

        ((MTableViewSingleItem) findView(R.id.market_car)).setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View row) {
                SelectCarActivity.start((Context) MicroMarketingActivity.this);
            }
        });

        ((MTableViewSingleItem) findView(R.id.market_self)).setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View row) {
                startActivity(new Intent(MicroMarketingActivity.this, SelectIdentityActivity.class));
            }
        });

        ((MTableViewSingleItem) findView(R.id.market_store)).setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View row) {
                Intent i = new Intent(MicroMarketingActivity.this, ShareStyleSelectActivity.class);
                // Passed as an int extra, unlike the string value WebViewActivity receives under
                // the same key.
                i.putExtra("selected_sub_page_state", 2);
                startActivity(i);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        showLoading();
        ReqManager.getInstance().reqGetActBanner(new HttpClient.Callback<RespGetSharead>() {
            @Override
            public void onSuccess(RespGetSharead response) {
                if (checkResponse(response)) {
                    if (response != null && response.getResult() != null) {
                        banner = response.getResult();
                        if (!TextUtils.isEmpty(banner.getImgpath())) {
                            bannerView.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImageDefault(banner.getImgpath(), bannerView);
                        }
                    }
                }
            }

            @Override
            public void onFailure(RespGetSharead response) {
                handleFailure(response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.market_banner:
                // The banner is ignored until it has loaded and carries a jump URL.
                if (banner != null && !TextUtils.isEmpty(banner.getJumpurl())) {
                    Intent i = new Intent();
                    Bundle b = new Bundle();
                    b.putString("redirect_type", "redirect_ad");
                    b.putString("selected_sub_page_state", banner.getTitle());
                    b.putString("selected_sub_page_param", banner.getJumpurl());
                    b.putString("selected_sub_page_share_url", banner.getShareurl());//分享的页面地址
                    b.putString("selected_sub_page_param2", banner.getSubtitle());
                    // Falls back to a fixed value when the banner has no share icon.
                    b.putString("selected_sub_page_param3", TextUtils.isEmpty(banner.getShareicon()) ? "2130903141" : banner.getShareicon());
                    i.putExtras(b);
                    i.setClass(this, WebViewActivity.class);
                    startActivity(i);
                }
                break;
        }
    }
}

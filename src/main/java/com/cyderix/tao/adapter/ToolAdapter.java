/*
 * Renders the tools list, each row an icon and title from EntityTool. A tap is routed by adapter
 * position to a tool screen, and an analytics event tagged for that position is logged. Positions
 * 0 to 5 map to fixed screens, so the supplied item order must match the switch in setItemClick.
 * The micro-marketing entry first asks the server for its state through ReqManager. The callback
 * then either opens the marketing screen or shows a dialog offering to publish a car. The context
 * field serves as a Context and also drives loading, dialogs and response checks.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.tool.BunchingActivity;
import com.cyderix.tao.activity.tool.ValuationActivity;
import com.cyderix.tao.activity.tool.keepfit.KeepFitRecordActivity;
import com.cyderix.tao.activity.tool.market.MicroMarketingActivity;
import com.cyderix.tao.activity.tool.statistics.CarStatisticsDataActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.entity.EntityTool;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetMicoMarketResult;
import com.cyderix.tao.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 工具列表适配器
 */
public class ToolAdapter extends BaseRecyclerAdapter {
    public ToolAdapter(Context context) {
        super(context);
    }

    @Override
    public ToolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_rv_tool, parent, false);
        return new ToolHolder(layout);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        ToolHolder toolHolder = (ToolHolder) holder;
        EntityTool tool = (EntityTool) getItem(position);
        if (tool != null) {
            toolHolder.iconView.setImageResource(tool.getPicture());
            toolHolder.titleView.setText(tool.getTitle());
        }
        // Wired up even when the item is null, because the action depends only on the position.
        setItemClick(toolHolder, position);
    }


    private void setItemClick(ToolHolder toolHolder, final int position) {
        toolHolder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventTag = "";
                // Example: a tap on position 3 sets tag "4_4" and opens ValuationActivity. A
                // position beyond 5 matches no case and opens nothing.
                switch (position) {
                    case 0://批量上下架
                        eventTag = "4_1";
                        BunchingActivity.start((Context) context);
                        break;
                    case 1://微营销
                        eventTag = "4_2";
                        gotoMicroMarket();
                        break;
                    case 2://体检记录
                        eventTag = "4_3";
                        KeepFitRecordActivity.start((Context) context);
                        break;
                    case 3://车辆估值
                        eventTag = "4_4";
                        Intent intent = new Intent(context, ValuationActivity.class);
                        context.startActivity(intent);
                        break;
                    case 4://违章查询
                        eventTag = "4_5";
                        // The violation-query URL comes from the cached login info. If the login
                        // info, its account content or the URL is missing, nothing opens, though
                        // the event below is still sent.
                        EntityLoginInfo loginInfo = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
                        if (loginInfo != null && loginInfo.getAccountContent() != null) {
                            String url = loginInfo.getAccountContent().getPeccancyUrl();
                            if (!TextUtils.isEmpty(url)) {
                                Intent webIntent = new Intent();
                                Bundle bundle = new Bundle();
                                // These two keys carry a label string and the URL for
                                // WebViewActivity to read.
                                bundle.putString("selected_sub_page_state", "违章查询");
                                bundle.putString("selected_sub_page_param", url);
                                webIntent.putExtras(bundle);
                                webIntent.setClass(context, WebViewActivity.class);
                                context.startActivity(webIntent);
                            }
                        }
                        break;
                    case 5://车源统计
                        eventTag = "4_6";
                        CarStatisticsDataActivity.start((Context) context);
                        break;
                }
                // Runs after every tap, whichever branch was taken and whether or not a screen
                // opened.
                MobclickAgent.onEvent(context, eventTag);
            }
        });
    }

    /**
     * 微营销
     */
    private void gotoMicroMarket() {
        if (null != context) {
            // Loading is shown before the asynchronous request; the callback below decides where
            // to go next.
            context.showLoading();
            ReqManager.getInstance().reqGetMicroMarketState(microMarketCallback, null);
        }
    }

    private final HttpClient.Callback<RespGetMicoMarketResult> microMarketCallback = new HttpClient.Callback<RespGetMicoMarketResult>() {
        @Override
        public void onSuccess(RespGetMicoMarketResult response) {
            if (null != context) {
                // Only a response that passes the check, has a result and has a count of zero or
                // less produces the dialog. Any other outcome, including a failed check or a null
                // result, falls through to opening the marketing screen.
                if (context.checkResponse(response) && response.getResult() != null && response.getResult().getCount() <= 0) {
                    // The first button's handler does nothing, while the second opens the publish
                    // screen with the arguments below.
                    context.showConfirmDialog(context, response.getResult().getMessage(), "知道了", "去发车", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PublishCarActivity.start(context, null, "5", true);
                                }
                            });
                } else {
                    Intent intent = new Intent(context, MicroMarketingActivity.class);
                    context.startActivity(intent);
                }

            }
        }

        @Override
        public void onFailure(RespGetMicoMarketResult error) {
            // Failures are passed to the context's own failure handling.
            context.handleFailure(error);
        }
    };


    public static class ToolHolder extends BaseViewHolder {
        RelativeLayout layoutView;
        ImageView iconView, newTipsView;
        TextView titleView;

        public ToolHolder(View itemView) {
            super(itemView);
            // Clicks are attached to this layout rather than to itemView, so the tappable area is
            // this layout's bounds.
            layoutView = ViewUtils.findView(itemView, R.id.lin_tool_item_layout);
            iconView = ViewUtils.findView(itemView, R.id.iv_tool_icon);
            titleView = ViewUtils.findView(itemView, R.id.tv_tool_title);
            newTipsView = ViewUtils.findView(itemView, R.id.iv_tool_new_tips);
        }
    }
}

/*
 * Shows the reward for today's sign-in as a full-screen dialog over the sign-in screen. The
 * constructor stores the reward values as strings. onCreate inflates the layout through the owning
 * Activity, finds the views in initViews and fills them in bindData. Tapping the details link,
 * tapping confirm or pressing back all finish the hosting SignActivity, so the context passed in
 * must be that activity.
 */
package com.cyderix.tao.activity.shop.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class LotteryDialog extends Dialog implements View.OnClickListener {
    /**
     * Cast to Activity to inflate the layout and to SignActivity on close, so a context of any
     * other type throws ClassCastException.
     */
    private Context context;

    // 今日签到获得XX个车源币
    private TextView lotteryCountView;

    // 已连续签到XX天，获得XX个车源币的额外奖励
    private TextView lotteryTipView;

    // 查看签到详情
    private TextView detailsView;

    private Button confirmButton;

    // 车源币数
    private String prize;

    // 是否额外奖励
    private String isRule;

    // 连续签到天数
    private String signedDays;

    // 奖励车源币数
    private String ruleCurrency;

    private ImageView lotteryImageView;

    /**
     * The four values are only formatted into text and never parsed, so each string is shown as
     * given; String.format writes null as "null".
     */
    public LotteryDialog(Context context, String prize, String isRule, String signedDays, String ruleCurrency) {
        super(context);
        this.context = context;
        this.prize = prize;
        this.isRule = isRule;
        this.signedDays = signedDays;
        this.ruleCurrency = ruleCurrency;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, which is why it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Inflating with a null root drops the root's layout params, so the window size is set
        // explicitly after setContentView.
        View view = (View) ((Activity)(context)).getLayoutInflater().inflate(R.layout.custom_lottery_layout,null);
        setContentView(view);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // initViews must run before bindData, because bindData writes into the views that
        // initViews looks up.
        initViews(view);
        bindData();
    }

    private void initViews(View view) {
        lotteryCountView = (TextView) ViewUtils.findView(view,R.id.tv_lottery_count);
        lotteryTipView = (TextView) ViewUtils.findView(view,R.id.tv_lottery_tip);

        confirmButton = (Button) ViewUtils.findView(view,R.id.btn_confirm);
        lotteryImageView = (ImageView) ViewUtils.findView(view,R.id.iv_lottery_view);
        detailsView = (TextView) ViewUtils.findView(view,R.id.tv_view_sgin_details);
        // Both clickable views report to this dialog's onClick, which tells them apart by id.
        detailsView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void bindData () {
        // Images exist only for prizes 1, 2, 4, 5, 10 and 15. Any other prize value, or null,
        // makes get return null, and then no image is set.
        Map<String,Integer> stringIntegerMap = new HashMap<>();
        stringIntegerMap.put("1",R.mipmap.img_jiang_01);
        stringIntegerMap.put("2",R.mipmap.img_jiang_02);
        stringIntegerMap.put("4",R.mipmap.img_jiang_04);
        stringIntegerMap.put("5",R.mipmap.img_jiang_05);
        stringIntegerMap.put("10",R.mipmap.img_jiang_10);
        stringIntegerMap.put("15",R.mipmap.img_jiang_15);
        // For example, prize "10" maps to img_jiang_10, while prize "3" gives null and the image
        // keeps whatever the layout sets.
        Integer imageRes = stringIntegerMap.get(prize);
        if (imageRes != null) {
            lotteryImageView.setImageResource(imageRes);
        }
        lotteryCountView.setText(String.format("今日签到获得%s个车源币",prize));

        String str = "";
        // Only the exact string "1" selects the extra-reward message. For example, isRule "1",
        // signedDays "7" and ruleCurrency "20" yield "已连续签到7天，获得20个车源币的额外奖励"; null or any other
        // value yields the encouragement text.
        if ("1".equals(isRule)) {
            str = String.format("已连续签到%s天，获得%s个车源币的额外奖励", signedDays,ruleCurrency);
        }else {
            str = String.format("连续签到%s天，还可获得更大惊喜！！",signedDays);
        }
        lotteryTipView.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_view_sgin_details:
                // Opens the history screen and then finishes the sign-in screen, so back from
                // history skips the sign-in screen.
                SignHistoryActivity.start(context);
                ((SignActivity)context).finish();
                break;
            case R.id.btn_confirm:
                ((SignActivity)context).finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super cancels the dialog, then the activity is finished, so one back press leaves both.
        super.onBackPressed();
        ((SignActivity)context).finish();
    }
}

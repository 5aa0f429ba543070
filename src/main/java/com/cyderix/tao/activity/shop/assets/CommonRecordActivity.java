/*
 * Shows a paged list of asset records for one of six record kinds, picked by an int extra, with a
 * page title from a string extra. The kind chooses the empty-list text, the adapter's mode, the
 * endpoint requested for each page and the labels of the detail dialog. requestPage sends each
 * request with a RecordCallback, which stops the refresh indicator and hands the page count, the
 * load type and the record list to the inherited handler as one message. showDetailDialog builds a
 * centered dialog from a record's detail, with six label rows for currency consumption and three
 * for the top, refresh, release and maintain kinds.
 */
package com.cyderix.tao.activity.shop.assets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.AssetRecordAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityAssetRecord;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetAssetRecord;

/**
 * des:通用记录统计
 */
public class CommonRecordActivity extends BaseRefreshActivity {
    /**
     * Record kinds, passed in the selected_sub_page_state extra; 0 is also what a missing extra
     * gives.
     */
    public final static int TYPE_BUY_RECORD = 0;// 购买记录
    public final static int TYPE_CURRENCY_CONSUME = 1;// 车源币消耗纪录
    public static final int TYPE_TOP = 2;
    public static final int TYPE_REFRESH = 3;
    public static final int TYPE_RELEASE = 4;
    public static final int TYPE_MAINTAIN = 5;

    private int recordType;
    private String pageTitle;

    /**
     * Detail labels are looked up as detailLabels[recordType - 1]: row 0 serves
     * TYPE_CURRENCY_CONSUME with six labels, and rows 1 to 4 serve TYPE_TOP to TYPE_MAINTAIN with
     * three each, so TYPE_REFRESH (3) reads row 2.
     */
    private final static String[][] detailLabels = new String[][]{
            {"精准推广消费：", "置顶消费：", "刷新消费：", "发车消费：", "维保消费：", "过期额："},
            {"套餐使用量（天）：", "车源币购买量（天）：", "车源币消耗额（车源币）："},
            {"套餐使用量（次）：", "车源币购买量（次）：", "车源币消耗额（车源币）："},
            {"套餐使用量（辆）：", "车源币购买量（辆）：", "车源币消耗额（车源币）："},
            {"套餐使用量（次）：", "车源币购买量（次）：", "车源币消耗额（车源币）："}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so createAdapter, initData and getEmptyText
        // already see them if the base class calls them during its own creation.
        recordType = getIntent().getIntExtra("selected_sub_page_state", 0);
        pageTitle = getIntent().getStringExtra("selected_sub_page_param");
        // A null or empty title falls back to the purchase-record title, matching the default kind
        // 0.
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = "购买记录";
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isDividerEnabled() {
        return true;
    }

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, pageTitle);
    }

    @Override
    public String getEmptyText() {
        // Any value outside 0 to 5 gets the generic empty text at the end.
        if (recordType == TYPE_BUY_RECORD) {
            return "暂无购买记录";
        } else if (recordType == TYPE_CURRENCY_CONSUME) {
            return "暂无车源币消耗记录";
        } else if (recordType == TYPE_TOP) {
            return "暂无置顶记录";
        } else if (recordType == TYPE_REFRESH) {
            return "暂无刷新记录";
        } else if (recordType == TYPE_RELEASE) {
            return "暂无发车记录";
        } else if (recordType == TYPE_MAINTAIN) {
            return "暂无维保记录";
        }
        return "暂无记录";
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.record;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new AssetRecordAdapter(this, recordType);
    }

    /**
     * Returns without showing anything when detail is null. The layout is inflated anew on each
     * call, so visibility set below never carries over from an earlier dialog.
     */
    public void showDetailDialog(String date, EntityAssetRecord.EntityRecordDetail detail) {
        if (detail == null) {
            return;
        }
        LayoutInflater mInflater = getLayoutInflater();
        View view = mInflater.inflate(R.layout.record_detail_dialog, null);

        TextView dateText = (TextView) view.findViewById(R.id.record_detail_date);
        dateText.setText(date);

        // All six value fields are filled whatever the kind; rows 4 to 6 are shown or hidden
        // further down.
        TextView value1Text = (TextView) view.findViewById(R.id.record_detail_value1);
        value1Text.setText(detail.getDetailTitle1());
        TextView value2Text = (TextView) view.findViewById(R.id.record_detail_value2);
        value2Text.setText(detail.getDetailTitle2());
        TextView value3Text = (TextView) view.findViewById(R.id.record_detail_value3);
        value3Text.setText(detail.getDetailTitle3());
        TextView value4Text = (TextView) view.findViewById(R.id.record_detail_value4);
        value4Text.setText(detail.getDetailTitle4());
        TextView value5Text = (TextView) view.findViewById(R.id.record_detail_value5);
        value5Text.setText(detail.getDetailTitle5());
        TextView value6Text = (TextView) view.findViewById(R.id.record_detail_value6);
        value6Text.setText(detail.getDetailTitle6());

        TextView title1 = (TextView) view.findViewById(R.id.record_detail_title1);
        TextView title2 = (TextView) view.findViewById(R.id.record_detail_title2);
        TextView title3 = (TextView) view.findViewById(R.id.record_detail_title3);
        TextView title4 = (TextView) view.findViewById(R.id.record_detail_title4);
        TextView title5 = (TextView) view.findViewById(R.id.record_detail_title5);
        TextView title6 = (TextView) view.findViewById(R.id.record_detail_title6);
        View title4Diver = view.findViewById(R.id.record_detail_title4_diver);
        View title5Diver = view.findViewById(R.id.record_detail_title5_diver);
        View title6Diver = view.findViewById(R.id.record_detail_title6_diver);

        // For example, TYPE_TOP (2) reads row 1, whose third label is the currency amount.
        title1.setText(detailLabels[recordType - 1][0]);
        title2.setText(detailLabels[recordType - 1][1]);
        title3.setText(detailLabels[recordType - 1][2]);
        // Only the currency-consumption row has six labels, so rows 4 to 6 (each title's parent
        // view and its divider) are shown and labelled only here; the other kinds hide them, since
        // their label rows stop at index 2.
        if (recordType == TYPE_CURRENCY_CONSUME) {// 车源币消费
            title4Diver.setVisibility(View.VISIBLE);
            title5Diver.setVisibility(View.VISIBLE);
            title6Diver.setVisibility(View.VISIBLE);
            ((View) (title4.getParent())).setVisibility(View.VISIBLE);
            ((View) (title5.getParent())).setVisibility(View.VISIBLE);
            ((View) (title6.getParent())).setVisibility(View.VISIBLE);
            title4.setText(detailLabels[recordType - 1][3]);
            title5.setText(detailLabels[recordType - 1][4]);
            title6.setText(detailLabels[recordType - 1][5]);
        } else {
            ((View) (title4.getParent())).setVisibility(View.GONE);
            title4Diver.setVisibility(View.GONE);
            ((View) (title5.getParent())).setVisibility(View.GONE);
            title5Diver.setVisibility(View.GONE);
            ((View) (title6.getParent())).setVisibility(View.GONE);
            title6Diver.setVisibility(View.GONE);
        }

        // The dialog is final so the anonymous close listener can dismiss it.
        View closeView = view.findViewById(R.id.record_detail_dialog_close);
        final RecordDetailDialog dialog = new RecordDetailDialog(this, view,
                R.style.record_dialog);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void requestPage(int page, int loadType) {
        String url = "";
        // Purchase records use their own endpoint; every other kind shares the consumption
        // endpoint, and recordType is passed along with each request.
        if (recordType == TYPE_BUY_RECORD) {
            url = "report/BuyRecord30.api";
        } else {
            url = "report/ConsumeList30.api";
        }
        ReqManager.getInstance().reqGetAssetRecord(url, page, recordType,
                new RecordCallback(loadType));
    }

    /**
     * Result callback for one page request. Its recordType field holds the loadType given by
     * requestPage, not the record kind, and inside this class it hides the activity field of the
     * same name.
     */
    private class RecordCallback implements HttpClient.Callback<RespGetAssetRecord> {
        private int recordType;

        public RecordCallback(int recordType) {
            this.recordType = recordType;
        }

        @Override
        public void onSuccess(RespGetAssetRecord resp) {
            // The refresh indicator is stopped before the null check, so it also ends when the
            // response carries no result.
            stopRefreshing();
            if (resp == null || resp.getResult() == null) {
                return;
            }

            // Posts what = 1 with arg1 = page count, arg2 = the load type and obj = the record
            // list to the inherited handler; for example, a 3-page result loaded with load type 1
            // gives arg1 3 and arg2 1.
            Message message = new Message();
            message.arg1 = resp.getResult().getPageCount();
            message.arg2 = recordType;
            message.obj = resp.getResult().getList();
            message.what = 1;
            handler.sendMessage(message);
        }

        @Override
        public void onFailure(RespGetAssetRecord resp) {
            // Failed requests go to the base class's shared failure handling.
            handleFailure(resp);
        }
    }

    /**
     * Dialog that uses the given view as its whole content and centers its window; the theme comes
     * from the caller.
     */
    private class RecordDetailDialog extends Dialog {

        public RecordDetailDialog(Context context, View layout, int themeResId) {
            super(context, themeResId);
            setContentView(layout);
            Window window = getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }
    }
}

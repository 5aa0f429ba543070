/*
 * Shows the status details of one vehicle, with a header for its status and serial number above a
 * list of detail entries. The car id comes from the ucar_id_key extra set by start, and
 * loadInitialData reads it before triggering the single refresh. requestPage sends one detail
 * request, and detailCallback fills the header text, stores the serial number and replaces the
 * list. The header's copy button copies whichever serial number the last successful response
 * stored.
 */
package com.cyderix.tao.activity.car;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.CarStateDetailAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityStateDetail;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespStateDetail;
import com.cyderix.tao.util.AppUtils;

import java.util.List;

/**
 * 车源：状态详情
 */
public class CarStateDetailActivity extends BaseRefreshActivity {

    /**
     * Header label that detailCallback fills with the vehicle status text.
     */
    TextView stateText;
    /**
     * Header label for the serial number; the same value is also kept in serialNumber so the copy
     * button can use it.
     */
    TextView codeText;
    private String carId;
    /**
     * Set by each successful response and read when the copy button is clicked, so a click before
     * the first response passes the field's default null.
     */
    private String serialNumber;
    private CarStateDetailAdapter stateAdapter;

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "状态详情");
    }

    /**
     * Pull-to-refresh, load-more and auto-refresh are all off, and the first load is started by
     * the onRefresh call in loadInitialData.
     */
    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isLoadingMoreEnabled() {
        return false;
    }

    @Override
    public boolean isAutoRefresh() {
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The header is inflated without a parent and added to the recycler view as a header, so
        // it sits above the adapter's rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_car_state_detail_header, null);
        TextView copyButton = (TextView) findView(headerView, R.id.tv_head_copy_btn);
        stateText = (TextView) findView(headerView, R.id.tv_head_car_dealer);
        codeText = (TextView) findView(headerView, R.id.tv_head_car_state);
        recyclerView.addHeaderView(headerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.gray_3));
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.copyToClipboard(CarStateDetailActivity.this, serialNumber);
            }
        });
    }

    @Override
    public void loadInitialData() {
        // carId must be set before onRefresh, because requestPage sends it with the request.
        carId = getIntent().getStringExtra("ucar_id_key");
        onRefresh();
    }

    @Override
    public String getEmptyText() {
        return "暂无可推广车源";
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        stateAdapter = new CarStateDetailAdapter(this);
        return stateAdapter;
    }

    /**
     * Both page arguments are ignored: every call asks for the whole detail of carId, which fits
     * with load-more being disabled.
     */
    @Override
    public void requestPage(int pageIndex, int page) {
        showLoading();
        ReqManager.getInstance().reqCarStateDetail(detailCallback, carId);
    }

    private final Callback<RespStateDetail> detailCallback = new Callback<RespStateDetail>() {
        @Override
        public void onSuccess(RespStateDetail resp) {
            // Only a response that passes checkResponse and has a non-null result updates the
            // header and the list.
            if (checkResponse(resp) && resp.getResult() != null) {
                dismissProgressDialog();
                serialNumber = resp.getResult().getUcarserialnumber();
                stateText.setText(String.format("车源状态：%s", resp.getResult().getUcarstatus()));
                codeText.setText(String.format("车源编码：%s", serialNumber));
                List<EntityStateDetail> entityList = resp.getResult().getList();
                // Replaces the adapter contents (true = replace).
                stateAdapter.setData(entityList, true);
            }
        }

        @Override
        public void onFailure(RespStateDetail resp) {
            dismissProgressDialog();
            handleFailure(resp);
        }
    };

    /**
     * Puts carId under the ucar_id_key extra that loadInitialData reads back.
     */
    public static void start(Context context, String carId) {
        Intent intent = new Intent(context, CarStateDetailActivity.class);
        intent.putExtra("ucar_id_key", carId);
        context.startActivity(intent);
    }
}

/*
 * Lets the user pick one of the cars matching a maintenance record's VIN and submit that pick to
 * the server. loadInitialData reads the record from the intent. requestPage fetches the cars by
 * the record's VIN, flags each one for editing, and hands the list to the inherited handler as a
 * single page. The adapter reports picks through onCarSelected, which keeps the serial number.
 * Clicking the operate view sends the record id and that serial number; on success it closes the
 * screen and posts a type 1002 keep-fit event, which the record search screen handles.
 */
package com.cyderix.tao.activity.tool.keepfit;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.CarSelectAdapter2;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarSelect;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityKeepFitRecord;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespKeepFitCarList;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择车源
 *
 */
public class KeepFitSelectCarActivity extends BaseRefreshActivity implements CarSelectAdapter2.OnCarSelectListener {
    private TextView operateView;
    private static final String KEEP_FIT_EXTRA = "keep_fit_key";
    private EntityKeepFitRecord keepFitRecord;
    /**
     * Holds the serial number of the most recently picked car; it stays empty until a pick, and
     * while empty the operate click refuses to submit.
     */
    private String selectedSerialNumber;

    @Override
    public boolean isLoadingMoreEnabled() {
        // Paging is off because the full car list arrives in one response.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_keep_fit_select_car;
    }

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "选择车源");
    }

    @Override
    public void initViews() {
        super.initViews();
        operateView = (TextView) findView(R.id.keep_fit_select_car_tv_ope);
        operateView.setOnClickListener(this);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new CarSelectAdapter2(this, this);
    }

    @Override
    public void loadInitialData() {
        super.loadInitialData();
        // requestPage and the operate click both do nothing while keepFitRecord is null, for
        // example when the intent carries no record.
        keepFitRecord = (EntityKeepFitRecord) getIntent().getSerializableExtra(KEEP_FIT_EXTRA);
    }

    @Override
    public void requestPage(final int page, final int requstId) {
        if (keepFitRecord != null) {
            ReqManager.getInstance().reqWBCarList(new HttpClient.Callback<RespKeepFitCarList>() {
                @Override
                public void onSuccess(RespKeepFitCarList resp) {
                    if (checkResponse(resp)) {
                        if (resp.getResult() != null) {
                            List<EntityCarSelect> list = resp.getResult();
                            // Every entry is flagged with setShowEdit(true) before the list is
                            // handed on.
                            if (!list.isEmpty()) {
                                for (EntityCarSelect select : list) {
                                    select.setShowEdit(true);
                                }
                            }
                            Message msg = new Message();
                            // arg1 is fixed at 1 and page is never sent, so the whole list counts
                            // as one page, which matches the disabled load-more.
                            msg.arg1 = 1;
                            msg.arg2 = requstId;
                            msg.obj = list;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void onFailure(RespKeepFitCarList respKeepFitCarList) {
                    handleFailure(respKeepFitCarList);
                }
            }, keepFitRecord.getVincode());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.keep_fit_select_car_tv_ope) {
            // Both a picked serial number and a record are needed; otherwise a toast asks the user
            // to pick a car and nothing is sent.
            if (!TextUtils.isEmpty(selectedSerialNumber) && keepFitRecord != null) {
                ReqManager.getInstance().reqWBSHow(new HttpClient.Callback<EntityBase>() {
                    @Override
                    public void onSuccess(EntityBase entityBase) {
                        if (checkResponse(entityBase)) {
                            // The screen closes and then the event goes out, so subscribers mark
                            // the record as shown only after the server accepted it.
                            finish();
                            EventBus.getDefault().post(new EntityEvent.EventKeepFit(1002, keepFitRecord));
                        }
                    }

                    @Override
                    public void onFailure(EntityBase entityBase) {
                        handleFailure(entityBase);
                    }
                }, keepFitRecord.getId(), selectedSerialNumber);
            } else {
                ToastUtil.show(this, "请选择车源");
            }
        }
    }

    @Override
    public void onCarSelected(EntityCarSelect carSelect) {
        if (carSelect != null) {
            // A null pick keeps the previous selection.
            selectedSerialNumber = carSelect.getUcarserialnumber();
        }
    }

    public static void start(Context context, EntityKeepFitRecord keepFitRecord) {
        Intent intent = new Intent();
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance in the task is reused and the
        // activities above it close.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, KeepFitSelectCarActivity.class);
        intent.putExtra(KEEP_FIT_EXTRA, keepFitRecord);
        context.startActivity(intent);
    }
}

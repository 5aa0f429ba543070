/*
 * Lets the user choose up to two sales representatives for a car detail and returns them. initData
 * reads the car_detail extra, binds an empty list to the adapter and requests the contacts. On
 * success it pre-selects those whose DVLId the car detail already holds, then hands the list to
 * the adapter. Leaving by the title-left button or the back key writes the adapter's first two
 * selections into the car detail and returns it.
 */
package com.cyderix.tao.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.adapter.SaleRepresentAdapter;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.entity.EntityLinkMan;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetLinkMan;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售代表筛选
 */
public class SaleRepreSentActivity extends BaseActivity {

    /**
     * 序列化传入
     */
    private EntityCarDetail carDetail;

    private ListView listView;

    private SaleRepresentAdapter adapter;

    private List<EntityLinkMan> linkMen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_sale_represent);

        setTitleLeft(1012, null);
        setTitleCenter(1031, "销售代表");
    }

    @Override
    public void initViews() {
        super.initViews();
        listView = (ListView) findView(R.id.sale_represent_lv);
    }

    @Override
    public void initData() {
        super.initData();
        if(getIntent() != null) {
            carDetail = getIntent().getParcelableExtra("car_detail");
        }
        linkMen = new ArrayList<>();
        // The adapter starts empty, so its count stays 0 until the response arrives. onLeftClick
        // depends on this to finish without a result.
        adapter = new SaleRepresentAdapter(this, R.layout.item_lv_sale_represent, linkMen);
        listView.setAdapter(adapter);

        showLoading("正在加载联系人...");
        ReqManager.getInstance().reqGetLinkMan(linkManCallback);
    }

    @Override
    public void onLeftClick() {
        // Leaving the screen always returns the first two selections from the adapter, so back
        // acts as confirm. If the list has not loaded yet, nothing is returned.
        if(adapter != null && adapter.getCount() > 0) {
            returnLinkMen(adapter.getSelectedLinkMan(0), adapter.getSelectedLinkMan(1));
        } else {
            finish();
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        onLeftClick();
        // onLeftClick runs first and finishes either way; super's return value is then passed on.
        return super.onBackKeyPressed();
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, SaleRepreSentActivity.class);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    HttpClient.Callback<RespGetLinkMan> linkManCallback
            = new HttpClient.Callback<RespGetLinkMan>() {
        @Override
        public void onSuccess(RespGetLinkMan body) {
            dismissProgressDialog();
            if (body != null && body.getResult() != null) {
                // Replaces the field with the response list, and setData hands that same list to
                // the adapter.
                linkMen = body.getResult();
                //处理选择、原先选中的销售代表
                if (carDetail != null && linkMen != null) {
                    for (EntityLinkMan linkMan : linkMen) {
                        // Pre-selects a contact when checkLinkId accepts its DVLId, so earlier
                        // choices show as selected.
                        if (carDetail.checkLinkId(linkMan.getDVLId())) {
                            linkMan.setSelect(true);
                        }
                    }
                }
                adapter.setData(linkMen);
            }
        }

        @Override
        public void onFailure(RespGetLinkMan body) {
            // On failure the list stays empty, so leaving finishes without a result.
            handleFailure(body);
        }
    };

    /**
     * Each slot gets a name and id pair. A null selection sets both to empty strings, so a dropped
     * representative is cleared rather than kept. Ids become strings, so a DVLId of 42 is stored
     * as "42".
     */
    public void returnLinkMen(EntityLinkMan linkMan1, EntityLinkMan linkMan2) {
        if(carDetail == null) {
            carDetail = new EntityCarDetail();
        }

        if(linkMan1 != null) {
            carDetail.setLinkManName(linkMan1.getLinkmanName());
            carDetail.setLinkManId(linkMan1.getDVLId()+"");
        } else {
            carDetail.setLinkManName("");
            carDetail.setLinkManId("");
        }

        if(linkMan2 != null) {
            carDetail.setLinkManName2(linkMan2.getLinkmanName());
            carDetail.setLinkManId2(linkMan2.getDVLId()+"");
        } else {
            carDetail.setLinkManName2("");
            carDetail.setLinkManId2("");
        }

        // Reuses the launching intent, so its other extras go back with the updated car detail.
        Intent intent = getIntent();
        intent.putExtra("car_detail", carDetail);
        setResult(RESULT_OK, intent);
        finish();
    }
}

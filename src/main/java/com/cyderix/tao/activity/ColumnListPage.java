/*
 * Lets the user pick a value from one or two lists filled with data loaded through DataManagement.
 * initViews reads the data type from the intent, and initData posts a what-0 message whose arg1 is
 * that type. handleMsg then starts the load. loadData forwards the Message returned by code 862
 * back through sendMsg. A what-2 message carrying a ZGroup reaches setListData, and the
 * secondListShown flag decides which list it fills. A click on a province or brand in the first
 * list drills down. A click on any other Parcelable row ends the page.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZType;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.ColumnListAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcAllData;
import com.cyderix.tao.entlty.TcBrand;
import com.cyderix.tao.entlty.TcProvince;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;

import java.util.List;

/**
 * Picks a province then a city (dataType 400) or a brand then a model (dataType 401) across two
 * lists, and returns the final pick to the caller as "city_info" or "car_info" under its request code.
 */
public class ColumnListPage extends BaseActivity {
    /**
     * 显示数据列表的view
     */
    private ListView firstListView;
    /**
     * Adapter of the first-level list, holding provinces or brands with the "不限" row at the top.
     */
    ColumnListAdapter firstAdapter;
    /**
     * 显示二级列表的view
     */
    private ListView secondListView;
    private ColumnListAdapter secondAdapter;
    /**
     * 省份数据
     */
    TcProvince province;
    /**
     * 品牌数据
     */
    TcBrand brand;
    /**
     * 数据分类标记
     */
    int dataType;
    /**
     * 第一个{@link #firstListView}默认添加的对象
     */
    private TcAllData unlimitedData;
    /**
     * 第二个{@link #secondListView}默认添加的对象
     */
    private TcAllData allData;
    /**
     * 记录下次加载的数据是否显示在二级列表中
     */
    boolean secondListShown;

    /**
     * Both lists share this listener and tell themselves apart by parent.getId(). Only a province
     * or brand row in the first list drills down. Any other row, including the placeholder rows,
     * falls through to the result code below.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object data = parent.getItemAtPosition(position);
            if (data == null)
                return;

            // TcAllData rows ("不限" or "全部") skip the drill-down.
            if (parent.getId() == R.id.column_list1 && !(data instanceof TcAllData)) {
                if (dataType == 400 && data instanceof TcProvince) {
                    // 一级列表，选择了省份，显示这个省下面的市
                    province = (TcProvince) data;
                    province.updateCityId();
                    // setListData routes the cities into the second list and clears the flag.
                    secondListShown = true;
                    setListData(province.getCitys());
                    return;
                } else if (dataType == 401 && data instanceof TcBrand) {
                    // 一级列表，选择了汽车品牌，加载这个品牌的车系
                    brand = (TcBrand) data;
                    secondListShown = true;
                    // Only sets up the request; the models arrive later through loadData and
                    // handleMsg. Because the flag is already true, they land in the second list.
                    requestBrandSeries("loading_models", String.valueOf(brand.bs_Id));
                    return;
                }
            }

            // 选择完成，页面关闭并把数据传给其他的页面
            if (!(data instanceof Parcelable))
                return;

            Intent intent = new Intent();
            // The result code is dataType itself, so the caller can tell which picker answered. A
            // row that is not Parcelable is ignored and the page stays open.
            intent.putExtra(dataType == 400 ? "city_info" : "car_info", (Parcelable) data);
            setResult(dataType, intent);
            finish();
        }
    };

    /**
     * Does not load anything itself; handleMsg sees what 0 with arg1 400 and calls DataManagement.
     */
    private void requestAllCity() {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 400;
        sendMsg(msg, 0L);
    }

    /**
     * A null or empty group shows an empty-page tip and leaves both lists as they were.
     */
    private void handleGroupData(ZGroup<ZType> list) {
        if (list == null || list.isEmpty()) {
            showErrorTip(getString(R.string.loading_page_empty));
            return;
        }

        setListData(list);
    }

    /**
     * The two strings travel in msg.obj as a String[] because the int fields of Message cannot
     * hold them. firstLetter is the load tag, "loading_brand" or "loading_models".
     */
    final void requestBrandSeries(String firstLetter, String brandId) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 401;
        msg.obj = new String[] { firstLetter, brandId };
        sendMsg(msg, 0L);
    }

    /**
     * Inserts the placeholder row into the list it is given, not into a copy. The flag is read
     * here and reset once the second list is filled, so only the load right after a drill-down
     * goes to the second list.
     */
    @SuppressWarnings("unchecked")
    private void setListData(List<ZType> list) {
        if (secondListShown) {
            list.add(0, allData);

            secondAdapter.setListDatas(list);
            // Scrolls back to the top so the placeholder row is in view after the data changes.
            secondListView.setSelection(0);
            secondListView.setVisibility(View.VISIBLE);
            secondListShown = false;
        } else {
            list.add(0, unlimitedData);

            firstAdapter.setListDatas(list);
            firstListView.setSelection(0);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMsg(Message msg) {
        // A what of 0 starts a load chosen by arg1; a what of 2 carries the loaded group back.
        if (msg.what == 0) {
            Object obj;
            switch (msg.arg1) {
            case 400:
                showProgressDialog(R.string.loading_page_tip);
                DataManagement.getInstance().getAllCity(this);
                break;
            case 401:
                obj = msg.obj;
                // When obj is not a String[], no request is made and no progress dialog is shown.
                if (obj instanceof String[]) {
                    String[] strings = (String[]) obj;
                    showProgressDialog(R.string.loading_page_tip);
                    DataManagement.getInstance().getBrandSeriesModel(this, strings[0], strings[1]);
                }
                break;
            }
        } else if (msg.what == 2) {
            Object obj = msg.obj;
            // The progress dialog is removed on both branches, whether the group is usable or not.
            if (obj == null || !(obj instanceof ZGroup<?>)) {
                showErrorTip(getString(R.string.load_data_failed));
            } else {
                handleGroupData((ZGroup<ZType>) obj);
            }
            removeProgressDialog();
        }
    }

    @Override
    public void initData() {
        // Any dataType other than 400 or 401 requests nothing and leaves both lists empty.
        switch (dataType) {
        case 400:
            requestAllCity();
            break;
        case 401:
            // The empty id with "loading_brand" fetches the brand list. The flag is false, so it
            // fills the first list.
            requestBrandSeries("loading_brand", "");
            break;
        }
    }

    @Override
    public void initViews() {
        View rootView = $2(R.layout.activity_column_list);
        /*---------以下为一级列表-----------*/
        firstListView = (ListView) rootView.findViewById(R.id.column_list1);
        firstAdapter = new ColumnListAdapter(getApplicationContext());
        firstListView.setOnItemClickListener(itemClickListener);
        firstListView.setAdapter(firstAdapter);
        firstListView.setSelector(R.drawable.common_white_view_selector);
        /*---------以下为二级列表-----------*/
        secondListView = (ListView) rootView.findViewById(R.id.column_list2);
        secondAdapter = new ColumnListAdapter(getApplicationContext());
        secondAdapter.setSelection(-999, false);
        secondListView.setOnItemClickListener(itemClickListener);
        secondListView.setAdapter(secondAdapter);
        secondListView.setSelector(R.drawable.common_white_view_selector);
        // secondListView默认不显示
        secondListView.setVisibility(View.GONE);

        setContentView(rootView);

        Intent intent = getIntent();
        // -999 marks a missing extra. The page shows a toast and finishes before any placeholder
        // row is created.
        dataType = intent.getIntExtra("selected_sub_page_param", -999);
        if (dataType == -999) {
            DialogManagement.getInstance().showToast("未指定数据类型~");
            finish();
        } else {
            String title = intent.getStringExtra("selected_sub_page_state");
            if (TextUtils.isEmpty(title))
                title = "列表";

            mTitleBarView.updateTitleBarState(8, title,
                mBackClickListener);

            // Created only on the valid branch; setListData puts these rows at the top of the
            // first and second lists.
            unlimitedData = new TcAllData("不限");
            allData = new TcAllData("全部");
        }
    }

    @Override
    public void loadData(int ref, Object... params) {
        super.loadData(ref, params);
        switch (ref) {
            // 862 carries the result Message, which is sent back through the handler. 863 carries
            // an error text, or nothing, in which case a generic failure tip is used.
            case 862:
                removeProgressDialog();
                if (params != null && params.length > 0 && params[0] != null && params[0] instanceof Message) {
                    sendMsg((Message) params[0], 0L);
                }
                break;
            case 863:
                removeProgressDialog();
                if (params != null && params.length > 0 && params[0] != null) {
                    showErrorTip(params[0].toString());
                } else
                    showErrorTip(getString(R.string.load_data_failed));
                break;
        }
    }

}

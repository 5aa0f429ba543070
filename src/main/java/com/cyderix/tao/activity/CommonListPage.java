/*
 * Shows a one- or two-level pick, provinces then cities or brands then models, in a single
 * ListView. The title rows above the list act as a path back to the upper levels. Loads go through
 * a what-0 message to DataManagement, and the loaded group returns through loadData and handleMsg
 * into setListData. setListData keeps the first-level list in allList and the second-level list in
 * subList. The title click handlers swap those lists back into the adapter and clear the picks.
 * When the intent carries transfer_series_id, the page starts straight at the model level.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZType;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.adapter.CommonListAdapter;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcAllData;
import com.cyderix.tao.entlty.TcBrand;
import com.cyderix.tao.entlty.TcCarSeries;
import com.cyderix.tao.entlty.TcProvince;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;

import java.util.List;

/**
 * 多级列表页面. {@link R.id#common_list_title1}是标题分组<br>
 * {@link R.id#common_list_title2}是二级分组。
 */
public class CommonListPage extends BaseActivity {
    /**
     * Kept as a field for use outside initViews.
     */
    private View rootView;
    /**
     * 显示数据列表的view
     */
    private ListView listView;
    CommonListAdapter adapter;

    TextView title1View;
    TextView title2View;
    /**
     * 数据分类标记
     */
    int dataType;
    /**
     * 传递过来的判断参数。
     */
    String extraParam;
    /**
     * 传递过来的车系id参数。
     */
    String transferSeriesId;
    /**
     * 传递过来的标记参数
     */
    boolean extraFlag = false;
    boolean transferForSale;
    /**
     * 省份数据
     */
    TcProvince province;
    /**
     * 品牌数据
     */
    TcBrand brand;
    /**
     * 车系
     */
    TcCarSeries carSeries;
    /**
     * 车系id
     */
    int seriesId;
    /**
     * Set only when extraParam is exactly "全部". When set, it is inserted at the top of every list
     * passed to setListData.
     */
    private TcAllData allItem;

    /**
     * A null province or brand means the list still shows the first level. Once one is chosen,
     * later rows of that kind fall through and end the page like any other Parcelable pick.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object data = parent.getItemAtPosition(position);
            if (data == null)
                return;

            if (dataType == 401 && brand == null && data instanceof TcBrand) {
                // 一级列表，选择了汽车品牌，加载这个品牌的车系
                brand = (TcBrand) data;
                title1View.setText(brand.bs_Name);
                showTitleGroup(title1View);

                // 是否是传过来指定的品牌
                String carId = extraFlag ? String.valueOf(seriesId) : String.valueOf(brand.bs_Id);
                requestBrandSeries("loading_models", carId);
                return;
            }

            if (dataType == 400 && province == null && data instanceof TcProvince) {
                // 一级列表，选择了省份，显示这个省的城市
                province = (TcProvince) data;
                province.updateCityId();
                title1View.setText(province.pname);
                showTitleGroup(title1View);
                setListData(province.getCitys(), dataType);
                return;
            }
            // Recorded before the result is sent, and cleared again by the title click handlers.
            if (data instanceof TcCarSeries)
                carSeries = (TcCarSeries) data;

            // 选择完成，页面关闭并把数据传给其他的页面
            if (!(data instanceof Parcelable))
                return;

            Intent intent = new Intent();
            intent.putExtra(dataType == 400 ? "city_info" : "car_info", (Parcelable) data);
            setResult(dataType, intent);
            finish();
        }
    };
    /**
     * Snapshots of the first- and second-level lists, read back by mainTitleClick and
     * subMainTitleClick.
     */
    private List<?> allList;
    private List<?> subList;

    private void requestAllCity() {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 400;
        sendMsg(msg, 0L);
    }

    /**
     * The title TextView sits inside a group view, so the parent's visibility is changed rather
     * than the TextView's own.
     */
    private void showTitleGroup(View view) {
        // 显示分组视图
        View parent = (View) view.getParent();
        parent.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    private void handleGroupData(ZGroup<ZType> list) {
        // Loading state 1 shows the given message over the page, and 2 clears it once data is
        // present.
        if (list == null || list.isEmpty()) {
            updateLoadingState(1, getString(R.string.loading_page_empty));
            return;
        } else
            updateLoadingState(2, "");

        setListData(list, dataType);
    }

    /**
     * 请求品牌或车系数据
     *
     * @param letter
     *            加载类型，"loading_brand"或"loading_models"
     * @param ids
     *            品牌或车系参数
     */
    private void requestBrandSeries(String letter, String ids) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 401;
        msg.obj = new String[] { letter, ids };
        sendMsg(msg, 0L);
    }

    /**
     * Which snapshot a list becomes depends on the current state. For provinces, the first load
     * arrives with an empty adapter and is kept in allList. The cities are set while the provinces
     * are still shown, so they go to subList. For brands, a null brand means allList. When the
     * page opens with transfer_series_id, the models list arrives with brand still null, so it is
     * kept in allList.
     */
    @SuppressWarnings("unchecked")
    private void setListData(List<ZType> list, int type) {
        if (allItem != null)
            list.add(0, allItem);

        if (type == 400) {
            if (adapter != null && !adapter.isEmpty()) {
                // 选择市，保存市列表数据
                subList = list;
            } else {
                // 选择省，保存省列表数据
                allList = list;
            }
        } else if (type == 401) {
            if (brand == null) {
                // 选择品牌，保存品牌列表数据
                allList = list;
            } else {
                // 选择车系，保存车系列表数据
                subList = list;
            }
        }
        adapter.setListDatas(list, type);
        listView.setSelection(0);
    }

    private void hideTitleGroup(View view) {
        View parent = (View) view.getParent();
        parent.setVisibility(View.GONE);
    }

    /**
     * Unlike the column picker, the request is chosen by dataType, and arg1 of the message is not
     * read.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 0) {
            Object obj;

            // The full-page loading state is shown only when nothing is on screen yet, so a
            // second-level load keeps the current rows visible.
            if (adapter == null || adapter.isEmpty())
                updateLoadingState(0, "");

            // Shown before the switch, so it appears even when the 401 message has no String[] and
            // nothing is requested.
            showProgressDialog(R.string.loading_page_tip);
            switch (dataType) {
            case 400:
                DataManagement.getInstance().getAllCity(this);
                break;
            case 401:
                obj = msg.obj;
                if (obj instanceof String[]) {
                    String[] strings = (String[]) obj;
                    DataManagement.getInstance().getBrandSeriesModel(this, strings[0], strings[1]);
                }
                break;
            }
        } else if (msg.what == 2) {
            Object obj = msg.obj;
            if (obj == null || !(obj instanceof ZGroup<?>)) {
                updateLoadingState(1, getString(R.string.load_data_failed));
            } else {
                handleGroupData((ZGroup<ZType>) obj);
            }
            removeProgressDialog();
        }
    }

    @Override
    public void initData() {
        switch (dataType) {
        case 400:
            requestAllCity();
            break;
        case 401:
            if (TextUtils.isEmpty(transferSeriesId)) {
                requestBrandSeries("loading_brand", "");
            } else {
                // The extra is expected as two comma-separated parts. For "12,34", seriesId
                // becomes 12 and the models request is sent with "34". A value without a comma
                // throws ArrayIndexOutOfBoundsException, and a non-numeric first part throws
                // NumberFormatException.
                String[] strings = transferSeriesId.split(",");
                seriesId = Integer.parseInt(strings[0]);
                requestBrandSeries("loading_models", strings[1]);
            }
            break;
        }
    }

    @Override
    public void initViews() {
        rootView = $2(R.layout.activity_common_list);
        /*---------以下为一级列表-----------*/
        listView = (ListView) rootView.findViewById(R.id.list_view);
        adapter = new CommonListAdapter(getApplicationContext());
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.common_white_view_selector);
        title1View = (TextView) rootView.findViewById(R.id.common_list_title1);
        hideTitleGroup(title1View);
        title2View = (TextView) rootView.findViewById(R.id.common_list_title2);
        hideTitleGroup(title2View);

        setContentView(rootView);

        Intent intent = getIntent();
        transferForSale = intent.getBooleanExtra("transfer_for_sale", false);
        dataType = intent.getIntExtra("selected_sub_page_param", -999);
        if (dataType == -999) {
            DialogManagement.getInstance().showToast("未指定数据类型~");
            finish();
        } else {
            extraParam = intent.getStringExtra("selected_sub_page_param2");
            extraFlag = intent.getBooleanExtra("selected_sub_page_param3", false);
            transferSeriesId = intent.getStringExtra("transfer_series_id");
            String title = intent.getStringExtra("selected_sub_page_state");
            if (TextUtils.isEmpty(title))
                title = "列表";

            // The comparison with the literal on the left also holds when extraParam is null.
            if ("全部".equals(extraParam))
                allItem = new TcAllData("全部");

            // The second title button that runs subTitleClickListener is offered only when no
            // series id was passed, extraParam is non-empty and no "全部" row is in use.
            if (TextUtils.isEmpty(transferSeriesId) && !TextUtils.isEmpty(extraParam)
                    && allItem == null)
                mTitleBarView.updateTitleBarState(8,
                    title, extraParam, new View.OnClickListener[] { mBackClickListener,
                            subTitleClickListener });
            else
                mTitleBarView.updateTitleBarState(8, title,
                    mBackClickListener);
        }
    }

    @Override
    public void loadData(int ref, Object... params) {
        super.loadData(ref, params);
        switch (ref) {
            case 862:
                removeProgressDialog();
                if (params != null && params.length > 0 && params[0] != null && params[0] instanceof Message) {
                    sendMsg((Message) params[0], 0L);
                }
                break;
            case 863:
                // Unlike 862, this path uses removeProgressDialog2, which also puts the page into
                // the failure loading state.
                removeProgressDialog2();
                if (params != null && params.length > 0 && params[0] != null) {
                    showErrorTip(params[0].toString());
                } else
                    showErrorTip(getString(R.string.load_data_failed));
                break;
        }

    }

    /**
     * Returns to the first level by restoring allList and clearing every pick. The next province
     * or brand click drills down again.
     */
    public void mainTitleClick(View view) {
        hideTitleGroup(title1View);
        hideTitleGroup(title2View);
        adapter.setListDatas(allList, dataType);
        listView.setSelection(0);
        province = null;
        brand = null;
        carSeries = null;
    }

    @Override
    public void removeProgressDialog2() {
        super.removeProgressDialog();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                updateLoadingState(1, getString(R.string.load_data_failed));
            }
        });
    }

    /**
     * Goes back to the second-level list but keeps the province or brand, so the first title stays
     * shown.
     */
    public void subMainTitleClick(View view) {
        hideTitleGroup(title2View);
        adapter.setListDatas(subList, dataType);
        listView.setSelection(0);
        carSeries = null;
    }

    /**
     * Both handlers run in order. The net result is subList on screen, both title groups hidden,
     * and province, brand and carSeries all null.
     */
    private final View.OnClickListener subTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mainTitleClick(title1View);
            subMainTitleClick(title2View);
        }
    };

}

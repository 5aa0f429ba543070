/*
 * Manages saved car subscription conditions. Eight filter views let the user pick city, model,
 * colour, price, age, mileage, level and emission. buildQueryParams turns those picks into an
 * ampersand-joined query, and toAddSubscribe sends it while fewer than five conditions are listed.
 * Saved conditions load through DataManagement, whose result codes arrive in loadData; a list
 * payload is posted as a message, and handleMsg rebuilds filterGroup with one row per condition,
 * each with a delete button. City and model are chosen in ColumnListPage and come back through
 * onActivityResult into the id fields. The other six filters keep their choice as displayed text,
 * matched against the Constant option arrays, and every successful add or delete reloads the list.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import com.cyderix.commonlib.util.UrlCodec;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcCity;
import com.cyderix.tao.entlty.TcFilters;
import com.cyderix.tao.entlty.TcModels;
import com.cyderix.tao.utils.Constant;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.view.MSubscribeFilterView;
import java.util.Arrays;

public class SubscribeManagerPage extends BaseActivity {

    /**
     * Holds one row per saved condition. Its child count enforces the five-condition limit, and a
     * null tag makes the title bar button reload from the server.
     */
    LinearLayout filterGroup;
    private MSubscribeFilterView cityFilter, modelFilter, colorFilter, priceFilter, ageFilter, mileFilter, levelFilter,
            dischargeFilter;
    /**
     * Ids from the city and model pickers. "0" means no choice, which isUnlimited treats like
     * empty, so that id is left out of the query.
     */
    private String provinceId = "0", cityId = "0", brandId = "0", seriesId = "0";

    // 点击事件
    private final View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When the group has a tag, a message with no payload is posted; showFilterGroup
            // ignores null, so the rows stay as they are.
            if (filterGroup.getTag() == null) {
                DataManagement.getInstance().loadVendorneedGetData(SubscribeManagerPage.this);
            } else {
                Message msg = new Message();
                msg.obj = null;
                sendMsg(msg, 0L);
            }
        }
    };

    private View createFilterItemView(final TcFilters ft) {
        View contentView = mLayoutInflater.inflate(R.layout.activity_subscribe_manager_filter_item, null);
        ((TextView) contentView.findViewById(R.id.subscribe_filter_item_text)).setText(ft.name);
        View delView = contentView.findViewById(R.id.subscribe_filter_item_del);
        // The row is stored on its delete button's tag. It is not removed here; the list is
        // rebuilt once the server confirms the deletion.
        delView.setTag(contentView);
        delView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete parameter is the id followed by the type, e.g. Id 7 and Type 2 give
                // 7&type=2.
                DataManagement.getInstance().delVendorneedBookCar(SubscribeManagerPage.this,
                        ft.Id + "&type=" + ft.Type);
            }
        });
        return contentView;
    }

    /**
     * Each selected filter appends a key=value& pair and unselected ones add nothing, so the
     * result is either empty or ends with one '&' that toAddSubscribe strips. Example: province 1,
     * city 2 and the colour at index 3 give pid=1&cityId=2&colorid=3&.
     */
    private String buildQueryParams() {
        StringBuffer sb = new StringBuffer();
        String temp = "";
        int index = -1;
        // City and model ids count only while their filter view shows a choice, and each id is
        // then added only if it is set.
        if (!isUnlimited(cityFilter.getFilterItemContent())) {
            if (!isUnlimited(provinceId)) {
                sb.append("pid=").append(provinceId).append("&");
            }
            if (!isUnlimited(cityId)) {
                sb.append("cityId=").append(cityId).append("&");
            }
        }
        if (!isUnlimited(modelFilter.getFilterItemContent())) {
            if (!isUnlimited(brandId)) {
                sb.append("brandId=").append(brandId).append("&");
            }
            if (!isUnlimited(seriesId)) {
                sb.append("seriadId=").append(seriesId).append("&");
            }
        }
        temp = colorFilter.getFilterItemContent();
        if (!isUnlimited(temp)) {
            // The option arrays map the displayed text back to its position. Index 0 and unknown
            // text (-1) are skipped, and colour and emission send the position itself.
            index = Arrays.asList(Constant.SUBSCRIBE_FILTER_COLOR).indexOf(temp);
            if (index > 0) {
                sb.append("colorid=").append(index).append("&");
            }
        }
        temp = priceFilter.getFilterItemContent();
        if (!isUnlimited(temp)) {
            index = Arrays.asList(Constant.SUBSCRIBE_FILTER_PRICE).indexOf(temp);
            if (index > 0) {
                // Price positions map to lower and upper bounds. Position 1 has only an upper
                // bound of 3 and position 10 only a lower bound of 100; e.g. position 3 gives
                // downPrice=5&upPrice=8&.
                switch (index) {
                    case 1:
                        sb.append("upPrice=3&");
                        break;
                    case 2:
                        sb.append("downPrice=3&upPrice=5&");
                        break;
                    case 3:
                        sb.append("downPrice=5&upPrice=8&");
                        break;
                    case 4:
                        sb.append("downPrice=8&upPrice=10&");
                        break;
                    case 5:
                        sb.append("downPrice=10&upPrice=15&");
                        break;
                    case 6:
                        sb.append("downPrice=15&upPrice=20&");
                        break;
                    case 7:
                        sb.append("downPrice=20&upPrice=30&");
                        break;
                    case 8:
                        sb.append("downPrice=30&upPrice=50&");
                        break;
                    case 9:
                        sb.append("downPrice=50&upPrice=100&");
                        break;
                    case 10:
                        sb.append("downPrice=100&");
                        break;
                }
            }
        }
        temp = ageFilter.getFilterItemContent();
        if (!isUnlimited(temp)) {
            index = Arrays.asList(Constant.SUBSCRIBE_FILTER_AGE).indexOf(temp);
            if (index > 0) {
                // Age positions 1 to 3 set only an upper bound equal to the position, 4 and 5 set
                // a range, and 6 sets only a lower bound of 8.
                switch (index) {
                    case 1:
                        sb.append("upAge=1&");
                        break;
                    case 2:
                        sb.append("upAge=2&");
                        break;
                    case 3:
                        sb.append("upAge=3&");
                        break;
                    case 4:
                        sb.append("downAge=3&upAge=5&");
                        break;
                    case 5:
                        sb.append("downAge=5&upAge=8&");
                        break;
                    case 6:
                        sb.append("downAge=8&");
                        break;
                }
            }
        }
        temp = mileFilter.getFilterItemContent();
        if (!isUnlimited(temp)) {
            index = Arrays.asList(Constant.SUBSCRIBE_FILTER_MILE).indexOf(temp);
            if (index > 0) {
                // Mileage positions 1 to 4 give upper bounds of 1, 3, 5 and 10.
                sb.append("upMileage=");
                switch (index) {
                    case 1:
                        sb.append(index);
                        break;
                    case 2:
                        sb.append(3);
                        break;
                    case 3:
                        sb.append(5);
                        break;
                    case 4:
                        sb.append(10);
                        break;
                }
                sb.append("&");
            }
        }
        temp = levelFilter.getFilterItemContent();
        if (!isUnlimited(temp)) {
            // Level sends its displayed text, URL-encoded, instead of a position.
            sb.append("level=").append(UrlCodec.encode(temp)).append("&");
        }
        temp = dischargeFilter.getFilterItemContent();
        if (!isUnlimited(temp)) {
            index = Arrays.asList(Constant.SUBSCRIBE_FILTER_CHARGE).indexOf(temp);
            if (index > 0) {
                sb.append("envirStandard=").append(index).append("&");
            }
        }
        return sb.toString();
    }

    private void bindFilterViews(final View contentView) {
        // City and model use this activity's onClick to open the pickers. The other six filters
        // get a prompt and the same Constant array that buildQueryParams searches, so the
        // displayed options and the index lookup share one list.
        cityFilter = (MSubscribeFilterView) contentView.findViewById(R.id.subscribe_manager_filter_city);
        cityFilter.setOnClickListener(this);
        modelFilter = (MSubscribeFilterView) contentView.findViewById(R.id.subscribe_manager_filter_model);
        modelFilter.setOnClickListener(this);
        colorFilter = (MSubscribeFilterView) contentView.findViewById(R.id.subscribe_manager_filter_color);
        colorFilter.updateClickEventInfo(this, "请选择车辆颜色", Constant.SUBSCRIBE_FILTER_COLOR);
        priceFilter = (MSubscribeFilterView) contentView.findViewById(R.id.subscribe_manager_filter_price);
        priceFilter.updateClickEventInfo(this, "请选择车辆价格", Constant.SUBSCRIBE_FILTER_PRICE);
        ageFilter = (MSubscribeFilterView) contentView.findViewById(R.id.subscribe_manager_filter_age);
        ageFilter.updateClickEventInfo(this, "请选择车龄", Constant.SUBSCRIBE_FILTER_AGE);
        mileFilter = (MSubscribeFilterView) contentView.findViewById(R.id.subscribe_manager_filter_mile);
        mileFilter.updateClickEventInfo(this, "请选择车辆里程", Constant.SUBSCRIBE_FILTER_MILE);
        levelFilter = (MSubscribeFilterView) contentView.findViewById(R.id.subscribe_manager_filter_level);
        levelFilter.updateClickEventInfo(this, "请选择车辆级别", Constant.SUBSCRIBE_FILTER_LEVEL);
        dischargeFilter = (MSubscribeFilterView) contentView.findViewById(R.id.subscribe_manager_filter_discharge);
        dischargeFilter.updateClickEventInfo(this, "请选择车辆排放", Constant.SUBSCRIBE_FILTER_CHARGE);
    }

    private void showFilterGroup(Object objs) {
        // Only a ZGroup payload replaces the rows; null or any other object leaves the current
        // rows untouched. Each element is cast to TcFilters.
        if (objs != null && objs instanceof ZGroup) {
            filterGroup.removeAllViews();
            final ZGroup filters = (ZGroup) objs;
            int count = filters.size();
            for (int index = 0; index < count; ++index) {
                filterGroup.addView(createFilterItemView((TcFilters) filters.get(index)),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Empty text, "0" and the no-limit label 不限 all mean the filter is unset.
     */
    private boolean isUnlimited(String params) {
        return TextUtils.isEmpty(params) || "0".equals(params)
                || "不限".equals(params);
    }

    @Override
    public void handleMsg(Message msg) {
        // Every message posted by this class carries either a condition list or null as its
        // object, and both go to showFilterGroup.
        showFilterGroup(msg.obj);
    }

    @Override
    public void initData() {
        // Called at start and again after each successful add or delete, so the list is fetched
        // from the server again.
        DataManagement.getInstance().loadVendorneedGetData(SubscribeManagerPage.this);
    }

    @Override
    public void initViews() {
        final View contentView = $2(R.layout.activity_subscribe_manager);
        bindFilterViews(contentView);
        filterGroup = (LinearLayout) contentView.findViewById(R.id.subscribe_manager_filter_group);

        setContentView(contentView);
        // Title bar state 14 gets the back listener and the reload listener.
        mTitleBarView.updateTitleBarState(
                14,
                getString(R.string.subscriber_manager), mBackClickListener, filterClickListener);
    }

    @Override
    public void loadData(int type, Object... params) {
        super.loadData(type, params);
        switch (type) {
            // 805, 808 and 818 only show the progress texts for deleting, adding and loading
            // conditions.
            case 805:
                showProgressDialog("正在删除订阅条件...");
                break;
            case 804:
                // 804 posts a click of the reload button, then falls through into 807 with no
                // break, so its payload is also read as a result text.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        filterClickListener.onClick(null);
                    }
                });
            // Result text containing 成功 reloads the list with initData; missing or empty text
            // becomes the generic error and is shown.
            case 807:
                removeProgressDialog();
                String result = "";
                if (params != null && params.length > 0) {
                    result = params[0].toString();
                }
                if (TextUtils.isEmpty(result)) {
                    result = getString(R.string.operation_error_tip);
                }
                if (result.contains("成功")) {
                    initData();
                } else {
                    showErrorTip(result);
                }
                break;
            case 808:
                showProgressDialog("正在添加订阅条件...");
                break;
            case 806:
                // 806 clears the group tag so the next button press reloads from the server, then
                // falls through into 809 for the generic error.
                filterGroup.setTag(null);
            case 809:
                removeProgressDialog();
                showErrorTip(getString(R.string.operation_error_tip));
                break;
            case 818:
                showProgressDialog("正在获取已订阅的条件...");
                break;
            case 817:
                removeProgressDialog();
                // A non-null payload is posted as a message, so the rows are rebuilt in handleMsg
                // rather than in this callback.
                if (params != null && params.length > 0 && params[0] != null) {
                    Message msg = new Message();
                    msg.obj = params[0];
                    sendMsg(msg, 0L);
                }
                break;
            case 819:
                removeProgressDialog();
                // 819 posts an empty message, which leaves the existing rows in place.
                Message msg = new Message();
                msg.obj = null;
                sendMsg(msg, 0L);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only when the picker's result code equals the request code: 400 for
        // city or 401 for model.
        if (requestCode == resultCode) {
            if (resultCode == 400) {
                TcCity ci = null;
                String cityName = "";
                if (data != null) {
                    ci = data.getParcelableExtra("city_info");
                }
                // A city with a name sets both ids and the label. Anything else resets both ids to
                // "0" and clears the label, so the city is left out of the query.
                if (ci != null && !TextUtils.isEmpty(ci.city_Name)) {
                    provinceId = ci.pId;
                    cityId = ci.city_Id;
                    cityName = ci.city_Name;
                    cityFilter.updateFilterViewStatus(cityName);
                } else {
                    provinceId = "0";
                    cityId = "0";
                    cityFilter.updateFilterViewStatus("");
                }
            } else if (requestCode == 401) {
                TcModels car = null;
                String carName = "";
                if (data != null) {
                    // The model result sets the brand and series ids; an empty model name or
                    // missing data resets both to "0".
                    car = data.getParcelableExtra("car_info");
                    brandId = String.valueOf(car.bs_Id);
                    seriesId = car.SerialID;
                    carName = car.car_Name;
                    if (!TextUtils.isEmpty(carName)) {
                        modelFilter.updateFilterViewStatus(carName);
                    } else {
                        brandId = "0";
                        seriesId = "0";
                        modelFilter.updateFilterViewStatus("");
                    }
                } else {
                    brandId = "0";
                    seriesId = "0";
                    modelFilter.updateFilterViewStatus("");
                }
            }
        }
    }

    /**
     * 城市选择，车型选择
     */
    @Override
    public void onClick(View v) {
        // Both pickers open ColumnListPage with a title and the code 400 or 401, which is also the
        // request code checked in onActivityResult.
        Intent intent = new Intent(SubscribeManagerPage.this, ColumnListPage.class);
        switch (v.getId()) {
            case R.id.subscribe_manager_filter_city:
                intent.putExtra("selected_sub_page_state", "城市选择");
                intent.putExtra("selected_sub_page_param", 400);
                startActivityForResult(intent, 400);
                break;
            case R.id.subscribe_manager_filter_model:
                intent.putExtra("selected_sub_page_state", "车型选择");
                intent.putExtra("selected_sub_page_param", 401);
                startActivityForResult(intent, 401);
                break;
        }
    }

    public void toAddSubscribe(View v) {
        // The limit counts the rows shown in filterGroup, so it depends on the list having been
        // loaded.
        if (filterGroup != null && filterGroup.getChildCount() >= 5) {
            DialogManagement.getInstance().showToast("最多可订阅5个条件");
            return;
        }
        // 调用添加订阅条件接口
        String conditionStr = buildQueryParams();
        if (TextUtils.isEmpty(conditionStr)) {
            DialogManagement.getInstance().showToast("请选择订阅条件");
        } else {
            // The substring drops the single trailing '&' left by buildQueryParams.
            DataManagement.getInstance().addVendorneedBookCar(SubscribeManagerPage.this,
                    conditionStr.substring(0, conditionStr.length() - 1));
        }
    }
}

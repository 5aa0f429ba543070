/*
 * Lists on-sale cars page by page, optionally narrowed by the brand and series returned from
 * CarTypeSelectActivity under request code 401. Started without an EntityActivity extra, it only
 * shows cars: the add button stays hidden and the adapter is built with true. Started with one,
 * checked cars flow from the adapter into onSelectionChanged, which builds a comma-joined id
 * string. A click then sends that string through submitCarIds, whose success closes this screen,
 * opens the activity's car list and broadcasts "action.refresh.data". carList is shared by
 * requestPage, which clears it, and mergeCarList, which fills it.
 */
package com.cyderix.tao.activity.tool.market;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.CarSelectAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.entity.EntityActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarSelect;
import com.cyderix.tao.entity.EntitySeriesSelect;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetCarSelectList;

import java.util.ArrayList;
import java.util.List;

public class SelectCarActivity extends BaseRefreshActivity implements CarSelectAdapter.SelectionListener {

    /**
     * Filter values stay null until a series is chosen and are passed to the car request as they
     * are.
     */
    private String brandId;
    private String seriesId;

    private TextView filterNameView;
    private TextView operateView;

    /**
     * Sent unchanged as the type argument of every edit request made here.
     */
    private final String actionType = "1";
    /**
     * Comma-joined ids of the checked cars; an empty string means nothing is checked.
     */
    private String selectedCarIds;
    private EntityActivity selectedActivity;
    private List<EntityCarSelect> carList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_car_refresh;
    }

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031,"选择车源");
    }

    /**
     * 隐藏加载框，并按需显示筛选按钮
     *
     */
    private void refreshFilterMenu(boolean isShow) {
        // Runs after every successful page, so the filter button only appears once some page has
        // loaded, and the loading dialog is hidden at the same point.
        dismissProgressDialog();
        if (isShow) {
            setTitleRight(1021, "筛选");
        }
    }


    @Override
    public void onRightClick() {
        // The result comes back in onActivityResult under the same code, 401.
        startActivityForResult(new Intent(this, CarTypeSelectActivity.class), 401);
    }


    @Override
    public BaseRecyclerAdapter createAdapter() {
        // The activity extra decides the mode for the whole screen; it is read here because
        // createAdapter is where the mode-dependent views and adapter are set up.
        selectedActivity = (EntityActivity) getIntent().getSerializableExtra("act_dniid_key");
        CarSelectAdapter adapter;
        filterNameView = (TextView) findView(R.id.select_car_filter_name);
        filterNameView.setVisibility(View.GONE);
        operateView = (TextView) findView(R.id.select_car_tv_ope);
        operateView.setVisibility(selectedActivity == null ? View.GONE : View.VISIBLE);
        operateView.setOnClickListener(this);
        adapter = new CarSelectAdapter(this, selectedActivity == null);
        adapter.setSelectionListener(this);
        return adapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned intent under 401 is read as a new filter.
        if (requestCode == 401 && data != null) {
            EntitySeriesSelect entityCarInfo = (EntitySeriesSelect) data.getSerializableExtra("car_info");
            brandId = entityCarInfo.getBrandId();
            seriesId = entityCarInfo.getSerieid();
            String seriesName = entityCarInfo.getSeriename();
            // An empty series name hides the label, so a filter with no series shows no stale
            // text.
            if (TextUtils.isEmpty(seriesName)) {
                filterNameView.setVisibility(View.GONE);
                filterNameView.setText("");
            } else {
                filterNameView.setVisibility(View.VISIBLE);
                filterNameView.setText(seriesName);
            }
            // Reloads from the start so the new brand and series apply to every page.
            refreshList();
        }
    }

    @Override
    public void requestPage(int page, final int state) {
        // Dropped before each request, so mergeCarList only merges cars that arrived since the
        // latest request.
        carList = null;
        // Without an activity an empty string is sent in place of its id.
        ReqManager.getInstance().reqGetOnSaleCarList2(page, brandId, seriesId, selectedActivity == null ? "" : selectedActivity.getDniid(), new HttpClient.Callback<RespGetCarSelectList>() {

            @Override
            public void onSuccess(RespGetCarSelectList respGetSelectCarList) {
                if (checkResponse(respGetSelectCarList)) {
                    if (respGetSelectCarList.getResult() != null) {
                        refreshFilterMenu(true);
                        Message msg = new Message();
                        msg.arg1 = respGetSelectCarList.getResult().getPageCount();
                        msg.arg2 = state;
                        // mergeCarList decides whether this page is shown alone or added to
                        // carList.
                        msg.obj = mergeCarList(respGetSelectCarList.getResult().getUCarList());
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

            }

            @Override
            public void onFailure(RespGetCarSelectList respStr) {
                handleFailure(respStr);
            }
        });
    }

    @Override
    public String getEmptyText() {
        // With neither filter set the text says there are no selectable on-sale cars; with either
        // set it says this series has none.
        return TextUtils.isEmpty(brandId) && TextUtils.isEmpty(seriesId) ? "您当前没有可选在售车" : "您没有该车系的在售车";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.select_car_tv_ope) {
            // Both a selection and an activity are needed; otherwise the user is asked to select
            // cars.
            if (!TextUtils.isEmpty(selectedCarIds) && selectedActivity != null) {
                submitCarIds(actionType, selectedActivity, selectedCarIds);
            } else {
                ToastUtil.show(this, "请选择车源");
            }
        }
    }

    private void submitCarIds(String type, final EntityActivity entity, String carIds) {
        // Repeats the caller's check so the method never sends an empty id list or a null
        // activity.
        if (entity != null && !TextUtils.isEmpty(carIds)) {
            showLoading();
            ReqManager.getInstance().reqGetNewsEditCars(type, entity.getDniid(), carIds, new HttpClient.Callback<EntityBase>() {
                @Override
                public void onSuccess(EntityBase respBase) {
                    if (checkResponse(respBase)) {
                        // This screen finishes before the car list opens, so going back skips the
                        // selection screen.
                        finish();
                        ActivityCarList.start(SelectCarActivity.this, entity);
                        // The broadcast tells other screens, such as the activity list, to reload.
                        sendBroadcast(new Intent("action.refresh.data"));
                    }
                }

                @Override
                public void onFailure(EntityBase respStr) {
                    handleFailure(respStr);
                }
            });
        }
    }

    /**
     * 有活动时将本页车源并入已有列表，并显示编辑状态
     *
     * @param cars 将要展示的车源列表
     * @return 新的车源列表
     */
    private List<EntityCarSelect> mergeCarList(List<EntityCarSelect> cars) {
        // A null page becomes an empty list, so the handler never receives null.
        if (cars == null) {
            cars = new ArrayList<>();
        }
        if (carList == null) {
            carList = new ArrayList<>();
        }
        // Only with an activity and a non-empty page are cars merged and put in edit mode;
        // otherwise the page is returned as given.
        if (selectedActivity != null && cars != null && cars.size() > 0) {
            // If every car on this page is already in carList nothing is added; for example, an
            // empty carList and a page of 3 cars gives carList of 3.
            if (!carList.containsAll(cars)) {
                carList.addAll(cars);
            }
            // Marks every car in the merged list, including earlier ones, for edit display.
            for (EntityCarSelect car : carList) {
                car.setShowEdit(true);
            }
            return carList;
        } else {
            return cars;
        }
    }

    @Override
    public void onSelectionChanged(List<EntityCarSelect> checkList) {
        // The count in the button text follows the checked list, showing 0 when it is null.
        operateView.setText(String.format("添加到车源列表(%s)", checkList != null ? checkList.size() : 0));
        StringBuilder builder = new StringBuilder();
        if (checkList != null) {
            for (EntityCarSelect car : checkList) {
                builder.append(car.getUcarid()).append(",");
            }
        }
        // Cars with ids 7 and 9 build "7,9,", and dropping the last character gives "7,9".
        if (builder.length() > 0) {
            selectedCarIds = builder.substring(0, builder.length() - 1);
        } else {
            selectedCarIds = "";
        }
    }

    public static void start(Context context) {
        // Without an activity the screen opens in show-only mode.
        start(context, null);
    }

    public static void start(Context context, EntityActivity actJson) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, SelectCarActivity.class);
        // The extra is added only for a non-null activity, matching the null check in
        // createAdapter.
        if (actJson != null) {
            intent.putExtra("act_dniid_key", actJson);
        }
        context.startActivity(intent);
    }
}

/*
 * Two-level picker for a car's licence location, or a pickup place when started with
 * REQUEST_CODE_LOC. initData reads the car detail and the come-from type, chooses the title and
 * requests the province and city list. The callback fills the left province list. A province tap
 * stores selectedProvince. An item whose pid is "----" is returned at once with result code 400.
 * Any other province opens a right-hand city panel, added once, and fills it with that province's
 * cities. A city tap writes the city id, city name and the stored province pid into the car detail
 * and returns RESULT_OK.
 */
package com.cyderix.tao.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.adapter.CityListAdapter;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.entity.EntityCity;
import com.cyderix.tao.entity.EntityLoc;
import com.cyderix.tao.entity.EntityProvince;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetAllCityList;
import com.cyderix.tao.widget.MFloatLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 车牌所在地选择
 */
public class CarLicenseLocSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String COME_FROM_KEY = "come_from_key";
    /**
     * Compared with the COME_FROM_KEY extra; only the title depends on it.
     */
    public static final int REQUEST_CODE_LOC = 3001; // 收车地点的来源标志


    private FrameLayout contentLayout;              // 内容父布局，添加城市的选择控件
    private ListView provinceList;                  // 省/市 选择控件
    private CityListAdapter provinceAdapter;        // 省/市 显示适配器
    private MFloatLayout cityPanel;                 // 城市选择面板
    private ListView cityList;                      // 城市 选择控件
    private EntityCarDetail carDetail;              // 车辆信息
    /**
     * Set on each province tap; returnLicenseCity reads its pid, so a city can be returned only
     * after a province tap.
     */
    private EntityProvince selectedProvince;        // 选中的省.
    private int fromType;                           // 来源类型，如果是从哪里来的

    /**
     * Makes showCityPanel inflate and add the panel only once; later province taps reuse it.
     */
    private boolean cityPanelAdded = false;         // 城市选择面板 已经被添加到父布局中;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_car_license_loc_select);
        setTitleLeft(1012, null);
    }

    @Override
    public void initViews() {
        super.initViews();
        // 获取控件
        contentLayout = (FrameLayout) findView(R.id.license_layout_content);
        provinceList = (ListView) findView(R.id.license_loc_lv_province);

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // 省选择监听
        provinceList.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // 获取传递过来的车辆信息
        if (getIntent() != null) {
            carDetail = getIntent().getParcelableExtra("car_detail");
            // Defaults to -1, which gives the licence-location title.
            fromType = getIntent().getIntExtra(COME_FROM_KEY, -1);
        }
        setTitleCenter(1031,fromType==REQUEST_CODE_LOC? "收车地点":"车牌所在地");
        // 获取省份城市数据
        showLoading();
        ReqManager.getInstance().reqGetCity(reqCallback);
    }

    /**
     * @desc 省 选择监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, which holds provinces as EntityLoc values, and is cast
        // back to EntityProvince.
        EntityProvince entity = (EntityProvince) parent.getAdapter().getItem(position);
        if (entity != null) {
            selectedProvince = entity;
            // 判断选中的是否是省份
            if (selectedProvince.getPid().equals("----")) {
                Intent data = new Intent();
                data.putExtra("city_info", entity);
                data.putExtra("is_city_or_province", false);
                setResult(400, data);
                finish();
            } else {
                // 显示选择面板
                showCityPanel();
                loadCities(entity);
            }
        }
    }

    public void showCityPanel() {
        if (!cityPanelAdded) {
            cityPanelAdded = true;
            // Inflated with no root and without attaching; the layout params are supplied in
            // addView.
            cityPanel = (MFloatLayout) LayoutInflater.from(this).inflate(R.layout.layout_cus_listview, null, false);
            cityList = (ListView) findView(cityPanel, R.id.cus_lv);
            // The panel is 70% of the screen width, anchored right; on a 1080px screen that is
            // 756px, leaving the left 324px of the province list visible.
            int width = (int) (DisplayUtil.getScreenWidth(this) * 0.7);
            FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
            lay.gravity = Gravity.RIGHT;
            contentLayout.addView(cityPanel, lay);

            cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EntityCity entity = (EntityCity) cityList.getItemAtPosition(position);
                    if (entity != null) {
                        returnLicenseCity(entity);
                    }
                }
            });
        }
    }

    public void loadCities(EntityProvince selectedProvince) {
        if (selectedProvince != null && cityList != null) {
            List<EntityCity> citys = selectedProvince.getCitys();
            List<EntityLoc> locLs = new ArrayList<>();
            // Copied into a List<EntityLoc> because CityListAdapter takes that type. A new adapter
            // is set for each province, replacing the previous cities.
            locLs.addAll(citys);
            cityList.setAdapter(new CityListAdapter(this, R.layout.item_phlv_cus, locLs));
        }
    }

    public void returnLicenseCity(EntityCity entity) {
        // A fresh intent, so only car_detail goes back, not the launch extras.
        Intent data = new Intent();
        if (carDetail == null) {
            carDetail = new EntityCarDetail();
        }
        // Only the licence city and province fields change; other fields of the passed-in car
        // detail are kept.
        carDetail.setLicenseCityId(entity.getCity_Id());
        carDetail.setLicenseCityName(entity.getCity_Name());
        carDetail.setLicenseProviceId(selectedProvince.getPid()); // 车牌所在省份
        data.putExtra("car_detail", carDetail);
        setResult(RESULT_OK, data);
        finish();
    }

    /*****************************************public 静态方法*************************************************/

    /**
     * 启动车牌所在地选择页面
     */
    public static void startActivity(Context activity, Bundle extras) {
        // Uses startActivity, so the results set on selection only reach callers that start this
        // activity for a result themselves.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, CarLicenseLocSelectActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /*****************************************回调数据*************************************************/

    private final HttpClient.Callback<RespGetAllCityList> reqCallback = new HttpClient.Callback<RespGetAllCityList>() {
        @Override
        public void onSuccess(RespGetAllCityList entity) {
            dismissProgressDialog();
            if (entity != null && entity.getResult() != null) {
                List<EntityProvince> result = entity.getResult();
                List<EntityLoc> locList = new ArrayList<EntityLoc>();
                // An empty or missing result leaves the province list with no adapter.
                if (result != null && result.size() > 0) {
                    locList.addAll(result);
                    provinceAdapter = new CityListAdapter(CarLicenseLocSelectActivity.this, R.layout.item_phlv_cus, locList);
                    provinceList.setAdapter(provinceAdapter);
                }
            }
        }

        @Override
        public void onFailure(RespGetAllCityList errorMsg) {
            // Failures go to handleFailure, which receives the response object.
            handleFailure(errorMsg);
        }
    };
}

/*
 * Lets the user pick a car either step by step (brand, then serial, then car type) or from the car
 * types of one serial, and hands the choice back to the caller as an EntityCarDetail.
 * createAdapter reads the launching Intent and picks the main list, and requestPage fills that
 * list through the base class handler. Tapping a brand opens a serial panel, and tapping a serial
 * opens a car-type panel; each panel is added to the root layout once and reloaded through its
 * pull-refresh listener. A car-type tap writes the ids and name into carDetail, sets RESULT_OK and
 * finishes, and a RESULT_OK coming back from NewCarActivity is passed on the same way.
 */
package com.cyderix.tao.activity.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.activity.base.IndexListener;
import com.cyderix.tao.adapter.CarSeriaAdapter;
import com.cyderix.tao.adapter.CarTypeAdapter;
import com.cyderix.tao.adapter.SelCarAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityCarBrand;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.entity.EntityCarSeria;
import com.cyderix.tao.entity.EntityCarType;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetCarBasicsList;
import com.cyderix.tao.entity.resp.RespGetMasterBrandList;
import com.cyderix.tao.entity.resp.RespGetSerialListByBrandId;
import com.cyderix.tao.widget.SideBar;

/**
 * 车型选择界面
 * 可按品牌、车系、车型逐级选择，也可只提供车型选择。
 */

public class CarTypeSelectActivity extends BaseRefreshActivity {
    /**
     * Read from the "car_select_ui_mode_key" extra. Brand mode shows the brand list with the side
     * bar. Car-type mode shows only the car types of the serial taken from car_detail. Edit mode
     * shows the brand list without a side bar, opens both panels at start and scrolls each list to
     * the existing choice.
     */
    public final static int MODE_BRAND_SELECT  = 1230;
    public final static int MODE_CAR_TYPE_SELECT = 1231;
    public final static int MODE_EDIT_CAR_TYPE=1232; //编辑车型时调用，需要回显选中效果

    private ViewGroup rootLayout;
    private TextView toastView;
    private SideBar sideBar;

    private SelCarAdapter brandAdapter;
    private CarSeriaAdapter serialAdapter;
    private CarTypeAdapter carTypeAdapter;

    /**
     * Comes from the "req_code" extra, or -1 when that extra is absent, and is reused as the
     * request code when NewCarActivity is started.
     */
    private int requestCode;

    private XRecyclerView serialList;
    private XRecyclerView carTypeList;
    private View carTypePanel;

    /**
     * Each flag makes its panel be inflated and added to rootLayout only once; later show calls
     * just make it visible and refresh it.
     */
    private boolean serialPanelInited;
    private boolean carTypePanelInited;

    /**
     * The launching intent is kept and reused. returnSelectedCar puts the result into it, and the
     * back and right title buttons redirect it to NewCarActivity, so every incoming extra travels
     * along.
     */
    private Intent intent;
    private int uiMode = MODE_BRAND_SELECT;

    /**
     * The current selection starts from carDetail and is replaced as the user taps a brand, a
     * serial and then a car type. serialId drives every car-type request.
     */
    private String serialId;
    private String carId;
    private String brandId;

    //发车主页的实体类
    private EntityCarDetail carDetail;
    /**
     * When true, the back button opens NewCarActivity instead of just finishing.
     */
    private boolean releaseCarPage;

    /**
     * When true, loadInitialData sets no right title button, so the manual entry path in
     * onRightClick is not offered.
     */
    private boolean forceCarType;//判断是无论如何都要填写车型。

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_type_select;
    }

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "车型选择");
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Extras are read here, before the adapter is chosen below. Missing extras leave
        // requestCode at -1, brand mode on, and both boolean flags false.
        intent = getIntent();
        if (intent != null) {
            requestCode = intent.getIntExtra("req_code", -1);
            carDetail = intent.getParcelableExtra("car_detail");
            uiMode = intent.getIntExtra("car_select_ui_mode_key", MODE_BRAND_SELECT);
            releaseCarPage = intent.getBooleanExtra("release_car_page", false);
            forceCarType=intent.getBooleanExtra("is_force_car_type", false);
        }

        // Seeding the ids from the incoming detail lets car-type mode request that detail's serial
        // and lets edit mode reload its brand's serials.
        if (carDetail != null) {
            brandId = carDetail.getMasterBrandId();
            serialId = carDetail.getCarSerialId();
            carId = carDetail.getCarId();
        }

        // In car-type mode the main list holds car types, and one tap returns the result at once.
        // The brand id comes from carDetail when it is non-empty and falls back to the brandId
        // field otherwise.
        if (uiMode == MODE_CAR_TYPE_SELECT) {
            carTypeAdapter = new CarTypeAdapter(this, new IndexListener() {
                @Override
                public void onIndexChanged(int index) {
                    EntityCarType car = carTypeAdapter.getType(index);
                    if (car != null) {
                        carId = car.getCar_Id();
                        returnSelectedCar(carId, car.getCar_Name(), serialId,
                                carDetail != null && !TextUtils.isEmpty(carDetail.getMasterBrandId()) ?
                                        carDetail.getMasterBrandId() : brandId);
                    }
                }
            });
            return carTypeAdapter;
        }
        // Brand and edit modes share this brand list. A tap records brandId, which the serial
        // panel's refresh then uses.
        brandAdapter = new SelCarAdapter(this, new IndexListener() {
            @Override
            public void onIndexChanged(int i) {
                EntityCarBrand carModelSimply = brandAdapter.getBrand(i);
                if (carModelSimply != null) {
                    brandId = carModelSimply.getBs_Id();
                    // A brand whose id equals this marker ends the page at once with result code
                    // 401. The brand itself is put under "car_info" with "is_brand_or_seria" true,
                    // and no serial or car type is chosen.
                    if (carModelSimply.getBs_Id().equals("----")) {
                        Intent intent = new Intent();
                        intent.putExtra("car_info", carModelSimply);
                        intent.putExtra("is_brand_or_seria", true);
                        setResult(401, intent);
                        finish();
                        return;
                    }
                    // Hiding an open car-type panel sends a newly picked brand back to the serial
                    // level; showSerialPanel then refreshes the serials for the new brandId.
                    if (carTypePanel != null) {
                        carTypePanel.setVisibility(View.GONE);
                    }
                    showSerialPanel();
                }
            }
        });
        return brandAdapter;
    }

    @Override
    public void requestPage(int index, final int addFooter) {
        // Car-type mode loads the car types of serialId into the main list and sends no request
        // when serialId is empty. The other modes load the whole brand list. Both success paths
        // post what=1, arg1=1 and arg2=addFooter with the result list to the base class handler.
        if (uiMode == MODE_CAR_TYPE_SELECT) {
            if (!TextUtils.isEmpty(serialId))
                ReqManager.getInstance().reqGetCarBasicsList(serialId, new HttpClient.Callback<RespGetCarBasicsList>() {
                    @Override
                    public void onSuccess(RespGetCarBasicsList resp) {
                        if (checkResponse(resp) && resp.getResult() != null) {
                            if (checkResponse(resp) && resp.getResult() != null) {
                                Message message = new Message();
                                message.arg1 = 1;
                                message.arg2 = addFooter;
                                message.obj = resp.getResult();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespGetCarBasicsList e) {
                        // A failed request is handed to the base class; nothing is posted to the
                        // handler.
                        handleFailure(e);
                    }
                });
        } else {
            ReqManager.getInstance().reqGetMasterBrandList(new HttpClient.Callback<RespGetMasterBrandList>() {
                @Override
                public void onSuccess(RespGetMasterBrandList resp) {
                    if (checkResponse(resp)) {
                        if (resp.getResult() != null) {
                            Message message = new Message();
                            message.arg1 = 1;
                            message.arg2 = addFooter;
                            message.obj = resp.getResult();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }

                @Override
                public void onFailure(RespGetMasterBrandList e) {
                    handleFailure(e);
                }
            });
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        rootLayout = (ViewGroup) findView(R.id.base_refresh_root);
        toastView = (TextView) findView(R.id.car_type_tv_toast);
        sideBar = (SideBar) findView(R.id.car_type_sb_sort);
        // A touched letter is mapped through brandAdapter to the position of its first row. The
        // main list then scrolls so that row sits at the top; a negative position is ignored by
        // scrollRecyclerTo.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String currentLetter) {
                if (!TextUtils.isEmpty(currentLetter) && brandAdapter != null) {
                    int index = brandAdapter.getPositionForSection(currentLetter.charAt(0));
                    scrollRecyclerTo(recyclerView, index);
                }
            }
        });
        // The side bar only indexes brands, so it is shown in brand mode alone.
        sideBar.setVisibility(uiMode == MODE_BRAND_SELECT ? View.VISIBLE : View.GONE);
    }

    //根据索引重新滚动到指定的index
    private void scrollRecyclerTo(XRecyclerView recyclerView, int index) {
        // A negative index does nothing. The list's layout manager must be a LinearLayoutManager,
        // and offset 0 puts the row flush with the top edge.
        if (recyclerView != null && index >= 0) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager != null) {
                manager.scrollToPositionWithOffset(index, 0);
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    //返回触发
    @Override
    public void onLeftClick() {
        // Without releaseCarPage the page just finishes. Otherwise the kept intent, car_detail
        // included, is sent to NewCarActivity with both flags false. This page stays open until
        // onActivityResult sees RESULT_OK.
        super.onLeftClick();
        if (!releaseCarPage)//如果上一个界面不是发布车源
            finish();
        else {
            if (intent == null)
                intent = new Intent();
            //跳转到发布车源页，保留当前的实体数据
            intent.setClass(this, NewCarActivity.class);
            intent.putExtra("release_car_page", false);
            intent.putExtra("car_detail_new", false);
            startActivityForResult(intent, requestCode);
        }
    }

    //填写车型：手填的车型经本页交回
    @Override
    public void onRightClick() {
        // Manual entry reuses the kept intent in the same way; the car that NewCarActivity returns
        // is relayed by onActivityResult.
        intent.setClass(this, NewCarActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code keeps this page open. RESULT_OK passes the returned data unchanged
        // to this page's own caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    public void loadInitialData() {
        super.loadInitialData();
        // The right title button is the manual-entry path handled by onRightClick.
        if (!forceCarType)
            setTitleRight(1021, "填写车型");
        //编辑车型时直接显示车系车型选择框
        if (uiMode == MODE_EDIT_CAR_TYPE) {
            // The serial panel is added first, so the later car-type panel is drawn above it. The
            // half-width car-type panel then covers the right side of the three-quarter-width
            // serial panel.
            showSerialPanel();
            showCarTypePanel();
        }
    }

    //定位到当前选中的品牌、车系和车型
    private void scrollToSelection() {
        // Runs once, 500 ms after being posted, and acts only in edit mode with a carDetail. Each
        // list is scrolled only when its id is non-empty and its adapter exists; a negative
        // position is skipped inside scrollRecyclerTo.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (uiMode == MODE_EDIT_CAR_TYPE && carDetail != null) {
                    if (!TextUtils.isEmpty(carDetail.getMasterBrandId())
                            && brandAdapter != null) {
                        int index = brandAdapter.getPositionByBrandId(carDetail.getMasterBrandId());
                        scrollRecyclerTo(recyclerView, index);
                    }
                    if (!TextUtils.isEmpty(carDetail.getCarSerialId())
                            && serialAdapter != null) {
                        int index = serialAdapter.findPositionById(carDetail.getCarSerialId());
                        scrollRecyclerTo(serialList, index);
                    }

                    if (!TextUtils.isEmpty(carDetail.getCarId())
                            && carTypeAdapter != null) {
                        int index = carTypeAdapter.indexOfCarId(carDetail.getCarId());
                        scrollRecyclerTo(carTypeList, index);
                    }
                }
            }
        }, 500);
    }

    //品牌列表选中后重新加载这个车系列表
    private void loadSerials(String brandId) {
        // Returns quietly before the serial panel has been built or when no brand has been picked.
        if (TextUtils.isEmpty(brandId) || serialAdapter == null || serialList == null)
            return;
        ReqManager.getInstance().reqGetSerialListByBrandId(brandId, new HttpClient.Callback<RespGetSerialListByBrandId>() {
            @Override
            public void onSuccess(RespGetSerialListByBrandId resp) {
                // Both the success and failure paths end the pull-refresh indicator started by
                // serialList.refresh().
                serialList.refreshComplete();
                if (checkResponse(resp) && resp.getResult() != null) {
                    serialAdapter.setData(resp.getResult(), true);
                }
            }

            @Override
            public void onFailure(RespGetSerialListByBrandId e) {
                serialList.refreshComplete();
                handleFailure(e);
            }
        });
    }

    /**
     * Reached from the car-type panel's pull-refresh, which showCarTypePanel triggers; it requests
     * the car types of the given serial.
     */
    private void loadCarTypes(String serialId) {
        if (TextUtils.isEmpty(serialId) || carTypeAdapter == null
                || carTypeList == null)
            return;
        ReqManager.getInstance().reqGetCarBasicsList(serialId, new HttpClient.Callback<RespGetCarBasicsList>() {
            @Override
            public void onSuccess(RespGetCarBasicsList resp) {
                carTypeList.refreshComplete();
                if (checkResponse(resp)) {
                    if (resp.getResult() != null) {
                        if (checkResponse(resp) && resp.getResult() != null) {
                            carTypeAdapter.setData(resp.getResult(), true);
                            // Each successful load triggers the delayed scroll, so edit mode lands
                            // on the brand, serial and car type from carDetail.
                            scrollToSelection();
                        }
                    }
                }
            }

            @Override
            public void onFailure(RespGetCarBasicsList e) {
                carTypeList.refreshComplete();
                handleFailure(e);
            }
        });
    }

    /**
     * Flow: the first call builds the panel, and every call ends with refresh(), whose onRefresh
     * runs loadSerials(brandId). The panel is three quarters of the screen width and right-aligned
     * at full height; on a 1080 px screen that is 810 px. The FrameLayout params assume rootLayout
     * is a FrameLayout.
     */
    public void showSerialPanel() {
        if (!serialPanelInited) {
            serialPanelInited = true;
            View carSerialPanel = LayoutInflater.from(this)
                    .inflate(R.layout.layout_cus_float_rv, null, false);
            serialList = (XRecyclerView) findView(carSerialPanel, R.id.float_rv_layout);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            serialList.setLayoutManager(layoutManager);
            serialList.setRefreshProgressStyle(22);
            serialList.setLoadingMoreProgressStyle(7);
            serialList.setArrowImageView(R.mipmap.ic_down_arrow);
            serialList.setPullRefreshEnabled(true);
            serialList.setLoadingMoreEnabled(false);
            serialAdapter = new CarSeriaAdapter(this, new IndexListener() {
                @Override
                public void onIndexChanged(int position) {
                    EntityCarSeria serai = serialAdapter.getSeriaAt(position);
                    if (serai != null) {
                        //替换车系id
                        serialId = serai.getCs_Id();
                        showCarTypePanel();
                    }
                }
            });
            serialList.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    loadSerials(brandId);
                }

                @Override
                public void onLoadMore() { }
            });
            serialList.swapAdapter(serialAdapter, false);
            int width = (int) (DisplayUtil.getScreenWidth(this) * 0.75);
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(width, -1);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.RIGHT;
            rootLayout.addView(carSerialPanel, lp);
        }
        if (serialList != null)
            serialList.refresh();
    }

    public void showCarTypePanel() {
        // A brand tap may have hidden the panel, so it is made visible again before the refresh.
        if (carTypePanel != null)
            carTypePanel.setVisibility(View.VISIBLE);
        if (!carTypePanelInited) {
            carTypePanelInited = true;
            carTypePanel = LayoutInflater
                    .from(this).inflate(R.layout.layout_cus_float_rv, null, false);

            carTypeList = (XRecyclerView) findView(carTypePanel, R.id.float_rv_layout);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            carTypeList.setLayoutManager(layoutManager);
            carTypeList.setRefreshProgressStyle(22);
            carTypeList.setLoadingMoreProgressStyle(7);
            carTypeList.setArrowImageView(R.mipmap.ic_down_arrow);
            carTypeList.setPullRefreshEnabled(true);
            carTypeList.setLoadingMoreEnabled(false);
            carTypeAdapter = new CarTypeAdapter(this, new IndexListener() {
                @Override
                public void onIndexChanged(int i) {
                    EntityCarType carModel = carTypeAdapter.getType(i);
                    if (carModel != null) {
                        carId = carModel.getCar_Id();
                        // brandId is seeded from the incoming detail and replaced when the user
                        // taps a brand, so it always matches the chosen serial and car type.
                        returnSelectedCar(carId, carModel.getCar_Name(), serialId, brandId);
                    }

                }
            });
            carTypeList.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    loadCarTypes(serialId);
                }

                @Override
                public void onLoadMore() {
                }
            });
            carTypeList.swapAdapter(carTypeAdapter, false);
            // On a 1080 px screen this gives 540 px. Lying above the 810 px serial panel, it
            // leaves the serial panel's left 270 px visible.
            int width = DisplayUtil.getScreenWidth(this) / 2;//宽度为屏幕的一半
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(width, -1);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.RIGHT;
            rootLayout.addView(carTypePanel, lp);
        }
        if (carTypeList != null)
            carTypeList.refresh();
    }

    //重点方法------将选择的车的车名、车id、车系Id、品牌Id设置到carDetail中去，并且回传给之前的页面
    public void returnSelectedCar(String selectedCarId,
                                  String carName, String selectedSerialId, String brandId) {
        // The detail from the caller is updated, or a new one is created when none was passed. Car
        // id, name, serial and brand are overwritten, the gearbox type is set to "3" and the
        // exhaust is cleared on every pick.
        if (carDetail == null)
            carDetail = new EntityCarDetail();
        carDetail.setCarId(selectedCarId);
        carDetail.setCarName(carName);
        carDetail.setCarSerialId(selectedSerialId);
        carDetail.setMasterBrandId(brandId);
        carDetail.setGearBoxType("3");
        carDetail.setExhaust("");

        // The result rides on the launching intent, so the caller also gets back every extra it
        // sent. "car_detail_new" is set to false.
        intent.putExtra("car_detail", carDetail);
        intent.putExtra("car_detail_new", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Any args bundle becomes the extras that createAdapter reads, such as
     * "car_select_ui_mode_key" and "car_detail". The activity is started with startActivity and
     * CLEAR_TOP, without a request code.
     */
    public static void start(Context context, Bundle args) {
        Intent c_intent = new Intent();
        c_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c_intent.setClass(context, CarTypeSelectActivity.class);
        if (args != null) {
            c_intent.putExtras(args);
        }
        context.startActivity(c_intent);
    }
}

/*
 * Shows a used-car purchase valuation. The car id from the starting intent is sent through
 * ReqManager, and the returned detail fills the header and one chart panel at a time. Eight round
 * toggle buttons are built in code: the first six pick a panel that showCategory draws, and the
 * last two open other screens and never stay checked. A button can be selected before data
 * arrives, so selectedIndex remembers it and bindDetail redraws that panel once the response is
 * stored. The chart container is resized to fit the shown panel, and the scroll view moves to the
 * bottom when the content is tall.
 */
package com.cyderix.tao.activity.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.commonlib.util.DrawableUtils;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.tool.keepfit.KeepFitRecordActivity;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGJDetail;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.widget.ErrorLayoutView;
import com.cyderix.tao.widget.FlowLayout;
import com.cyderix.tao.widget.NormalDistributionLayout;
import com.cyderix.tao.widget.SaleStockLayout;
import com.cyderix.tao.widget.ValAroundPriceLayout;
import com.cyderix.tao.widget.chartview.ColumnChartLayout;

// 收车评估界面
public class BuyCarEvaluateActivity extends BaseActivity {

    /**
     * Intent extra key shared by start and initData, so both sides read and write the same key.
     */
    private static final String ID_KEY_EXTRA = "id_key";

    private String carId;

    private ScrollView scrollView;
    private ImageView carImage;
    private TextView titleText;
    private TextView subtitleText;
    private FlowLayout categoryLayout;
    private ViewGroup chartContainer;
    private NormalDistributionLayout distributionLayout;
    private ErrorLayoutView emptyLayout;
    private ColumnChartLayout newCarPriceChart;
    private ValAroundPriceLayout nearbyPriceLayout;
    private SaleStockLayout saleStockLayout;

    /**
     * Stays null until a request succeeds with a non-null result; showCategory draws nothing while
     * it is null.
     */
    private RespGJDetail.Result detailResult;
    /**
     * The button that last went through the checked branch of the listener, used to uncheck it
     * when another category is picked, because the buttons are not inside a RadioGroup.
     */
    private RadioButton selectedCategory;

    /**
     * Position in this array is the category index: showCategory's cases 0 to 5 and the listener's
     * cases 6 and 7 depend on this order, so reordering or inserting names changes which panel or
     * page each button opens.
     */
    private String[] categoryNames = {
            "收车价"
            , "新车价"
            , "卖车价"
            , "周边价"
            , "存销量"
            , "流通率"
            , "查违章"
            , "查维保"
    };

    /**
     * The last panel index from 0 to 5 that was checked, so bindDetail can redraw it once data
     * arrives; defaults to 0.
     */
    private int selectedIndex;

    /**
     * Created only in initData when a car id is present; without it, showCategory skips the scroll
     * to the bottom.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentLayout(R.layout.activity_buy_car_evaluate);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "收车估价");
    }


    @Override
    public void initViews() {
        super.initViews();

        scrollView = (ScrollView) findView(R.id.buy_car_evaluate_layout_root);
        carImage = (ImageView) findView(R.id.buy_car_evaluate_iv_car_pic);
        titleText = (TextView) findView(R.id.buy_car_evaluate_tv_title);
        subtitleText = (TextView) findView(R.id.buy_car_evaluate_tv_subtitle);
        categoryLayout = (FlowLayout) findView(R.id.buy_car_evaluate_layout_category);
        chartContainer = (ViewGroup) findView(R.id.buy_car_evaluate_layout_chart);
        distributionLayout = (NormalDistributionLayout) findView(R.id.buy_car_evaluate_layout_buy_car_price);
        emptyLayout = (ErrorLayoutView) findView(R.id.buy_car_evaluate_layout_empty);
        newCarPriceChart = (ColumnChartLayout) findView(R.id.buy_car_evaluate_layout_new_car_price);
        nearbyPriceLayout = (ValAroundPriceLayout) findView(R.id.buy_car_evaluate_layout_nearby_price);
        saleStockLayout = (SaleStockLayout) findView(R.id.buy_car_evaluate_layout_sale_stock_volume);

        // Used as both width and height, so every button is a 60dp square.
        int itemHeight = DisplayUtil.dpToPx(this, 60.0F);
        // Space left over when four buttons fit on one row with 25dp of margin on each side, split
        // over the three gaps between them. For example, on a 1080px screen at density 3: 1080 -
        // 4*180 - 2*75 = 210, so the spacing is 70px.
        int totalExtra = DisplayUtil.getScreenWidth(this) - itemHeight * 4 - DisplayUtil.dpToPx(this, 25.0F) * 2;

        categoryLayout.setHorizontalSpacing(totalExtra / 3);

        if (categoryLayout != null) {
            final int blue = getResources().getColor(R.color.blue_2);
            final int white = getResources().getColor(R.color.white);
            for (int i = 0; i < categoryNames.length; i++) {
                final int position = i;
                final RadioButton button = new RadioButton(this);
                button.setText(categoryNames[i]);
                button.setTextColor(blue);
                // The listener is set before setChecked below, so the first button's initial check
                // also passes through it and becomes selectedCategory.
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // 最后两项跳转到其他页面，不保持选中
                        if (position == (categoryNames.length - 1) || position == (categoryNames.length - 2)) {
                            // Unchecking calls this listener again; only the check opens the page.
                            if (!isChecked) return;
                            // Unchecking fires this listener again with isChecked false, which
                            // returns at the check above, so the page opens only once per tap.
                            button.setChecked(false);
                            switch (position) {
                                case 7:
                                    KeepFitRecordActivity.start(BuyCarEvaluateActivity.this);
                                    break;
                                case 6:
                                    // Opens the violation-query web page only when the logged-in
                                    // account has a non-empty peccancy URL; otherwise the tap does
                                    // nothing.
                                    EntityLoginInfo info = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
                                    if (info != null) {
                                        EntityLoginInfo.EntityAccountContent content = info.getAccountContent();
                                        if (content != null) {
                                            String peccancyUrl = content.getPeccancyUrl();
                                            if (!TextUtils.isEmpty(peccancyUrl)) {
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("selected_sub_page_state", "违章查询");
                                                bundle.putString("selected_sub_page_param", peccancyUrl);
                                                intent.putExtras(bundle);
                                                intent.setClass(BuyCarEvaluateActivity.this, WebViewActivity.class);
                                                BuyCarEvaluateActivity.this.startActivity(intent);
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            if (isChecked) button.setTextColor(white);
                            else button.setTextColor(blue);
                            // Unchecking the previous button re-enters this listener for that
                            // button, which turns its text blue; selectedCategory still points to
                            // it at that moment, so the nested call does not uncheck anything
                            // else. It must be reassigned only after this call.
                            if (selectedCategory != null && selectedCategory != button) {
                                selectedCategory.setChecked(false);
                            }
                            selectedCategory = button;
                            if (isChecked) {
                                // During onCreate, detailResult is still null, so this only
                                // records the index; bindDetail draws the panel later.
                                showCategory(position);
                                selectedIndex = position;
                            }

                        }
                    }
                });
                // Only the first button starts checked. setChecked(false) on an already unchecked
                // button does not change its state, so the other buttons stay silent here.
                button.setChecked(i == 0);
                button.setGravity(Gravity.CENTER);
                button.setButtonDrawable(new ColorDrawable(Color.WHITE));
                button.setBackgroundResource(R.drawable.evaluate_category_checkbox_selector);
                categoryLayout.addView(button, new ViewGroup.LayoutParams(itemHeight, itemHeight));
            }
        }

    }

    /**
     * Hides every panel, shows the one for the given index or the empty view, and adds the shown
     * panel's height to a 50dp base so chartContainer fits it. Indexes 6, 7 and any other value
     * leave all panels hidden. Nothing happens until detail data has arrived.
     */
    private void showCategory(int position) {
        if (this.detailResult != null) {
            int height = 50;
            emptyLayout.setVisibility(View.GONE);
            distributionLayout.setVisibility(View.GONE);
            newCarPriceChart.setVisibility(View.GONE);
            nearbyPriceLayout.setVisibility(View.GONE);
            saleStockLayout.setVisibility(View.GONE);
            switch (position) {
                case 0: // 收车价
                    if (detailResult.getShouche() == null) {
                        emptyLayout.showError("暂无收车价分布", R.mipmap.ic_shuj);
                    } else {
                        distributionLayout.setVisibility(View.VISIBLE);
                        distributionLayout.setData("80%商家收车价"
                                , detailResult.getShouche().getLowprice()
                                , detailResult.getShouche().getRecommendprce()
                                , detailResult.getShouche().getHighprice());
                        // The measured pixel height is converted to dp so it can be added to the
                        // dp-based height value.
                        height += DisplayUtil.pxToDp(this, DrawableUtils.getViewHeight(distributionLayout));
                    }

                    break;
                case 1: // 新车价
                    if (detailResult.getXinche() == null) {
                        emptyLayout.showError("暂无新车价分布", R.mipmap.ic_shuj);
                    } else {
                        newCarPriceChart.setVisibility(View.VISIBLE);
                        newCarPriceChart.setValues(detailResult.getXinche().getRecommendprce()
                                , detailResult.getXinche().getNewcarprice()
                                , detailResult.getXinche().getGuideprice());
                        height += newCarPriceChart.getSuggestedHeight();
                    }

                    break;
                case 2: // 卖车价
                    if (detailResult.getMaiche() == null) {
                        emptyLayout.showError("暂无售价分布", R.mipmap.ic_shuj);
                    } else {
                        distributionLayout.setVisibility(View.VISIBLE);
                        distributionLayout.setData("80%车源售价"
                                , detailResult.getMaiche().getLowprice()
                                , detailResult.getMaiche().getRecommendprce()
                                , detailResult.getMaiche().getHighprice());
                        height += DisplayUtil.pxToDp(this, DrawableUtils.getViewHeight(distributionLayout));
                    }

                    break;
                case 3: // 周边价
                    // An empty nearby-price list shows the empty view just as a missing list does.
                    if (detailResult.getZhoubian() == null || detailResult.getZhoubian().size() == 0) {
                        emptyLayout.showError("暂无周边售价", R.mipmap.ic_shuj);
                    } else {
                        nearbyPriceLayout.setVisibility(View.VISIBLE);
                        nearbyPriceLayout.setDatas(detailResult.getZhoubian());
                        // One extra pixel is added to the measured height before converting it to
                        // dp.
                        height += DisplayUtil.pxToDp(this, DrawableUtils.getViewHeight(nearbyPriceLayout) + 1);
                    }

                    break;
                case 4: // 存销量
                    // The radar needs both arrays to be non-empty, so either one being null or
                    // empty shows the empty view instead.
                    if (detailResult.getCunxiao() == null ||
                            detailResult.getCunxiao().getAreaArr() == null ||
                            detailResult.getCunxiao().getPercentArr() == null ||
                            detailResult.getCunxiao().getAreaArr().length == 0 ||
                            detailResult.getCunxiao().getPercentArr().length == 0

                            ) {
                        emptyLayout.showError("暂无存销记录", R.mipmap.ic_shuj);
                    } else {
                        saleStockLayout.setVisibility(View.VISIBLE);
                        saleStockLayout.updateRadar(detailResult.getCunxiao().hasLimit()
                                , detailResult.getCunxiao().getAreaArr()
                                , detailResult.getCunxiao().getPercentArr());
                        // The line chart receives the count list without its own check; only the
                        // radar arrays are checked above.
                        saleStockLayout.setLineChart(detailResult.getCunxiao().getCountlist());
                        height += DisplayUtil.pxToDp(this, DrawableUtils.getViewHeight(saleStockLayout));
                    }

                    break;
                case 5: // 流通率
                    if (detailResult.getLiutong() == null) {
                        emptyLayout.showError("暂无售出用时记录", R.mipmap.ic_shuj);
                    } else {
                        distributionLayout.setVisibility(View.VISIBLE);
                        distributionLayout.setData("80%车源售出所需时间"
                                , detailResult.getLiutong().getLowprice()
                                , detailResult.getLiutong().getRecommendprce()
                                , detailResult.getLiutong().getHighprice());
                        height += DisplayUtil.pxToDp(this, DrawableUtils.getViewHeight(distributionLayout));
                    }

                    break;
                default:
                    break;
            }

            // The empty view gets a fixed 250dp, so an empty category gives 50 + 250 = 300.
            if (emptyLayout.getVisibility() == View.VISIBLE) height += 250;

            // The container height is the computed dp value, so the panel is shown without
            // clipping.
            DrawableUtils.setViewHeight(this, chartContainer, height);

            // Posted so the scroll runs after the new height is laid out. At exactly 300, for
            // example an empty category, no scroll happens; only taller panels pull the view to
            // the bottom.
            if (handler != null && height > 300) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }
    }


    @Override
    public void initListeners() {
        super.initListeners();

    }

    @Override
    public void initData() {
        super.initData();
        // Without a car id, no request is sent and the screen keeps its layout with no data.
        carId = getIntent().getStringExtra(ID_KEY_EXTRA);
        if (!TextUtils.isEmpty(carId)) {
            handler = new Handler();
            showLoading();
            ReqManager.getInstance().reqGJDetail(new HttpClient.Callback<RespGJDetail>() {
                @Override
                public void onSuccess(RespGJDetail data) {
                    // checkResponse decides whether the response counts as a success; a success
                    // whose result is null leaves the screen unchanged.
                    if (checkResponse(data)) {
                        if (data.getResult() != null) {
                            detailResult = data.getResult();
                            bindDetail();
                        }
                    }
                }

                @Override
                public void onFailure(RespGJDetail data) {
                    // handleFailure receives the failed response, and no detail is bound.
                    handleFailure(data);
                }
            }, carId);
        }
    }

    private void bindDetail() {
        if (detailResult != null) {
            // The right title slot shows the city name from the response, in a darker text color.
            setTitleRight(1021, detailResult.getCityname());
            getTitleBar().getRightTextView().setTextColor(getResources().getColor(R.color.black_2));
            ImageLoader.getInstance().displayImageDefault(detailResult.getCarpic(), carImage);
            titleText.setText(detailResult.getCarname());
            // The subtitle is the on-sale date and the driving mileage separated by a slash, for
            // example "2019-05 / 3万公里".
            subtitleText.setText(String.format("%s / %s", detailResult.getOnsaledate(), detailResult.getDrivingmileage()));
            // Draws the category that was selected before the data arrived, which is index 0
            // unless the user changed it.
            showCategory(selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * The car id goes into the intent extra that initData reads. FLAG_ACTIVITY_CLEAR_TOP brings an
     * existing instance to the top and removes the activities above it, instead of stacking
     * another copy.
     */
    public static void start(Context context, String carId) {
        Intent starter = new Intent();
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.setClass(context, BuyCarEvaluateActivity.class);
        starter.putExtra(ID_KEY_EXTRA, carId);
        context.startActivity(starter);
    }
}

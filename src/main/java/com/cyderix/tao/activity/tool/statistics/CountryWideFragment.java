/*
 * Shows how listings spread across the country as a coloured province map in a WebView header
 * above the list. initData first draws the map template with every province in a default colour,
 * then requestPage fetches per-province counts. A good response posts one placeholder row to the
 * inherited handler and redraws the map. Each province colour is a linear blend between two fixed
 * colours, set by where its count sits between the lowest and highest count. The zoom buttons step
 * the scale by 0.5 between the first scale the WebView reports and 2.0, and are enabled or
 * disabled as the scale changes.
 */
package com.cyderix.tao.activity.tool.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.entity.EntityProvCarCount;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespProCarCount;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 全国分布Fragment
 */
public class CountryWideFragment extends BaseStatisticsFragment
        implements View.OnClickListener, View.OnTouchListener {

    // 地图视图
    private WebView mapView;

    // 放大缩小视图
    private ImageView enlargeButton;
    private ImageView narrowButton;

    // current scale
    private float scale;

    // max scale
    private final float maxScale = 2f;

    // min scale
    private float minScale = -1f;

    /**
     * Builds the header holding the map WebView and the two zoom buttons, and rebinds all three
     * fields each time it is called.
     */
    @Override
    public View createHeaderView(){
            View headerView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.head_layout_country_wide,null,true);
            headerView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1,-1));
            // map view
            mapView = (WebView) ViewUtils.findView(headerView, R.id.head_country_wide_wb);
            WebSettings settings = mapView.getSettings();
            // 执行JavaScript脚本
            settings.setJavaScriptEnabled(true);
            // 支持缩放
            settings.setSupportZoom(true);
            // 支持内置缩放
            settings.setBuiltInZoomControls(true);
            // 隐藏默认的缩放按钮
            settings.setDisplayZoomControls(false);
            // 使支持屏幕适应
            settings.setUseWideViewPort(true);
            // 缩放至屏幕大小
            settings.setLoadWithOverviewMode(true);
            // 默认文本编码
            settings.setDefaultTextEncodingName("utf-8");
            // 去除滚动条
            mapView.setHorizontalScrollBarEnabled(false);
            mapView.setVerticalScrollBarEnabled(false);
            mapView.setOnTouchListener(this);
            // 监听缩放事件
            mapView.setWebViewClient(new WebViewClient(){
                @Override
                public void onScaleChanged(WebView view, float oldScale, float newScale) {
                    if (minScale < 0) {
                        minScale = newScale;
                    }
                    scale = newScale;
                    ToastUtil.log("scale","=====" + minScale + "," + newScale );
                    updateZoomButtons();
                }
            });
            // 放大缩小按钮
            enlargeButton = (ImageView) ViewUtils.findView(headerView,R.id.head_country_wide_iv_enlarge);
            narrowButton = (ImageView) ViewUtils.findView(headerView,R.id.head_country_wide_iv_narrow);
            enlargeButton.setOnClickListener(this);
            narrowButton.setOnClickListener(this);
        return headerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the RecyclerView and its parents from intercepting the rest of this gesture, so
        // pans and pinches stay on the map; returning false still lets the WebView handle the
        // event.
        recyclerView.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    public static CountryWideFragment newInstance(Bundle bundle){
        CountryWideFragment fragment = new CountryWideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // Draws the default-coloured map before super.initData can start the request, so the map
        // is visible while counts load.
        renderMap(new ArrayList<EntityProvCarCount>());
        super.initData();
    }

    /**
     * 绘制地图
     * @param carList
     */
    private synchronized void renderMap( List<EntityProvCarCount> carList){
        // A null list draws nothing. Each key from the colour map that appears in the template
        // text is replaced by its colour value.
        if (carList != null) {
            // 读取模板
            String mapData = AppUtils.readRawResource(getActivity(),R.raw.map_china_templet);
            // 获取各省颜色
            String[] provinceColors = getProvinceColors();
            if (!TextUtils.isEmpty(mapData) && provinceColors != null) {
                // 颜色对应表
                Map<String,String> colorMap = buildColorMap(carList, provinceColors);
                // A null map, as when there are more results than province keys, loads the
                // template with no colours replaced.
                if (colorMap != null){
                    Set<Map.Entry<String,String>> entrySet = colorMap.entrySet();
                    // 更换颜色
                    for (Map.Entry<String,String> entry : entrySet){
                        mapData = mapData.replace(entry.getKey(), entry.getValue());
                    }
                }
                // 配置WebView
                scale = minScale;
                // Resets the tracked scale to the zoom-out limit and passes it as a percentage,
                // e.g. a limit of 0.75 gives 75.
                mapView.setInitialScale((int) (scale * 100));
                mapView.loadDataWithBaseURL(null, mapData, "text/html;charset=utf-8", "utf-8", null);
            }
        }
    }

    /**
     * 获取页面的省份颜色数组
     * @return
     */
    private String[] getProvinceColors(){
        String[] colors = null;
        try {
            // getResources throws when the fragment is not attached; the catch turns that into
            // null, which renderMap treats as nothing to draw.
            colors = getResources().getStringArray(R.array.prov_color_py);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colors;
    }

    /**
     * 构建颜色映射表
     * @param carList
     * @param provinceColors
     * @return
     */
    private Map<String,String> buildColorMap(List<EntityProvCarCount> carList, String[] provinceColors){
        // Returns null unless there is a non-empty key array at least as long as the result list;
        // an empty result list gives every key the default colour.
        if (carList != null && provinceColors != null && provinceColors.length != 0
                && carList.size() <= provinceColors.length) {
            Map<String,String> colorMap = new HashMap<>();
            // 初始化颜色
            String initHex = "#dbfcfe";
            for (int i=0; i<provinceColors.length; i++){
                colorMap.put(provinceColors[i],initHex);
            }
            // 颜色跨度
            int initColor = Color.parseColor(initHex);
            int endColor =  Color.parseColor("#4399e6");
            int init_R = Color.red(initColor);
            int init_G = Color.green(initColor);
            int init_B = Color.blue(initColor);
            int end_R = Color.red(endColor);
            int end_G = Color.green(endColor);
            int end_B = Color.blue(endColor);
            // Per-channel distance from the start colour to the end colour: (219,252,254) minus
            // (67,153,230) gives 152, 99 and 24.
            int v_R = init_R - end_R;
            int v_G = init_G - end_G;
            int v_B = init_B - end_B;
            // 分配颜色
            if (carList != null && carList.size() > 0){
                int maxCount = EntityProvCarCount.getMaxNum(carList);
                int minCount = EntityProvCarCount.getMinNum(carList);
                float valve = maxCount-minCount;
                for (int i=0; i<carList.size(); i++) {
                    EntityProvCarCount provCarCount = carList.get(i);
                    // Entries with no positive count, and every entry when all counts are equal
                    // (divisor 0), keep the default colour.
                    if (provCarCount != null && valve > 0 && provCarCount.getIntNum() > 0) {
                        // Position of the count between the lowest and highest, from 0 to 1; with
                        // min 10 and max 110 a count of 60 gives 0.5, which blends to
                        // (143,202,242).
                        float index = ( provCarCount.getIntNum() - minCount)/valve;
                        // Color.rgb sets alpha to 0xff, so toHexString always yields eight digits,
                        // e.g. ff8fcaf2, and dropping the first two leaves the six colour digits
                        // 8fcaf2.
                        String carColor = Integer.toHexString(Color.rgb(
                                (int)(init_R - v_R * index),
                                (int)(init_G - v_G * index),
                                (int)(init_B - v_B * index)));
                        // The key is '#' plus the province name; it replaces a default entry only
                        // when the key array holds that same string, otherwise it adds a new key.
                        colorMap.put(String.format("#%s",provCarCount.getProname())
                                ,String.format("#%s",carColor.subSequence(2,carColor.length())));
                    }
                }
            }
            return colorMap;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_country_wide_iv_enlarge:
                // 点击放大
                zoom(true);
                break;

            case R.id.head_country_wide_iv_narrow:
                // 点击缩小
                zoom(false);
                break;
        }
    }

    /**
     * 放大缩小视图
     * @param enlarge
     */
    private void zoom(boolean enlarge){
        // Steps the tracked scale by 0.5 and clamps it between the zoom-out limit and 2.0; zoomBy
        // takes the ratio, so going from 1.0 to 1.5 calls zoomBy(1.5).
        float oldScale = scale;
        if (enlarge){
            // 放大
            scale += 0.5f;
            if (scale >= maxScale) {
                scale = maxScale;
            }
        } else {
            // 缩小
            scale -= 0.5f;
            if (scale <= minScale) {
                scale = minScale;
            }
        }
        // Skipped while either scale is not positive, such as before the WebView has reported any
        // scale.
        if (oldScale > 0 && scale > 0) {
            mapView.zoomBy(scale / oldScale);
        }

    }

    /**
     * 更新缩放按钮
     */
    private void updateZoomButtons(){
        // Both buttons are re-enabled first, then at most one is disabled; at the top limit the
        // scale is also pinned to 2.0 and set as the initial scale, 200 percent.
        enlargeButton.setEnabled(true);
        narrowButton.setEnabled(true);
        if (scale >= maxScale) {
            enlargeButton.setEnabled(false);
            scale = maxScale;
            mapView.setInitialScale((int) (scale*100));
        } else if (scale <= minScale) {
            narrowButton.setEnabled(false);
        }
    }

    @Override
    public boolean isLoadingMoreEnabled() {
        return true;
    }

    @Override
    public void requestPage(int pageNo, final int position) {
        // Only the query key is sent; this page does not use the query value.
        ReqManager.getInstance().reqProCarCount(new Callback<RespProCarCount>() {
            @Override
            public void onSuccess(RespProCarCount data) {
                if (isValid(data) && data.getResult() != null) {
                    List<Object> result = new ArrayList<>();
                    // A single placeholder row goes to the inherited handler; the province counts
                    // themselves are drawn into the map by renderMap.
                    result.add(" ");
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.arg2 = position;
                    msg.obj = result;
                    msg.what = 1;
                    handler.sendMessage(msg);
                    renderMap(data.getResult());
                    setDataLoaded(true);
                }
            }

            @Override
            public void onFailure(RespProCarCount res) {
                isInvalid(res);
            }
        },getQueryKey());
    }
}

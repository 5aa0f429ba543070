/*
 * Shows a grid of car body colours and returns the picked colour name inside the "car_detail"
 * parcelable. initData reads the incoming car detail, then loads three resource arrays: names,
 * text colours and background resource ids. buildColorList combines them, matching entries by
 * index, into the adapter's list. A tap passes the entry to selectColor, which writes the name
 * onto the car detail (creating one if absent), sets RESULT_OK on the launch intent and finishes.
 */
package com.cyderix.tao.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.adapter.CarBodyColorAdapter;
import com.cyderix.tao.entity.EntityCarBodyColor;
import com.cyderix.tao.entity.EntityCarDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 选择车身颜色
 */
public class CarBodyColorActivity extends BaseActivity {

    private GridView colorGrid;                                       // 颜色选择控件
    private CarBodyColorAdapter colorAdapter;
    private List<EntityCarBodyColor> colorList;
    /**
     * colorNames, bgColors and txtColors are parallel arrays; entry i of each describes the same
     * colour.
     */
    private String[] colorNames;                                      // 颜色名字数组
    private int[] bgColors;                                           // 颜色资源colorId
    private int[] txtColors;                                          // 字体颜色数据资源
    private EntityCarDetail carDetail;                                // 车辆对象实例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_car_body_color);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "车身颜色");
    }

    @Override
    public void initViews() {
        super.initViews();
        // 获取控件
        colorGrid = (GridView) findView(R.id.car_body_color_gv);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // 设置选择监听
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // colorList may be null when buildColorList rejected the resources; the null check
                // keeps a tap from throwing then.
                if (colorList != null && colorList.get(position) != null) {
                    selectColor(colorList.get(position));
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // 获取传递过来的车辆信息
        if (getIntent() != null) {
            carDetail = getIntent().getParcelableExtra("car_detail");
        }
        // 初始化颜色资源
        try {
            // Any exception while reading resources is swallowed, leaving one or more arrays null,
            // so buildColorList then returns null.
            colorNames = getResources().getStringArray(R.array.carBodyColors);
            txtColors = getResources().getIntArray(R.array.carBodyTxtColors);
            // A TypedArray is used because this array holds references to resources; missing
            // entries map to id 0. It is recycled after copying.
            TypedArray ta = getResources().obtainTypedArray(R.array.carBodyColorRes);
            if (ta != null && ta.length() > 0) {
                bgColors = new int[ta.length()];
                for (int i = 0; i < bgColors.length; i++) {
                    bgColors[i] = ta.getResourceId(i, 0);
                }
                ta.recycle();
            }
        } catch (Exception e) {
        }
        // 适配器
        colorList = buildColorList();
        colorAdapter = new CarBodyColorAdapter(this, R.layout.item_gv_carbody_color_choice, colorList);
        colorGrid.setAdapter(colorAdapter);
    }

    /**
     * @desc 创建颜色列表
     */
    public List<EntityCarBodyColor> buildColorList() {
        // Returns null unless all three arrays exist and have equal lengths; for example, 10
        // names, 10 text colours and 9 background ids give null. The arrays are nulled after a
        // build, so a second call also returns null.
        List<EntityCarBodyColor> list = null;
        if (colorNames != null && txtColors != null && bgColors != null
                && colorNames.length == txtColors.length && txtColors.length == bgColors.length) {
            list = new ArrayList<>();
            for (int i = 0; i < colorNames.length; i++) {
                EntityCarBodyColor entity = new EntityCarBodyColor();
                entity.setColorName(colorNames[i]);
                entity.setTxtColorRes(txtColors[i]);
                entity.setBgColorRes(bgColors[i]);
                list.add(entity);
            }
            colorNames = null;
            txtColors = null;
            bgColors = null;
        }
        return list;
    }

    /*****************************************public 静态方法*************************************************/

    /**
     * 启动颜色选择页面
     */
    public static void startActivity(Context activity, Bundle extras) {
        // Uses startActivity, so the result set in selectColor only reaches callers that start
        // this activity for a result themselves.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, CarBodyColorActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /*****************************************public 方法*************************************************/

    /**
     * @desc 回调颜色
     */
    public void selectColor(EntityCarBodyColor entityColor) {
        // Reuses the launch intent, so the original extras come back along with the updated car
        // detail.
        Intent data = getIntent();
        if (carDetail == null) {
            carDetail = new EntityCarDetail();
        }
        carDetail.setColor(entityColor.getColorName());
        data.putExtra("car_detail", carDetail);
        setResult(RESULT_OK, data);
        finish();
    }
}

/*
 * Lets the user build a list of refresh time points from an hour wheel and a minute wheel. The
 * starting list comes from the intent's "time_list" extra. Each add or remove keeps the list
 * sorted, pushes it to the grid adapter and resizes the grid so it sits inside the outer
 * ScrollView. Tapping a grid item removes it through onSelected. Leaving by OK, the title's left
 * button or the back key returns the list through finishWithResult.
 */
package com.cyderix.tao.activity.car.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.base.IndexEventListener;
import com.cyderix.tao.adapter.TimePointAdapter;
import com.cyderix.tao.widget.wheelview.NumericWheelAdapter;
import com.cyderix.tao.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RefreshTimeSelectActivity extends BaseActivity implements OnTouchListener, IndexEventListener {

    private TextView                okView;
    private TextView                addView;
    private TimePointAdapter        timeAdapter;

    private WheelView               hourWheel;
    private WheelView               minuteWheel;

    private GridView                timeGrid;

    private ScrollView              scrollView;
    private List<String>            timeList;

    /**
     * Upper bound on the list size, enforced in addTime; the toast there states the same limit of
     * 20.
     */
    private final int               maxCount  = 20;

    private final int minHour    = 0;
    private final int maxHour    = 23;

    private final int minMinute  = 0;
    private final int maxMinute  = 59;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_refresh_time_select);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "刷新时间");
    }

    @Override
    public void initViews() {
        super.initViews();
        scrollView = (ScrollView) findView(R.id.sv_content);
        hourWheel = (WheelView) findView(R.id.refresh_time_sel_wv_hour);
        minuteWheel = (WheelView) findView(R.id.refresh_time_sel_wv_min);
        addView = (TextView) findView(R.id.refresh_time_sel_tv_add);
        okView = (TextView) findView(R.id.refresh_time_sel_tv_ok);
        timeGrid = (GridView) findView(R.id.refresh_time_sel_layout_times);
        hourWheel.setVisibleItems(7);
        minuteWheel.setVisibleItems(7);

        // 18dp converted to pixels, so the wheel text keeps the same physical size on every screen
        // density.
        int textSize = DisplayUtil.dpToPx(this, 18.0F);
        hourWheel.textSize = textSize;
        minuteWheel.textSize = textSize;

        int textColor = getResources().getColor(R.color.dia_date_text_gray);
        int selColor = getResources().getColor(R.color.dia_date_text_light_gray);
        hourWheel.textColor = textColor;

        minuteWheel.textColor = textColor;
        hourWheel.secondaryTextColor = selColor;
        minuteWheel.secondaryTextColor = selColor;

        // The touch listener is what lets a wheel be dragged without the enclosing ScrollView
        // taking over the gesture (see onTouch).
        hourWheel.setOnTouchListener(this);
        minuteWheel.setOnTouchListener(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        okView.setOnClickListener(this);
        addView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            // getStringArrayListExtra yields null when the extra is absent, which the next check
            // replaces with an empty list.
            timeList = getIntent().getStringArrayListExtra("time_list");
        }

        if (timeList == null) {
            timeList = new ArrayList<String>();
        }

        // The adapter is given timeList here, and refreshTimes hands the list to it again through
        // setData after every change.
        timeAdapter = new TimePointAdapter(this, R.layout.time_point_item_layout, timeList);
        timeAdapter.setListener(this);
        timeGrid.setAdapter(timeAdapter);
        updateListHeight(timeList);

        hourWheel.setAdapter(new NumericWheelAdapter(minHour, maxHour));
        hourWheel.setCyclic(false);
        hourWheel.setLabel("时");
        // Both adapters start at 0, so an item index equals its value: index 12 shows hour 12 and
        // index 30 below shows minute 30.
        hourWheel.setCurrentItem(12);

        minuteWheel.setAdapter(new NumericWheelAdapter(minMinute, maxMinute));
        minuteWheel.setCyclic(false);
        minuteWheel.setLabel("分");
        minuteWheel.setCurrentItem(30);

    }

    @Override
    public void onLeftClick() {
        // The left button does not discard edits; it returns the current list just as OK does.
        finishWithResult(timeList);
    }

    @Override
    public boolean onBackKeyPressed() {
        onLeftClick();
        // Returning true marks the back key as handled once finishWithResult has already finished
        // the activity.
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.refresh_time_sel_tv_add:
                // The entry is the hour text and the minute text joined by a colon. addTime
                // detects duplicates by equality of this string.
                String time = hourWheel.getCurItemText() + ":" + minuteWheel.getCurItemText();
                addTime(time);
                break;
            case R.id.refresh_time_sel_tv_ok:
                finishWithResult(timeList);
                break;
            default:
                break;
        }
    }

    public void updateListHeight(List<String> list) {
        if (list != null) {
            LayoutParams params = timeGrid.getLayoutParams();
            // two time points per row, 49dp per row
            int height = (list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1) * 49;
            // Example: 5 time points need 3 rows, so 147dp, converted to pixels here. An empty
            // list collapses the grid to height 0.
            height = DisplayUtil.dpToPx(this, height);
            params.height = height;
            timeGrid.setLayoutParams(params);
        }
    }

    public void addTime(String time) {
        if (timeList != null) {
            // The duplicate check runs before the size check, so re-adding an existing time to a
            // full list shows the duplicate message, not the limit message.
            if (timeList.contains(time)) {
                ToastUtil.show(this, "不可选重复时间点");
                return;
            }

            if (timeList.size() < maxCount) {
                timeList.add(time);
                refreshTimes(timeList);
            } else {
                ToastUtil.show(this, "最多可选20个时间点");
            }
        }
    }

    public void removeTime(int position) {
        if (timeList != null) {
            // position comes from the adapter through onSelected. refreshTimes always sorts before
            // setData, so grid order matches list order.
            timeList.remove(position);
            refreshTimes(timeList);
        }
    }

    public void refreshTimes(List<String> list) {
        if (list != null) {
            // Sorts in place in natural String order, so timeList itself is reordered, not a copy.
            Collections.sort(list);
            timeAdapter.setData(list);
            updateListHeight(list);
        }
    }

    @Override
    public void onDeselected(int position) {
    }

    @Override
    public void onSelected(int position) {
        // Selecting a grid item deletes that time point at once.
        removeTime(position);
    }

    public void finishWithResult(List<String> list) {
        // With an empty list no result is set, so the caller receives the platform default
        // RESULT_CANCELED with no data.
        if (list != null && list.size() > 0) {
            Intent ist = getIntent();
            // The cast matches both sources of timeList: the ArrayList from the intent extra or
            // the new ArrayList created in initData. Reusing getIntent() means the result also
            // carries the extras this screen was started with.
            ist.putStringArrayListExtra("time_list", (ArrayList<String>) list);
            setResult(Activity.RESULT_OK, ist);
        }
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the ScrollView from intercepting the wheel's touch stream. Returning false leaves
        // the event to the wheel, which still scrolls.
        scrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }

}

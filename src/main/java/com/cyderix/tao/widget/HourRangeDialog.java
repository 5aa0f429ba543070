/*
 * Shows a bottom popup with two wheels of caller-supplied items and reports both chosen texts and
 * their indices. One instance is kept in a static field and built with the application context, so
 * every getInstance call returns the same popup and views until clearInstance drops it. show
 * displays the popup, then stores the two lists and refills the wheels from index 0. Confirm
 * passes the selections to the listener together with the stored anchor view.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.wheelview.WheelAdapter;
import com.cyderix.tao.widget.wheelview.WheelView;

import java.util.List;

public class HourRangeDialog implements View.OnClickListener{

    private Context context;

    private ViewGroup sureLayout;

    private ViewGroup cancelLayout;

    private WheelView leftWheel;

    private WheelView rightWheel;

    private AnchoredPopup popup;

    private OnHourSelectedListener listener;

    private View anchorView;

    private List<String> leftItems;

    private List<String> rightItems;

    /**
     * Shared by every caller; while it is set, the Context given to later getInstance calls is
     * ignored.
     */
    private static HourRangeDialog instance;

    public static HourRangeDialog getInstance(Context context){
        if (instance == null){
            instance = new HourRangeDialog(context);
        }
        return instance;
    }

    private HourRangeDialog(Context context){
        // Storing the application context means the static field holds no Activity context; all
        // views are inflated with it.
        this.context = context.getApplicationContext();
        // initView must come before bindListeners, which uses the layouts that initView finds.
        initView();
        bindListeners();
    }

    private void initView(){
        View contentView  =  LayoutInflater.from(context).inflate(R.layout.cus_hour_wheel_dialog,null);
        sureLayout        =  (ViewGroup) ViewUtils.findView(contentView,R.id.dialog_wheel_layout_sure);
        cancelLayout      =  (ViewGroup) ViewUtils.findView(contentView,R.id.dialog_wheel_layout_cancel);
        leftWheel         =  (WheelView) ViewUtils.findView(contentView,R.id.dialog_left_hour_wheel);
        rightWheel        =  (WheelView) ViewUtils.findView(contentView,R.id.dialog_right_hour_wheel);
        popup             =  new AnchoredPopup(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.AnimBottom);
        styleWheels();
    }

    /***
     * 设置样式
     * **/
    public void styleWheels(){
        // Both wheels show seven rows with 18 dp text converted to pixels.
        leftWheel.setVisibleItems(7);
        leftWheel.textSize = DisplayUtil.dpToPx(context, 18);
        leftWheel.textColor = context.getResources().getColor(R.color.dia_date_text_gray);
        leftWheel.secondaryTextColor = context.getResources().getColor(R.color.dia_date_text_light_gray);
        //rightWheel
        rightWheel.setVisibleItems(7);
        rightWheel.textSize = DisplayUtil.dpToPx(context, 18);
        rightWheel.textColor = context.getResources().getColor(R.color.dia_date_text_gray);
        rightWheel.secondaryTextColor = context.getResources().getColor(R.color.dia_date_text_light_gray);
    }

    /***
     * 绑定事件
     * **/
    public void bindListeners(){
        sureLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    /***
     * 显示可滚动的时间选项
     * **/
    public void populateWheels(){
        //左边
        leftWheel.setAdapter(new WheelAdapter(leftItems));
        // Reads the lists stored by show, so it must run after they are set. Each wheel restarts
        // at index 0, whatever was picked last time.
        leftWheel.setCyclic(false);
        leftWheel.setLabel("时");
        leftWheel.setCurrentItem(0);
        //右边
        rightWheel.setAdapter(new WheelAdapter(rightItems));
        rightWheel.setCyclic(false);
        rightWheel.setLabel("时");
        rightWheel.setCurrentItem(0);
   }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.dialog_wheel_layout_sure: //确定
                // Nothing is reported unless setListener supplied both a listener and an anchor;
                // the popup closes either way.
                if (leftWheel != null && rightWheel != null && listener != null && anchorView != null) {
                    listener.onHourSelected(anchorView,leftWheel.getCurItemText(),leftWheel.getCurrentItem(),rightWheel.getCurItemText(),rightWheel.getCurrentItem());
                }
                popup.dismissIfShowing();
                break;
            case R.id.dialog_wheel_layout_cancel: //取消
                popup.dismissIfShowing();
                break;
        }
    }

    /***
     * 显示
     * **/
    public void show(View dependency,List<String> leftItems,List<String> rightItems){
        popup.showAtBottom(dependency);
        // The popup is shown before the lists are stored and the wheels filled.
        this.leftItems = leftItems;
        this.rightItems = rightItems;
        populateWheels();
    }

    /***
     * 小时选中事件
     * **/
    public interface OnHourSelectedListener{
        void onHourSelected(View anchorView,String leftItem,int leftIndex,String rightItem,int rightIndex);
    }

    public void setListener(OnHourSelectedListener listener,View anchor) {
        this.listener = listener;
        this.anchorView = anchor;
    }

    /**
     * Only drops the static reference; the next getInstance builds new views and needs setListener
     * called again.
     */
    public void clearInstance(){
        if (instance != null){
            instance = null;
        }
    }
}

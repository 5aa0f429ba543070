/*
 * Shows a bottom popup with one wheel of caller-supplied strings and reports the chosen text and
 * its index to a listener. A single instance lives in a static field, built with the application
 * context, so the views and listener persist between calls until clearInstance. Each show displays
 * the popup, stores the list and resets the wheel to the first item.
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

public class SingleWheelDialog implements View.OnClickListener {

    private Context context;

    private ViewGroup sureLayout;

    private ViewGroup cancelLayout;

    private WheelView wheel;

    private AnchoredPopup popup;

    private OnWheelSelectedListener listener;

    private View anchorView;

    private List<String> items;

    /**
     * Shared by all callers; while it is set, later Context arguments are ignored.
     */
    private static SingleWheelDialog instance;

    public static SingleWheelDialog getInstance(Context context){
        if (instance == null){
            instance = new SingleWheelDialog(context);
        }
        return instance;
    }

    private SingleWheelDialog(Context context){
        // The application context, not the caller's, is kept for as long as the static instance
        // lives.
        this.context = context.getApplicationContext();
        initView();
        bindListeners();
    }

    private void initView(){
        View contentView  =  LayoutInflater.from(context).inflate(R.layout.cus_wheel_dialog,null);
        sureLayout        =  (ViewGroup) ViewUtils.findView(contentView,R.id.dialog_wheel_layout_sure);
        cancelLayout      =  (ViewGroup) ViewUtils.findView(contentView,R.id.dialog_wheel_layout_cancel);
        wheel             =  (WheelView) ViewUtils.findView(contentView,R.id.dialog_wheel);
        popup             =  new AnchoredPopup(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.AnimBottom);
        styleWheel();
    }

    /***
     * 设置样式
     * **/
    public void styleWheel(){
        // Seven visible rows, with 18 dp text converted to pixels.
        wheel.setVisibleItems(7);
        wheel.textSize = DisplayUtil.dpToPx(context, 18);
        wheel.textColor = context.getResources().getColor(R.color.dia_date_text_gray);
        wheel.secondaryTextColor = context.getResources().getColor(R.color.dia_date_text_light_gray);
    }

    /***
     * 绑定事件
     * **/
    public void bindListeners(){
        sureLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    /***
     * 显示可滚动的选项
     * **/
    public void populateWheel(){
        // Reads the items stored by show; the empty label and index 0 are applied again on every
        // show.
        wheel.setAdapter(new WheelAdapter(items));
        wheel.setCyclic(false);
        wheel.setLabel("");
        wheel.setCurrentItem(0);
   }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.dialog_wheel_layout_sure: //确定
                // Reports only when setListener gave both a listener and an anchor; which is the
                // zero-based index of the chosen text.
                if (wheel != null && listener != null && anchorView != null) {
                    listener.onWheelSelected(anchorView, wheel.getCurItemText(), wheel.getCurrentItem());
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
    public void show(View dependency,List<String> items){
        popup.showAtBottom(dependency);
        this.items = items;
        populateWheel();
    }

    /***
     * 滚轮选中项点击
     * **/
    public interface OnWheelSelectedListener {
        void onWheelSelected(View anchorView,String selectedItem,int which);
    }

    public void setListener(OnWheelSelectedListener listener, View anchor) {
        this.listener = listener;
        this.anchorView = anchor;
    }

    /**
     * Clears only the static reference, so the next getInstance inflates fresh views with no
     * listener.
     */
    public void clearInstance(){
        if (instance != null){
            instance = null;
        }
    }

}

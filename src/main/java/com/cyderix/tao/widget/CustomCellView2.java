/*
 * Builds a cell row with a title image, title, subtitle and arrow image, configured from XML
 * styled attributes or from the public setters. init inflates the layout into this view, finds the
 * four children and reads the attributes. It then applies whatever values it gathered through the
 * same setters that callers use, so XML and code take one path. Setters that take a resource id
 * ignore values that are not positive, which leaves the layout's own drawables and colors in
 * place.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

/**
 * 普通Cell View
 *
 */
public class CustomCellView2 extends LinearLayout {

    /**
     * Marker for "attribute not given". Real resource ids are positive, so the > 0 checks in the
     * setters also skip it.
     */
    private final int noValue = -1;

    private ViewGroup container;
    private Context context;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView arrowView;
    private ImageView titleImg;

    public CustomCellView2(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public CustomCellView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        boolean arrowVisible = true;
        boolean titleVisible = false;
        int titleColorId = noValue;
        int titleImgId = noValue;
        int arrowImgId = noValue;
        String title = "";
        String subtitle = "";
        // inflate with this as root attaches the layout's children to this LinearLayout and
        // returns this, so the lookups below search this view's own tree.
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.custom_cell_layout2,this);
        titleImg = (ImageView) ViewUtils.findView(container, R.id.custom_cell2_iv_title);
        titleView = (TextView)ViewUtils.findView(container,R.id.custom_cell2_tv_title);
        subTitleView = (TextView)ViewUtils.findView(container,R.id.custom_cell2_tv_sub_title);
        arrowView = (ImageView)ViewUtils.findView(container,R.id.custom_cell2_iv_arror);
        // A failure while reading attributes is only printed. The finally block still applies the
        // values gathered so far, so a read that stops partway leaves the later values at their
        // defaults: arrow shown, title image hidden, no color or image change.
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCellViewStyle2, 0,0);
            // getString returns null when the attribute is absent. setSubTitle treats null like
            // empty and hides the subtitle.
            title = a.getString(0);
            subtitle = a.getString(1);
            titleColorId = a.getResourceId(2,noValue);
            titleImgId = a.getResourceId(3,noValue);
            arrowVisible = a.getBoolean(5, arrowVisible);
            arrowImgId = a.getResourceId(4,noValue);
            titleVisible = a.getBoolean(6, titleVisible);
            // recycle hands the TypedArray back to the framework, so it must not be read after
            // this.
            a.recycle();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            setTitle(title);
            setSubTitle(subtitle);
            setArrowVisible(arrowVisible);
            setTitleImgVisible(titleVisible);
            setTitleImgResId(titleImgId);
            setTitleColor(titleColorId);
            setArrowResId(arrowImgId);
        }
    }

    public void setTitleColor(int titleColorId) {
        if (titleColorId!=noValue&&titleColorId>0){
            try {
                int titleColor = context.getResources().getColor(titleColorId);
                titleView.setTextColor(titleColor);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        // GONE, not INVISIBLE, so an empty subtitle takes no room in the row.
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle)?View.GONE:View.VISIBLE);
        subTitleView.setText(subTitle);
    }
    public void setArrowVisible(boolean isArrowVisible) {
        arrowView.setVisibility(isArrowVisible?View.VISIBLE:View.GONE);
    }

    public void setTitleImgVisible(boolean isTitleImgVisible) {
        titleImg.setVisibility(isTitleImgVisible?View.VISIBLE:View.GONE);
    }

    /**
     * A null listener is ignored rather than clearing one that was set before.
     */
    public void setOnTitleImgClickListener(OnClickListener listener){
        if (titleImg!=null&&listener!=null){
            titleImg.setOnClickListener(listener);
        }
    }

    public void setOnArrowClickListener(OnClickListener listener){
        if (arrowView!=null&&listener!=null){
            arrowView.setOnClickListener(listener);
        }
    }

    public void setTitleImgResId(int titleImgId) {
        // Non-positive ids, including the -1 default from init, leave the current image unchanged.
        if (titleImgId>0){
            titleImg.setImageResource(titleImgId);
        }
    }

    public void setArrowResId(int arrowImgId) {
        if (arrowImgId>0){
            arrowView.setImageResource(arrowImgId);
        }
    }
}

/*
 * Displays an error state with an optional message, image and reload button. showError makes this
 * whole view visible and sets each part, hiding any part whose text is empty or whose image id is
 * not positive. hideError hides the whole view. Taps on the reload button go through a
 * SafeClickListener field, which forwards them to the registered OnErrorClickListener if one is
 * set.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.SafeClickListener;
import com.cyderix.tao.util.ViewUtils;

/**
 * Error view with optional text, image and reload button.
 */
public class ErrorLayoutView extends LinearLayout {

    private TextView errorText;
    private TextView reloadBtn;
    private ImageView errorImg;

    private OnErrorClickListener clickListener;
    private Context context;

    public ErrorLayoutView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ErrorLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    private void initView() {
    	View view = LayoutInflater.from(context).inflate(R.layout.error_layout,this);
        errorText = (TextView) ViewUtils.findView(view,R.id.error_tv);
        reloadBtn = (TextView) ViewUtils.findView(view,R.id.error_tv_reload);
        errorImg = (ImageView) ViewUtils.findView(view,R.id.error_iv);
        // reloadClickListener is a field initializer, so it is already assigned when the
        // constructors call initView.
        reloadBtn.setOnClickListener(reloadClickListener);
    }

    public void setErrorText(String title){
        errorText.setVisibility(TextUtils.isEmpty(title)?GONE:VISIBLE);
        // The text is parsed as HTML, so markup such as <b> is rendered. Empty or null text
        // becomes "" and the view is hidden.
        errorText.setText(TextUtils.isEmpty(title)?"":Html.fromHtml(title));
    }

    public void setErrorImg(int imgId){
        errorImg.setVisibility(imgId>0?VISIBLE:GONE);
        if (imgId>0) errorImg.setImageResource(imgId);
    }

    public void setErrorBtn(String title){
        reloadBtn.setVisibility(TextUtils.isEmpty(title)?GONE:VISIBLE);
        reloadBtn.setText(TextUtils.isEmpty(title)?"":Html.fromHtml(title));
    }
    
    public void showError(String title,int imgId) {
        // Passes null as the button title, which hides the reload button.
        showError(title,imgId,null);
    }

    public void showError(String title,int imgId,String btnTitle) {
        setVisibility(View.VISIBLE);
        setErrorText(title);
        setErrorImg(imgId);
        setErrorBtn(btnTitle);
    }

    public void hideError(){
    	setVisibility(View.GONE);
    }

    /**
     * May be called at any time, because the click handler reads clickListener only when the
     * button is tapped. Null turns taps into no-ops.
     */
    public void setOnErrorLayoutClickListener(OnErrorClickListener listener){
        this.clickListener = listener;
    }

    private SafeClickListener reloadClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (clickListener!=null) {
                clickListener.onErrorRetry();
            }
        }
    };

    public interface OnErrorClickListener{
        void onErrorRetry();
    }

}

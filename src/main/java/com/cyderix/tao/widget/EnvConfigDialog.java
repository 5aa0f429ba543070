/*
 * Shows a centred dialog with no title and three radio buttons for picking an environment, and
 * reports the picked button's tag string. Each radio button carries an environment tag, and each
 * clickable row carries its radio button as its tag, so one click handler serves all rows. defEnv
 * decides which button starts checked. Picking a row checks it, notifies the listener and closes
 * the dialog.
 */
package com.cyderix.tao.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

/***
 * 环境切换对话框
 * **/
public class EnvConfigDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private OnEnvironmentSelectedListener listener;

    /**
     * The OnDismissListener named orientation is attached only when it is non-null. The short
     * constructor passes false and null, so that dialog cannot be cancelled with back.
     */
    public EnvConfigDialog(Context context,boolean cancelable,OnDismissListener orientation,String defEnv) {
        super(context, R.style.dialogNoDim);
        this.context = context;
        init(context,cancelable,orientation,defEnv);
    }

    public EnvConfigDialog(Context context,String defEnv){
        this(context,false,null,defEnv);
    }

    public void init(Context context, boolean cancelable, final OnDismissListener orientation,String defEnv){
        View contentView = createContentView(context);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // A touch outside never closes the dialog; only the close icon, a row click or back (when
        // cancelable) does.
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        setCancelable(cancelable);
        if (orientation != null){
            setOnDismissListener(orientation);
        }
        bindViews(contentView,defEnv);
    }

    /***
     * 绑定View
     * **/
    public void bindViews(View contentView,String defEnv){
        ImageView config_iv_close = (ImageView) ViewUtils.findView(contentView,R.id.dia_config_iv_close);
        RadioButton config_rb_test = (RadioButton) ViewUtils.findView(contentView,R.id.dia_config_rb_test);
        RadioButton config_rb_emulate = (RadioButton) ViewUtils.findView(contentView,R.id.dia_config_rb_emulate);
        RadioButton config_rb_formal = (RadioButton) ViewUtils.findView(contentView,R.id.dia_config_rb_formal);

        //设置Tag
        config_rb_test.setTag("ceshi");
        config_rb_emulate.setTag("emulation");
        config_rb_formal.setTag("release");

        View config_layout_test = ViewUtils.findView(contentView,R.id.dia_config_layout_test);
        View config_layout_emulate = ViewUtils.findView(contentView,R.id.dia_config_layout_emulate);
        View config_layout_formal = ViewUtils.findView(contentView,R.id.dia_config_layout_formal);
        //将RadioButton的引用依附到可点击区域
        config_layout_test.setTag(config_rb_test);
        config_layout_emulate.setTag(config_rb_emulate);
        config_layout_formal.setTag(config_rb_formal);

        //更新选中状态
        updateChecked(config_rb_test,defEnv);
        updateChecked(config_rb_emulate,defEnv);
        updateChecked(config_rb_formal,defEnv);

        config_layout_test.setOnClickListener(this);
        config_layout_emulate.setOnClickListener(this);
        config_layout_formal.setOnClickListener(this);

        config_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfShowing();
            }
        });
    }

    /**
     * Checks only the button whose tag equals defEnv; a null or empty defEnv leaves all three
     * unchecked.
     */
    private void updateChecked(RadioButton button,String defEnv){
        if (button != null){
            if (!TextUtils.isEmpty(defEnv)){
                if (defEnv.equals(button.getTag())){
                    button.setChecked(true);
                } else {
                    button.setChecked(false);
                }
            } else {
                button.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked row's tag is its radio button. Only the rows use this listener; the close
        // icon has its own.
        RadioButton button = (RadioButton) v.getTag();
        if (button != null){
            button.setChecked(true);
            if (listener != null)
            {
                // Reports the button's tag string, one of the three set in bindViews.
                listener.onEnvironmentSelected(button.getTag().toString());
            }
            dismissIfShowing();
        }
    }

    /**
     * Inflated without a parent, so layout params on the layout file's root are not applied.
     */
    private View createContentView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.dialog_template_config, null);
    }

    public void dismissIfShowing(){
        if (this.isShowing()){
            this.dismiss();
        }
    }

    /***
     * 显示Dialog
     * **/
    public void  showDialog(){
        // Dismisses any dialog already showing before calling show, so each call goes through a
        // fresh show.
        dismissIfShowing();
        show();
    }

    public void setListener(OnEnvironmentSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnEnvironmentSelectedListener {
        void onEnvironmentSelected(String selectedTag);
    }

}

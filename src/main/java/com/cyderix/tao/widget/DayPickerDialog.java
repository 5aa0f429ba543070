/*
 * Builds a centered, untitled dialog with five radio options and a close icon, wired up entirely
 * in the constructor through init and bindDayOptions. Each option's row layout carries its
 * RadioButton as tag, so one onClick finds the tapped radio, checks it, reports the radio's own
 * tag string to the OnDaySelectListener and closes the dialog. The state string decides whether
 * the first two options can be picked. The day-select listener is attached after construction and
 * is read only when a row is clicked.
 */
package com.cyderix.tao.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class DayPickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Compared with equals against the state given to the constructor; any value other than
     * STATE_ENABLED, STATE_DISABLED included, locks the first two options.
     */
    public static final String STATE_ENABLED = "0";
    public static final String STATE_DISABLED = "1";

    private String state = STATE_ENABLED;

    private Context context;

    /**
     * Set only through setOnDaySelectListener; while null, a pick still checks its radio and
     * closes the dialog but reports nothing.
     */
    private OnDaySelectListener listener;

    public interface OnDaySelectListener {
        void onDaySelected(String day);
    }

    /**
     * state is stored before init runs because bindDayOptions reads it while wiring clicks; it
     * must be non-null since equals is called on it.
     */
    public DayPickerDialog(Context context, boolean cancelable, DialogInterface.OnDismissListener listener,
                           String optionalDay, String state) {
        super(context, R.style.dialogNoDim);
        this.context = context;
        this.state = state;
        init(context, cancelable, listener, optionalDay);
    }

    /**
     * requestWindowFeature comes before setContentView because the platform rejects feature
     * requests once content is set.
     */
    public void init(Context context, boolean cancelable, DialogInterface.OnDismissListener listener, String day) {
        View layoutView = inflateLayout(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // Outside taps never close the dialog; besides a pick or the close icon, only Back can,
        // and only when cancelable is true.
        setCanceledOnTouchOutside(false);
        setContentView(layoutView);
        setCancelable(cancelable);
        if (listener != null) {
            setOnDismissListener(listener);
        }
        bindDayOptions(layoutView, day);
    }

    /**
     * selectedDay is matched against each radio's tag, so it must use the same strings the layout
     * stores in those tags.
     */
    public void bindDayOptions(View layoutView, String selectedDay) {
        ImageView closeImageView = ViewUtils.findView(layoutView, R.id.dia_day_iv_close);
        RadioButton day1 = ViewUtils.findView(layoutView, R.id.dia_day_rb_one);
        RadioButton day3 = ViewUtils.findView(layoutView, R.id.dia_day_rb_three);
        RadioButton day7 = ViewUtils.findView(layoutView, R.id.dia_day_rb_seven);
        RadioButton day15 = ViewUtils.findView(layoutView, R.id.dia_day_rb_fifteen);
        RadioButton day30 = ViewUtils.findView(layoutView, R.id.dia_day_rb_thirth);
        View layoutOne = ViewUtils.findView(layoutView, R.id.dia_day_layout_one);
        View layoutThree = ViewUtils.findView(layoutView, R.id.dia_day_layout_three);
        View layoutSeven = ViewUtils.findView(layoutView, R.id.dia_day_layout_seven);
        View layoutFifteen = ViewUtils.findView(layoutView, R.id.dia_day_layout_fifteen);
        View layoutThirty = ViewUtils.findView(layoutView, R.id.dia_day_layout_thirth);
        View dayOne = ViewUtils.findView(layoutView, R.id.tv_day_tv_one);
        View dayThree = ViewUtils.findView(layoutView, R.id.tv_day_tv_three);

        // Only the first two options and their labels are greyed out; the other three stay usable
        // in either state.
        dayOne.setEnabled(state.equals(STATE_ENABLED));
        dayThree.setEnabled(state.equals(STATE_ENABLED));
        day1.setEnabled(state.equals(STATE_ENABLED));
        day3.setEnabled(state.equals(STATE_ENABLED));

        // Each row holds its radio as tag so onClick can reach the radio from whichever row was
        // tapped.
        layoutOne.setTag(day1);
        layoutThree.setTag(day3);
        layoutSeven.setTag(day7);
        layoutFifteen.setTag(day15);
        layoutThirty.setTag(day30);

        // Runs for all five radios, so a selectedDay that matches no tag leaves every option
        // unchecked.
        checkRadio(day1, selectedDay);
        checkRadio(day3, selectedDay);
        checkRadio(day7, selectedDay);
        checkRadio(day15, selectedDay);
        checkRadio(day30, selectedDay);

        // In any state other than enabled the first two rows get no listener, so tapping them does
        // nothing.
        if (STATE_ENABLED.equals(state)) {
            layoutOne.setOnClickListener(this);
            layoutThree.setOnClickListener(this);
        }
        layoutSeven.setOnClickListener(this);
        layoutFifteen.setOnClickListener(this);
        layoutThirty.setOnClickListener(this);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissIfShowing();
            }
        });
    }

    /**
     * Checks the radio only when sel is non-empty and equals its tag, and unchecks it otherwise;
     * with sel null or empty every radio ends up unchecked.
     */
    private void checkRadio(RadioButton radio, String sel) {
        if (radio != null) {
            if (!TextUtils.isEmpty(sel)) {
                if (sel.equals(radio.getTag())) {
                    radio.setChecked(true);
                } else {
                    radio.setChecked(false);
                }
            } else {
                radio.setChecked(false);
            }
        }
    }

    /**
     * v is a row whose tag is its radio; views without such a tag are ignored. Tapping the option
     * that is already checked just closes the dialog without calling the listener.
     */
    @Override public void onClick(View v) {
        RadioButton radio = (RadioButton) v.getTag();
        if (radio != null) {
            if (!radio.isChecked()) {
                radio.setChecked(true);
                if (listener != null) {
                    listener.onDaySelected(radio.getTag().toString());
                }
            }
            dismissIfShowing();
        }
    }

    /**
     * Inflated with no parent; the window layout set in init decides the dialog's width and
     * height.
     */
    private View inflateLayout(Context context) {
        return ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_template_day,
                null);
    }

    public void dismissIfShowing() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Dismissing first means a dialog already on screen is closed and shown again.
     */
    public void showDialog() {
        this.dismissIfShowing();
        show();
    }

    public void setOnDaySelectListener(OnDaySelectListener listener) {
        this.listener = listener;
    }

}

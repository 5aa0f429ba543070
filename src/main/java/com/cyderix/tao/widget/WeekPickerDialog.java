/*
 * Centered dialog of day toggles built from the weeks string array, with one CheckBox per entry in
 * a FlowLayout. selectedWeeks holds a 0 or 1 per day, seeded from the flag string and written by
 * each box's change listener. The confirm button closes the dialog and passes both the
 * comma-joined 1-based day numbers and the array itself to the listener. The close icon only
 * dismisses.
 */
package com.cyderix.tao.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekPickerDialog extends Dialog {

    private OnWeekSelectedListener weekListener;
    private Context context;
    /**
     * Shared by the checkbox listeners and the confirm button; if parsing gives null, it is
     * replaced by an all-zero array the length of the weeks array.
     */
    private int[] selectedWeeks;

    /**
     * @param cancelable     按返回键是否可消失
     */
    public WeekPickerDialog(Context context, String weekFlags,
                            boolean cancelable,
                            DialogInterface.OnClickListener clickListener,
                            OnDismissListener onDismissListener) {
        super(context, R.style.dialogNoDim);
        this.context = context;
        this.selectedWeeks = AppUtils.parseWeekFlags(weekFlags);
        setupDialog(context, cancelable, clickListener, onDismissListener);
    }

    public WeekPickerDialog(Context context, String weekFlags) {
        // The back key does not cancel, and no click or dismiss listener is set.
        this(context, weekFlags, false, null, null);
    }

    public void setupDialog(Context context,
                            boolean cancelable,
                            DialogInterface.OnClickListener clickListener,
                            OnDismissListener onDismissListener) {

        View view = inflateLayout(context);

        // The no-title feature is requested before setContentView, which the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER); // 设置居中
        setCanceledOnTouchOutside(false);

        setContentView(view);
        setCancelable(cancelable); // 设置返回键是否可执行取消事件
        if (onDismissListener != null) {
            setOnDismissListener(onDismissListener);
        }
        setupWeekViews(view, clickListener);
    }

    public void setupWeekViews(View rootView, DialogInterface.OnClickListener clickListener) {
        final FlowLayout weekGroup = (FlowLayout) ViewUtils.findView(rootView, R.id.dia_week_layout_week);
        final Button sureButton = (Button) ViewUtils.findView(rootView, R.id.dia_week_btn_sure);
        final ImageView closeIcon = (ImageView) ViewUtils.findView(rootView, R.id.dia_week_iv_close);

        int defaultMargin = DisplayUtil.dpToPx(context, 25);

        weekGroup.setHorizontalSpacing(defaultMargin);

        // Any exception while building the boxes is caught and ignored, which leaves the group
        // empty if it occurs before the boxes are added; the close and confirm listeners are still
        // attached afterwards.
        try {
            String[] weeks = context.getResources().getStringArray(R.array.weeks);
            final int grayColor = context.getResources().getColor(R.color.gray);
            final int whiteColor = context.getResources().getColor(R.color.white);
            // Returning here also skips attaching the close and confirm listeners below.
            if (weeks == null || weeks.length == 0) {
                return;
            }

            if (selectedWeeks == null) {
                selectedWeeks = new int[weeks.length];
            }

            List<View> checkViews = new ArrayList<>();
            for (int i = 0; i < weeks.length; i++) {
                final int index = i;

                CheckBox week = new CheckBox(context);
                week.setWidth(DisplayUtil.dpToPx(context, 60));
                week.setHeight(DisplayUtil.dpToPx(context, 60));
                week.setText(weeks[i]);
                week.setTextColor(grayColor);
                final CheckBox checkBox = week;
                // Attached before setChecked so that the initial check fires it, giving
                // preselected days white text.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            checkBox.setTextColor(whiteColor);
                            selectedWeeks[index] = 1;
                        } else {
                            checkBox.setTextColor(grayColor);
                            selectedWeeks[index] = 0;
                        }

                    }
                });

                // If the parsed array is shorter than the weeks array, this index throws, and the
                // catch ends building before any box is added.
                week.setChecked(selectedWeeks[i] == 1 ? true : false);
                week.setGravity(Gravity.CENTER);
                // A white button drawable replaces the check mark, so the selector background
                // alone shows the state.
                week.setButtonDrawable(new ColorDrawable(Color.WHITE));
                week.setBackgroundResource(R.drawable.week_checkbox_selector);

                checkViews.add(week);
            }
            for (View checkView : checkViews) {
                weekGroup.addView(checkView);
            }
        } catch (Exception e) {

        }
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissIfShowing();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the live array, so later toggles change what it holds.
                dismissIfShowing();
                if (weekListener != null) {
                    weekListener.onWeekSelected(formatWeeks(selectedWeeks), selectedWeeks);
                }
            }
        });
    }

    /**
     * Requires exactly seven flags and otherwise returns an empty string. Each 1 at index i adds
     * i+1 and a comma, and the last comma is cut: {1,0,1,0,0,0,1} gives "1,3,7", and no selection
     * gives an empty string.
     */
    public String formatWeeks(int[] selectedWeeks) {
        String weeksStr = "";
        if (selectedWeeks == null || selectedWeeks.length != 7) {
            return weeksStr;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedWeeks.length; i++) {
            if (1 == selectedWeeks[i]) {
                sb.append((i + 1) + "");
                sb.append(",");
            }
        }
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }


    private View inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.dialog_template_week, null);
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Re-shows the same views, so the boxes keep their current checks.
     */
    public void refresh() {
        dismissIfShowing();
        show();
    }

    public void setOnWeekSelectedListener(OnWeekSelectedListener weekListener) {
        this.weekListener = weekListener;
    }

    public interface OnWeekSelectedListener {
        void onWeekSelected(String weeksStr, int[] weeks);
    }

}

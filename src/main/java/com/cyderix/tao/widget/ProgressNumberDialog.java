/*
 * Shows a centered dialog with a tip line, a progress bar and two labels giving the progress as
 * value over max and as a bold whole percent. setProgress and setMax change the bar and then post
 * a message to the handler, which reads the bar back and rewrites both labels. The labels
 * therefore show the bar's values at the time the message is handled. Views are looked up once in
 * the constructor after setContentView. The shown flag, kept by onStart and onStop, decides
 * whether setProgress touches the bar.
 */
package com.cyderix.tao.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

import java.text.NumberFormat;

public class ProgressNumberDialog extends Dialog {

    /**
     * Reads progress and max from the bar when it runs; e.g. progress 30 of max 120 gives 0.25,
     * which percentFormat turns into a whole percent such as 25%, made bold over its full length.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int progress = progressBar.getProgress();
            int max = progressBar.getMax();
            if (numberPattern != null) {
                String format = numberPattern;
                numberText.setText(String.format(format, progress, max));
            } else {
                numberText.setText("");
            }
            if (percentFormat != null) {
                double percent = (double) progress / (double) max;
                SpannableString percentSpannable = new SpannableString(percentFormat.format(percent));
                percentSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, percentSpannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                percentText.setText(percentSpannable);
            } else {
                percentText.setText("");
            }
        }
    };

    private View contentView;
    private TextView tipText;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView numberText;

    private String numberPattern;
    private NumberFormat percentFormat;

    private boolean shown;
    private int defaultMax;
    private int pendingProgress;

    public ProgressNumberDialog(Context context) {
        this(context, R.style.alert_dialog);
    }

    public ProgressNumberDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.progress_dia_layout);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        initFormats();
        initViews();
    }

    private void initFormats() {
        // The digits after each % are minimum widths, not argument positions; progress and max
        // fill the pattern in order, e.g. 5 and 10 give 5/10.
        numberPattern = "%1d/%2d";
        percentFormat = NumberFormat.getPercentInstance();
        // Zero fraction digits round the percent to a whole number.
        percentFormat.setMaximumFractionDigits(0);
    }

    private void initViews() {
        // Views are found under the window's content view, which holds the layout set just before
        // in the constructor.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        tipText = ViewUtils.findView(contentView, R.id.progressbar_tv_tip);
        progressBar = ViewUtils.findView(contentView, R.id.progressbar_pb);
        percentText = ViewUtils.findView(contentView, R.id.progressbar_tv_percent);
        numberText = ViewUtils.findView(contentView, R.id.progressbar_tv_number);
    }

    @Override public void onStart() {
        super.onStart();
        shown = true;
    }

    @Override protected void onStop() {
        super.onStop();
        shown = false;
    }

    /**
     * Skips posting when message 0 is already queued; because the handler reads the bar when it
     * runs, one pending message covers any number of updates.
     */
    private void postProgressUpdate() {
        if (handler != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * While the dialog is not started, the value is only stored in pendingProgress and the bar is
     * left as it is.
     */
    public void setProgress(int value) {
        if (shown) {
            progressBar.setProgress(value);
            postProgressUpdate();
        } else {
            pendingProgress = value;
        }
    }

    /**
     * Falls back to defaultMax when no bar was found.
     */
    public int getMax() {
        return progressBar != null ? progressBar.getMax() : defaultMax;
    }

    /**
     * Unlike setProgress, this updates the bar whether or not the dialog is showing.
     */
    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            postProgressUpdate();
        } else {
            defaultMax = max;
        }
    }

    public void setMessage(String message) {
        tipText.setText(message);
    }

}

/*
 * A progress panel that tallies upload results reported through ProgressListener and shows a state
 * label plus a round progress bar. The progress bar's minCount serves as the success tally and
 * maxCount as the expected total. failCount counts failures since the last resetFailCount.
 * notifyStatus updates these tallies, then on the UI thread sets the label and tells the
 * UploadStateListener once successes plus failures reach maxCount, so setMaxCount and setMinCount
 * need to be set beforehand.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.uploadimage.progress.callback.ProgressListener;
import com.cyderix.tao.util.ViewUtils;

public class UploadProgressView extends RelativeLayout implements ProgressListener{
    /**
     * Passed as the progress delta on each successful upload.
     */
    public static final int DEFAULT_CODE = 1000;
    private Context context;

    private RoundProgressBar progressBar;
    private TextView stateText;

    private UploadStateListener uploadListener;

    /**
     * Incremented by each status with what equal to 1; only resetFailCount clears it.
     */
    private int failCount;
    /**
     * Chooses between the two in-progress labels.
     */
    private boolean reUpload;

    public UploadProgressView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UploadProgressView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.upload_progress_layout, this);
        progressBar = (RoundProgressBar) ViewUtils.findView(view, R.id.upload_layout_progress);
        stateText = (TextView) ViewUtils.findView(view,R.id.upload_tv_state);
    }

    public void setMaxCount(int maxCount) {
        progressBar.setMaxCount(maxCount);
    }

    public void setMinCount(int minCount) {
        progressBar.setMinCount(minCount);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgressDelta(int progressDelta) {
        progressBar.setProgressDelta(progressDelta);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void resetFailCount(){
        failCount = 0;
    }

    public void setReUpload(boolean reUpload){
        this.reUpload = reUpload;
    }

    public void setState(String state){
        stateText.setText(state);
    }


    /**
     * A what of 0 means success and 1 means failure; any other value does nothing. The counts are
     * read when the posted runnable runs, so several quick reports may be seen together.
     */
    @Override
    public void notifyStatus(int what, Object obj) {
        if (what==0) {
            setMinCount(progressBar.getMinCount()+1);
            setProgressDelta(DEFAULT_CODE);
            post(new Runnable() {
                @Override
                public void run() {
                    if (progressBar.getMinCount() < progressBar.getMaxCount()) {
                        stateText.setText(failCount > 0 ? "上传失败" : (reUpload ? "重传中..." : "上传中..."));
                        // Example with maxCount 3: success, failure, success gives minCount 2 and
                        // failCount 1. Since 2 + 1 == 3, onUploadComplete(true) fires while the
                        // failure label is shown.
                        if (progressBar.getMinCount() + failCount == progressBar.getMaxCount()) {
                            if (uploadListener != null) {
                                uploadListener.onUploadComplete(true);
                            }
                        }
                    } else {
                        // Reached when successes alone reach maxCount, for example three out of
                        // three, which gives onUploadComplete(false).
                        stateText.setText(failCount > 0 ? "上传失败" : "上传完成");
                        if (uploadListener != null) {
                            uploadListener.onUploadComplete(false);
                        }
                    }
                }
            });
        }else if (what==1) {
            failCount++;
            post(new Runnable() {
                @Override
                public void run() {
                    stateText.setText("上传失败");
                    if (uploadListener != null) {
                        uploadListener.onUploadFailed();
                    }
                    // A failure can be the last outstanding upload, so completion is checked here
                    // too.
                    if (progressBar.getMinCount() + failCount == progressBar.getMaxCount()) {
                        if (uploadListener != null) {
                            uploadListener.onUploadComplete(true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void notifyResult(String result, String Url) {
        // Refreshes only the label, using the same choice as in notifyStatus.
        post(new Runnable() {
            @Override
            public void run() {
                stateText.setText(failCount> 0 ? "上传失败" : (reUpload ? "重传中..." : "上传中..."));
            }
        });
    }

    @Override
    public void updateProgress(final long read, final long total) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (read==total) {
                }
            }
        }, 50);
    }

    public void setUploadListener(UploadStateListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public interface UploadStateListener {
        void onUploadFailed();
        /**
         * The value true is passed only when failCount is above zero and successes plus failures
         * equal maxCount. The value false is passed when successes alone reach maxCount.
         */
        void onUploadComplete(boolean hasReUpload);
    }
}

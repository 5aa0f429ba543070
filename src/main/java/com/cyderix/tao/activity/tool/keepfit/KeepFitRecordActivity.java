/*
 * Runs the maintenance-record lookup screen. It loads the per-query cost and the remaining quota,
 * and takes a VIN typed by the user plus one picture picked from the album and uploaded. The
 * search button is enabled only when both are present. vinLength and pictureName are shared state:
 * the text watcher writes one and the upload callback writes the other, and each writer re-checks
 * the button. Searching first asks the server whether a record already exists for the VIN; if so,
 * it offers to open the result screen. Otherwise it shows the price in a confirm dialog and then
 * sends the paid query with the VIN and the uploaded picture's name.
 */
package com.cyderix.tao.activity.tool.keepfit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.publish.AlbumActivity;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.EntityWBCostInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespIsWbRecodeExist;
import com.cyderix.tao.entity.resp.RespKeepFitCostInfo;
import com.cyderix.tao.entity.resp.RespQueryWbByVinCode;
import com.cyderix.tao.uploadimage.UploadManager;
import com.cyderix.tao.uploadimage.progress.callback.ProgressListener;
import com.cyderix.tao.util.ImageLoader;

/**
 * 维保记录查询
 */
public class KeepFitRecordActivity extends BaseActivity {

    /**
     * Request code passed to the album picker; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int REQUEST_PICK_PIC = 1001;

    private TextView tvCount, tvLeftCount, tvUnit;
    private Button btnSearch;
    private EditText etVin;
    private ImageView ivUpload;

    /**
     * Last cost info received by loadCostInfo. It is null until the first valid response, and
     * while it is null the paid-query dialog is never shown.
     */
    private EntityWBCostInfo costInfo;

    /**
     * Server-side name of the uploaded picture. It is set by the upload callback, sent with both
     * the existence check and the paid query, and cleared after a successful query.
     */
    private String pictureName; // 图片name

    /**
     * Mirror of the current VIN length kept by the text watcher, so the upload callback can
     * re-check the button without reading the EditText.
     */
    private int vinLength; // vin码长度

    /**
     * Used both as the input cap in the length filter and as the exact length required to enable
     * search.
     */
    private final int maxVinLength = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_keepfit_record);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "维保记录查询");
        setTitleRight(1021,"查询历史");
    }

    @Override
    public void onRightClick() {
        KeepFitRecordHistoryActivity.start(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        btnSearch = (Button) findView(R.id.keep_fit_btn_search);
        tvCount = (TextView) findView(R.id.keep_fit_tv_count);
        tvLeftCount = (TextView) findView(R.id.tv_keep_fit_left_count);
        tvUnit = (TextView) findView(R.id.keep_fit_tv_unit);
        etVin = (EditText) findView(R.id.keep_fit_et_vin);
        ivUpload = (ImageView) findView(R.id.keep_fit_iv_upload);

        // The filter cuts typed or pasted text at 17 characters, so the equality check in
        // updateSearchEnabled can be met only by exactly 17 and never exceeded.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxVinLength)};
        etVin.setFilters(filters);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        btnSearch.setOnClickListener(this);
        etVin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear after a successful query, so the
                // button turns off as soon as the VIN is incomplete.
                vinLength = s.length();
                updateSearchEnabled(vinLength, pictureName);
            }
        });
        ivUpload.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Cost info is fetched here on start and fetched again only after a paid query gets a
        // valid response.
        loadCostInfo();
    }

    /**
     * 加载维保费用信息
     */
    private void loadCostInfo() {
        ReqManager.getInstance().reqWBCostInfo(new HttpClient.Callback<RespKeepFitCostInfo>() {
            @Override
            public void onSuccess(RespKeepFitCostInfo t) {
                // Labels and costInfo change only on a valid response with a result; otherwise the
                // previous values stay.
                if (checkResponse(t) && t.getResult() != null) {
                    costInfo = t.getResult();
                    tvCount.setText(getCostText(costInfo));
                    tvUnit.setText(getTypeLabel(costInfo));
                    // The %s takes getLeft through its string form, so a left value of 5 shows as
                    // 余量：5次.
                    tvLeftCount.setText(String.format("您当前的维保查询余量：%s次", costInfo.getLeft()));
                }
            }

            @Override
            public void onFailure(RespKeepFitCostInfo t) {
                handleFailure(t);
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadPicture(String picPath) {
        // An empty path starts no upload and shows no loading, and pictureName keeps its previous
        // value.
        if (TextUtils.isEmpty(picPath))
            return;

        showLoading();
        // The entity carries the local path in and the server picture name out; it is final so the
        // listener can read the name after the upload.
        final EntityNetPic pic = new EntityNetPic();
        pic.setLocalPath(picPath);
        pic.bindUploadProgress(new ProgressListener() {

            @Override
            public void updateProgress(long totalSize, long currentSize) {

            }

            @Override
            public void notifyResult(String localPath, String rsp) {
            }

            @Override
            public void notifyStatus(int status, Object object) {
                // Any status callback ends loading and takes the picture name from the entity; if
                // the upload failed that name may be empty, which keeps the search disabled. The
                // upload reports on its own thread, so the screen is updated on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        pictureName = pic.getPictureName();
                        updateSearchEnabled(vinLength, pictureName);
                    }
                });
            }
        });
        // Starts the upload to the picture endpoint; its outcome arrives only through the listener
        // bound above.
        UploadManager.getInstance().upload(ReqManager.getInstance().getReqlUploadPic(), pic);
    }

    /**
     * 设置查询按钮是否可用
     */
    private void updateSearchEnabled(int length, String pictureName) {
        // Example: 17 characters with a non-empty name enables the button; 16 characters, or a
        // null or empty name after a failed upload, disables it.
        btnSearch.setEnabled(length == maxVinLength && !TextUtils.isEmpty(pictureName));
    }

    /**
     * 获取查询类型描述
     */
    private String getTypeLabel(EntityWBCostInfo info) {
        if (info == null)
            return "";

        // Type 1 is priced in 车源币 and type 2 in query counts; any other type leaves the unit label
        // empty.
        if (info.getType() == 1) {
            return "车源币";
        } else if (info.getType() == 2) {
            return "次查询";
        }
        return "";
    }

    /**
     * 获取查询类型描述
     */
    private String getTypeDescription(EntityWBCostInfo info) {
        if (info == null)
            return "";

        // Same type mapping as getTypeLabel, but with the wording that fits inside the confirm
        // sentence for type 2.
        if (info.getType() == 1) {
            return "车源币";
        } else if (info.getType() == 2) {
            return "次维保查询资产";
        }
        return "";
    }

    /**
     * 获取金额描述
     */
    private String getCostText(EntityWBCostInfo info) {
        if (info == null)
            return "";

        // The cost is shown exactly as returned; only a null info gives an empty string.
        return info.getCost();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with exactly one selected path is handled; a cancel, null data or
        // several selections are ignored.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String[] list = data.getStringArrayExtra("sel_pic_list");
            if (null != list && list.length == 1 && list.length != 0) {
                switch (requestCode) {
                    case REQUEST_PICK_PIC:
                        // The local image is previewed at once, before the upload finishes and
                        // sets pictureName.
                        ImageLoader.getInstance().displayImageDefault(list[0],ivUpload);
                        uploadPicture(list[0]);
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.keep_fit_iv_upload:
                // Opens the album picker; the chosen path comes back to onActivityResult under
                // REQUEST_PICK_PIC.
                AlbumActivity.startAlbum(this, 0, null, true, REQUEST_PICK_PIC);
                break;
            case R.id.keep_fit_btn_search:
                hideInputMethod(etVin);
                // The VIN is read once, so the nested callbacks and dialogs use the searched value
                // even if the field is edited in the meantime.
                final String vin = etVin.getText().toString();
                showLoading();
                // First step: ask whether a record exists for this VIN and picture. A result of
                // "1" means one exists; any other value goes on to the paid query.
                ReqManager.getInstance().reqGetWBRecordIsExist(new HttpClient.Callback<RespIsWbRecodeExist>() {
                    @Override
                    public void onSuccess(RespIsWbRecodeExist t) {
                        if (checkResponse(t) && t.getResult() != null) {
                            if ("1".equals(t.getResult())) {
                                // 存在查询记录
                                showConfirmDialog(KeepFitRecordActivity.this,
                                        "此VIN码已存在查询记录！",
                                        "查看记录",
                                        "取消",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                KeepFitRecordResultActivity.startWithVin(KeepFitRecordActivity.this, vin);
                                            }
                                        }, null);

                            } else {
                                // Without cost info the price cannot be shown, so the search does
                                // nothing until loadCostInfo has succeeded.
                                if (costInfo == null) {
                                    return;
                                } else {
                                    // The message is HTML with the cost highlighted. For example,
                                    // cost 10 with type 1 asks the user to confirm spending 10
                                    // 车源币.
                                    showConfirmDialog(KeepFitRecordActivity.this,
                                            "您确认花费<font color=\"#ff9933\"> " + getCostText(costInfo) + " </font>" + getTypeDescription(costInfo) + "来查询此VIN码对应车源的维保记录吗？",
                                            "确认查询",
                                            "取消",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading();
                                                    // Second step, sent only after the user confirms. It
                                                    // uses the same VIN and the picture name current at
                                                    // the moment of confirming.
                                                    ReqManager.getInstance().reqQueryWBByVinCode(new QueryVinCallback(), vin, pictureName);
                                                }
                                            }, null);

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespIsWbRecodeExist t) {
                        handleFailure(t);
                    }
                }, vin, pictureName);
                break;
        }
    }



    /**
     * 根据VIN码查询的回调
     */
    private class QueryVinCallback implements HttpClient.Callback<RespQueryWbByVinCode> {
        @Override
        public void onSuccess(RespQueryWbByVinCode t) {
            if (checkResponse(t) && t.getResult() != null) {
                String msg = t.getResult().getMessage();
                // The toast and the form reset happen only when the server sent a message; a blank
                // message skips both.
                if (!TextUtils.isEmpty(msg)) {
                    // Status 1 counts as success and selects the success icon; any other status
                    // shows the server message with the warning icon.
                    boolean success =(1 == t.getResult().getStatus());
                    int resid = success ? R.mipmap.ic_success : R.mipmap.ic_warnning;
                    ToastUtil.show(KeepFitRecordActivity.this, msg, resid);
                    if (success) {
                        // Clearing the text fires the watcher, which sets vinLength to 0 and
                        // disables search; pictureName is cleared afterwards, so the button stays
                        // off.
                        etVin.setText("");
                        ImageLoader.getInstance().displayResource(R.mipmap.btn_upimg,ivUpload);
                        pictureName = null;
                    }
                }
                // Cost and remaining count are refreshed after any valid response, whether the
                // query itself succeeded or not.
                loadCostInfo();
            }
        }

        @Override
        public void onFailure(RespQueryWbByVinCode t) {
            handleFailure(t);
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent();
        // With CLEAR_TOP, if this screen is already in the task, the activities above it are
        // closed instead of a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, KeepFitRecordActivity.class);
        context.startActivity(intent);
    }


}

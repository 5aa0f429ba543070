/*
 * Collects an appeal for one vehicle: a written reason plus up to three evidence pictures, then
 * sends it. Each picture slot pairs an UploadVehiclePicView with an EntityNetPic. Tapping a slot
 * opens the album with that slot's request code, and the single photo that comes back is uploaded
 * into that slot's entity. Choosing a picture for one slot makes the next slot visible. The right
 * title button checks the reason and the collected picture names before calling reqAppeal, and
 * onConfirmResult closes the screen once the response passes checkResponse.
 */
package com.cyderix.tao.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.commonlib.util.UrlCodec;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.base.ValueListener;
import com.cyderix.tao.activity.publish.AlbumActivity;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.uploadimage.UploadManager;
import com.cyderix.tao.widget.UploadVehiclePicView;

public class ComplainActivity extends BaseActivity implements View.OnClickListener {

    private String carId;
    private EditText reasonEdit;
    private UploadVehiclePicView pic1View;
    private UploadVehiclePicView pic2View;
    private UploadVehiclePicView pic3View;
    /**
     * One entity per slot; initData creates all three, and a delete swaps in a fresh empty entity
     * so that slot is no longer counted.
     */
    private EntityNetPic pic1Entity;
    private EntityNetPic pic2Entity;
    private EntityNetPic pic3Entity;

    /**
     * Sent to the album screen and matched again in onActivityResult to tell which slot a returned
     * photo belongs to.
     */
    static final private int REQUEST_PIC_1 = 1001;
    static final private int REQUEST_PIC_2 = 1002;
    static final private int REQUEST_PIC_3 = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_complain);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "申诉");
        setTitleRight(1021, "提交");
    }

    @Override
    public void initViews() {
        super.initViews();
        reasonEdit = (EditText) findView(R.id.complain_et_reason);
        pic1View = (UploadVehiclePicView) findView(R.id.complain_iv_reason);
        pic1View.setOnClickListener(this);
        // Deleting a picture clears its local path and replaces the entity, so a picture name
        // uploaded earlier is not added to the submission.
        pic1View.setDelListener(new ValueListener() {
            @Override
            public void onValueChanged(Object obj) {
                if (pic1Entity != null) {
                    pic1Entity.setLocalPath(null);
                    pic1Entity = new EntityNetPic();
                }
            }
        });
        pic2View = (UploadVehiclePicView) findView(R.id.complain_iv_reason2);
        pic2View.setOnClickListener(this);
        pic2View.setDelListener(new ValueListener() {
            @Override
            public void onValueChanged(Object obj) {
                if (pic2Entity != null) {
                    pic2Entity.setLocalPath(null);
                    pic2Entity = new EntityNetPic();
                }
            }
        });
        pic3View = (UploadVehiclePicView) findView(R.id.complain_iv_reason3);
        pic3View.setOnClickListener(this);
        pic3View.setDelListener(new ValueListener() {
            @Override
            public void onValueChanged(Object obj) {
                if (pic3Entity != null) {
                    pic3Entity.setLocalPath(null);
                    pic3Entity = new EntityNetPic();
                }
            }
        });

        // Margin is 5dp in pixels and the width uses integer division: with a 1080px screen at 3x
        // density, margin is 15, so (1080 - 75) / 4 - 45 = 251 - 45 = 206px.
        int margin = DisplayUtil.dpToPx(this,5F);
        int imgWidth = (DisplayUtil.getScreenWidth(this) - 5*margin)/4 - 3*margin;
        pic1View.setIvCarparentSize(imgWidth);
        pic2View.setIvCarparentSize(imgWidth);
        pic3View.setIvCarparentSize(imgWidth);
    }

    @Override
    public void initData() {
        super.initData();
        carId = getIntent().getStringExtra("ucar_id_key");
        // Without a car id the appeal cannot be sent, so the screen closes before any picture
        // entity is created.
        if (TextUtils.isEmpty(carId)){
            ToastUtil.show(this, "车源ID获取为空~");
            finish();
            return;
        }
        // Each entity is created only when null, so running initData again keeps entities that
        // already exist.
        if (pic1Entity == null) {
            pic1Entity = new EntityNetPic();
        }
        if (pic2Entity == null) {
            pic2Entity = new EntityNetPic();
        }
        if (pic3Entity == null) {
            pic3Entity = new EntityNetPic();
        }
    }

    @Override
    public void onRightClick() {
        hideInputMethod(reasonEdit);
        String reason = reasonEdit.getText().toString();
        // Only slots whose entity has a non-empty picture name are added; the first two names get
        // a trailing comma and the third gets none, so names a and c give "a,c" and a alone gives
        // "a,".
        StringBuilder sbPic = new StringBuilder();
        if (pic1Entity != null && !TextUtils.isEmpty(pic1Entity.getPictureName())) {
            sbPic.append(pic1Entity.getPictureName() + ",");
        }
        if (pic2Entity != null && !TextUtils.isEmpty(pic2Entity.getPictureName())) {
            sbPic.append(pic2Entity.getPictureName() + ",");
        }
        if (pic3Entity != null && !TextUtils.isEmpty(pic3Entity.getPictureName())) {
            sbPic.append(pic3Entity.getPictureName());
        }

        // Checks run in order, so an empty reason is reported before the length, and the length
        // before missing pictures; a reason of 9 characters shows the length message.
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show(this, "请填写申诉理由");
        } else if (reason.length() < 10) {
            ToastUtil.show(this, "请输入10到200字的申诉理由");
        } else {
            if (sbPic.length() == 0) {
                ToastUtil.show(this, "请上传证据");
            } else {
                // The reason is URL-encoded before it is sent, while the picture-name string is
                // sent exactly as built above.
                ReqManager.getInstance().reqAppeal(carId, UrlCodec.encode(reason), sbPic.toString(), requestCallback);
            }
        }

    }

    public static void start(Context context, String carId) {
        Intent intent = new Intent();
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // closed instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, ComplainActivity.class);
        intent.putExtra("ucar_id_key", carId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Starts as slot 1, so slot 1's id and any id not listed below both use REQUEST_PIC_1.
        int requestCode = REQUEST_PIC_1;
        switch (v.getId()) {
            case R.id.complain_iv_reason:
                break;
            case R.id.complain_iv_reason2:
                requestCode = REQUEST_PIC_2;
                break;
            case R.id.complain_iv_reason3:
                requestCode = REQUEST_PIC_3;
                break;
        }
        AlbumActivity.startAlbum(this, 0, null, true, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            String[] photoArray = data.getStringArrayExtra("sel_pic_list");
            // A result is used only when exactly one photo was selected; zero or several photos
            // are ignored.
            if (photoArray != null && photoArray.length == 1) {
                switch (requestCode) {
                    case REQUEST_PIC_1:
                        // Filling slot 1 reveals slot 2, and filling slot 2 reveals slot 3, so
                        // slots appear one at a time.
                        pic2View.setVisibility(View.VISIBLE);
                        uploadPic(photoArray[0], pic1Entity, pic1View);
                        break;
                    case REQUEST_PIC_2:
                        pic3View.setVisibility(View.VISIBLE);
                        uploadPic(photoArray[0], pic2Entity, pic2View);
                        break;
                    case REQUEST_PIC_3:
                        uploadPic(photoArray[0], pic3Entity, pic3View);
                        break;
                }
            }
        }
    }

    private void uploadPic(String imagePath, EntityNetPic pic, UploadVehiclePicView picView) {
        // Sets the local path, binds the view to the entity's upload progress, shows the picture,
        // then queues the upload through the shared UploadManager using the upload request from
        // ReqManager.
        if (pic == null) {
            pic = new EntityNetPic();
        }
        pic.setLocalPath(imagePath);
        pic.bindUploadProgress(picView);
        picView.setPicture(pic);
        UploadManager.getInstance().upload(ReqManager.getInstance().getReqlUploadPic(), pic);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the shared UploadManager to cancel all of its uploads, then frees slot 1's entity
        // and view.
        UploadManager.getInstance().cancelAll();
        if (pic1Entity != null) {
            pic1Entity.destory();
            pic1Entity = null;
        }
        if (pic1View != null) {
            pic1View.release();
            pic1View = null;
        }
    }


    @Override
    public void onConfirmResult(RespGetConfirmResult resp) {
        if (checkResponse(resp)) {
            ToastUtil.show(this, "申诉成功");
            finish();
        }
    }
}

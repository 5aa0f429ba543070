/*
 * Full-screen photo editor that loads one picture, lets the user rotate it, doodle on it, change
 * its brightness or stamp a text watermark, then saves or deletes it. Each edit tool raises one
 * mode flag and swaps the bottom menu for its own panel; the OK button and the back key route
 * through applyEdit and cancelEdit, which test the flags in the order doodle, light, watermark.
 * Applying a tool replaces currentBitmap, the single image every tool reads and that the final
 * save compresses to disk. With no mode active, OK saves and Cancel closes the page.
 */
package com.cyderix.tao.camera;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcCarSourceImg;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.ImageTools;
import com.cyderix.tao.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 图片编辑
 */
public class TcImageEditorPage extends BaseActivity implements View.OnTouchListener {
    public TextView btnOk, btnCancel;
    public View editMenu1, editMenu2;
    public ImageView mImageView, mImageView2;

    /**
     * Only the parameter of setButtonLabels, which shadows this field, is read in the shown code.
     */
    boolean isEditing = false;
    /**
     * At most one of these three flags is raised by btnClick while editing; applyEdit, cancelEdit
     * and dispatchKeyEvent all branch on them.
     */
    private boolean watermarkMode = false;
    private boolean lightMode = false;
    private boolean doodleMode = false;

    public View mEditLightParent;
    public SeekBar mEditLightSeekBar;

    private String imagePath;
    /**
     * Key under which the dealer name is read from the user_info preferences to prefill the
     * watermark text.
     */
    public static final String DEALER_NAME = "dealer_name";

    /**
     * Index of the picture in the application's car image list; defaults to -1 when the intent
     * carries no position.
     */
    private int carPosition;

    /**
     * Working image shown in mImageView; rotation and every applied tool replace it with a new
     * bitmap.
     */
    Bitmap currentBitmap;
    /**
     * for light editor
     */
    Bitmap lightBitmap;

    /**
     * water mark
     */
    public View mEditorWatermarkParent;

    public TextView mEditorWatermarkText;

    /**
     * doodle
     */
    private Bitmap doodleBitmap;
    /**
     * Canvas bound to doodleBitmap, so strokes drawn in onTouch land directly in that bitmap.
     */
    private Canvas doodleCanvas;
    private Paint doodlePaint;
    /**
     * Last touch point of the current stroke; each move draws a segment from here to the new
     * point.
     */
    private float lastX = 0;
    private float lastY = 0;
    private float currentX = 0;
    private float currentY = 0;

    Dialog dialog;
    int screenWidth, screenHeight;
    int unusedInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate runs, so the page opens without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * 缩放Bitmap
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        // Scale factors are target over source size, e.g. 4000x3000 to 1440x1080 gives 0.36 on
        // both axes, so the aspect ratio is kept when the targets share it.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(newWidth / width, newHeight / height);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * show current image
     */
    private void showCurrentImage() {
        // Also re-shows the main view, which doodle mode hides behind mImageView2.
        mImageView.setImageBitmap(currentBitmap);
        mImageView.setVisibility(View.VISIBLE);
    }

    private void setButtonLabels(boolean isEditing) {
        // Editing labels read confirm/cancel for the active tool; otherwise save/back act on the
        // whole picture.
        if (isEditing) {
            btnOk.setText("确认");
            btnCancel.setText("取消");
        } else {
            btnOk.setText("保存");
            btnCancel.setText("返回");
        }
    }

    /**
     * The target width is computed in int arithmetic so the height becomes screenWidth, e.g.
     * 4000x3000 with screenWidth 1080 gives 1080*4000/3000 = 1440 by 1080; rotating swaps which
     * side is longer, hence the rescale.
     */
    private void startDoodle() {
        // 旋转之后的长宽会改变 需要进行scal
        Bitmap scaled = scaleBitmap(currentBitmap, screenWidth * currentBitmap.getWidth()
                / currentBitmap.getHeight(), screenWidth);

        // A blank copy the size of the scaled image is made so strokes are drawn on a mutable
        // bitmap while currentBitmap stays untouched until applyEdit.
        doodleBitmap = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(),
                scaled.getConfig());
        doodleCanvas = new Canvas(doodleBitmap);

        doodlePaint = new Paint();
        doodlePaint.setAntiAlias(true);
        doodlePaint.setDither(true);// 获取更加平滑干净的图像

        doodlePaint.setColor(0xFFFFFFFF);
        doodlePaint.setStyle(Paint.Style.STROKE);// 只描边

        doodlePaint.setStrokeJoin(Paint.Join.ROUND);

        doodlePaint.setStrokeCap(Paint.Cap.ROUND); // 设置线冒样式,分圆头，平头和方头，会对路径起到延长路径的作用

        doodlePaint.setStrokeWidth(10);
        // The scaled image is painted first so the doodle layer starts as the photo itself.
        doodleCanvas.drawBitmap(scaled, new Matrix(), doodlePaint);

        // 将图片显示在iv上,
        mImageView2.setImageBitmap(doodleBitmap);
        mImageView2.setVisibility(View.VISIBLE);
        // Touches on the overlay now feed onTouch until applyEdit or cancelEdit detaches the
        // listener.
        mImageView2.setOnTouchListener(this);
    }

    private void applyEdit() {
        if (doodleMode) {
            MobclickAgent.onEvent(getApplicationContext(), "paintEvent");
            doodleMode = false;
            mImageView2.setVisibility(View.GONE);
            mImageView2.setOnTouchListener(null);
            editMenu2.setVisibility(View.VISIBLE);
            setButtonLabels(false);

            // The doodle layer, at its screen-scaled size, becomes the working image; cancelEdit
            // would instead recycle it.
            if (doodleBitmap != null && !doodleBitmap.isRecycled()) {
                currentBitmap = doodleBitmap;
            }

            showCurrentImage();
        } else if (lightMode) {
            MobclickAgent.onEvent(getApplicationContext(), "lightEvent");
            lightMode = false;
            mEditLightParent.setVisibility(View.GONE);
            editMenu2.setVisibility(View.VISIBLE);
            setButtonLabels(false);
            // lightBitmap is not assigned in this class; it is taken only when present and not
            // recycled, so otherwise the image is unchanged.
            if (lightBitmap != null && !lightBitmap.isRecycled()) {
                currentBitmap = lightBitmap;
            }
            showCurrentImage();
        } else if (watermarkMode) {
            MobclickAgent.onEvent(getApplicationContext(), "watermarkEvent");
            watermarkMode = false;
            // 获取水印
            mEditorWatermarkText.setDrawingCacheEnabled(true);
            Bitmap mark = mEditorWatermarkText.getDrawingCache();
            currentBitmap = doodle(currentBitmap, mark, mEditorWatermarkText.getLeft(),
                    mEditorWatermarkText.getTop());

            showCurrentImage();

            mEditorWatermarkParent.setVisibility(View.GONE);
            editMenu2.setVisibility(View.VISIBLE);
            setButtonLabels(false);
        } else {
            // 进行保存操作 首先判断
            String path = imagePath;
            TcCarSourceImg img = getBaseApplication().getCarImage(carPosition);
            // With a matching record, its checksum and name are cleared and its big-picture path
            // is tied to imagePath before the record is pushed back to the application.
            if (img != null) {
                img.PictureMd5 = null;
                img.PictureName = null;
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = img.PicturePathBig;
                } else {
                    img.PicturePathBig = imagePath;
                }
                getBaseApplication().updateTempImage(img);// 更新底部其中的一张图片
            } else {
                // Without a record, the image goes to a new .png beside the source, e.g.
                // /x/Pics/a.jpg becomes /x/Pics/ followed by the current millis and .png.
                path = imagePath.substring(0, imagePath.lastIndexOf("/")) + "/"
                        + System.currentTimeMillis() + ".png";
            }
            ImageTools.compressImage(TcImageEditorPage.this, currentBitmap, path);

            finish();
        }
    }

    private void cancelEdit() {
        if (doodleMode) {
            doodleMode = false;
            mImageView2.setVisibility(View.GONE);
            mImageView2.setOnTouchListener(null);
            setButtonLabels(false);
            showCurrentImage();
            editMenu2.setVisibility(View.VISIBLE);

            // The view is cleared before recycling so it never draws a recycled bitmap.
            if (doodleBitmap != null) {
                mImageView2.setImageBitmap(null);
                if (!doodleBitmap.isRecycled()) {
                    doodleBitmap.recycle();
                }
                doodleBitmap = null;
            }
            return;
        }
        if (lightMode) {
            lightMode = false;
            mEditLightParent.setVisibility(View.GONE);
            editMenu2.setVisibility(View.VISIBLE);
            setButtonLabels(false);
            showCurrentImage();
            // The identity check keeps the image currently on screen from being recycled if it is
            // the same bitmap.
            if (lightBitmap != null && lightBitmap != currentBitmap && !lightBitmap.isRecycled()) {
                lightBitmap.recycle();
                lightBitmap = null;
            }
            return;
        }

        // Watermark cancel only hides the panel; currentBitmap was never touched by this mode.
        if (watermarkMode) {
            watermarkMode = false;
            mEditorWatermarkParent.setVisibility(View.GONE);
            editMenu2.setVisibility(View.VISIBLE);
            setButtonLabels(false);
            return;
        }

        // Cancel with no active tool leaves the page without saving.
        finish();
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.tc_img_editor_ok:
                applyEdit();// 应用编辑
                break;

            case R.id.tc_img_editor_cancel:
                cancelEdit();
                break;

            // Hides the main view because the doodle overlay shows its own copy of the image.
            case R.id.tc_img_editor_graffit:// 涂鸦
                doodleMode = true;
                mImageView.setVisibility(View.GONE);
                editMenu2.setVisibility(View.GONE);
                setButtonLabels(true);
                startDoodle();
                break;

            case R.id.tc_img_editor_light:// 亮度
                lightMode = true;
                mEditLightParent.setVisibility(View.VISIBLE);
                editMenu2.setVisibility(View.GONE);
                setButtonLabels(true);
                break;

            case R.id.tc_img_editor_rotation:// 旋转
                // Rotation applies immediately and sets no mode; createBitmap with a 90 degree
                // matrix swaps the sides, so 4000x3000 becomes 3000x4000.
                int w = currentBitmap.getWidth();
                int h = currentBitmap.getHeight();
                Matrix mtx = new Matrix();
                mtx.postRotate(90.0f);
                currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, w, h, mtx, true);
                showCurrentImage();
                MobclickAgent.onEvent(getApplicationContext(), "rotation");
                break;

            case R.id.tc_img_editor_watermark:// 水印
                DialogManagement.getInstance().showToast("首图不建议添加水印");
                watermarkMode = true;
                mEditorWatermarkParent.setVisibility(View.VISIBLE);
                editMenu2.setVisibility(View.GONE);
                setButtonLabels(true);

                // 初始化
                String name = SpUtil.getString2(getApplicationContext(), "user_info", DEALER_NAME, "");
                if (TextUtils.isEmpty(name)) {
                    mEditorWatermarkText.setText("");
                } else {
                    mEditorWatermarkText.setText(name);
                }
                break;
            case R.id.tc_img_editor_delete:
                // Removes the record from both image lists the application keeps, then closes
                // without saving.
                TcCarSourceImg img = getBaseApplication().getCarImage(carPosition);
                getBaseApplication().removeTempImage(img);
                getBaseApplication().removeCameraPageImg(img);
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is consumed, and only while a tool is open, so back first
        // leaves the tool and a later press leaves the page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (doodleMode || lightMode || watermarkMode) {
                cancelEdit();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * Scales the background to height screenWidth like startDoodle, then draws the mark over it
     * into a new ARGB_8888 bitmap.
     */
    public Bitmap doodle(Bitmap backgroundImage, Bitmap mImage, int mtx, int mty) {
        Bitmap back = scaleBitmap(backgroundImage, screenWidth * backgroundImage.getWidth()
                / backgroundImage.getHeight(), screenWidth);
        Bitmap newbmp = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(newbmp);
        // 在 0，0坐标开始画入bg
        cv.drawBitmap(back, 0, 0, null); // 在 mtx，mty坐标开始画入fg
        // The horizontal position is shifted left by half of screenHeight minus the scaled width,
        // e.g. 1920 and 1440 give a shift of 240.
        cv.drawBitmap(mImage, mtx - ((screenHeight - back.getWidth()) >> 1), mty, null);
        cv.save(Canvas.ALL_SAVE_FLAG); // 存储新合成的图片
        cv.restore();
        return newbmp;
    }

    @Override
    public void initData() {
        imagePath = getIntent().getStringExtra("select_cur_img");
        // A missing position gives -1, which applyEdit and the delete case pass on to getCarImage.
        carPosition = getIntent().getIntExtra("select_cur_img_position", -1);
        if (TextUtils.isEmpty(imagePath)) {
            DialogManagement.getInstance().showToast("抱歉,照片不存在");
            finish();
        } else {
            try {
                // A remote picture comes from the image cache, and imagePath is then pointed to a
                // new local .jpg under Pics so the save writes to local storage.
                if (imagePath.startsWith("http://")) {
                    currentBitmap = DataManagement.getInstance().getBitmapFromCache(imagePath);
                    imagePath = StringUtils.initCameraPath(getApplicationContext(),
                            "/Pics/") + "/" + System.currentTimeMillis() + ".jpg";
                } else {
                    currentBitmap = ImageTools.getImageBitmap(imagePath, false);
                }
            } catch (OutOfMemoryError e) {
                System.gc();
            } catch (Exception e) {

            }
            if (currentBitmap == null || currentBitmap.isRecycled()) {
                DialogManagement.getInstance().showToast("抱歉,无法对图片进行编辑");
                finish();
                return;
            }

            setButtonLabels(false);
            // Screen size is read before any tool runs, since startDoodle and doodle both scale by
            // it.
            screenHeight = getScreenHeight();
            screenWidth = getScreenWidth();
            showCurrentImage();
            // 初始化滑动条
            mEditLightSeekBar.setOnSeekBarChangeListener(new LightSeekBarListener(this));

            mEditorWatermarkText.setOnTouchListener(new WatermarkTouchListener(this));

        }
    }

    @Override
    public void initViews() {
        View view = $2(R.layout.activity_image_editor);
        btnOk = (TextView) view.findViewById(R.id.tc_img_editor_ok);
        btnCancel = (TextView) view.findViewById(R.id.tc_img_editor_cancel);

        editMenu1 = view.findViewById(R.id.img_editor_menu1);
        editMenu2 = view.findViewById(R.id.img_editor_menu2);

        mImageView = (ImageView) view.findViewById(R.id.tc_image_editor_img);
        mImageView2 = (ImageView) view.findViewById(R.id.tc_image_editor_img2);

        mEditLightSeekBar = (SeekBar) view.findViewById(R.id.tc_img_editor_light_seekbar);
        mEditLightParent = view.findViewById(R.id.tc_img_editor_light_parent);

        mEditorWatermarkParent = view.findViewById(R.id.image_editor_watermark_parent);
        mEditorWatermarkText = (TextView) view.findViewById(R.id.image_editor_watermark_text);

        setContentView(view);
        mTitleBarView.updateTitleBarState(0, "");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every event keeps this view receiving the move and up events of a
        // stroke after its down event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                currentY = event.getY();
                // Touch coordinates are used as canvas coordinates unchanged, and each segment is
                // joined with round caps and joins.
                doodleCanvas.drawLine(lastX, lastY, currentX, currentY, doodlePaint);

                mImageView2.invalidate();
                // The end point becomes the start of the next segment, keeping the stroke
                // continuous.
                lastX = currentX;
                lastY = currentY;

                break;
            case MotionEvent.ACTION_UP:

                // The up event draws the last segment but does not move lastX, as the next down
                // resets it.
                currentX = event.getX();
                currentY = event.getY();
                doodleCanvas.drawLine(lastX, lastY, currentX, currentY, doodlePaint);

                mImageView2.invalidate();

                break;
        }
        return true;
    }

    /**
     * 点击选择水印样式
     * 
     * @param view
     */
    public void toSelectWaterMark(View view) {
        // 去掉水印文字中的换行
        String oldContent = mEditorWatermarkText.getText().toString();
        // Any break added by style three is stripped first, so switching styles starts from plain
        // text.
        if (!TextUtils.isEmpty(oldContent) && oldContent.contains("\n")) {
            mEditorWatermarkText.setText(oldContent.replace("\n", ""));
        }

        // 设置背景
        int viewId = view.getId();

        // Two lines and white text are reset on every pick; the cases below then override only
        // what their style needs.
        mEditorWatermarkText.setMinLines(2);
        mEditorWatermarkText.setMaxLines(2);
        mEditorWatermarkText.setTextColor(getResources().getColor(android.R.color.white));
        mEditorWatermarkText.setHintTextColor(getResources().getColor(android.R.color.white));

        switch (viewId) {
            case R.id.image_editor_watermark1:
                mEditorWatermarkText.setBackgroundResource(R.drawable.image_watermark1);
                mEditorWatermarkText.setTextColor(getResources().getColor(R.color.color_blue));
                mEditorWatermarkText.setHintTextColor(getResources().getColor(R.color.color_blue));
                break;
            case R.id.image_editor_watermark2:
                mEditorWatermarkText.setBackgroundResource(R.drawable.image_watermark2);
                mEditorWatermarkText.setMinLines(1);
                mEditorWatermarkText.setMaxLines(1);
                break;
            case R.id.image_editor_watermark3:
                mEditorWatermarkText.setBackgroundResource(R.drawable.image_watermark3);
                // 在第三个字后换行
                if (!TextUtils.isEmpty(oldContent) && oldContent.length() > 3
                        && !oldContent.contains("\n")) {
                    char[] datas = oldContent.toCharArray();
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < datas.length; i++) {
                        sb.append(datas[i]);
                        if (i == 2) {
                            sb.append("\n");
                        }
                    }
                    String newContent = sb.toString();
                    mEditorWatermarkText.setText(newContent);
                }
                break;
        }
    }
}

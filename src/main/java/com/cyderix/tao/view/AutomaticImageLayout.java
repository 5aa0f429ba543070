/*
 * Shows the car-source images held by BaseApplication as a grid of tiles, four to a row, with an
 * optional add tile at the end, and shows each image's upload state on an overlay TextView.
 * updateList rebuilds every child and sets itemWidth, itemHeight and rowCount, which onMeasure and
 * onLayout then read, so sizes stay at the 10 px defaults until updateList has run. Each image is
 * handed this layout as its IDataHandler. Codes reaching loadData are posted to ImageHandler, so
 * setUploadState and the token error dialog run on the handler's thread. bindChooseButtons relies
 * on the avatarLayout inflated by the latest updateList.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welretec.zcore.bitmap.ImageLoader;
import cn.welretec.zcore.bitmap.SelfImageLoader;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.camera.view.CameraCommonImageView;
import com.cyderix.tao.entlty.TcCarSourceImg;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.ImageTools;

import java.lang.ref.WeakReference;
import java.util.List;

public class AutomaticImageLayout extends ViewGroup implements IDataHandler {
    /**
     * Tile size in px; updateList sets both to a fifth of the screen width, and the layout passes
     * read them.
     */
    private int itemWidth = 10;
    private int itemHeight = 10;
    /**
     * Number of tile rows computed by updateList, never below 1 once it has run; onMeasure
     * multiplies the cell size by it for the height.
     */
    private int rowCount = 1;
    /**
     * One listener serves every tile; the clicked tile's tag holds its TcCarSourceImg.
     */
    private final View.OnClickListener itemClickListener = new ImageItemClickListener(
            this);
    private final View.OnClickListener chooseClickListener =
            new ChooseClickListener(this);
    Context context;
    /**
     * Inflated again on every updateList and not added as a child here; bindChooseButtons finds
     * its buttons.
     */
    RelativeLayout avatarLayout;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so queued upload
     * states are applied there.
     */
    private final ImageHandler handler = new ImageHandler(this);
    View anchorView;
    /**
     * Static, so every instance shares one add tile; it is created once, and imgClickType 666 is
     * what bindChooseButtons tests to tell it apart.
     */
    public static TcCarSourceImg addImg;
    private SelfImageLoader imageLoader;

    public AutomaticImageLayout(Context context) {
        super(context);
        this.context = context;
        imageLoader = DataManagement.getInstance().getImageLoader();
    }

    public AutomaticImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imageLoader = DataManagement.getInstance().getImageLoader();
    }

    /**
     * Codes other than 859, 860 and 861, and tags that are not TextViews, change nothing. 859
     * hides the view and removes its click handling, 860 shows it with in-progress text, and 861
     * only changes text and click handling, so its retry text shows only if the view is already
     * visible.
     */
    private void setUploadState(int returnCode, Object errorMsg,
            Object imgStateViewTag) {
        switch (returnCode) {
            case 859:
                if (imgStateViewTag != null
                        && imgStateViewTag instanceof TextView) {
                    TextView textView = (TextView) imgStateViewTag;
                    textView.setVisibility(View.GONE);
                    textView.setClickable(false);
                    textView.setOnClickListener(null);
                }
                break;
            case 860:
                if (imgStateViewTag != null
                        && imgStateViewTag instanceof TextView) {
                    TextView textView = (TextView) imgStateViewTag;
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("上传中...");
                    textView.setClickable(false);
                    textView.setOnClickListener(null);
                }
                break;
            case 861:
                if (imgStateViewTag != null
                        && imgStateViewTag instanceof TextView) {
                    TextView textView = (TextView) imgStateViewTag;
                    textView.setText("点击重试");
                    textView.setClickable(true);
                    textView.setOnClickListener(new UploadRetryListener(this,
                            errorMsg, imgStateViewTag));
                }
                break;
            default:
                break;
        }
    }

    /**
     * For the add tile the album and camera buttons carry a null tag. For any other image both
     * carry the image, so the shared chooseClickListener can act on it. Call after updateList,
     * which sets avatarLayout.
     */
    final void bindChooseButtons(TcCarSourceImg img) {
        Button btnAlbum = (Button) avatarLayout.findViewById(R.id.choose_album);
        btnAlbum.setText(img.imgClickType == 666 ? "本地相册"
                : "设为首图");
        btnAlbum.setTag(img.imgClickType == 666 ? null
                : img);
        btnAlbum.setOnClickListener(chooseClickListener);
        Button btnCam = (Button) avatarLayout.findViewById(R.id.choose_cam);
        btnCam.setText(img.imgClickType == 666 ? "相机拍照"
                : "编辑照片");
        btnCam.setTag(img.imgClickType != 666 ? img
                : null);
        btnCam.setOnClickListener(chooseClickListener);
        Button btnCancel = (Button) avatarLayout
                .findViewById(R.id.choose_cancel);
        btnCancel.setOnClickListener(chooseClickListener);
    }

    /**
     * Runs on the handler's thread; -877 replays the upload state carried by the message from
     * loadData.
     */
    public void handleMsg(Message msg) {
        // 876 arrives as an empty message from loadData and opens the token error dialog with a
        // callback on this layout.
        if (msg.what == 876) {
            DialogManagement.getInstance().showTokenErrorDialog(context,
                    new TokenErrorCallback(this));
        } else if (msg.what == -877) {
            Object[] args = (Object[]) msg.obj;
            setUploadState(msg.arg1, args[0], args[1]);
        }
    }

    @Override
    public void loadData(int code, Object... data) {
        // 876 carries no payload. Any other code needs a non-null data[0], or it is dropped
        // without a message.
        if (code == 876) {
            handler.sendEmptyMessage(code);
        } else {
            // data[1] is optional; a caller passing exactly one non-null element gets a null tag.
            if (data != null && data.length > 0 && data[0] != null) {
                // Each message carries its own copy of the state, so quick successive calls are
                // each applied.
                Object arg2 = data.length > 1 ? data[1] : null;
                handler.obtainMessage(-877, code, 0,
                        new Object[] {data[0], arg2}).sendToTarget();
            }
        }
    }

    /**
     * Cells are itemWidth wide plus a 10 px gap, 4 a row as updateList counts the rows; each child
     * is centred in its cell. Example: itemWidth 216 gives left offsets 10, 236, 462, 688.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int leftPadding = 10;
        int topPadding = 10;
        int viewColumn = itemWidth;
        int viewRow = itemHeight;
        int columnCount = 4;
        int i = 0;
        int index = 0;
        int childCount = getChildCount();
        while (i < childCount) {
            View v = getChildAt(i);
            final int w = v.getMeasuredWidth();
            final int h = v.getMeasuredHeight();
            int vl = (viewColumn - w) / 2 + leftPadding;
            // Centres the child vertically in its row, as the line above centres it horizontally.
            int vt = (viewRow - h) / 2 + topPadding;
            v.layout(vl, vt, vl + w, vt + h);
            // After the fourth column the next row starts 10 + itemHeight + 2 px lower; with
            // itemHeight 216, row tops are 10, 238 and 466.
            if (index >= columnCount - 1) {
                leftPadding = 10;
                topPadding += 10 + viewRow + 2;
                index = 0;
            } else {
                leftPadding += viewColumn + 10;
                index++;
            }
            i++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each cell is itemWidth plus 10 px on each side. The width asks for one cell per child,
        // as if all sat in one row, and resolveSize limits that to the parent's spec. Example:
        // itemWidth 216 and 5 children ask for 236 * 5 = 1180.
        int viewColumn = itemWidth + 10 * 2;
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(viewColumn,
                MeasureSpec.AT_MOST);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(viewColumn,
                MeasureSpec.AT_MOST);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        this.setMeasuredDimension(
                resolveSize(viewColumn * childCount, widthMeasureSpec),
                resolveSize(viewColumn * rowCount, heightMeasureSpec));
    }

    public void updateList(View view, View.OnClickListener deleteClickListener) {
        anchorView = view;
        BaseApplication instance = BaseApplication.getInstance();
        // A 1080 px wide screen gives 216 px tiles.
        itemWidth = instance.getScreenWidth() / 5;
        itemHeight = itemWidth;
        // set once the first real image has had its tip shown
        int addCount = 0;
        // At 15 or more images the add tile is left out; otherwise it takes one extra slot. Rows
        // round up with a minimum of 1: 6 images plus the add tile make 7 slots and 2 rows.
        int showSize = instance.getCameraImgsSize(true);
        boolean showAddImg = true;
        if (showSize >= 15) {
            showAddImg = false;
        } else {
            showSize++;
        }
        rowCount = showSize / 4;
        if (showSize % 4 > 0) {
            rowCount++;
        }
        if (rowCount == 0) {
            rowCount = 1;
        }
        if (addImg == null) {
            addImg = new TcCarSourceImg();
            addImg.imgResID = R.drawable.tc_publish_add_img;
            addImg.imgClickType = 666;
        }
        // Clearing first means repeated calls rebuild the grid rather than append to it.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        avatarLayout = (RelativeLayout) inflater.inflate(R.layout.choose_avatar,
                null);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(itemWidth,
                itemHeight);
        List<TcCarSourceImg> imgs = instance.getCameraTempImgs();
        int size = 0;
        // The add tile, when shown, is always the last index, one past the images.
        if (imgs != null && !imgs.isEmpty()) {
            size = imgs.size();
        }
        if (showAddImg) {
            size += 1;
        }
        View itemLayout;
        for (int i = 0; i < size; i++) {
            itemLayout = inflater.inflate(R.layout.automatic_image_item, null);
            itemLayout.setLayoutParams(flp);
            CameraCommonImageView cameraImg = (CameraCommonImageView) itemLayout
                    .findViewById(R.id.photoshare_item_image);
            TextView imgState = (TextView) itemLayout
                    .findViewById(R.id.upload_img_state);
            imgState.setLayoutParams(flp);
            View imgTip = itemLayout.findViewById(R.id.upload_img_tip);
            imgTip.setVisibility(View.INVISIBLE);
            View delView = itemLayout.findViewById(R.id.upload_img_del);
            delView.setVisibility(View.GONE);
            cameraImg.setLayoutParams(flp);
            TcCarSourceImg img = null;
            // Every index except a trailing add tile maps to imgs.get(i) and shows its delete
            // button; the add tile keeps the button gone.
            if (!showAddImg || (i != size - 1)) {
                img = imgs.get(i);
                delView.setVisibility(View.VISIBLE);
            } else {
                img = addImg;
            }
            // Images with OperateDec 2 get no tile at all. The skip comes before the tip check, so
            // the tip goes to the first tile actually added.
            if (img.OperateDec == 2) {
                continue;
            }
            if (addCount == 0) {
                // If the first tile added is the add tile, no image is shown and the tip stays
                // invisible.
                imgTip.setVisibility(img != addImg ? View.VISIBLE
                        : View.INVISIBLE);
                addCount++;
            }
            if (TextUtils.isEmpty(img.PicturePathBig)) {
                cameraImg.setImageBitmap(ImageTools.getImageBitmap(context,
                        img.imgResID));
            } else {
                if (img.PicturePathBig.startsWith("http://")) {
                    final ImageLoader.ImageListener l = ImageLoader
                            .getImageListener(cameraImg,
                                    R.drawable.translucent,
                                    R.drawable.translucent);
                    imageLoader.get(img.PicturePathBig, l);
                } else {
                    Bitmap bm = null;
                    try {
                        bm = ImageTools
                                .getImageBitmap(img.PicturePathBig, true);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    } catch (Exception e) {
                    }
                    if (bm != null && !bm.isRecycled()) {
                        cameraImg.setImageBitmap(bm);
                    }
                }
            }
            // The delete view and the tile are both tagged with the image; ImageDeleteListener
            // wraps the caller's deleteClickListener.
            delView.setTag(img);
            delView.setOnClickListener(new ImageDeleteListener(this,
                    deleteClickListener));
            itemLayout.setTag(img);
            itemLayout.setOnClickListener(itemClickListener);
            // Gives the image this layout and its state TextView, the handler and view that
            // loadData and setUploadState work with.
            img.updateUploadState(context, this, imgState);
            addView(itemLayout, flp);
        }
        // Tile size and row count may have changed, so a new measure and layout pass is requested.
        requestLayout();
        invalidate();
    }

    /**
     * Holds the layout only through a weak reference, so queued messages do not keep it reachable.
     */
    private static class ImageHandler extends Handler {
        private final WeakReference<AutomaticImageLayout> layoutRef;

        public ImageHandler(AutomaticImageLayout layout) {
            layoutRef = new WeakReference<AutomaticImageLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            layoutRef.get().handleMsg(msg);
        }
    }
}

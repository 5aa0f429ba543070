/*
 * Lets the user pick images from the device's folders, or take a new photo, and returns the chosen
 * paths to the caller as a String array extra. initData reads the launch extras and sets up the
 * grid adapter. It then asks GalleryManager to load folders, and the result comes back through the
 * handler. The handler builds dirList and calls loadDirPics, which fills the shared picList with
 * one folder's images behind a leading "TakePhoto" camera tile. The folder popup built in
 * initPopup reloads the grid for another folder. Selections arrive through onSelectionChanged,
 * capped at 15 together with the caller's count, and leave through finishWithPics from the badge,
 * the camera result or replace mode.
 */
package com.cyderix.tao.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.adapter.AlbumFolderAdapter;
import com.cyderix.tao.adapter.ImageSelectAdapter;
import com.cyderix.tao.adapter.base.ItemViewTypeSupport;
import com.cyderix.tao.entity.EntityDirAlbum;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.uploadimage.util.ImageCompressor;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.GalleryManager;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.widget.AnchoredPopup;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义相册
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener, ImageSelectAdapter.OnSelectionChangeListener {

    /**
     * 选择的图片数量 参数标记
     */
    private static final String IMAGE_SEL_COUNT = "album_pic_count_key";

    /**
     * 文件夹名称key
     */
    private static final String IMAGE_SEL_DIR_NAME = "album_pic_dir_name_key";

    /**
     * 选择的图片数组 标记
     */
    private static final String IMAGE_SEL_LIST_KEY = "sel_pic_list";

    /**
     * Extra key; when true, the first selection change returns at once and the done badge is
     * hidden.
     */
    private static final String REQ_IS_REPLACE_PIC = "req_is_replace_pic";
    /**
     * Extra key read in initData for the number of images the caller already holds; that number
     * counts toward the 15-image cap here.
     */
    private static final String SELECT_COUNT = "select_count"; // 已经选择的数量

    private GridView albumGridView;
    private AnchoredPopup popupWindow;
    private View badgeLayout;
    private TextView countText;
    private AlbumFolderAdapter dirAdapter;
    private ImageSelectAdapter picAdapter;

    /**
     * Folder entries rebuilt from the gallery map on each load message; loadDirPics indexes into
     * this list.
     */
    private ArrayList<EntityDirAlbum> dirList;
    /**
     * Same list instance the grid adapter displays; after loadDirPics fills it, index 0 holds the
     * "TakePhoto" marker.
     */
    private ArrayList<String> picList;

    private boolean isReplacePic;                    // 是否是替换图片.如果是,则直接返回;
    private int selectCount;                         // 已经选择的图片数量
    private String dirName;                          // 相册的名字
    /**
     * List handed over by the adapter in onSelectionChanged, or created when the camera returns;
     * null until one of those happens.
     */
    private List<String> selectedPics;            // 已经被选择的图片列表

    /**
     * Set in takePhoto just before the camera starts and read back in onActivityResult, so the two
     * calls must happen in that order.
     */
    private String takePhotoPath;                    // 拍照路径
    private final int REQUEST_TAKE_PHOTO = 1;        // 拍照请求
    private MediaScannerConnection mediaScanner;
    private final String CAMERA_DIR = "DCIM/Camera"; // 相机路径

    /**
     * Default -1 means the camera is started for a result and handled in onActivityResult; 0 and
     * any other value go to CustomCameraActivity.startCameraForAlbum with mode 0 or 1.
     */
    private int whereFrom = -1;
    private static final String WHERE_FROM ="where_from_key";
    /**
     * Built without an explicit Looper, so it binds to the thread creating the activity, and
     * handleMessage can touch views. Only what == 1 is handled; a null payload is reported as a
     * denied-permission toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (msg.obj != null) {
                    // The payload is cast unchecked to a map of String keys to path lists, which
                    // AppUtils.buildDirAlbumList turns into folder entries.
                    HashMap<String, List<String>> dirEntityMap = (HashMap<String, List<String>>) msg.obj;
                    if (dirEntityMap != null) {
                        dirList = AppUtils.buildDirAlbumList(dirEntityMap);
                    }
                    // 然后组装显示需要的数据列表;
                    loadDirPics(-1);
                } else {
                    ToastUtil.show(AlbumActivity.this, "访问数据权限被拒绝！~");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "相册名称");
    }

    @Override
    public void initViews() {
        super.initViews();
        dirList = new ArrayList<EntityDirAlbum>();
        picList = new ArrayList<String>();
        albumGridView = ((GridView) findView(R.id.album_gv));
        badgeLayout = findView(R.id.album_layout_badge);
        countText = (TextView) findView(R.id.album_btn_text);
        initPopup();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // 图片点击
        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the camera tile at position 0 is handled here; other positions
                // fall through with no action in this listener.
                if (position == 0 && picList != null && !picList.isEmpty() && "TakePhoto".equals(picList.get(0))) {
                    // The cap of 15 counts the selectCount passed in plus this screen's
                    // selection. While selectedPics is still null, nothing has been
                    // picked yet, so the camera opens.
                    if (selectCount + (selectedPics == null ? 0 : selectedPics.size()) < 15) {
                        // Routing example: startAlbum leaves whereFrom at -1, so takePhoto runs;
                        // startAlbumFrom with 0 opens the album camera in mode 0, and with 2 in
                        // mode 1.
                        if (whereFrom < 0) {
                            takePhoto();
                        } else if (whereFrom == 0) {
                            CustomCameraActivity.startCameraForAlbum(AlbumActivity.this, selectCount, dirName, 0);
                        } else {
                            CustomCameraActivity.startCameraForAlbum(AlbumActivity.this, selectCount, dirName, 1);
                        }

                    } else {
                        ToastUtil.show(AlbumActivity.this, "最多只能选择15张");
                    }
                }
            }
        });
        badgeLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // 获取参数
        selectCount = getIntent().getIntExtra(SELECT_COUNT, 0);
        isReplacePic = getIntent().getBooleanExtra(REQ_IS_REPLACE_PIC, false);
        dirName = getIntent().getStringExtra(IMAGE_SEL_DIR_NAME);
        this.whereFrom = getIntent().getIntExtra(WHERE_FROM, -1);

        // Replace mode finishes on the first selection, so the done badge has no use there.
        if (isReplacePic) {
            badgeLayout.setVisibility(View.GONE);
        } else {
            badgeLayout.setVisibility(View.VISIBLE);
        }

        // Returns view type 0 and the camera layout only for "TakePhoto" at position 0; every
        // other item, even that string at another position, is type 1. getViewTypeCount must stay
        // equal to the number of distinct types returned.
        ItemViewTypeSupport<String> tp = new ItemViewTypeSupport<String>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, String o) {
                if ("TakePhoto".equals(o) && position == 0) {
                    return 0;
                }
                return 1;
            }

            @Override
            public int getItemLayoutId(int position, String o) {
                if ("TakePhoto".equals(o) && position == 0) {
                    return R.layout.item_gv_album_take_photo;
                } else {
                    return R.layout.item_gv_album_cus;
                }
            }
        };
        // The adapter receives picList itself; loadDirPics later clears and refills that same list
        // before calling setData.
        picAdapter = new ImageSelectAdapter(this, picList, tp);
        picAdapter.setSelectionListener(this);
        albumGridView.setAdapter(picAdapter);
        // 加载文件夹和图片信息;
        GalleryManager.getInstance(getApplicationContext()).loadFolders(handler);
    }

    @Override
    public void onCenterClick() {
        // Tapping the title toggles the folder popup; the arrow icon is switched in hidePopup and
        // showPopup.
        super.onCenterClick();
        if (popupWindow != null) {
            if (popupWindow.isPopupShowing()) {
                hidePopup();
            } else {
                showPopup();
            }
        }
    }

    /**
     * 显示某个文件夹的图片
     */
    private void loadDirPics(int position) {
        // The dirAdapter check relies on initPopup having run in initViews before the handler can
        // deliver folders.
        if (dirList != null && dirList.size() != 0 && dirAdapter != null) {
            dirAdapter.setData(dirList, true);
            if (picList != null) {
                picList.clear();
                // A negative position picks the first folder whose top image path contains
                // "DCIM/Camera". For example, with folders [Screenshots, Camera, Download] and
                // Camera's top path ending in DCIM/Camera/a.jpg, position becomes 1; with no match
                // it falls back to 0.
                if (position < 0) {
                    for (int i = 0; i < dirList.size(); i++) {
                        if (dirList.get(i).getTopImgPath().contains(CAMERA_DIR)) {
                            position = i;
                            break;
                        }
                    }
                    if (position < 0) {
                        position = 0;
                    }
                }

                EntityDirAlbum entity = dirList.get(position);
                if (entity != null) {
                    showDirTitle(entity);
                    picList.addAll(entity.getChildList());
                    // Removes the first "TakePhoto" entry, if any, before inserting one at index
                    // 0, so the camera tile always leads the grid.
                    picList.remove("TakePhoto");
                    picList.add(0, "TakePhoto");
                    picAdapter.setData(picList);
                }
            }
        }
    }

    /**
     * 初始化 弹出窗口
     */
    private void initPopup() {
        // Inflated with no parent because the view becomes the popup's content, not part of the
        // activity layout.
        XRecyclerView contientView = (XRecyclerView) LayoutInflater.from(this).inflate(R.layout.layout_album_choice_pop_win, null);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        contientView.setLayoutManager(llManager);
        // The folder list is static, so pull-to-refresh and load-more are both turned off.
        contientView.setPullRefreshEnabled(false);
        contientView.setLoadingMoreEnabled(false);

        dirAdapter = new AlbumFolderAdapter(this);
        contientView.setAdapter(dirAdapter);
        dirAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
					popupWindow.dismissIfShowing();
				}
                // The row's tag is read as an Integer and used as an index into dirList.
                loadDirPics((Integer) v.getTag());
            }
        });
        // Popup height is the screen height minus 70dp; on a 1920px screen at density 3, 70dp is
        // 210px, giving 1710px.
        int height = DisplayUtil.getScreenHeight(this) - DisplayUtil.dpToPx(this, 70.0F);
        popupWindow = new AnchoredPopup(contientView, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
        popupWindow.update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try so that a failure in the image loader cannot escape onDestroy.
            ImageLoader.getInstance().resumeRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    @Override
    public boolean onBackKeyPressed() {
        boolean isback = false;
        // Back first closes an open folder popup and consumes the event; only when it is closed
        // does the base class handle back.
        if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismissIfShowing();
            isback = true;
        } else {
            isback = super.onBackKeyPressed();
        }
        return isback;
    }

    /**
     * @desc 显示文件夹的title
     */
    private void showDirTitle(EntityDirAlbum entity) {
        if (entity != null) {
            // The title shows the folder name followed by its image count in parentheses, for
            // example "Camera(42)", with a down arrow meaning the popup is closed.
            setTitleCenter(1031, entity.getDirName() + "(" + entity.getChildCount() + ")");

            setTitleRightImage(R.mipmap.ic_title_bottom_arr);
        }
    }

    // View 的点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // With nothing selected, the activity finishes without setResult, so the caller
            // receives RESULT_CANCELED.
            case R.id.album_layout_badge:
                // 完成选择的按钮
                if (selectedPics != null && selectedPics.size() > 0) {
                    finishWithPics(selectedPics);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception from scanning or compressing is only logged, and the activity then stays
        // open.
        try {
            // 拍照回调
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
                if (!TextUtils.isEmpty(takePhotoPath)) {
                    // 通知相册
                    scanMediaFile(takePhotoPath);
                    // 拍完照就直接压缩和返回
                    ImageCompressor.getInstance().compressFile(takePhotoPath);
                    // 直接完成页面
                    if (selectedPics == null) {
                        selectedPics = new ArrayList<>();
                    }
                    // The captured photo is appended after any grid selections, so the result
                    // holds both.
                    selectedPics.add(takePhotoPath);
                    finishWithPics(selectedPics);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSelectionChanged(List<String> selectedList) {
        // Returning false tells the adapter to refuse the change. Example: selectCount 13 and 3
        // selected gives 16, which is over 15, so a toast is shown and false is returned; 12 + 3 =
        // 15 is accepted.
        if (selectedList != null) {
            selectedPics = selectedList;
            // Replace mode returns the first non-null selection without checking the cap.
            if (isReplacePic) {// 如果是替换图片
                finishWithPics(selectedPics);
            } else {
                int count = selectCount + selectedList.size();
                if (count > 15) {
                    ToastUtil.show(this, "最多只能选择15张");
                    return false;
                }
                updateSelectCount(count);
            }
        }
        return true;
    }

    /**
     * @desc 更新图片数量
     */
    private void updateSelectCount(int count) {
        if (countText != null) {
            // INVISIBLE rather than GONE keeps the badge's layout space when the count drops to 0.
            if (count > 0) {
                countText.setText("" + count);
                countText.setVisibility(View.VISIBLE);
            } else {
                countText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * @desc 完成选择的图片，并且返回
     */
    private void finishWithPics(List<String> selectPics) {
        // A null or empty list does nothing, and the activity stays open.
        if (selectPics != null && selectPics.size() > 0) {
            // Reuses the launch intent, so the caller gets back its own extras plus the path array
            // under IMAGE_SEL_LIST_KEY.
            Intent data = getIntent();
            String[] pathArr = new String[selectPics.size()];
            for (int i = 0; i < selectPics.size(); i++) {
                pathArr[i] = selectPics.get(i);
            }
            data.putExtra(IMAGE_SEL_LIST_KEY, pathArr);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    // --------------start----------------------弹出窗 start-----------------------------------

    private void hidePopup() {
        if (popupWindow != null) {
            popupWindow.dismissIfShowing();
            setTitleRightImage(R.mipmap.ic_title_bottom_arr);
        }
    }

    private void showPopup() {
        if (popupWindow != null) {
            popupWindow.showDropDown(getTitleBar());
            setTitleRightImage(R.mipmap.ic_title_top_arr);
        }
    }

    // --------------start----------------------弹出窗 end-----------------------------------

    private void takePhoto() {
        String status = Environment.getExternalStorageState();
        // The camera starts only when external storage is mounted, since the temp path is
        // generated for it.
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, status)) {
            takePhotoPath = ImageCompressor.getInstance().generateTempPath();
            CustomCameraActivity.startCameraForResult(this, REQUEST_TAKE_PHOTO, takePhotoPath, 3);
        } else {
            ToastUtil.show(this, "请确认已经插入sd卡");
        }
    }

    /**
     * @desc 通知相册
     */
    private void scanMediaFile(final String path) {
        // The scan starts once the connection is up, and the connection is closed in
        // onScanCompleted; the file is scanned as image/jpeg.
        mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                mediaScanner.disconnect();
            }

            @Override
            public void onMediaScannerConnected() {
                mediaScanner.scanFile(path, "image/jpeg");
            }
        });
        mediaScanner.connect();
    }

    /**
     * @param selectCount  已经选择的数量
     * @param dirName      文件夹的名字
     * @param isReplacePic 是否是替换图片
     * @desc 打开相册界面
     */
    public static void startAlbum(Activity activity, int selectCount, String dirName, boolean isReplacePic, int REQUEST_CODE) {
        // Passes no WHERE_FROM extra, so whereFrom stays -1 and the camera tile uses takePhoto.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, AlbumActivity.class);
        intent.putExtra(IMAGE_SEL_COUNT, selectCount);
        intent.putExtra(IMAGE_SEL_DIR_NAME, dirName);
        intent.putExtra(REQ_IS_REPLACE_PIC, isReplacePic);
        intent.putExtra(SELECT_COUNT, selectCount);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same as startAlbum but also sets WHERE_FROM, which routes the camera tile to
     * startCameraForAlbum.
     */
    public static void startAlbumFrom(Activity activity, int selectCount, String dirName, boolean isReplacePic, int REQUEST_CODE, int whereFrom) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, AlbumActivity.class);
        intent.putExtra(IMAGE_SEL_COUNT, selectCount);
        intent.putExtra(IMAGE_SEL_DIR_NAME, dirName);
        intent.putExtra(REQ_IS_REPLACE_PIC, isReplacePic);
        intent.putExtra(SELECT_COUNT, selectCount);
        intent.putExtra(WHERE_FROM, whereFrom);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * @desc 刷新相册图片列表事件，收到后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventRefreshAlbumPicList(EntityEvent.EventRefreshAlbumPicList event) {
        // Closes the page without setting a result.
        if (event != null) {
           finish();
        }
    }

}

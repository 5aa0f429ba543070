/*
 * Full-screen camera page that takes several photos in a row into a directory and shows them as a
 * thumbnail strip. It shares them through BaseApplication's image lists. CameraPreview opens the
 * camera lazily and shoots on tap, after autofocus when the device offers the auto mode. Each JPEG
 * is saved on a pool thread; back on the UI thread it is added to the lists, shown as a thumbnail,
 * and the preview restarts. existingCount and maxCount cap the total, done and cancel decide
 * whether captured images are kept, and an orientation listener rotates the thumbnails.
 */
package com.cyderix.tao.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.view.CameraCommonButton;
import com.cyderix.tao.camera.view.CameraCommonImageView;
import com.cyderix.tao.camera.view.Panel;
import com.cyderix.tao.entlty.TcCarSourceImg;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.ImageTools;
import com.cyderix.tao.utils.StringUtils;
import com.cyderix.tao.utils.ThreadPool;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TcCameraPage extends BaseActivity {

	/**
	 * Photos the caller already holds; they count toward maxCount and the done-button total.
	 */
	int existingCount = 0;

	/**
	 * Upper limit, 15 by default. A value of 1 or less hides the done button and skips the limit
	 * check.
	 */
	int maxCount;

	BaseApplication app;

	CameraPreview cameraPreview;

	private LinearLayout previewContainer;

	LinearLayout imageListLayout;

	private CameraCommonImageView cameraPhotoView;

	private CameraCommonButton contentButton;

	Panel editPanel;

	CameraCommonButton completeButton;

	private CameraCommonButton cancelButton;

	/**
	 * -1 means no size has been chosen yet; openCamera picks one only while both are still -1 and
	 * reuses it on later opens.
	 */
	private int pictureWidth = -1;
	private int pictureHeight = -1;
	private OrientationEventListener orientationListener;

	CameraCommonImageView panelHandleImg;

	boolean paused = false;

	/**
	 * Message 0 closes the edit panel if it is open; it is posted right after initViews opens the
	 * panel. Message 1 dismisses the rotation hint 3000 ms after it is shown.
	 */
	private final Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				if (editPanel.isOpen()) {
					editPanel.toggle();
				}
				break;
			case 1:
				if (helpDialog != null) {
					helpDialog.dismiss();
					helpDialog = null;
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The capture branch is ignored while capturing is true, so taps during a shot cannot start a
	 * second takePicture. Example: existingCount 3 and 12 page images with maxCount 15 give 15 >=
	 * 15, so the toast shows instead of a shot. capturing is reset here if capturePhoto throws or
	 * runs out of memory; otherwise pictureCallback or surfaceDestroyed resets it.
	 */
	public void btnClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// 点击加号拍照
		case R.id.camera_photo_parent:
			if (!capturing) {
				if (maxCount > 1
						&&
						(app.getCameraImgsSize(true) + existingCount >= maxCount))
				{
					DialogManagement.getInstance().showToast(
							"最多只能添加　" + maxCount + "　张照片");
				} else {
					try {
						capturing = true;
						cameraPreview.capturePhoto();
					} catch (Exception e) {
						capturing = false;
					} catch (OutOfMemoryError e) {
						capturing = false;
						System.gc();
					}
				}
			}
			break;
		// 相机完成按钮
		case R.id.camera_btn_ok:
			// Done acts only when this session holds at least one page image and keeps the images
			// (false); cancel passes true.
			if (!app.isEmptyCameraPageImg()) {
				clearImages(false);
				this.finish();
			}
			break;
		case R.id.camera_btn_cancel:
			clearImages(true);
			finish();
			break;
		}
	}

	/**
	 * Releases the camera and clears the page image list. cameraPreview is still null when
	 * onCreate finishes the page for lack of a camera.
	 */
	@Override
	public void finish() {
		if (cameraPreview != null) {
			cameraPreview.releaseCamera();
			cameraPreview = null;
		}
		app.clearCameraPageImg();
		if (orientationListener != null) {
			orientationListener.disable();
		}
		super.finish();
	}

	@Override
	public boolean handleBack() {
		// 上传编辑点击back上传则清空
		clearImages(true);
		finish();
		return true;
	}

	@Override
	public void initData() {
	}

	protected void onCreate(Bundle instance) {
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Without a camera the page finishes before super.onCreate, which then skips initViews
		// and initData; finish needs app set either way.
		app = getBaseApplication();
		if (!hasCamera(this)) {
			DialogManagement.getInstance().showToast("抱歉，应用无法使用您的设备相机");
			finish();
		} else {
			// The count already held and the cap both come from the caller's intent.
			existingCount = getIntent().getIntExtra("selected_sub_page_param",
					0);
			maxCount = getIntent().getIntExtra("selected_sub_page_param2", 15);
		}
		super.onCreate(instance);

	}

	@Override
	public void initViews() {
		setContentView($2(R.layout.activity_camera));
		mTitleBarView.updateTitleBarState(0, "",
				mBackClickListener);
		editPanel = (Panel) findViewById(R.id.tc_car_edit_panel);
		contentButton = (CameraCommonButton) findViewById(R.id.panelContent);
		contentButton.setRotation(90);

		panelHandleImg = (CameraCommonImageView) findViewById(R.id.panelHandle_img);

		// Opens the panel, then queues message 0 so that handler3 closes it on a later pass of the
		// message loop.
		editPanel.setOpen(true, false);
		handler3.sendEmptyMessage(0);

		editPanel.setOnPanelListener(new Panel.OnPanelListener() {
			@Override
			public void onPaneClose(Panel panel) {
				panelHandleImg.setImageBitmap(ImageTools.getImageBitmap(
						TcCameraPage.this, R.drawable.tc_panel_open_2), 90);
			}

			@Override
			public void onPanelClosed(Panel panel) {
				panelHandleImg.setImageBitmap(ImageTools.getImageBitmap(
						TcCameraPage.this, R.drawable.tc_panel_open_1), 90);
			}

			@Override
			public void onPanelOpened(Panel panel) {
				panelHandleImg.setImageBitmap(ImageTools.getImageBitmap(
						TcCameraPage.this, R.drawable.tc_panel_open_2), 90);

			}
		});

		imageListLayout = (LinearLayout) findViewById(R.id.linearlayout_images);
		previewContainer = (LinearLayout) findViewById(R.id.preciew);
		completeButton = (CameraCommonButton) findViewById(R.id.camera_btn_ok);
		completeButton.setRotation(90);
		// This total, getCameraImgsSize(true) plus existingCount, is recomputed the same way in
		// onResume, addThumbnail and the delete handler.
		int totalCount = app.getCameraImgsSize(true) + existingCount;
		completeButton.setText("完成(" + totalCount + ")");
		completeButton.setVisibility(maxCount>1?View.VISIBLE:View.INVISIBLE);
		cameraPhotoView = (CameraCommonImageView) findViewById(R.id.camera_photo);
		cameraPhotoView.setImageBitmap(ImageTools.getImageBitmap(this,
				R.drawable.tc_paizhao), 90);
		cancelButton = (CameraCommonButton) findViewById(R.id.camera_btn_cancel);
		cancelButton.setRotation(90);

		rebuildPreview();

		// The save directory comes from the caller when given, otherwise it is the default /Pics/
		// path; clearImages branches on whether this path contains /Pics.
		currentImagePath = getIntent().getStringExtra("select_cur_img");
		if (TextUtils.isEmpty(currentImagePath)) {
			currentImagePath = StringUtils.initCameraPath(
					getApplicationContext(), "/Pics/");
		}

		orientationListener = new OrientationEventListener(this,
				SensorManager.SENSOR_DELAY_NORMAL) {

			@Override
			public void onOrientationChanged(int orientation) {
				TcCameraPage.this.onOrientationChanged(orientation);
			}
		};

		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			orientationListener.disable();
		}

	}

	private boolean hasCamera(Context ctx) {
		return ctx.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Replaces any earlier preview with a new CameraPreview at screen width and a 3:4 height.
	 * Width 1080 gives 1080/3*4 = 1440; integer division rounds down, so 1081 also gives 1440.
	 */
	private void rebuildPreview() {
		previewContainer.removeAllViews();
		// 新增加相机对象
		cameraPreview = new TcCameraPage.CameraPreview(this);
		int width = getScreenWidth();
		int height = width / 3 * 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, height);
		previewContainer.addView(cameraPreview, params);
	}

	Dialog helpDialog;

	/**
	 * SurfaceView that owns the Camera: ensureCamera opens it through openCamera when needed, and
	 * releaseCamera stops the preview and frees it. Because surfaceDestroyed releases it, a
	 * recreated surface reopens the camera.
	 */
	final class CameraPreview extends SurfaceView implements
			SurfaceHolder.Callback {
		private Camera camera;

		public CameraPreview(Context context) {
			super(context);
			setFocusable(false);
			SurfaceHolder holder = getHolder();
			holder.addCallback(this);
			// Push buffers are required for camera preview on platform versions before 3.0 and
			// ignored on later ones.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		private void ensureCamera() {
			if (this.camera == null) {
				this.camera = TcCameraPage.this.openCamera();
			}
		}

		public void releaseCamera() {
			if (this.camera != null) {
				this.camera.setPreviewCallback(null);
				this.camera.stopPreview();
				this.camera.release();
				this.camera = null;
			}
		}

		/**
		 * With auto focus, the shot is taken inside the autofocus callback whether or not focusing
		 * succeeded; the callback is built once and reused. Otherwise it shoots at once. If
		 * openCamera returned null, the resulting exception is caught in btnClick, which resets
		 * capturing.
		 */
		public void capturePhoto() {
			ensureCamera();
			if (TcCameraPage.this.autoFocusSupported) {
				TcCameraPage.this.focusStartTime = System
						.currentTimeMillis();
				if (TcCameraPage.this.autoFocusCallback == null) {
					TcCameraPage.this.autoFocusCallback = new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							camera.takePicture(null, null,
									pictureCallback);
						}
					};
				}
				this.camera.autoFocus(TcCameraPage.this.autoFocusCallback);
			} else {
				this.camera.takePicture(null, null, TcCameraPage.this.pictureCallback);
			}
		}

		/**
		 * Called after each saved photo because preview stops once takePicture completes.
		 */
		public void restartPreview() {
			ensureCamera();
			this.camera.stopPreview();
			this.camera.startPreview();
		}

		/**
		 * Reattaches the holder after a size or format change. Failures in either step are
		 * swallowed, which leaves preview stopped.
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (holder.getSurface() == null) {
				return;
			}

			try {
				ensureCamera();
				this.camera.stopPreview();
			} catch (Exception e) {
			}
			try {
				ensureCamera();
				this.camera.setPreviewDisplay(holder);
				this.camera.startPreview();
			} catch (Exception e) {
			}
		}

		/**
		 * Sets the 90-degree display orientation before attaching the holder and starting preview;
		 * errors are swallowed.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				ensureCamera();
				this.camera.stopPreview();
				this.camera.setDisplayOrientation(90);
				this.camera.setPreviewDisplay(holder);
				this.camera.startPreview();
			} catch (Exception e) {
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			releaseCamera();
			// Clears capturing so that a shot cut off by the surface going away does not block
			// later taps.
			capturing = false;
		}
	}

	/**
	 * Rebuilds the strip from the app's page image list; clearing it first avoids duplicates
	 * across resumes.
	 */
	protected void onResume() {
		super.onResume();
		if (imageListLayout != null) {
			imageListLayout.removeAllViews();
		}
		if (!app.isEmptyCameraPageImg()) {
			for (TcCarSourceImg img : app.getCameraPageImgs()) {
				addThumbnail(img);
			}
		}
		int totalCount = this.app.getCameraImgsSize(true) + existingCount;
		completeButton.setText("完成(" + totalCount + ")");
	}

	/**
	 * Adds one thumbnail a sixth of the screen width across, rotated by 360 - rotation (rotation
	 * 90 gives 270), and shows the strip's parent if it is hidden. Delete removes the view, the
	 * page and temp entries and the file on disk. Tapping the image returns that one path and
	 * finishes.
	 */
	private void addThumbnail(final TcCarSourceImg img) {
		final View item =getLayoutInflater().inflate(R.layout.activity_camera_item, null);
		final CameraCommonImageView imageView = (CameraCommonImageView) item.findViewById(R.id.photoshare_item_image);

		imageListLayout.addView(item);
		if (((View) this.imageListLayout.getParent()).getVisibility() != View.VISIBLE)
		{
			((View) this.imageListLayout.getParent()).setVisibility(View.VISIBLE);
		}
		Button delete = (Button) item.findViewById(R.id.photoshare_item_delete);
		try {
			int tempWidth = getScreenWidth();
			tempWidth = tempWidth / 6;
			Bitmap bm = ImageTools.getImageThumbnail(img.PicturePathBig,
					tempWidth, tempWidth);
			imageView.setImageBitmap(bm, 360 - rotation);
			delete.setTag(img);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			System.gc();
		}

		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TcCarSourceImg img = (TcCarSourceImg) v.getTag();
				imageListLayout.removeView(item);
				try {
					TcCarSourceImg temp = app.removeCameraPageImg(img);
					if (temp != null) {
						File file = new File(temp.PicturePathBig);
						if (file.exists()) {
							// A failed file delete only shows a toast; the entry has already left
							// the page list and is still removed from the temp list.
							if (!file.delete()) {
								DialogManagement.getInstance().showToast(
										"没有删除成功，请重试");
							}
						}
						app.removeTempImage(temp);
					}
				} catch (Exception ex) {

				} catch (OutOfMemoryError e) {
					System.gc();
				}
				// Hides the strip container once its last thumbnail is gone, mirroring the reveal
				// above.
				if (imageListLayout.getChildCount() == 0) {
					((View) imageListLayout.getParent()).setVisibility(View.GONE);
				}
				completeButton.setText("完成("
						+ (app.getCameraImgsSize(true) + existingCount) + ")");
			}
		});
		((View) imageView.getParent()).setTag(img);
		((View) imageView.getParent()).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TcCarSourceImg file = (TcCarSourceImg) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("select_cur_img",
						file.PicturePathBig);
				// Tapping a thumbnail returns that single path to the caller under 406, the
				// picture result (as the album's photo grid returns one).
				setResult(406, intent);
				finish();
				return;
			}
		});
		completeButton.setText("完成("
				+ (app.getCameraImgsSize(true) + existingCount) + ")");
	}

	String currentImagePath;

	/**
	 * An empty path adds nothing. UppId is one more than the count reported by
	 * getCameraImgsSize(false).
	 */
	private void addImage(String picPath) {
		if (!TextUtils.isEmpty(picPath)) {
			TcCarSourceImg img = new TcCarSourceImg();
			img.PicturePathBig = picPath;
			img.OperateDec = 1;
			img.UppId = app.getCameraImgsSize(false) + 1;
			// Adds to both the temp list and the page list; delete removes it from both.
			app.addTempImage(img);
			addThumbnail(img);
			app.addCameraPageImg(img);
		}
	}

	boolean capturing = false;

	/**
	 * Keeps capturing true until the file is written and the thumbnail added, so no new shot
	 * starts mid-save; file writing happens on the pool thread.
	 */
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		public void onPictureTaken(final byte[] data, Camera camera) {
			capturing = true;
			ThreadPool.getThreadPool().addTask(new Runnable() {
				public void run() {
					final String path = ImageTools.savePhotoToSDCard(data,
							currentImagePath, true);
					// views may only be touched on the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							addImage(path);
							capturing = false;
							// cameraPreview is null after finish, so the restart is skipped when
							// the page closed during the save.
							if (cameraPreview != null) {
								cameraPreview.restartPreview();
							}
						}
					});
				}
			});
		}
	};

	long focusStartTime;
	private Camera.AutoFocusCallback autoFocusCallback = null;
	private boolean autoFocusSupported = false;

	/**
	 * Opens the default camera and configures it. A failed open returns null, while a failure
	 * after opening returns the camera without the remaining settings. Auto focus support is
	 * detected from the auto focus mode. The middle supported frame rate is used, so [15,24,30]
	 * gives 24. If setParameters rejects the settings, the camera is released and reopened with
	 * its defaults.
	 */
	private Camera openCamera() {
		Camera camera = null;
		try {
			camera = Camera.open();
			try {
				camera.reconnect();
				Camera.Parameters parameters = camera.getParameters();
				if ((pictureWidth == -1) && (pictureHeight == -1)) {
					List<Camera.Size> sizes = parameters
							.getSupportedPictureSizes();
					chooseBestPictureSize(sizes);
				}

				for (String focusMode : parameters
						.getSupportedFocusModes()) {
					if (focusMode.equals("auto")) {
						autoFocusSupported = true;
						break;
					}
				}
				List<Integer> frameRates = parameters
						.getSupportedPreviewFrameRates();
				if (frameRates != null) {
					int frameRate = frameRates
							.get((frameRates.size() / 2));
					parameters.setPreviewFrameRate(frameRate);
				}
				parameters.setPictureFormat(256);
				parameters.setJpegQuality(95);
				parameters.setPictureSize(pictureWidth, pictureHeight);
				try {
					camera.setParameters(parameters);
				} catch (Exception e) {
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = null;
					try {
						camera = Camera.open();
					} catch (Exception reopenError) {
						camera = null;
					}
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
		return camera;
	}

	/**
	 * Sorts by ascending width and keeps the widest size not wider than the screen; the last,
	 * largest size is never examined. Widths [640,1280,1920,3264] keep 640 on a 1080 screen and
	 * 1920 on a 2000 screen. If the first size is already wider, both fields stay -1.
	 */
	private void chooseBestPictureSize(List<Camera.Size> sizes) {
		int screenWidth = getScreenWidth();
		Collections.sort(sizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size lhs, Camera.Size rhs) {
				return lhs.width - rhs.width;
			}
		});
		int last = sizes.size() - 1;
		for (int index = 0; index < last; index++) {
			int width = ((Camera.Size) sizes.get(index)).width;
			int height = ((Camera.Size) sizes.get(index)).height;
			if (width > screenWidth) {
				break;
			}
			this.pictureWidth = width;
			this.pictureHeight = height;
		}
	}

	/**
	 * For the default /Pics path only the page list is cleared, with isClear passed through. Any
	 * other directory, such as the assistant folder, also clears the camera image list.
	 */
	private void clearImages(boolean isClear) {
		if (!currentImagePath.contains("/Pics")) {
			if (!app.isEmptyCameraPageImg()) {
				app.clearCameraPageImg(isClear);//临时信息修改
			}
			app.clearCameraImgs();
		} else {
			if (!app.isEmptyCameraPageImg()) {
				app.clearCameraPageImg(isClear);//临时信息修改
			}
		}
	}


	private int lastRotation=-1;

	int rotation;

	/**
	 * Snaps the angle to 0, 90, 180 or 270 only inside windows of 10 degrees either side; angles
	 * in between keep the previous rotation. 85 gives 90, 120 keeps the last value, and the
	 * unknown value -1 gives 0. On a change every thumbnail turns to 360 - rotation; at 0 or 180
	 * the hint may show.
	 */
	private void onOrientationChanged(int orientation) {
		if ((orientation < 10) || (orientation > 350)) {
			rotation = 0;
		} else {
			if ((orientation < 100) && (orientation > 80))
				rotation = 90;
			else if ((orientation < 190) && (orientation > 170))
				rotation = 180;
			else if ((orientation < 280) && (orientation > 260))
				rotation = 270;
		}
		if (lastRotation!=rotation) {
			lastRotation = rotation;
			for (int index=0;index<imageListLayout.getChildCount();index++) {
				CameraCommonImageView imageView = (CameraCommonImageView) imageListLayout.getChildAt(index).findViewById(R.id.photoshare_item_image);
				imageView.setRotation(360-rotation);
			}
		}
		if (rotation==0 ||
				rotation==180) {
			showRotationHint();
		}
	}

	/**
	 * Shows the hint in a non-cancelable dialog only when the app reports it not yet shown and no
	 * hint is open. Message 1 dismisses it and nulls it after 3000 ms, which allows a later hint.
	 */
	private void showRotationHint() {
		if (!app.hasShowLateralRefer() && helpDialog==null) {
			helpDialog = new Dialog(this,R.style.help_dialog);
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.tc_camera_lateral_refer);
			LinearLayout containerLayout = new LinearLayout(this);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			containerLayout.addView(imageView,p);
			containerLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			helpDialog.setContentView(containerLayout);
			helpDialog.setCancelable(false);
			helpDialog.setCanceledOnTouchOutside(false);
			helpDialog.show();
			handler3.sendEmptyMessageDelayed(1,3000);
		}
	}
}

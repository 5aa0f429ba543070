/*
 * Runs a full-screen capture screen on the legacy android.hardware.Camera API. onCreate reads the
 * entry mode and starting photo count from the Intent and picks a save directory. onResume opens
 * the camera and starts the preview; the SurfaceHolder callbacks restart or release it, and
 * onPause releases it. The shutter callback restarts the preview and hands the JPEG bytes to a
 * TaskExecutor worker. The worker decodes, rotates and saves them, then either returns one path as
 * the result (mode 3) or collects paths in picPaths up to 15 photos. An orientation listener
 * animates cover views over the preview, and a seek bar, two buttons and a pinch gesture share
 * maxZoom for zoom.
 */
package com.cyderix.tao.activity.publish;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.publish.album.AlbumUploadPicActivity;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.uploadimage.util.TaskExecutor;
import com.cyderix.tao.util.AlbumManager;
import com.cyderix.tao.util.CameraManager;
import com.cyderix.tao.util.StoragePaths;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own SurfaceHolder callback and click listener. The camera field is used by the UI
 * thread and by the photo worker, and releaseCamera nulls it so later null checks treat the camera
 * as closed.
 */
public class CustomCameraActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	private ImageView cameraButton;// 拍照按钮
	private SurfaceView surfaceView;// 相机用的
	private ImageView zoomAddButton;// 放大
	private ImageView zoomReduceButton;// 缩小
	private TextView picCountText;// 照片数量
	private SeekBar zoomSeekBar;

	private LinearLayout seekBarLayout;
	private View topView;// 上方第一个覆盖的view
	private View coverTopView;// 上方
	private View coverBottomView;// 下方
	private RelativeLayout bottomLayout;// 底部UI容器的父布局，底部UI容器用来遮盖剩余的相机预览图（填补黑边）
	private FrameLayout surfaceLayout;// 相机预览图的父布局

	private SurfaceHolder surfaceHolder = null;
	private Camera camera = null;

	private int screenWidth, screenHeight;
	/**
	 * Set by the orientation listener: 1 for 0–45 or 315 and up, 2 for 46–134, 3 for 135–225, 4
	 * for 226–314; stays 0 until the first reading.
	 */
	private int deviceOrientation;// 设备朝向（1,2,3,4）
	private List<String> picPaths;// 拍照返回的图
	private Handler handler = null;
	private int maxZoom = 0;// 最大缩放

	/**
	 * Full height each cover grows to; on a 1080 px wide screen it is (1440 - 810) / 2 = 315, so
	 * both covers leave an 810 px band of the 1440 px preview.
	 */
	private int coverOffset;// 需要扣减的量
	private int bottomHeight;
	/**
	 * Starts at -1 so the first orientation reading always animates the covers; later it holds the
	 * pictureRotation last applied, which the worker passes to processBitmap.
	 */
	int lastRotation = -1;
	/**
	 * 0 when the device is upright or upside down, 1 when it is on either side.
	 */
	private int pictureRotation;
	private String saveDir;
	/**
	 * Starts at the count passed in by the caller, so the 15-photo limit includes photos already
	 * picked before this screen.
	 */
	private int picCount = 0;// 已拍照片
	private int zoomProgress = 0;

	/**
	 * Modes 0 to 3 pick the save directory, the layout and what finishing does; -1 when the extra
	 * is missing.
	 */
	private int cameraModel = -1;// 相机入口

	private OrientationEventListener mOrientationEventListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_car_custom_camera);

		// Modes 1 and 3 use the directory from the caller, mode 2 gets one from AlbumManager, and
		// any other mode leaves saveDir null.
		if (getIntent() != null) {
			picCount = getIntent()
					.getIntExtra("selected_pic_count_key", 0);
			String albumPicDir = getIntent().getStringExtra(
					"album_pic_dir_name_key");
			cameraModel = getIntent().getIntExtra("key_camera_model", -1);
			if (cameraModel == 0) {
				saveDir = StoragePaths.PUBLISH_PIC_DIR;
			} else if (cameraModel == 1) {
				saveDir = albumPicDir;
			} else if (cameraModel == 2) {
				saveDir = AlbumManager.getInstance().resetAlbumDir();
			}else if (cameraModel == 3) {
				saveDir = albumPicDir;
			}
		}
		// initViews must run first because initListeners writes into picCountText.
		initViews();
		initListeners();
	}

	@Override
	public void initViews() {

		surfaceLayout = (FrameLayout) findView(R.id.surfaceview_layout);
		cameraButton = (ImageView) findView(R.id.img_camera);
		picCountText = (TextView) findView(R.id.tv_pic_count);
		zoomSeekBar = (SeekBar) findView(R.id.seekbar);
		zoomAddButton = (ImageView) findView(R.id.iv_seek_bar_add_btn);
		zoomReduceButton = (ImageView) findView(R.id.iv_seek_bar_reduce_btn);
		seekBarLayout = (LinearLayout) findView(R.id.lin_seek_bar_layout);
		surfaceView = (SurfaceView) findView(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		topView = findView(R.id.punlish_car_custom_camera_top_view);
		coverTopView = findView(R.id.publish_car_custom_cover_top_view);
		coverBottomView = findView(R.id.publish_car_custom_cover_bottom_view);
		bottomLayout = (RelativeLayout) findView(R.id.homecamera_bottom_relative);
		screenWidth = DisplayUtil.getScreenWidth(this);
		screenHeight = DisplayUtil.getScreenHeight(this);
		cameraButton.setOnClickListener(this);
		picCountText.setOnClickListener(this);
		zoomAddButton.setOnClickListener(this);
		zoomReduceButton.setOnClickListener(this);
		surfaceView.setOnTouchListener(new PinchZoomListener());

		// Outside mode 3 the preview is a 3:4 area under a 20 dp strip and the bottom layout fills
		// what remains: with a 1080x1920 screen, 20 dp = 60 px and a 72 px status bar,
		// bottomHeight = 1920 - 1440 - 60 + 72 = 492.
		if (cameraModel != 3) {
			bottomHeight = screenHeight
					- screenWidth * 4 / 3
					- DisplayUtil.dpToPx(this, 20.0F)
					+ DisplayUtil.getStatusBarHeight(this);
			coverOffset = (screenWidth * 4 / 3 - screenWidth * 3 / 4) / 2;
			RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight);
			bottomLayoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			bottomLayout.setLayoutParams(bottomLayoutParams);
			// Raised so the preview and shutter draw over the bottom layout.
			surfaceLayout.bringToFront();
			cameraButton.bringToFront();
			surfaceLayout
					.setPadding(0, DisplayUtil.dpToPx(this, 20.0F), 0, 0);
			picCountText.setVisibility(View.VISIBLE);
		} else {
			surfaceLayout.setPadding(0, 0, 0, 0);
			topView.setBackgroundResource(R.color.trans);
			bottomLayout.setBackgroundResource(R.color.trans);
			picCountText.setVisibility(View.GONE);
		}

		zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (camera != null) {
					if (camera.getParameters().isSmoothZoomSupported()
							|| camera.getParameters().isZoomSupported()) {
						Camera.Parameters parameters = camera.getParameters();
						// Maps the bar position onto the camera's zoom steps; onResume sets the
						// bar's max to maxZoom, so progress normally runs from 0 to maxZoom. For
						// example, progress 15 with maxZoom 30 gives setZoom(15).
						parameters.setZoom(progress);
						camera.setParameters(parameters);
						zoomProgress = progress;
						// Hides are posted with zoomSeekBar as token, so removing by that token
						// cancels any earlier pending hide and the bar disappears 3 s after the
						// last change.
						handler.removeCallbacksAndMessages(zoomSeekBar);
						handler.postAtTime(new Runnable() {
							@Override
							public void run() {
								seekBarLayout.setVisibility(View.GONE);
							}
						}, zoomSeekBar, SystemClock.uptimeMillis() + 3000);
					}
				}
			}
		});
	}

	/**
	 * 开启监听旋转方向
	 */
	@Override
	public void initListeners() {
		// The handler posts bar hides on the UI thread; it must exist before any zoom change
		// reaches the seek bar listener.
		handler = new Handler();
		picPaths = new ArrayList<>();
		picCountText.setText(picCount > 0 ? String.format("完成(%s)",
				String.valueOf(picCount)) : "取消");

		mOrientationEventListener = new OrientationEventListener(
				this, SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int orientation) {
				// An unknown orientation (-1) matches no branch and keeps the previous values;
				// adjustRotation is still called with them.
				if (((orientation >= 0) && (orientation <= 45))
						|| (orientation >= 315)) {
					deviceOrientation = 1;
					pictureRotation = 0;
				} else if ((orientation > 45 && orientation < 135)) {
					deviceOrientation = 2;
					pictureRotation = 1;
				} else if (orientation >= 135
						&& orientation <= 225) {
					deviceOrientation = 3;
					pictureRotation = 0;
				} else if (orientation > 225
						&& orientation < 315) {
					deviceOrientation = 4;
					pictureRotation = 1;
				}
				// Mode 3 has no covers to animate.
				if (cameraModel != 3) {
					adjustRotation(pictureRotation);
				}
			}
		};
		if (mOrientationEventListener.canDetectOrientation()) {
			mOrientationEventListener.enable();
		} else {
			mOrientationEventListener.disable();
		}
	}

	/**
	 * 根据朝向展开或收起遮罩
	 */
	private void adjustRotation(int rotation) {
		// Only a switch between 0 and 1 starts an animation, so the listener's frequent callbacks
		// do not restart it.
		if (lastRotation != rotation) {
			lastRotation = rotation;
			if (rotation == 0) {
				expandTopCover();
			} else if (rotation == 1) {
				collapseTopCover();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_camera:
			// Disabled until the worker finishes, so taps during processing cannot queue another
			// takePicture.
			cameraButton.setEnabled(false);
			showLoading("处理中...");
			takePhoto();
			break;
		case R.id.tv_pic_count:
			// Released before posting events or opening the next screen.
			releaseCamera();
			if (cameraModel == 0) {
				// Mode 0 sends the paths taken here; mode 1 posts the same event without a list.
				EntityEvent.EventRefreshAlbumPicList event = new EntityEvent.EventRefreshAlbumPicList();
				event.setmPicList(picPaths);
				EventBus.getDefault().post(event);
				finish();
			}
			else if (cameraModel == 1) {
				EntityEvent.EventRefreshAlbumPicList event = new EntityEvent.EventRefreshAlbumPicList();
				EventBus.getDefault().post(event);
				finish();
			} else if (cameraModel == 2) {
					// Mode 2 opens the upload screen, passing only the count, when this session
					// took at least one photo.
					if (null != picPaths && picPaths.size() > 0) {
						AlbumUploadPicActivity.startLocal(
								CustomCameraActivity.this,
								String.valueOf(picPaths.size()), "");
						finish();
					} else {
						finish();
					}
			} else if (cameraModel == 3) {
				// 此模式下不做处理
			}
			break;
		case R.id.iv_seek_bar_reduce_btn:
			if (null != camera) {
				if (camera.getParameters().isSmoothZoomSupported()
						|| camera.getParameters().isZoomSupported()) {
					// Steps down by 10 and stops at 0: 25 becomes 15, 7 becomes 0.
					if (zoomProgress > 10) {
						zoomProgress = zoomProgress - 10;
					} else {
						zoomProgress = 0;
					}
					Camera.Parameters parameters = camera.getParameters();
					parameters.setZoom(zoomProgress);
					camera.setParameters(parameters);
					// setProgress fires onProgressChanged when the value changes, which applies
					// the same zoom again and schedules hiding the bar.
					zoomSeekBar.setProgress(zoomProgress);
				}
			}
			break;
		case R.id.iv_seek_bar_add_btn:
			if (null != camera) {
				if (camera.getParameters().isSmoothZoomSupported()
						|| camera.getParameters().isZoomSupported()) {
					// zoomProgress is clamped to maxZoom here, so the value passed never exceeds
					// maxZoom.
					if (zoomProgress < maxZoom - 10) {
						zoomProgress = zoomProgress + 10;
					} else {
						zoomProgress = maxZoom;
					}
					Camera.Parameters parameters = camera.getParameters();
					parameters.setZoom(zoomProgress);
					camera.setParameters(parameters);
					zoomSeekBar.setProgress(zoomProgress);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// camera is null on first start and after onPause released it, so each resume reopens it.
		if (null == camera) {
			camera = CameraManager.getInstance().openCamera();
			// surfaceHolder is assigned in initViews before the first onResume, so the dialog
			// shows when openCamera returns null; its button finishes the activity.
			if (surfaceHolder != null && camera != null) {
				// surfaceCreated and surfaceChanged call startPreview again once the surface is
				// ready.
				startPreview(camera, surfaceHolder);
			} else {
				showDialog("请在您的手机系统设置中允许淘车通打开您的相机和相册",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
			}
		}
		if (null != camera) {
			maxZoom = camera.getParameters().getMaxZoom();
			zoomSeekBar.setMax(maxZoom);
			zoomSeekBar.setProgress(0);
		}
	}

	@Override
	protected void onPause() {
		// Released before super.onPause so the camera is not held in the background; onResume
		// opens it again.
		releaseCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops sensor callbacks that would otherwise keep animating this activity's views.
		if (null != mOrientationEventListener) {
			mOrientationEventListener.disable();
		}
		super.onDestroy();
	}

	/*
	 * 开启预览
	 */
	private void startPreview(Camera camera, SurfaceHolder surfaceHolder) {
		try {
			if (null != camera) {
				// Mode 3 matches the screen's aspect ratio; other modes ask for a 3:4 area as wide
				// as the screen, such as 1080 x 1440.
				if (cameraModel == 3) {
					setCameraSize(camera, screenWidth, screenHeight);
				} else {
					setCameraSize(
							camera,
							screenWidth,
							(screenWidth * 4 / 3));
				}
				camera.setPreviewDisplay(surfaceHolder);
				CameraManager.getInstance().configureCamera(this, camera);
				camera.startPreview();
			}
		} catch (IOException e) {
			// An IOException is only logged, and startPreview is not reached.
			e.printStackTrace();
		}
	}

	/**
	 * 拍摄一张
	 */
	private void takePhoto() {
		if (camera != null) {
			// takePicture stops the preview; the end of this callback restarts it.
			camera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(final byte[] data, Camera camera) {
					// Counted in the callback, before the worker saves anything, so the label and
					// the 15 limit react at once.
					picCount += 1;
					if (null != picCountText) {
						picCountText.setText(String.format("完成(%s)",
								String.valueOf(picCount)));
					}

					TaskExecutor.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							// inSampleSize 4 decodes a quarter of each side, e.g. 4000x3000 to
							// 1000x750; the full-size bytes are written separately below.
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 4;
							Bitmap bitmapPicture = BitmapFactory
									.decodeByteArray(data, 0, data.length,
											options);
							// deviceOrientation 1, 2 and 3 map to 90, 180 and 270; 4 and the
							// initial 0 fall to 360.
							int rotationDegree = 0;
							if (deviceOrientation == 1) {
								rotationDegree = 90;
							} else if (deviceOrientation == 2) {
								rotationDegree = 180;
							} else if (deviceOrientation == 3) {
								rotationDegree = 270;
							} else {
								rotationDegree = 360;
							}

							Bitmap rotatedBitmap = null;
							rotatedBitmap = CameraManager.getInstance()
									.rotateBitmap(rotationDegree,
											bitmapPicture);
							// Mode 3 saves one image, returns saveDir under
							// custom_camera_image_path as the result and finishes.
							if (cameraModel == 3) {
								CameraManager.saveBitmap(CustomCameraActivity.this, rotatedBitmap, saveDir);
								Intent intent = getIntent();
								intent.putExtra("custom_camera_image_path", saveDir);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								// The millisecond timestamp names both the unscaled copy and the
								// processed one.
								String picName = System.currentTimeMillis() + ".jpeg";
								String savePath = saveDir + File.separator;
								CameraManager.saveBytes(StoragePaths.ORIGINAL_PIC_DIR + File.separator + picName, data);
								CameraManager.notifyMediaScan(CustomCameraActivity.this, StoragePaths.ORIGINAL_PIC_DIR + File.separator + picName);
								// The flag is true while lastRotation is 1, that is after the
								// covers collapsed for a sideways device.
								Bitmap bitmap = CameraManager.getInstance().processBitmap(CustomCameraActivity.this, rotatedBitmap, lastRotation == 1);
								// The path is added before savePicture runs.
								picPaths.add(savePath + picName);
								CameraManager.savePicture(CustomCameraActivity.this, bitmap, savePath, picName, false);
								// Manual recycle only below Honeycomb; on later releases the
								// garbage collector frees them.
								if (!bitmapPicture.isRecycled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
									bitmapPicture.recycle();// 回收bitmap空间
								}
								if (!rotatedBitmap.isRecycled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
									rotatedBitmap.recycle();// 回收bitmap空间
								}

								// At 15 it releases the camera and finishes per mode as the finish
								// label does; this runs on the worker thread, with only the toast
								// moved to the UI thread.
								if (picCount >= 15) {
									releaseCamera();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.show(CustomCameraActivity.this,
													"每个相册最多保存15张图片");
										}
									});
									if (cameraModel == 0) {
										EntityEvent.EventRefreshAlbumPicList event = new EntityEvent.EventRefreshAlbumPicList();
										event.setmPicList(picPaths);
										EventBus.getDefault().post(event);
										finish();
									}
									else if (cameraModel == 1) {
										EntityEvent.EventRefreshAlbumPicList event = new EntityEvent.EventRefreshAlbumPicList();
										EventBus.getDefault().post(event);
										finish();
									} else if (cameraModel == 2) {
											if (null != picPaths && picPaths.size() > 0) {
												AlbumUploadPicActivity.startLocal(CustomCameraActivity.this, String.valueOf(picPaths.size()), "");
												finish();
											} else {
												finish();
											}
									}
								}
								// Below 15 the shutter is enabled again on the UI thread; at 15 it
								// stays disabled until the screen closes.
								if (picCount < 15) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											cameraButton.setEnabled(true);
										}
									});
								}
							}
							// Dismisses the loading dialog after every photo, mode 3 included.
							onPictureProcessed();
						}
					});

					// Uses the count already raised above, so the 15th photo does not restart the
					// preview. The field is read through CustomCameraActivity.this because the
					// callback parameter shadows it, and it is null if the camera was released
					// meanwhile.
					if (picCount < 15) {
						if (cameraModel != 3) {// 实景图
							if (null != CustomCameraActivity.this.camera && null != surfaceHolder) {
								startPreview(CustomCameraActivity.this.camera, surfaceHolder);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 一张照片处理完毕，关闭“处理中”弹窗
	 */
	private void onPictureProcessed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 动态配置相机尺寸
	 */
	private void setCameraSize(Camera camera, int width, int height) {
		if (camera != null || this.camera != null) {
			Camera.Parameters parameters = this.camera.getParameters();
			// Picture and preview sizes are both picked by chooseSize for the ratio height/width,
			// e.g. 1440/1080 in the 3:4 case; a null picture size leaves the parameters untouched.
			List<Camera.Size> pictureSizeList = parameters
					.getSupportedPictureSizes();
			if (null != pictureSizeList) {
				Camera.Size pictureSize = chooseSize(pictureSizeList,(float) height / width);
			if (null != pictureSize) {
				parameters.setPictureSize(pictureSize.width,pictureSize.height);
				List<Camera.Size> previewList = parameters.getSupportedPreviewSizes();
				if (null != previewList) {
					Camera.Size previewSize = chooseSize(previewList,
							(float) height / width);
					if (null != previewSize) {
						parameters.setPreviewSize(previewSize.width,previewSize.height);
					}
					// SurfaceView height follows the picture ratio: a 1600x1200 picture on a 1080
					// px width gives 1600/1200 * 1080 = 1440.
					surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
							width,
							(int) ((float) pictureSize.width/ (float) pictureSize.height* width)));
					parameters.setJpegQuality(100);
					// Continuous picture focus is set only when the camera lists it.
					if (parameters.getSupportedFocusModes().contains(
							Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					}
					this.camera.cancelAutoFocus();
					CameraManager.getInstance().configureCamera(this,this.camera);
					// All the changes above take effect in this single setParameters call.
					this.camera.setParameters(parameters);
				}
			}
			}
		}
	}

	/**
	 * 选择合适的尺寸：优先取比例一致的最大宽度，否则取4:3中的最大宽度
	 */
	private Camera.Size chooseSize(List<Camera.Size> sizes, float desired) {
		Camera.Size result = null;
		for (Camera.Size size : sizes) {
			// Ratios compare with float ==, so a size matches only when its width/height rounds to
			// the same float as desired; 1600x1200 matches 1440/1080 because both round to the
			// float nearest 4/3.
			float diff = ((float) size.width / size.height)- desired;
			if (diff == 0 && (result == null || size.width > result.width)) {
				result = size;
			}
		}
		// Fallback: the widest size whose ratio is exactly 4:3; null if there is none.
		if (result == null) {
			for (Camera.Size size : sizes) {
				if (((float) size.width / size.height) == 4.0F / 3.0F) {
					if (result != null) {
						if (size.width > result.width) {
							result = size;
						}
					} else {
						result = size;
					}
				}
			}
		}
		return result;
	}

	// 释放Camera
	private void releaseCamera() {
		// The null check makes repeated calls from onPause, surfaceDestroyed and the worker do
		// nothing after the first.
		if (null != camera) {
			camera.setPreviewCallback(null);// 取消回调
			camera.stopPreview();// 停止预览
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (null != camera) {
			startPreview(camera, holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (null != camera) {
			// Preview is stopped so the size changes in startPreview apply while it is off.
			camera.stopPreview();
			startPreview(camera, holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/**
	 * Turns two-finger distance changes into zoom steps and shows the seek bar during a pinch.
	 */
	private final class PinchZoomListener implements View.OnTouchListener {

		private static final int MODE_NONE = 0;

		private static final int MODE_ZOOM = 1;

		private float lastSpacing;

		private int touchMode = MODE_NONE;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// A second finger enters zoom mode, cancels pending hides and records the starting
			// spacing.
			case MotionEvent.ACTION_POINTER_DOWN:
				if (null != zoomSeekBar) {
					handler.removeCallbacksAndMessages(zoomSeekBar);
					seekBarLayout.setVisibility(View.VISIBLE);
					touchMode = MODE_ZOOM;
					lastSpacing = spacing(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the last finger schedules the hide with the same token the seek bar
				// listener uses.
				handler.postAtTime(new Runnable() {
					@Override
					public void run() {
						seekBarLayout.setVisibility(View.GONE);
					}
				}, zoomSeekBar, SystemClock.uptimeMillis() + 3000);
				break;
			// A new first finger resets the mode, so one-finger drags never zoom.
			case MotionEvent.ACTION_DOWN:
				touchMode = MODE_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == MODE_ZOOM && camera != null
						&& event.getPointerCount() >= 2) {
					float newSpacing = spacing(event);
					// Each 5 px of spacing change is one step, truncated toward zero: 200 to 237
					// px gives 7. Changes under 5 px skip without updating lastSpacing, so slow
					// pinches add up.
					int value = (int) ((newSpacing - lastSpacing) / 5.0F);
					if (value < 1 && value > -1) {
						break;
					}
					// Added to the camera's current zoom, then clamped to 0..maxZoom.
					int zoom = value
							+ camera.getParameters().getZoom();
					if (zoom > maxZoom) {
						zoom = maxZoom;
					}
					if (zoom < 0) {
						zoom = 0;
					}
					Camera.Parameters parameters = camera.getParameters();
					parameters.setZoom(zoom);
					camera.setParameters(parameters);
					// Keeps the bar and zoomProgress in step through onProgressChanged.
					zoomSeekBar.setProgress(zoom);
					lastSpacing = newSpacing;
				}
				break;
			default:
				break;
			}
			// Consumes every touch on the preview.
			return true;
		}

		private float spacing(MotionEvent event) {
			// Straight-line distance between pointers 0 and 1.
			float spacingSqr = (float) Math.sqrt((event.getX(1) - event.getX(0))
					* (event.getX(1) - event.getX(0))
					+ (event.getY(1) - event.getY(0))
					* (event.getY(1) - event.getY(0)));
			return spacingSqr;
		}
	}

	/**
	 * 展开顶上的Cover
	 */
	public void expandTopCover() {
		// Grows both covers from 0 to coverOffset over 300 ms, rebuilding their layout params each
		// frame.
		ValueAnimator animator = ValueAnimator
				.ofInt(0, coverOffset);
		animator.setDuration(300L);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int currentValue = Integer.parseInt(animation.getAnimatedValue()
						.toString());
				RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(
						screenWidth, currentValue);
				// The 20 dp top margin matches surfaceLayout's top padding, so the top cover
				// starts at the preview's top edge.
				topLayoutParams.setMargins(0, DisplayUtil.dpToPx(
						CustomCameraActivity.this, 20.0F), 0, 0);
				coverTopView.setLayoutParams(topLayoutParams);
				RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
						screenWidth, currentValue);
				// The bottom cover's top is screenHeight - bottomHeight - currentValue, so it
				// grows upward from the bottom layout: 1920 - 492 - 315 = 1113 at full size; the
				// seek bar sits 42 dp above it.
				bottomLayoutParams.setMargins(0, screenHeight - bottomHeight
						- currentValue, 0, 0);
				coverBottomView.setLayoutParams(bottomLayoutParams);
				RelativeLayout.LayoutParams zoomSeekBarLayoutParams = new RelativeLayout.LayoutParams(
						screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				zoomSeekBarLayoutParams.setMargins(DisplayUtil.dpToPx(
						CustomCameraActivity.this, 12.0F), screenHeight
						- bottomHeight - currentValue
						- DisplayUtil.dpToPx(CustomCameraActivity.this, 42.0F),
						DisplayUtil.dpToPx(CustomCameraActivity.this, 12.0F), 0);
				seekBarLayout.setLayoutParams(zoomSeekBarLayoutParams);

			}
		});
		animator.start();
		// Raised so the covers and seek bar draw above the preview.
		topView.bringToFront();
		coverTopView.bringToFront();
		coverBottomView.bringToFront();
		seekBarLayout.bringToFront();
	}

	/**
	 * 收起顶上的Cover
	 */
	public void collapseTopCover() {
		// Shrinks the covers from coverOffset back to 0 with the same layout math; only the seek
		// bar needs raising.
		ValueAnimator animator = ValueAnimator
				.ofInt(coverOffset, 0);
		animator.setDuration(300L);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int currentValue = Integer.parseInt(animation.getAnimatedValue()
						.toString());
				RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(
						screenWidth, currentValue);
				topLayoutParams.setMargins(0, DisplayUtil.dpToPx(
						CustomCameraActivity.this, 20.0F), 0, 0);
				coverTopView.setLayoutParams(topLayoutParams);
				RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
						screenWidth, currentValue);
				bottomLayoutParams.setMargins(0, screenHeight - bottomHeight
						- currentValue, 0, 0);
				coverBottomView.setLayoutParams(bottomLayoutParams);
				RelativeLayout.LayoutParams zoomSeekBarLayoutParams = new RelativeLayout.LayoutParams(
						screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				zoomSeekBarLayoutParams.setMargins(DisplayUtil.dpToPx(
						CustomCameraActivity.this, 12.0F), screenHeight
						- bottomHeight - currentValue
						- DisplayUtil.dpToPx(CustomCameraActivity.this, 42.0F),
						DisplayUtil.dpToPx(CustomCameraActivity.this, 12.0F), 0);
				seekBarLayout.setLayoutParams(zoomSeekBarLayoutParams);
			}
		});
		animator.start();
		seekBarLayout.bringToFront();
	}

	/**
	 * 打开相机
	 * 
	 * @param context
	 * @param pickWareType
	 *            相机入口
	 */
	public static void startCamera(Context context, int pickWareType) {
		// Passes no count or directory, so picCount starts at 0 and modes 1 and 3 get a null
		// saveDir.
		Intent intent = new Intent(context, CustomCameraActivity.class);
		intent.putExtra("key_camera_model", pickWareType);
		context.startActivity(intent);
	}

	public static void startCameraForAlbum(Context context, int request,
			String albumPicDirName, int pickWareType) {
		Intent intent = new Intent(context, CustomCameraActivity.class);
		// request becomes the starting photo count.
		intent.putExtra("selected_pic_count_key", request);
		intent.putExtra("album_pic_dir_name_key", albumPicDirName);
		intent.putExtra("key_camera_model", pickWareType);
		context.startActivity(intent);
	}

	public static void startCameraForResult(Context context, int request,
			String albumPicDirName, int pickWareType) {
		Intent intent = new Intent(context, CustomCameraActivity.class);
		// request goes to request_code_key and the result request, not to the count key, so
		// picCount starts at 0; context must be a BaseActivity for the cast below.
		intent.putExtra("request_code_key", request);
		intent.putExtra("album_pic_dir_name_key", albumPicDirName);
		intent.putExtra("key_camera_model", pickWareType);
		((BaseActivity) context).startActivityForResult(intent, request);
	}
}

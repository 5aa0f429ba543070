/*
 * Lists the photos in a fixed folder, grouped under date headings, and offers save, share, edit
 * and delete for each photo. The folder sits under external storage, or under internal files when
 * storage is not mounted. initData stores that folder in Defaults.chrootDir and creates it.
 * onResume calls loadPhotos, which scans and sorts on a pool thread and posts the result to
 * handler2. handler2 rebuilds the content on the UI thread, either as day groups or as an
 * empty-state message. Tapping a photo opens a bottom popup whose buttons carry the photo's File
 * as their tag and route to onClick.
 */
package com.cyderix.tao.camera;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.camera.ftp.Defaults;
import com.cyderix.tao.camera.view.AutomaticFileLayout;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.utils.ImageTools;
import com.cyderix.tao.utils.ShareManagement;
import com.cyderix.tao.utils.ThreadPool;
import com.cyderix.tao.view.MPageInfoView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CameraAssistantPage extends BaseActivity {

	/**
	 * Shared formatter for day headings; it is used only on handler2's message path, on the UI
	 * thread, since SimpleDateFormat is not thread-safe.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy/MM/dd");

	View rootView;

	MPageInfoView pageInfoView;

	LinearLayout contentLayout;

	File photoDir;

	/**
	 * The action popup currently shown, or null; both click listeners dismiss it and set it to
	 * null before acting.
	 */
	PopupWindow popupWindow5;

	/**
	 * Returns the folder path with a trailing slash. It is rooted at external storage when that is
	 * mounted, otherwise at the app's internal files directory.
	 */
	private String getAssistantDir() {
		String path = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().getAbsolutePath()
				: getFilesDir().getAbsolutePath();
		StringBuilder sb = new StringBuilder();
		sb.append(path).append("/拍照助手/");
		return sb.toString();
	}

	/**
	 * Splits a list sorted newest first into runs of the same day. positions collects each index
	 * whose file's day differs from the one before it: days [A,A,B,C,C] give [2,3] and the groups
	 * [0,2), [2,3), [3,5). The extra pass (i == size) adds the tail run, so a list with no day
	 * change becomes one group. Precondition: the list is non-empty, because addDayGroup reads its
	 * first element.
	 */
	private void groupByDay(ArrayList<File> photos) {
		int total = photos.size();
		List<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < total; i++) {
			File pre = null;
			File cur = photos.get(i);
			if (i > 0) {
				pre = photos.get(i - 1);
			}
			if (pre != null
					&& DateUtils.isDifferDay(cur.lastModified(),
							pre.lastModified())) {
				positions.add(i);
			}
		}
		int size = positions.size();
		int start = 0;
		int end;
		for (int i = 0; i < size + 1; i++) {
			if (i < size) {
				end = positions.get(i);
				addDayGroup(photos.subList(start, end));
				start = positions.get(i);
			} else {
				addDayGroup(photos.subList(start, photos.size()));
			}
		}
	}

	/**
	 * Inflates one day section, titles it with the first photo's modification date and passes the
	 * run on with itemClickListener. That listener later reads the tapped view's tag as the photo
	 * File.
	 */
	private void addDayGroup(List<File> subList) {
		View child = mLayoutInflater.inflate(
				R.layout.activity_camera_assistant_item, null);
		TextView tvTitle = (TextView) child
				.findViewById(R.id.assistant_item_title);
		File first = subList.get(0);
		tvTitle.setText(DATE_FORMAT.format(new Date(first.lastModified())));
		AutomaticFileLayout lytContent = (AutomaticFileLayout) child
				.findViewById(R.id.assistant_item_content);
		lytContent.updateList(this, itemClickListener, subList);
		contentLayout.addView(child);
	}

	/**
	 * Scans the folder off the UI thread and always answers through handler2. It sends the sorted
	 * list when at least one visible regular file exists, otherwise null so that the empty-state
	 * message appears.
	 */
	final void loadPhotos() {
		ThreadPool.getThreadPool().addTask(new Runnable() {
			@Override
			public void run() {
				String path = getAssistantDir();
				File photoDir = new File(path);
				if (photoDir.exists() && photoDir.isDirectory()) {
					File[] photos = photoDir.listFiles();
					if (photos != null && photos.length > 0) {
						ArrayList<File> list = new ArrayList<File>();
						for (File file : photos) {
							// skips the hidden ".nonmedia" marker
							if (file.isFile() && !file.isHidden()) {
								list.add(file);
							}
						}
						if (!list.isEmpty()) {
							// newest first, so each day's photos sit next to each other
							Collections.sort(list, new Comparator<File>() {
								@Override
								public int compare(File a, File b) {
									long ta = a.lastModified();
									long tb = b.lastModified();
									// Descending by lastModified: ta=5 and tb=9 return 1, which
									// places b first.
									return ta < tb ? 1 : (ta == tb ? 0 : -1);
								}
							});
							handler2.obtainMessage(0, list).sendToTarget();
							return;
						}
					}
				}
				handler2.obtainMessage(0, null).sendToTarget();
			}
		});
	}

	/**
	 * Created with the activity on the main thread, so handleMessage may touch views. Old content
	 * is cleared first because loadPhotos runs on every resume and after each delete.
	 */
	final Handler handler2 = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			contentLayout.removeAllViews();
			if (msg.obj != null) {
				ArrayList<File> list = (ArrayList<File>) msg.obj;
				pageInfoView.showLoadingResult();
				pageInfoView.setVisibility(View.GONE);
				groupByDay(list);
			} else {
				pageInfoView.showLoadingResult("暂无分享照片\n"
						+ "通过\u3000“共享照片”\u3000功能使用连接线将拍照助手中的照片传送至电脑");
				pageInfoView.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * Shares the folder path through Defaults.chrootDir, which toCameraPage also passes to the
	 * camera as its save path. Creates the folder if needed and adds the .nonmedia marker; a
	 * failure to create the marker is ignored.
	 */
	@Override
	public void initData() {
		Defaults.chrootDir = getAssistantDir();
		photoDir = new File(Defaults.chrootDir);
		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}
		try {
			new File(photoDir, ".nonmedia").createNewFile();
		} catch (Exception e) {
		}
	}

	@Override
	public void initViews() {
		rootView = $2(R.layout.activity_camera_assistant);
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.assistant_content);
		pageInfoView = (MPageInfoView) rootView
				.findViewById(R.id.assistant_load_page);
		setContentView(rootView);
		mTitleBarView.updateTitleBarState(2, "拍照助手",
				mBackClickListener);

	}

	/**
	 * Handles the four popup buttons, whose tags are the photo File copied in itemClickListener.
	 * Any open popup is closed first so it does not stay over the page after the action.
	 */
	@Override
	public void onClick(View v) {// 点击事件处理
		if (popupWindow5 != null && popupWindow5.isShowing()) {
			popupWindow5.dismiss();
			popupWindow5 = null;
		}
		final File file = (File) v.getTag();
		int id = v.getId();
		switch (id) {
		case R.id.pic_album:
			// An empty returned string counts as a failed save.
			String nString = ImageTools.saveImageToGallery(this, file);
			if (TextUtils.isEmpty(nString)) {
				DialogManagement.getInstance().showToast("抱歉，保存失败!");
			} else {
				DialogManagement.getInstance().showToast("已保存到系统相册中");
			}
			break;
		case R.id.pic_to_share:
			ShareManagement.getInstance().postShareImage(this, file);
			break;
		case R.id.pic_to_edit:
			// 编辑照片
			Intent intent = new Intent(this, TcImageEditorPage.class);
			intent.putExtra("select_cur_img", file.getAbsolutePath());
			startActivity(intent);
			break;
		// Deletion waits for the confirm dialog, then loadPhotos rescans so the day groups reflect
		// the removal.
		case R.id.pic_to_del:
			DialogManagement.getInstance().showConfirmDialog(this,
					"是否确认删除该照片？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							file.delete();
							loadPhotos();
						}
					});
			break;
		}
	}

	/**
	 * Toggles the popup: a tap while one is showing only closes it. Otherwise it builds a new
	 * full-width popup and copies the tapped view's tag onto each of the four buttons.
	 */
	private final View.OnClickListener itemClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (popupWindow5 != null && popupWindow5.isShowing()) {
				popupWindow5.dismiss();
				popupWindow5 = null;
				return;
			}

			View popView = LayoutInflater.from(CameraAssistantPage.this)
					.inflate(R.layout.photo_edit_layout, null, false);
			popupWindow5 = new PopupWindow(popView);
			popupWindow5.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow5.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// On older platform versions PopupWindow only closes on outside touches when it has a
			// background drawable.
			popupWindow5.setBackgroundDrawable(new BitmapDrawable());
			popupWindow5.setFocusable(false);
			popupWindow5.setOutsideTouchable(true);
			popupWindow5.update();

			popView.findViewById(R.id.pic_album).setTag(v.getTag());
			popView.findViewById(R.id.pic_album).setOnClickListener(
					CameraAssistantPage.this);

			popView.findViewById(R.id.pic_to_edit).setTag(v.getTag());
			popView.findViewById(R.id.pic_to_edit).setOnClickListener(
					CameraAssistantPage.this);

			popView.findViewById(R.id.pic_to_share).setTag(v.getTag());
			popView.findViewById(R.id.pic_to_share).setOnClickListener(
					CameraAssistantPage.this);

			popView.findViewById(R.id.pic_to_del).setTag(v.getTag());
			popView.findViewById(R.id.pic_to_del).setOnClickListener(
					CameraAssistantPage.this);
			// mTitleBarView supplies only the window token; the gravity puts the popup at the
			// bottom centre.
			popupWindow5.showAtLocation(mTitleBarView,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		}
	};

	/**
	 * Rescans on every return, so photos added by the camera or editor pages opened from here
	 * appear.
	 */
	protected void onResume() {
		super.onResume();
		loadPhotos();
	}

	/**
	 * Passes the assistant folder as select_cur_img, which TcCameraPage then uses as its save
	 * directory in place of its default /Pics/ path.
	 */
	public void toCameraPage(View v) {

		Intent intent = new Intent(this, TcCameraPage.class);
		intent.putExtra("select_cur_img", Defaults.chrootDir);
		startActivity(intent);
	}

	/**
	 * <b>Note:</b> 前往共享页
	 */
	public void toSharingPage(View view) {

		MobclickAgent.onEvent(this.getApplicationContext(), "assistantShare");

		gotoActivity(SharingPhotoPage.class);
	}
}

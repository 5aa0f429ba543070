/*
 * Static helpers used across screens: conversions between date text and Date objects through
 * fixed-pattern static formatters, turning comma-separated weekday numbers into names or flags,
 * grouping directory image lists into album entities, and wrappers around Android services for
 * dialing, the clipboard, package queries, manifest metadata, raw resources, running tasks and a
 * shared-element transition. The formatters are the only shared state, and no method needs another
 * to be called first. Several methods catch their own failures and return an empty string, null or
 * a default instead of throwing.
 */
package com.cyderix.tao.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.transition.ArcMotion;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.entity.EntityDirAlbum;
import com.cyderix.tao.widget.BoundsTransition;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {

	/**
	 * Each formatter uses the default locale and is shared by every caller, so a string only
	 * parses through the formatter whose pattern it matches.
	 */
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM");
	private static final SimpleDateFormat chineseYearMonthFormat = new SimpleDateFormat("yyyy年M月");

	// 2016-04-01
	public static String formatDate(Date dateStr) {
		if (dateStr != null) {
			return dateFormat.format(dateStr);
		}
		return "";
	}

	// 2016-04-01
	public static Date parseDate(String dateStr) {
		// A string that does not match yyyy-MM-dd, such as "2016/04/01", yields the current moment
		// instead of an error.
		try {
			return dateFormat.parse(dateStr);
		} catch (ParseException e) {
		}
		return new Date();
	}

	// 2016-04  to 2016年4月
	public static String formatYearMonth(String dateStr){
		// Input that does not match yyyy-MM comes back unchanged, so "April" returns "April"; the
		// target pattern drops zero padding, giving 2016年4月 rather than 2016年04月.
		try {
			Date date = yearMonthFormat.parse(dateStr);
			dateStr = chineseYearMonthFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	public static boolean isNumeric(String str){
		// Only ASCII digits count: "123" is true, while "-1", "1.5" and "" are false.
		return !TextUtils.isEmpty(str) && str.matches("^[0-9]+$");
	}

	/**
	 * Each map entry becomes one album named by its directory key, holding the entry's list, with
	 * the first path in that list as its cover; a null map returns null rather than an empty list,
	 * and album order follows the HashMap's iteration order.
	 */
	public static ArrayList<EntityDirAlbum> buildDirAlbumList(HashMap<String,List<String>> dirImagesMap){
		ArrayList<EntityDirAlbum> dirAlbumList = null;
		if(dirImagesMap==null)
			return dirAlbumList;
		dirAlbumList = new ArrayList<>();
		for(Map.Entry<String,List<String>> entry: dirImagesMap.entrySet()){
			EntityDirAlbum dirAlbum = new EntityDirAlbum();
			String dirPath = entry.getKey();
			// The cast requires each value to be an ArrayList, and any other List type throws
			// ClassCastException.
			ArrayList<String> dirImageList = (ArrayList<String>)entry.getValue();
			dirAlbum.setDirName(dirPath);
			dirAlbum.setChildList(dirImageList);
			if(dirImageList!=null){
				dirAlbum.setTopImgPath(dirImageList.get(0));
			}
			dirAlbumList.add(dirAlbum);
		}
		return dirAlbumList;
	}
	/**
	 * 格式化工作日
	 * @param context
	 * @param dayofWeeks 1,2,3,4,5,6,7
	 * @return 周二，周三，周六
	 */
	public static String formatWeekDays(Context context, String dayofWeeks){
		// Each number n from 1 to the length of the weeks_str array maps to entry n-1, and the
		// names are joined with commas; out-of-range numbers are dropped. With seven names,
		// "2,3,9" gives the second and third names, while "2,x" makes parseInt throw and the whole
		// result is "".
		try {
			if (TextUtils.isEmpty(dayofWeeks)||context==null)
				return "";
			String[] weekStrArray = dayofWeeks.split(",");
			String[] weeks_strs = context.getResources().getStringArray(R.array.weeks_str);
			if(weekStrArray==null)
				return "";
			StringBuffer weekBuffer = new StringBuffer();
			for(int i=0;i<weekStrArray.length;i++){
				String weekStr = weekStrArray[i];
				int week = Integer.parseInt(weekStr);
				if(week>0 && week<=weeks_strs.length) {
					weekBuffer.append(weeks_strs[week - 1]);
					weekBuffer.append(",");
				}
			}
			// This drops the trailing comma; if no number was in range the buffer stays empty and
			// the method returns "".
			if(weekBuffer.length()>0) {
				return weekBuffer.substring(0, weekBuffer.length() - 1);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return "";
	}

	/** 返回工作日对应的flags
	 * @param dayofWeeks "1,2,3,4,5,6,7"
	 * @return int[] flags
	 */
	public static int[] parseWeekFlags(String dayofWeeks){
		// The result always has seven slots for days 1 to 7, with 1 marking a listed day, so
		// "1,3,7" gives [1,0,1,0,0,0,1]. A bad piece ends the loop, but the flags set before it
		// are kept.
		int[] weekFlags = new int[7];
		try {
			if (!TextUtils.isEmpty(dayofWeeks)) {
				String[] weekStrArray = dayofWeeks.split(",");
				if(weekStrArray==null)
					return weekFlags;
				for(int i=0;i<weekStrArray.length;i++){
					String weekStr = weekStrArray[i];
					int week = Integer.parseInt(weekStr);
					if(week>0 && week<=weekFlags.length) {
						weekFlags[week-1] = 1;
					}
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return weekFlags;
	}

	/**
	 * This returns the density scale factor of the default display, for example 2.0 where one dp
	 * spans two pixels.
	 */
	public static float getScreenDensity(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		return density;
	}

	/**
	 * Only the task reported first by getRunningTasks(1) is checked, and the match is a substring
	 * test, so "MainActivity" also matches a top class named "MainActivityV2". A null name returns
	 * false without any query.
	 */
	public static boolean isTopActivity(Context context, String activityCls) {
		boolean topActivity = false;
		if (activityCls != null) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
			String cls = runningTaskInfos.get(0).topActivity.getClassName();
			topActivity = cls == null ? false : cls.contains(activityCls);
		}
		return topActivity;
	}

	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(1);
		String packageName = appTask.get(0).topActivity.getPackageName();
		return !TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName());
	}

	/**
	 * The app is relaunched through its own launcher intent, and FLAG_ACTIVITY_NEW_TASK lets a
	 * non-activity context start it.
	 */
	public static void restartApp(final Context context){
		if(context==null) return;
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());

		if(intent!=null){
			intent.setPackage(null);
			intent.addFlags(
					Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
							| Intent.FLAG_ACTIVITY_NEW_TASK
			);
			context.startActivity(intent);
		}
	}

	/**
	 * 拨号
	 * @param phone
	 */
	public static void dialNumber(Context context, String phone){
		// ACTION_DIAL only opens the dialer with the number filled in. If no app handles the
		// intent, the exception becomes a toast.
		if (!TextUtils.isEmpty(phone)){
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", phone)));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}catch (Exception e){
				ToastUtil.show(context, "请检查拨号软件是否安装~");
			}
		}
	}

	/**
	 * ACTION_CALL places the call directly and needs the CALL_PHONE permission. A refusal or a
	 * missing handler throws, and a toast is shown instead.
	 */
	public static void callNumber(Context context, String phone){
		if (!TextUtils.isEmpty(phone)){
			try {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", phone)));
				context.startActivity(intent);

			}catch (Exception e){
				ToastUtil.show(context, "请检查电话是否安装~");
			}
		}
	}

	/**
	 * 复制到剪切板
	 * @param context
	 * @param strText
	 */
	public static void copyToClipboard(Context context, String strText){
		// Empty text leaves the clipboard untouched and shows no toast.
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if(cmb!=null && !TextUtils.isEmpty(strText)) {
			ClipData clip = ClipData.newPlainText(null,strText);
			cmb.setPrimaryClip(clip);
			ToastUtil.show(context, "复制成功");
		}

	}

	/**
	 * 是否已安装某应用
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String packageName){
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		List<String> packageNames = new ArrayList<>();
		if (packages!=null) {
			for (int i = 0; i < packages.size(); i++) {
				packageNames.add(packages.get(i).packageName);
			}
		}
		return packageNames.contains(packageName);
	}

	/**
	 * 格式化价格 保留两位小数
	 * @param price
	 * @return
	 */
	public static String formatPrice(String price) {
		// DecimalFormat rounds half-even to exactly two places, so "3" gives "3.00" and "0.125"
		// gives "0.12"; text that Double.valueOf cannot read returns "".
		if(TextUtils.isEmpty(price))
			return "";
		try {
			Double doubleValue = Double.valueOf(price);
			DecimalFormat df = new DecimalFormat("0.00");
			String formatText = df.format(doubleValue);
			return formatText;
		}catch (Exception ex){
			ex.printStackTrace();
		}

		return "";
	}

	/** 读取raw目录下文件
	 * @param context
	 * @param resId raw R.raw.xxx
	 * @return
	 */
	public static String readRawResource(Context context, int resId){
		// A negative id returns null without reading, and a missing resource or a read error is
		// caught and also returns null.
		String rawTxt = null;
		if(context==null || resId<0)
			return rawTxt;
		try {
			InputStream is = context.getResources().openRawResource(resId);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int totalRead = -1;
			byte[] reads = new byte[1024];
			// The 1024-byte chunks are collected as bytes and decoded as UTF-8 once at the end.
			// The stream is never closed.
			while ((totalRead=is.read(reads))!=-1){
				buffer.write(reads,0,totalRead);
			}
			return buffer.toString("utf-8");

		}catch (Exception e){
			e.printStackTrace();
		}
		return rawTxt;
	}

	/**
	 * 读取meta data
	 * @param context
	 * @param name metadata name
	 * @return
	 */
	public static String getMetaData(Context context, String name){
		// A missing key, a non-string value or absent manifest meta-data all give null.
		if(context==null || TextUtils.isEmpty(name))
			return null;
		String metaData = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if(packageManager!=null){
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if(applicationInfo!=null){
					if(applicationInfo.metaData!=null) {
						metaData = applicationInfo.metaData.getString(name);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return metaData;
	}

    /**
     * 设置共享元素的弧线过渡动画
     * @param activity
     * @param targetView
     */
    public static void setupSharedElementTransition(final Activity activity, final View targetView){
        // This does nothing below Lollipop or when either argument is null. The same bounds
        // transition serves both enter and return, so the element follows an arc of at least 50
        // degrees each way with fast-out-slow-in easing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (activity != null && targetView != null) {
                ArcMotion arcMotion = new ArcMotion();
                arcMotion.setMinimumHorizontalAngle(50f);
                arcMotion.setMinimumVerticalAngle(50f);
                Interpolator interpolator = AnimationUtils.loadInterpolator(activity,
                        android.R.interpolator.fast_out_slow_in);

                BoundsTransition longTransition = new BoundsTransition();
                longTransition.setPathMotion(arcMotion);
                longTransition.setInterpolator(interpolator);
                longTransition.addTarget(targetView);
                activity.getWindow().setSharedElementEnterTransition(longTransition);
                activity.getWindow().setSharedElementReturnTransition(longTransition);
            }
        }
    }


}

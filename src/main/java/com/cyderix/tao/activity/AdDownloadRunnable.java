/*
 * Saves an advertisement through its DAO, updating it or inserting it according to the update
 * flag, then queues its picture on TabPage's file downloader. Only a successful download marks the
 * ad unread in ad_info and broadcasts event_ad_notify. A failed save returns before any download
 * starts.
 */
package com.cyderix.tao.activity;

import android.content.Intent;

import cn.welretec.zcore.http.base.Listener;

import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.entlty.TcAdvertising;
import com.cyderix.tao.entlty.TcAdvertisingDao;

import java.io.File;

/**
 * Keeps a new (or changed) advertisement and downloads its picture into the ad folder; once the
 * picture is in, the ad counts as unread and Home is told ("event_ad_notify").
 */
class AdDownloadRunnable implements Runnable {

	private final TabPage page;
	private final TcAdvertising ad;
	private final boolean update;
	private final TcAdvertisingDao dao;

	AdDownloadRunnable(TabPage page, TcAdvertising ad, boolean update, TcAdvertisingDao dao) {
		this.page = page;
		this.ad = ad;
		this.update = update;
		this.dao = dao;
	}

	@Override
	public void run() {
		try {
			if (update)
				dao.update(ad);
			else
				dao.save(ad);
		} catch (Exception e) {
			return;
		}
		// Every ad is downloaded to this same fixed file path.
		page.fileDownloader.add("/sdcard/tct_ad/ad.data", ad.getAdPath(), new Listener<File>() {
			@Override
			public void onSuccess(File file) {
				SpUtil.saveBoolean(page.getApplicationContext(), "ad_info", "ad_read_status", true);
				page.sendBroadcast(new Intent("event_ad_notify"));
			}
		});
	}
}

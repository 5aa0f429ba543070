/*
 * A picture upload cell that sends its picture through UploadManager. As the upload listener, it
 * turns the reported outcome into a state icon, album database updates and an EventBus result
 * event. Tapping the state icon starts uploadPic again. View changes from the callbacks go through
 * post so they run on the UI thread.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.db.Album;
import com.cyderix.tao.db.Photo;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.uploadimage.UploadManager;
import com.cyderix.tao.uploadimage.progress.callback.ProgressListener;
import com.cyderix.tao.util.AlbumManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UploadPicCellViewEnhance  extends UploadPicCell implements ProgressListener{

	public UploadPicCellViewEnhance(Context context) {
		super(context);
	}
    public UploadPicCellViewEnhance(Context context, AttributeSet attrs){
        super(context, attrs);
    }

	/**
	 * Only pictures that still need uploading are sent. When the picture is tied to a stored photo
	 * whose album is found, its sort order and real album id are attached as request parameters;
	 * otherwise it is sent without them.
	 */
	public void uploadPic() {
		if (picture!=null&&picture.isNeedUpload()) {
			if (picture.getPhotoId()>0) {
				Photo photo = AlbumManager.getInstance().getPhoto(picture.getPhotoId());
				if (photo!=null) {
					Album album = AlbumManager.getInstance().getAlbum(photo.getAlbumId());
					if (album!=null) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("order", ""+photo.getSortId());
						params.put("albumid", album.getRealAlbumId());
						picture.setParam(params);
					}
				}
			}
			// The cell is bound as the progress listener before the upload starts so the callbacks
			// below reach it.
			picture.bindUploadProgress(this);
			UploadManager.getInstance().upload(ReqManager.getInstance().getAlbumReqUploadPic(), picture);
		}
	}

    @Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.upload_cell_iv_upload_state:
			uploadPic();
			break;

		default:
			break;
		}
	}
    @Override
    public void notifyResult(String result, String Url) {
		post(new Runnable(){
			@Override
			public void run() {
				uploadStateView.setVisibility(View.VISIBLE);
				uploadStateView.setImageResource(R.mipmap.img_upload);
		        playProgressAnimation();
		    }
		});
    }
    /**
     * The outcome is read from picture.isNeedUpload() rather than from what. If the picture still
     * needs uploading, it counts as a failure: status 2, a false event and the fail icon.
     * Otherwise the photo is marked 1, its name, md5 and url are stored, and the icon is hidden.
     * Pictures without a positive photo id change nothing.
     */
    @Override
    public void notifyStatus(int what, Object obj) {
		if (picture!=null) {
			long photoId = picture.getPhotoId();
			if (photoId>0) {
				if (picture.isNeedUpload()) {
					AlbumManager.getInstance().updatePhotoStatus(photoId, 2);
					EventBus.getDefault().post(new EntityEvent.EvenUploadResult(false));
					post(new Runnable(){
						@Override
						public void run() {
					        uploadStateView.setVisibility(View.VISIBLE);
					        uploadStateView.setImageResource(R.mipmap.ic_fail);
					    }
					});
				}
				else {
					AlbumManager.getInstance().updatePhotoStatus(photoId, 1);
					AlbumManager.getInstance().updatePhoto(photoId, 0, picture.getPictureName(), picture.getPictureMd5());
					AlbumManager.getInstance().updatePhotoRemark(photoId, picture.getPictureUrl(false));
					EventBus.getDefault().post(new EntityEvent.EvenUploadResult(true));
					post(new Runnable(){
						@Override
						public void run() {
					        uploadStateView.setVisibility(View.GONE);
					    }
					});
				}
			}
		}
    }
	@Override
	public void updateProgress(long read, long total) {
	}
}

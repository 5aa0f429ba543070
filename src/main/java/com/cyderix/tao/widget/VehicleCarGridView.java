/*
 * Shows a vehicle's pictures in a row of upload views, with child 0 holding the driving-license
 * picture and the following children holding check-report pictures. setEntityCarDetail binds the
 * views for editing: it pads the check list with a placeholder and attaches delete handlers.
 * setEntityCarDetailRefactor only shows pictures that already have a URL. setPicLocalPath and the
 * delete handler both route back into fillDriveLicense or updateCheckImage, which rebind the
 * views, and each bind also hands the picture to UploadManager. getData returns the pictures in
 * the same order as the child positions.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.ValueListener;
import com.cyderix.tao.entity.EntityCarDetail;
import com.cyderix.tao.entity.EntityNetPic;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.uploadimage.UploadManager;

import java.util.ArrayList;
import java.util.List;

public class VehicleCarGridView extends LinearLayout {
	private EntityCarDetail entityCarDetail;
	private AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * indexOfChild returns -1 for a view that is not a direct child.
	 */
	public int findChildIndex(View view) {
		return indexOfChild(view);
	}

	public List<EntityNetPic> getData() {
		// Returns null when no detail is set; otherwise the license comes first, then every check
		// entry including placeholders, matching the positions used by setPicLocalPath.
		List<EntityNetPic> pictures = null;
		if (entityCarDetail != null) {
			pictures = new ArrayList<EntityNetPic>();
			if (entityCarDetail.getDriveLicensePic() != null) {
				pictures.add(entityCarDetail.getDriveLicensePic());
			}
			if (entityCarDetail.getChkImageInfo() != null) {
				pictures.addAll(entityCarDetail.getChkImageInfo());
			}
		}

		return pictures;
	}
	public VehicleCarGridView(Context context) {
		this(context, null);
	}

	public VehicleCarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(
				R.layout.item_gv_insure_car_voucher_parent, this);
		int gridSpace = DisplayUtil.dpToPx(context, 5.0F);
		int marginLeft = gridSpace;
		int cloumn = 4;
		// Four columns with five gaps: for a 1080 px screen and 15 px gaps, childWidth = (1080 -
		// 75) / 4 = 251, the picture size is 251 - 45 = 206, and the row height is 30 + 251 = 281.
		int childWidth = (DisplayUtil.getScreenWidth(context) - marginLeft
				* (cloumn + 1))
				/ cloumn;
		int gridItemSize = childWidth - gridSpace * 3;
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, gridSpace * 2
						+ childWidth);
		setLayoutParams(layoutParams);
		for (int i = 0; i < getChildCount(); i++) {
			// Every inflated child is cast to UploadVehiclePicView, so the layout must contain
			// only that view type.
			UploadVehiclePicView child = (UploadVehiclePicView) getChildAt(i);

			// The id is the child's index, which the click handler passes as both position and id
			// to the item listener, with a null parent.
			child.setId(i);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(null, v, v.getId(),
								v.getId());
				}
			});
			// Slots start hidden until one of the setters binds them.
			child.setVisibility(View.INVISIBLE);
			child.setIvCarparentSize(gridItemSize);
		}
	}

	
	/**
	 * 设置实体类
	 * @param entityCarDetail
	 */
	public void setEntityCarDetailRefactor(EntityCarDetail entityCarDetail){
		// A null detail is ignored and the previous one is kept.
		if(entityCarDetail != null){
			this.entityCarDetail=entityCarDetail;
		}else{
			return;
		}
		for (int i=0;i<getChildCount();i++){
			View child=getChildAt(i);
			child.setVisibility(View.INVISIBLE);
		}

		EntityNetPic drivePicInfo=entityCarDetail.getDriveLicensePic();
		final UploadVehiclePicView childLeft = (UploadVehiclePicView) getChildAt(0);
		// The license slot is shown only when the picture has a URL.
		if((drivePicInfo != null) && !TextUtils.isEmpty(drivePicInfo.getPictureUrl())){
			drivePicInfo.setDefaultTip("行驶证");
			childLeft.setVisibility(View.VISIBLE);
			childLeft.setPicture(drivePicInfo);
		}
		List<EntityNetPic> checkPicInfo=entityCarDetail.getChkImageInfo();
		if(checkPicInfo != null && checkPicInfo.size() > 0){
			// Check image i goes to child i + 1; an entry that is null or has no URL leaves its
			// slot hidden rather than shifting the next one up.
			for(int i=0;i < getChildCount()-1;i++){
				UploadVehiclePicView child=(UploadVehiclePicView) getChildAt(i+1);
				if(i < checkPicInfo.size()){
					EntityNetPic checkPic=checkPicInfo.get(i);
					if(checkPic != null){
						checkPic.setDefaultTip("检测报告");
						if(!TextUtils.isEmpty(checkPic.getPictureUrl())){
							child.setVisibility(View.VISIBLE);
							child.setPicture(checkPic);
						}

					}
				}
			}
		}
	}
	/**
	 * 设置实体类
	 * 
	 * @param entityCarDetail
	 */
	public void setEntityCarDetail(EntityCarDetail entityCarDetail) {
		this.entityCarDetail = entityCarDetail;
		// With no detail, the license slot still shows an empty license picture.
		if(entityCarDetail == null)
			fillDriveLicense(null);
		else {
			fillDriveLicense(entityCarDetail.getDriveLicensePic());
		}
		// Position -1 only refreshes: it adds a placeholder if needed and rebinds the check slots.
		updateCheckImage(-1, null);
	}

	private void updateCheckImage(int position, String path) {
		List<EntityNetPic> checkImages = entityCarDetail != null ? entityCarDetail.getChkImageInfo() : null;
		// Without check images this works on a new list, which is stored in the detail when there
		// is one.
		if(checkImages == null){
			checkImages = new ArrayList<EntityNetPic>();
			if(entityCarDetail != null){
				entityCarDetail.setChkImageInfo(checkImages);
			}
		}
		if(checkImages == null || checkImages.isEmpty() || position == -1){
			// A placeholder is only added when the last entry has a URL or a local picture, so
			// repeated refreshes do not stack empty entries.
			appendPlaceholder(checkImages);
		}
		// For a valid position, an empty path deletes that entry, while a non-empty path is stored
		// on it and another placeholder may follow. For example, [A with URL, placeholder] given a
		// path at position 1 becomes [A, picked, new placeholder].
		if(position >= 0 && position < checkImages.size()){
			if(position >= checkImages.size()){
				appendPlaceholder(checkImages);
			}
			EntityNetPic entityNetPic = checkImages.get(position);
			if(!TextUtils.isEmpty(path)){
				entityNetPic.setLocalPath(path);
			}
			if(TextUtils.isEmpty(path)){
				checkImages.remove(position);
			}else{
				entityNetPic.setLocalPath(path);
				// A list of at most three entries can grow to four here, but only the first three
				// are bound below.
				if(checkImages.size() <= 3){
					appendPlaceholder(checkImages);
				}
			}
		}
		// Children 1 to 3 show the first three entries, and slots without an entry are hidden.
		for(int i = 0; i < 3;++i){
			if(i < checkImages.size()){
				EntityNetPic entityNetPic = checkImages.get(i);
				entityNetPic.setDefaultTip("检测报告");
				bindPicView(entityNetPic, (UploadVehiclePicView) getChildAt(i+1),false);
			}else{
				bindPicView(null, (UploadVehiclePicView) getChildAt(i+1),true);
			}
		}
	}

	private void fillDriveLicense(EntityNetPic entityNetPic){
		if(entityNetPic == null){
			entityNetPic = new EntityNetPic();
		}
		entityNetPic.setDefaultTip("行驶证");
		bindPicView(entityNetPic, (UploadVehiclePicView) getChildAt(0),false);
	}

	public void setPicLocalPath(int position, String path) {
		// Position 0 is the license and any other position p is check entry p - 1; a detail must
		// be set first, since it is used without a null check.
		if (position == 0){
			entityCarDetail.setDriveLicenseLocalPath(path);
			fillDriveLicense(entityCarDetail.getDriveLicensePic());
		}
		else
			updateCheckImage(position - 1, path);
	}
	private void bindPicView(final EntityNetPic entityNetPic,final UploadVehiclePicView rightChild,boolean removeFromList){
		rightChild.setVisibility(removeFromList ? View.INVISIBLE : View.VISIBLE); 
		rightChild.setPicture(entityNetPic);
		rightChild.setDelListener(new ValueListener() {

			@Override
			public void onValueChanged(Object value) {
				if(value instanceof EntityNetPic){
					EntityNetPic deletePic = (EntityNetPic) value;
					// Pictures whose upload state is 2 are not deleted here.
					if(entityCarDetail != null && deletePic.getUpload_state() != 2){
						if(deletePic == entityCarDetail.getDriveLicensePic()){
							deletePic.setLocalPath(null);
							// Deleting the license clears only its local path and keeps the
							// object, so the slot shows it again.
							fillDriveLicense(deletePic);
						}else{
							List<EntityNetPic> checkImages = entityCarDetail.getChkImageInfo();
							if(checkImages != null){
								// indexOf matches by equals, and the matched entry is then removed
								// through updateCheckImage with an empty path.
								int index = checkImages.indexOf(deletePic);
								if(index >= 0){
									updateCheckImage(index, null);
								}
							}
						}
					}
				}
			}
		});
		// Each bind, including that of a hidden slot, passes its picture to the upload manager.
		UploadManager.getInstance().upload(
				ReqManager.getInstance().getReqlUploadPic(),
				entityNetPic);
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}
	private void appendPlaceholder(List<EntityNetPic> pictures){
		EntityNetPic lastPic = null;
		if(!pictures.isEmpty()){
			lastPic = pictures.get(pictures.size() - 1);
		}
		// A new placeholder is added only if the list is empty or the last entry already has a
		// URL or a picked local picture.
		if(lastPic == null || !TextUtils.isEmpty(lastPic.getPictureUrl())
				|| !TextUtils.isEmpty(lastPic.getLocalPath())){
			EntityNetPic netPic = new EntityNetPic();
			netPic.setDefaultTip("检测报告");
			netPic.setUpload_state(0);
			pictures.add(netPic);
		}
	}

	public void resetPicViews(){
		for(int i=0;i<getChildCount();i++){
			UploadVehiclePicView child=(UploadVehiclePicView) getChildAt(i);
			child.reset();
		}

	}

}

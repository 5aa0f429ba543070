/*
 * Represents a car that can be picked for sharing. It holds display and share texts, a Source int,
 * and a showEdit flag that starts false. Two instances are equal when their ucarid values match,
 * whatever their other fields hold. This lets List methods such as contains or indexOf find a
 * selected car by id alone.
 */
package com.cyderix.tao.entity;

import android.text.TextUtils;

/**
 * 可选择分享的车源
 */
public class EntityCarSelect{
	
	/** UCarId车源id */
	private String ucarid;
	/**上传分享车辆子标题1*/ private String		showtitle;
	/**上传分享车辆子标题2*/ private String		showtitle2;
	/**上传分享车辆显示时间*/ private String		showtime;
	/**上传分享车辆图片地址*/ private String		showpic;
	/**上传分享车辆H5标题*/ private String		shareh5;
	/**上传分享车辆车系信息*/ private String		sharecarserie;
	/**上传分享车辆车辆详细标题*/ private String		sharecarname;
	/**上传分享车辆车辆价格*/ private String		sharecarprice;
	/**上传分享车辆车源号*/ private String		ucarserialnumber;
	/**上传分享车辆车源Ucar分享类型*/ private int Source;
	/** 控制是否显示编辑按钮 */
	private boolean showEdit = false;
	
	public String getUcarid() {
		return ucarid;
	}
	public void setUcarid(String ucarid) {
		this.ucarid = ucarid;
	}
	
	public String getShowtitle() {
		return showtitle;
	}
	
	public void setShowtitle(String showtitle) {
		this.showtitle=showtitle;
	}
	
	public String getShowtitle2() {
		return showtitle2;
	}
	
	public void setShowtitle2(String showtitle2) {
		this.showtitle2=showtitle2;
	}
	
	public String getShowtime() {
		return showtime;
	}
	
	public void setShowtime(String showtime) {
		this.showtime=showtime;
	}
	
	public String getShowpic() {
		return showpic;
	}
	
	public void setShowpic(String showpic) {
		this.showpic=showpic;
	}
	
	public String getshareh5() {
		return shareh5;
	}
	
	public void setshareh5(String shareh5) {
		this.shareh5=shareh5;
	}
	
	public String getSharecarserie() {
		return sharecarserie;
	}
	
	public void setSharecarserie(String sharecarserie) {
		this.sharecarserie=sharecarserie;
	}
	
	public String getSharecarname() {
		return sharecarname;
	}
	
	public void setSharecarname(String sharecarname) {
		this.sharecarname=sharecarname;
	}
	
	public String getSharecarprice() {
		return sharecarprice;
	}
	
	public void setSharecarprice(String sharecarprice) {
		this.sharecarprice=sharecarprice;
	}
	
	public String getUcarserialnumber() {
		return ucarserialnumber;
	}
	
	public void setUcarserialnumber(String ucarserialnumber) {
		this.ucarserialnumber=ucarserialnumber;
	}
	
	/**
	 * The parameter name differs from the field, but this writes Source; any int is accepted.
	 */
	public void setSource(int share_type) {
		this.Source=share_type;
	}
	
	public int getSource() {
		return Source;
	}

	/** 控制是否显示编辑按钮 */
	public boolean isShowEdit() {
		return showEdit;
	}

	/** 控制是否显示编辑按钮,true为显示 */
	public void setShowEdit(boolean showEdit) {
		this.showEdit = showEdit;
	}
	
	@Override
	public boolean equals(Object object) {
		// Identity short-cut: an object equals itself even when its ucarid is null.
		if(this==object){
			return true;
		}
		// Requires the exact class rather than using instanceof, so an instance of any subclass
		// never equals an EntityCarSelect.
		if(object!=null && object.getClass()==EntityCarSelect.class){
			EntityCarSelect select=(EntityCarSelect)object;
			// TextUtils.equals treats two null ids as equal, so two items that both lack a ucarid
			// match each other.
			return TextUtils.equals(ucarid, select.ucarid);
		}
		return false;
	}
}

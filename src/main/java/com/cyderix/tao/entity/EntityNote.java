/*
 * Plain data holder for one notice entry, with one String field per value and a getter and setter
 * for each. Nothing is parsed or checked on set. getIntNoteType turns the type into a number and
 * isUnDelCar reads the status flag, and both cope with null.
 */
package com.cyderix.tao.entity;

/**
 * 
 * @desc 通知
 * 
 */
public class EntityNote {
	/**
	 * Every value, including flags such as is400call and isowncar, is stored as the raw String it
	 * was set with; nothing here converts them.
	 */
	private String area;
	private String carname;
	private String carpic;
	private String is400call;
	private String isowncar;
	private String ispublicfrom;
	private String isyouxuan;
	private String mark;
	private String name;
	private String notedate;
	private String noteid;
	private String notemsg;
	/**
	 * Kept as text; getIntNoteType gives the numeric form.
	 */
	private String notetype;
	private String phone;
	private String sjid;
	private String sjothertype;
	private String sjstatus;
	private String source;
	private String subtype;
	private String title1;
	private String title2;
	private String ucarid;

	private String vincode;
	private String notedetail;// 通知跳转
	/** 检测车辆是否删除：0：未删除；1：已删除 */
	private String status;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCarname() {
		return carname;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public String getCarpic() {
		return carpic;
	}

	public void setCarpic(String carpic) {
		this.carpic = carpic;
	}

	public String getIs400call() {
		return is400call;
	}

	public void setIs400call(String is400call) {
		this.is400call = is400call;
	}

	public String getIsowncar() {
		return isowncar;
	}

	public void setIsowncar(String isowncar) {
		this.isowncar = isowncar;
	}

	public String getIspublicfrom() {
		return ispublicfrom;
	}

	public void setIspublicfrom(String ispublicfrom) {
		this.ispublicfrom = ispublicfrom;
	}

	public String getIsyouxuan() {
		return isyouxuan;
	}

	public void setIsyouxuan(String isyouxuan) {
		this.isyouxuan = isyouxuan;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotedate() {
		return notedate;
	}

	public void setNotedate(String notedate) {
		this.notedate = notedate;
	}

	public String getNoteid() {
		return noteid;
	}

	public void setNoteid(String noteid) {
		this.noteid = noteid;
	}

	public String getNotemsg() {
		return notemsg;
	}

	public void setNotemsg(String notemsg) {
		this.notemsg = notemsg;
	}

	public String getNotetype() {
		return notetype;
	}

	public int getIntNoteType() {
		// Null, empty or non-numeric notetype gives 0 because the parse exception is swallowed;
		// e.g. "3" gives 3, "3a" gives 0.
		int result = 0;
		try {
			result = Integer.parseInt(notetype);
		} catch (Exception e) {
		}
		return result;
	}

	public void setNotetype(String notetype) {
		this.notetype = notetype;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSjid() {
		return sjid;
	}

	public void setSjid(String sjid) {
		this.sjid = sjid;
	}

	public String getSjothertype() {
		return sjothertype;
	}

	public void setSjothertype(String sjothertype) {
		this.sjothertype = sjothertype;
	}

	public String getSjstatus() {
		return sjstatus;
	}

	public void setSjstatus(String sjstatus) {
		this.sjstatus = sjstatus;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getUcarid() {
		return ucarid;
	}

	public void setUcarid(String ucarid) {
		this.ucarid = ucarid;
	}

	public String getVincode() {
		return vincode;
	}

	public void setVincode(String vincode) {
		this.vincode = vincode;
	}

	public String getNotedetail() {
		return notedetail;
	}

	public void setNotedetail(String notedetail) {
		this.notedetail = notedetail;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isUnDelCar() {
		// True only when status is exactly "1", the value the field comment marks as deleted. Null
		// or any other value gives false, and the constant on the left keeps a null status from
		// throwing.
		return "1".equals(status);
	}

}

/*
 * Models one message record about a car: contact name and phone, car name and info, request type,
 * dates, price, picture, public flags, a note, status fields and a list of EntityDetails items.
 * Each EntityDetails has its own name, info, price, picture and detail URL, plus a list of
 * EntityCarCompare entries, each holding a name, a source and a to value. Every value is a string
 * kept as given, and no accessor converts or checks anything.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 留言Modle
 */
public class EntityBusinseeDetail implements Serializable {

	/**
	 * isrefresh has a getter but no setter in this class.
	 */
	private String isrefresh;
	private String carDetailUrl;// 卖车详细链接
	private String source;//留言来源，91=TC无忧卖车数据同步
	private String linkman;// 联 系 人
	private String phone;// 联系电话
	private String carname;// 车型
	private String info;// 留言车信息
	private String info2;// 留言车信息
	private String isqiugou;// 留言类型：1买车 2卖车
	private String createdate;// 留言时间
	private String price;// 期望出车价格
	private String pic;// 车图片
	private String processdate;// 处理时间
	private String subtype;//	消息内容类型，1=未关注车辆 2=其他 无忧小团队成交车快速找车推送消息，3=普通文本消息  4=带卖家电话
	private String ispublic;// 是否公开 0不公开 1公开
	private String ispublicfrom;// 是否已公开，2新增
	private String note;// 我的备注
	private String is400call;// ispublic=100表示该留言接听过400来电
	/**
	 * details is null until setDetails is called. Each of its items is an inner-class instance
	 * tied to an enclosing EntityBusinseeDetail.
	 */
	private List<EntityDetails> details;
	/**
	 * sjstatus has two accessor pairs that read and write this same field: getSjstatus/setSjstatus
	 * and getSjStatus/setSjStatus. Likewise getSjmsg and getSjMsg both return sjmsg.
	 */
	private String sjstatus;
	private String sjmsg;//sjstatus>100
	private String isyouxuan;//是否优选车，2优选车，1普通车
/*	源：“SINOEXCAR”是掌上看车;“96518“是无忧卖车留言;	*/


	public String getIsrefresh() {
		return isrefresh;
	}

	public String getSjstatus() {
		return sjstatus;
	}

	public void setSjstatus(String sjstatus) {
		this.sjstatus = sjstatus;
	}

	public String getSjmsg() {
		return sjmsg;
	}

	public void setSjmsg(String sjmsg) {
		this.sjmsg = sjmsg;
	}

	public void setCarDetailUrl(String carDetailUrl) {
		this.carDetailUrl = carDetailUrl;
	}

	public String getIs400call() {
		return is400call;
	}

	public void setIs400call(String is400call) {
		this.is400call = is400call;
	}

	public String getIsyouxuan() {
		return isyouxuan;
	}

	public void setIsyouxuan(String isyouxuan) {
		this.isyouxuan = isyouxuan;
	}

	public String getIspublicfrom() {
		return ispublicfrom;
	}

	public void setIspublicfrom(String ispublicfrom) {
		this.ispublicfrom = ispublicfrom;
	}

	public String getCarDetailUrl() {
		return carDetailUrl;
	}

	public List<EntityDetails> getDetails() {
		return details;
	}
	public void setDetails(List<EntityDetails> details) {
		this.details = details;
	}
	/**
	 * EntityDetails has no setters for name, info, pic or carDetailUrl; only price and compare can
	 * be changed through methods. Because it is a non-static inner class, serializing one also
	 * writes its enclosing EntityBusinseeDetail through the hidden outer reference.
	 */
	public class EntityDetails implements Serializable{
		private String name;
		private String info;
		private String price;
		private String pic;
		private String carDetailUrl;
		public String getCarDetailUrl() {
			return carDetailUrl;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getInfo() {
			return info;
		}
		public String getName() {
			return name;
		}
		public String getPic() {
			return pic;
		}
		public void setCompare(List<EntityCarCompare> compare) {
			this.compare = compare;
		}
		public List<EntityCarCompare> getCompare() {
			return compare;
		}
		/**
		 * compare is declared after its accessors and is null until setCompare is called.
		 */
		private List<EntityCarCompare> compare;
	}
	/**
	 *  无忧车型类型留言对比类，与一般的留言稍有不同
	 *
	 */
	public class EntityCarCompare implements Serializable{
		/**
		 * The name, source and to fields are free text. This source field is separate from the
		 * outer class's source field despite the shared name. Like EntityDetails, an
		 * EntityCarCompare holds a hidden reference to its enclosing instance.
		 */
		private String name;
		private String source;
		private String to;
		public String getName() {
			return name;
		}
		public String getSource() {
			return source;
		}
		public String getTo() {
			return to;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setSource(String source) {
			this.source = source;
		}
		public void setTo(String to) {
			this.to = to;
		}
	}

	public String getSjMsg() {
		return sjmsg;
	}

	public String getCarname() {
		return carname;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getIsqiugou() {
		return isqiugou;
	}

	public void setIsqiugou(String isqiugou) {
		this.isqiugou = isqiugou;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfo2() {
		return info2;
	}

	public void setInfo2(String info2) {
		this.info2 = info2;
	}

	public String getIspublic() {
		return ispublic;
	}

	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProcessdate() {
		return processdate;
	}

	public void setProcessdate(String processdate) {
		this.processdate = processdate;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSjStatus() {
		return sjstatus;
	}

	public void setSjStatus(String sjstatus) {
		this.sjstatus = sjstatus;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
}

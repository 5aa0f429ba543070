/*
 * Models an asset valuation record. It keeps a title, date, content, currency unit and purchase
 * month as strings, plus one EntityRecordDetail holding six detail strings. Nothing is parsed or
 * checked, so each field reads back exactly as it was set, null included.
 */
package com.cyderix.tao.entity;

/**
 * 资产评估记录
 *
 */
public class EntityAssetRecord {

	private String RecordTitle;//	记录标题，例如：XXX车评估记录
	private String RecordDate;//	记录日期
	private String RecordContent;//	记录内容
	private String OptionsCurrency;//	货币单位,元
	private String BuyMonth;//	购买月份
	/**
	 * RecordDetail is null until setRecordDetail is called, so readers must check it before
	 * reading any detail title.
	 */
	private EntityRecordDetail RecordDetail;//	详情

	public String getRecordTitle() {
		return RecordTitle;
	}

	public void setRecordTitle(String recordTitle) {
		RecordTitle = recordTitle;
	}

	public String getRecordDate() {
		return RecordDate;
	}

	public void setRecordDate(String recordDate) {
		RecordDate = recordDate;
	}

	public String getRecordContent() {
		return RecordContent;
	}

	public void setRecordContent(String recordContent) {
		RecordContent = recordContent;
	}

	public String getOptionsCurrency() {
		return OptionsCurrency;
	}

	public void setOptionsCurrency(String optionsCurrency) {
		OptionsCurrency = optionsCurrency;
	}

	public String getBuyMonth() {
		return BuyMonth;
	}

	public void setBuyMonth(String buyMonth) {
		BuyMonth = buyMonth;
	}

	public EntityRecordDetail getRecordDetail() {
		return RecordDetail;
	}

	public void setRecordDetail(EntityRecordDetail recordDetail) {
		RecordDetail = recordDetail;
	}

	/**
	 * EntityRecordDetail is a non-static inner class, so each instance belongs to an enclosing
	 * EntityAssetRecord. Its six numbered slots have no count or list form, so a caller wanting
	 * them in sequence must call each getter from 1 to 6 in turn.
	 */
	public class EntityRecordDetail {
		private String DetailTitle1;//	详细内容
		private String DetailTitle2;//	详细内容
		private String DetailTitle3;//	详细内容
		private String DetailTitle4;//	详细内容
		private String DetailTitle5;//	详细内容
		private String DetailTitle6;//	详细内容

		public String getDetailTitle1() {
			return DetailTitle1;
		}

		public void setDetailTitle1(String detailTitle1) {
			DetailTitle1 = detailTitle1;
		}

		public String getDetailTitle2() {
			return DetailTitle2;
		}

		public void setDetailTitle2(String detailTitle2) {
			DetailTitle2 = detailTitle2;
		}

		public String getDetailTitle3() {
			return DetailTitle3;
		}

		public void setDetailTitle3(String detailTitle3) {
			DetailTitle3 = detailTitle3;
		}

		public String getDetailTitle4() {
			return DetailTitle4;
		}

		public void setDetailTitle4(String detailTitle4) {
			DetailTitle4 = detailTitle4;
		}

		public String getDetailTitle5() {
			return DetailTitle5;
		}

		public void setDetailTitle5(String detailTitle5) {
			DetailTitle5 = detailTitle5;
		}

		public String getDetailTitle6() {
			return DetailTitle6;
		}

		public void setDetailTitle6(String detailTitle6) {
			DetailTitle6 = detailTitle6;
		}
	}
}

/*
 * Holds one structured record made of a token string, an account record, a user record, a list of
 * business entries and a record of permission flags, each reachable through a getter and setter
 * pair on the outer object. The nested types are plain holders. A few helpers on the account
 * record turn the flags stored as "1" or 1 into booleans, and one parses a numeric string. Every
 * type implements Serializable, so the whole record can travel as one Java-serialized object. The
 * Gson annotation on the flag record shows these objects are filled from JSON, where Gson by
 * default matches each JSON key to a field name, so renaming an unannotated field changes which
 * key fills it.
 */
package com.cyderix.tao.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EntityLoginInfo implements Serializable {
	/**
	 * Kept as the raw string received; nothing here checks its format or emptiness, so a missing
	 * value stays null.
	 */
	private String Token;
	private EntityAccountContent AccountContent;
	private EntityUserContent UserContent;
	/**
	 * The accessors store and return this list reference as is, so a caller that changes the
	 * returned list changes this object too; it is null when never set.
	 */
	private List<EntityBusiness> Business;// 招揽集合。
	private EntityResource Resource;

	public EntityAccountContent getAccountContent() {
		return AccountContent;
	}

	public void setAccountContent(EntityAccountContent accountContent) {
		AccountContent = accountContent;
	}

	public EntityUserContent getUserContent() {
		return UserContent;
	}

	public void setUserContent(EntityUserContent userContent) {
		UserContent = userContent;
	}

	public List<EntityBusiness> getBusiness() {
		return Business;
	}

	public void setBusiness(List<EntityBusiness> business) {
		Business = business;
	}

	public EntityResource getResource() {
		return Resource;
	}

	public void setResource(EntityResource resource) {
		Resource = resource;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	/**
	 * Unlike the other nested types here, this one is static, so it can be built without an
	 * enclosing EntityLoginInfo; the other three are inner classes, and each of their instances
	 * holds a reference to one.
	 */
	public static class EntityAccountContent implements Serializable {
		private int IsCanMarket; // 是否可接受营销短信
		private String MemberType;// 会员类型。
		private String MemberAccount;// 登录账号
		private String StoreUrl;// 店铺地址
		private String CompanyIntroduction;
		private String PvcId;
		private String PvcName;
		private String CityId;
		private String CityName;
		private String CompanyAddress; // 公司详细地址
		private String PostalCode;// 邮编
		private String FaxNum; // 传真号码
		private String Phone; // 联系电话
		/**
		 * Balances like this are kept as text, so no arithmetic or validation happens here and any
		 * parsing is left to callers.
		 */
		private String UbBalance; // UB余额
		private String RecentValidateUB; // 最近有效期UB
		private String DVAId;
		private String CompanyFullName;
		private String CompanyShortName;
		private String MajorBrand;
		/**
		 * IsVip and DVAType are exposed only as raw ints with no boolean helper, so each caller
		 * decides which values count.
		 */
		private int IsVip;
		private int DVAType;
		private int IsWarrantyProfile; // 是否展示质保资料
		private int LinkManStatus; // 联系人状态
		private String UcarDetailUrl;
		private int IsMaiChePower; // 是否拥有卖车宝开通的权限
		private int IsB2BPower; // 是否拥有B2b开通的权限
		private String WBCount;
		private String B2BUrl;
		private String CarPurpose;
		private String PeccancyUrl;
		/**
		 * IsSigned and SignedDays stay as raw strings with no boolean or numeric helper, unlike
		 * cansigned, which is read through canSign().
		 */
		private String IsSigned;
		private String SignedDays;
		private String isjddealer;
		private String vincodeneed;
		private String companyimage;
		private String cansigned;
		/**
		 * Stored as text but read back as an int through getMessageid(), while its setter takes
		 * the text form.
		 */
		private String messageid;

		/**
		 * True only for the exact string "1"; null, "0", " 1" or "true" all give false, and a null
		 * cansigned cannot throw because the constant is the receiver of equals.
		 */
		public boolean canSign() {
			return "1".equals(cansigned);
		}

		public String getCansigned() {
			return cansigned;
		}

		public void setCansigned(String cansigned) {
			this.cansigned = cansigned;
		}

		/**
		 * Parses the stored text as a decimal int and falls back to 0 when parsing throws: "42"
		 * gives 42, while null, "", "abc" or "3000000000" (beyond int range) all give 0, so
		 * callers cannot tell a real 0 from a missing or bad value.
		 */
		public int getMessageid() {
			int id = 0;
			try {
				id = Integer.parseInt(messageid);
			} catch (Exception e) {

			}
			return id;
		}

		public void setMessageid(String messageid) {
			this.messageid = messageid;
		}

		public String getCompanyimage() {
			return companyimage;
		}

		public void setCompanyimage(String companyimage) {
			this.companyimage = companyimage;
		}

		public String getVincodeneed() {
			return vincodeneed;
		}

		public void setVincodeneed(String vincodeneed) {
			this.vincodeneed = vincodeneed;
		}

		/**
		 * Uses the same exact-"1" test as canSign(); getVincodeneed() still returns the raw text
		 * for callers that need other values.
		 */
		public boolean isVinCodeNeed() {
			return "1".equals(vincodeneed);
		}

		public String getIsjddealer() {
			return isjddealer;
		}

		public void setIsjddealer(String isjddealer) {
			this.isjddealer = isjddealer;
		}

		public String getIsSigned() {
			return IsSigned;
		}

		public String getSignedDays() {
			return SignedDays;
		}

		public void setIsSigned(String isSigned) {
			IsSigned = isSigned;
		}

		public void setSignedDays(String signedDays) {
			SignedDays = signedDays;
		}

		public String getPeccancyUrl() {
			return PeccancyUrl;
		}

		public void setPeccancyUrl(String peccancyUrl) {
			PeccancyUrl = peccancyUrl;
		}

		public String getWBCount() {
			return WBCount;
		}

		public void setWBCount(String wBCount) {
			WBCount = wBCount;
		}

		/**
		 * Checks the int flag for exactly 1, so 0, 2 or -1 all read as false; the raw value stays
		 * available through getIsMaiChePower().
		 */
		public boolean isMaichePower() {
			return this.IsMaiChePower == 1;
		}

		/**
		 * Follows the same exact-1 rule as isMaichePower(), applied to IsB2BPower.
		 */
		public boolean isB2BPower() {
			return this.IsB2BPower == 1;
		}

		public String getDVAId() {
			return DVAId;
		}

		public void setDVAId(String dVAId) {
			DVAId = dVAId;
		}

		public String getCompanyFullName() {
			return CompanyFullName;
		}

		public void setCompanyFullName(String companyFullName) {
			CompanyFullName = companyFullName;
		}

		public String getCompanyShortName() {
			return CompanyShortName;
		}

		public void setCompanyShortName(String companyShortName) {
			CompanyShortName = companyShortName;
		}

		public String getMajorBrand() {
			return MajorBrand;
		}

		public void setMajorBrand(String majorBrand) {
			MajorBrand = majorBrand;
		}

		public String getPvcId() {
			return PvcId;
		}

		public void setPvcId(String pvcId) {
			PvcId = pvcId;
		}

		public String getPvcName() {
			return PvcName;
		}

		public void setPvcName(String pvcName) {
			PvcName = pvcName;
		}

		public String getCityId() {
			return CityId;
		}

		public void setCityId(String cityId) {
			CityId = cityId;
		}

		public String getCityName() {
			return CityName;
		}

		public void setCityName(String cityName) {
			CityName = cityName;
		}

		public String getCompanyAddress() {
			return CompanyAddress;
		}

		public void setCompanyAddress(String companyAddress) {
			CompanyAddress = companyAddress;
		}

		public String getPostalCode() {
			return PostalCode;
		}

		public void setPostalCode(String postalCode) {
			PostalCode = postalCode;
		}

		public String getFaxNum() {
			return FaxNum;
		}

		public void setFaxNum(String faxNum) {
			FaxNum = faxNum;
		}

		public String getPhone() {
			return Phone;
		}

		public void setPhone(String phone) {
			Phone = phone;
		}

		public String getUbBalance() {
			return UbBalance;
		}

		public void setUbBalance(String ubBalance) {
			UbBalance = ubBalance;
		}

		public String getRecentValidateUB() {
			return RecentValidateUB;
		}

		public void setRecentValidateUB(String recentValidateUB) {
			RecentValidateUB = recentValidateUB;
		}

		public String getCompanyIntroduction() {
			return CompanyIntroduction;
		}

		public void setCompanyIntroduction(String companyIntroduction) {
			CompanyIntroduction = companyIntroduction;
		}

		public String getStoreUrl() {
			return StoreUrl;
		}

		public void setStoreUrl(String storeUrl) {
			StoreUrl = storeUrl;
		}

		public String getMemberType() {
			return MemberType;
		}

		public void setMemberType(String memberType) {
			MemberType = memberType;
		}

		public String getMemberAccount() {
			return MemberAccount;
		}

		public void setMemberAccount(String memberAccount) {
			MemberAccount = memberAccount;
		}

		public int getIsCanMarket() {
			return IsCanMarket;
		}

		public void setIsCanMarket(int isCanMarket) {
			IsCanMarket = isCanMarket;
		}

		public int getIsVip() {
			return IsVip;
		}

		public void setIsVip(int isVip) {
			IsVip = isVip;
		}

		public int getIsWarrantyProfile() {
			return IsWarrantyProfile;
		}

		public void setIsWarrantyProfile(int isWarrantyProfile) {
			IsWarrantyProfile = isWarrantyProfile;
		}

		/**
		 * Boolean view of the same field that getIsWarrantyProfile() returns raw; true only when
		 * the value equals 1.
		 */
		public boolean isWarrantyProfile() {
			return IsWarrantyProfile == 1;
		}

		public int getDVAType() {
			return DVAType;
		}

		public void setDVAType(int dVAType) {
			DVAType = dVAType;
		}

		public int getLinkManStatus() {
			return LinkManStatus;
		}

		public void setLinkManStatus(int linkManStatus) {
			LinkManStatus = linkManStatus;
		}

		public String getUcarDetailUrl() {
			return UcarDetailUrl;
		}

		public void setUcarDetailUrl(String ucarDetailUrl) {
			UcarDetailUrl = ucarDetailUrl;
		}

		public int getIsMaiChePower() {
			return IsMaiChePower;
		}

		public void setIsMaiChePower(int isMaiChePower) {
			IsMaiChePower = isMaiChePower;
		}

		public int getIsB2BPower() {
			return IsB2BPower;
		}

		public void setIsB2BPower(int isB2BPower) {
			IsB2BPower = isB2BPower;
		}

		public String getB2BUrl() {
			return B2BUrl;
		}

		public void setB2BUrl(String b2bUrl) {
			B2BUrl = b2bUrl;
		}

		public String getCarPurpose() {
			return this.CarPurpose;
		}

		public void setCarPurpose(String pd) {
			this.CarPurpose = pd;
		}

		/**
		 * Reads the same CarPurpose text that getCarPurpose() returns and is true only for exactly
		 * "1", so setting CarPurpose to anything else, null included, makes this false.
		 */
		public boolean getCarPurposePermission() {
			return "1".equals(CarPurpose);
		}
	}

	/**
	 * Inner class, so each instance is tied to an enclosing EntityLoginInfo; all six values are
	 * plain strings, including the last login date, which is never turned into a date type here.
	 */
	public class EntityUserContent implements Serializable {
		private String UserName;
		private String UserId;
		private String LastLoginDate;
		private String Email;
		private String MobilePhone;
		private String UserAvatar;

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getUserId() {
			return UserId;
		}

		public void setUserId(String userId) {
			UserId = userId;
		}

		public String getLastLoginDate() {
			return LastLoginDate;
		}

		public void setLastLoginDate(String lastLoginDate) {
			LastLoginDate = lastLoginDate;
		}

		public String getEmail() {
			return Email;
		}

		public void setEmail(String email) {
			Email = email;
		}

		public String getMobilePhone() {
			return MobilePhone;
		}

		public void setMobilePhone(String mobilePhone) {
			MobilePhone = mobilePhone;
		}

		public String getUserAvatar() {
			return UserAvatar;
		}

		public void setUserAvatar(String userAvatar) {
			UserAvatar = userAvatar;
		}

	}

	/**
	 * One entry of the Business list; its id is an int and its status a real boolean, unlike the
	 * string and int flags kept in EntityAccountContent.
	 */
	public class EntityBusiness implements Serializable {
		private int BId;
		private String BName;
		private boolean BStatus;

		public int getBId() {
			return BId;
		}

		public void setBId(int bId) {
			BId = bId;
		}

		public String getBName() {
			return BName;
		}

		public void setBName(String bName) {
			BName = bName;
		}

		public boolean isBStatus() {
			return BStatus;
		}

		public void setBStatus(boolean bStatus) {
			BStatus = bStatus;
		}

	}

	/**
	 * 权限类
	 */
	public class EntityResource implements Serializable {
		@SerializedName("7620330b-5d67-4c7b-9e8b-781c52624f76")
		private boolean isCarRefresh;
		@SerializedName("e450209e-63d5-421b-a73f-a884c7804778")
		private boolean isPublishCar;
		@SerializedName("6533e1b5-5632-4233-9964-d0349bf16ccc")
		private boolean isModifyShowingCar;
		@SerializedName("1473cefa-afc6-446c-8c0f-247317db9b1b")
		private boolean isDelCar;
		@SerializedName("2011419a-c6c9-4846-a002-6a3e2af47dfd")
		private boolean isSoldCar;
		@SerializedName("8fa2d50b-644a-427f-8043-c43e60115e3e")
		private boolean isAddedCar;
		@SerializedName("44b81eb5-c36a-4848-aed3-addea4ca1d99")
		private boolean isModifyWaitCar;
		@SerializedName("f91e98da-b971-4ddf-b274-7be3581de740")
		private boolean isDelWaitCar;
		@SerializedName("678d49d8-2681-4eb5-b098-37b72d4babdc")
		private boolean isSoldWaitCar;
		@SerializedName("4f5a55aa-37d6-4ae2-b110-e481e5fd2067")
		private boolean isModifyCheckCar;
		@SerializedName("1f17de6f-585e-4a8d-968b-50a3ad4b0d09")
		private boolean isDelCheckCar;
		@SerializedName("0a3bdce8-8f53-42f8-9181-65c9017a6c83")
		private boolean isModifyQuestionCar;
		@SerializedName("6400ed08-ecd4-4ac7-b920-d93d046026ed")
		private boolean isDelQuestionCar;
		@SerializedName("ccf1b042-2bff-443a-bd57-9447ad56f9f2")
		private boolean isFirmAuthenticate;
		@SerializedName("e9cc22a8-d690-4645-9818-a08b45b3f9bc")
		private boolean isCompanyInfo;
		@SerializedName("dd66d4be-7351-4af5-a40e-93434eb83f57")
		private boolean isCompanySpeicalService;
		@SerializedName("ddf04848-6a11-48cb-95f2-db5555f6c3ca")
		private boolean isCompanyContactSet;
		@SerializedName("c05daeca-b351-4ed9-9c82-9e70a2adcbf0")
		private boolean isModifyWaitPublishCar;
		@SerializedName("d6f2855f-01e3-42e5-be3c-3c5ee826eb4e")
		private boolean isDelWaitPublishCar;
		/**
		 * The only non-boolean entry: despite the "is" prefix it holds a count, and it reads as 0
		 * when its key is missing.
		 */
		@SerializedName("7ea90c1d-6740-8b80-4a78-c8db86b301bc")
		private int isSoldMaxCount;

		/**
		 * Each flag has its own reader and setter, and nothing here derives one flag from another,
		 * so setting one never changes the rest.
		 */
		public boolean isCompanyContactSet() {
			return isCompanyContactSet;
		}

		public void setIsCompanyContactSet(boolean isCompanyContactSet) {
			this.isCompanyContactSet = isCompanyContactSet;
		}

		public boolean isCompanyInfo() {
			return isCompanyInfo;
		}

		public void setIsCompanyInfo(boolean isCompanyInfo) {
			this.isCompanyInfo = isCompanyInfo;
		}

		public boolean isCompanySpeicalService() {
			return isCompanySpeicalService;
		}

		public void setIsCompanySpeicalService(boolean isCompanySpeicalService) {
			this.isCompanySpeicalService = isCompanySpeicalService;
		}

		public boolean isCarRefresh() {
			return isCarRefresh;
		}

		public void setIsCarRefresh(boolean isCarRefresh) {
			this.isCarRefresh = isCarRefresh;
		}

		public boolean isPublishCar() {
			return isPublishCar;
		}

		public void setIsPublishCar(boolean isPublishCar) {
			this.isPublishCar = isPublishCar;
		}

		public boolean isModifyShowingCar() {
			return isModifyShowingCar;
		}

		public void setIsModifyShowingCar(boolean isModifyShowingCar) {
			this.isModifyShowingCar = isModifyShowingCar;
		}

		public boolean isDelCar() {
			return isDelCar;
		}

		public void setIsDelCar(boolean isDelCar) {
			this.isDelCar = isDelCar;
		}

		public boolean isSoldCar() {
			return isSoldCar;
		}

		public void setIsSoldCar(boolean isSoldCar) {
			this.isSoldCar = isSoldCar;
		}

		public boolean isAddedCar() {
			return isAddedCar;
		}

		public void setIsAddedCar(boolean isAddedCar) {
			this.isAddedCar = isAddedCar;
		}

		public boolean isModifyWaitCar() {
			return isModifyWaitCar;
		}

		public void setIsModifyWaitCar(boolean isModifyWaitCar) {
			this.isModifyWaitCar = isModifyWaitCar;
		}

		public boolean isDelWaitCar() {
			return isDelWaitCar;
		}

		public void setIsDelWaitCar(boolean isDelWaitCar) {
			this.isDelWaitCar = isDelWaitCar;
		}

		public boolean isSoldWaitCar() {
			return isSoldWaitCar;
		}

		public void setIsSoldWaitCar(boolean isSoldWaitCar) {
			this.isSoldWaitCar = isSoldWaitCar;
		}

		public boolean isModifyCheckCar() {
			return isModifyCheckCar;
		}

		public void setIsModifyCheckCar(boolean isModifyCheckCar) {
			this.isModifyCheckCar = isModifyCheckCar;
		}

		public boolean isDelCheckCar() {
			return isDelCheckCar;
		}

		public void setIsDelCheckCar(boolean isDelCheckCar) {
			this.isDelCheckCar = isDelCheckCar;
		}

		public boolean isModifyQuestionCar() {
			return isModifyQuestionCar;
		}

		public void setIsModifyQuestionCar(boolean isModifyQuestionCar) {
			this.isModifyQuestionCar = isModifyQuestionCar;
		}

		public boolean isDelQuestionCar() {
			return isDelQuestionCar;
		}

		public void setIsDelQuestionCar(boolean isDelQuestionCar) {
			this.isDelQuestionCar = isDelQuestionCar;
		}

		public boolean isFirmAuthenticate() {
			return isFirmAuthenticate;
		}

		public void setIsFirmAuthenticate(boolean isFirmAuthenticate) {
			this.isFirmAuthenticate = isFirmAuthenticate;
		}

		public boolean isModifyWaitPublishCar() {
			return isModifyWaitPublishCar;
		}

		public void setIsModifyWaitPublishCar(boolean isModifyWaitPublishCar) {
			this.isModifyWaitPublishCar = isModifyWaitPublishCar;
		}

		public boolean isDelWaitPublishCar() {
			return isDelWaitPublishCar;
		}

		public void setIsDelWaitPublishCar(boolean isDelWaitPublishCar) {
			this.isDelWaitPublishCar = isDelWaitPublishCar;
		}

		/**
		 * Returns the raw count with no bounds check, so a negative or zero value passes through
		 * unchanged.
		 */
		public int getIsSoldMaxCount() {
			return isSoldMaxCount;
		}

		public void setIsSoldMaxCount(int isSoldMaxCount) {
			this.isSoldMaxCount = isSoldMaxCount;
		}

	}

}

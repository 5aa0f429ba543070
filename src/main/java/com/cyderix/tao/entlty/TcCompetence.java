/*
 * Permission flags read from JSON by Gson: @SerializedName binds each field to a fixed UUID key,
 * so the key, not the field name, decides which permission a flag holds. A key missing from the
 * JSON leaves its flag false, or 0 for the single int field. writeToParcel writes nothing, so
 * these values are not carried through a Parcel.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

import com.google.gson.annotations.SerializedName;

public class TcCompetence extends ZUnit{

	/**7620330b-5d67-4c7b-9e8b-781c52624f76:刷新车辆资源权限; ddf04848-6a11-48cb-95f2-db5555f6c3ca:企业联系方式权限; 1f17de6f-585e-4a8d-968b-50a3ad4b0d09:删除审核库资源权限; 4f5a55aa-37d6-4ae2-b110-e481e5fd2067:修改审核库车辆权限; 0a3bdce8-8f53-42f8-9181-65c9017a6c83:修改问题库车辆权限;  6400ed08-ecd4-4ac7-b920-d93d046026ed;删除问题库资源权限; c05daeca-b351-4ed9-9c82-9e70a2adcbf0:修改草稿箱资源权限;d6f2855f-01e3-42e5-be3c-3c5ee826eb4e:删除草稿箱资源权限; 44b81eb5-c36a-4848-aed3-addea4ca1d99:修改待售车辆权限; f91e98da-b971-4ddf-b274-7be3581de740:删除待售车辆资源权限; 6533e1b5-5632-4233-9964-d0349bf16ccc:修改已售车辆权限; ccf1b042-2bff-443a-bd57-9447ad56f9f2 企业认证权限; 1473cefa-afc6-446c-8c0f-247317db9b1b:删除下架车辆权限; 678d49d8-2681-4eb5-b098-37b72d4babdc:下架已售车辆权限; 2011419a-c6c9-4846-a002-6a3e2af47dfd:标记已售权限; e450209e-63d5-421b-a73f-a884c7804778:发布车辆权限; 8fa2d50b-644a-427f-8043-c43e60115e3e:新增车辆权限; dd66d4be-7351-4af5-a40e-93434eb83f57:企业特别服务权限; e9cc22a8-d690-4645-9818-a08b45b3f9bc:企业信息权限; */

	@SerializedName("ccf1b042-2bff-443a-bd57-9447ad56f9f2")
	public boolean isFirmAuthenticate;
	/**
	 * Renaming a field does not affect JSON binding, but editing a key string cuts the flag off
	 * from its server value.
	 */
	@SerializedName("8fa2d50b-644a-427f-8043-c43e60115e3e")
	public boolean isAddedCar;
	@SerializedName("e9cc22a8-d690-4645-9818-a08b45b3f9bc")
	public boolean isCompanyInfo;
	@SerializedName("dd66d4be-7351-4af5-a40e-93434eb83f57")
	public boolean isCompanySpeicalService;
	@SerializedName("e450209e-63d5-421b-a73f-a884c7804778")
	public boolean isPublishCar;
	@SerializedName("2011419a-c6c9-4846-a002-6a3e2af47dfd")
	public boolean isSoldCar;
	@SerializedName("678d49d8-2681-4eb5-b098-37b72d4babdc")
	public boolean isSoldWaitCar;
	/**
	 * Unlike its neighbours this field is an int, so Gson expects a number under its key; this key
	 * is also not in the list above.
	 */
	@SerializedName("7ea90c1d-6740-8b80-4a78-c8db86b301bc")
	public int isSoldMaxCount;
	@SerializedName("1473cefa-afc6-446c-8c0f-247317db9b1b")
	public boolean isDelCar;
	@SerializedName("6533e1b5-5632-4233-9964-d0349bf16ccc")
	public boolean isModifyShowingCar;
	@SerializedName("f91e98da-b971-4ddf-b274-7be3581de740")
	public boolean isDelWaitCar;
	@SerializedName("44b81eb5-c36a-4848-aed3-addea4ca1d99")
	public boolean isModifyWaitCar;
	@SerializedName("d6f2855f-01e3-42e5-be3c-3c5ee826eb4e")
	public boolean isDelWaitPublishCar;
	@SerializedName("c05daeca-b351-4ed9-9c82-9e70a2adcbf0")
	public boolean isModifyWaitPublishCar;
	@SerializedName("0a3bdce8-8f53-42f8-9181-65c9017a6c83")
	public boolean isModifyQuestionCar;
	@SerializedName("6400ed08-ecd4-4ac7-b920-d93d046026ed")
	public boolean isDelQuestionCar;
	@SerializedName("1f17de6f-585e-4a8d-968b-50a3ad4b0d09")
	public boolean isDelCheckCar;
	@SerializedName("4f5a55aa-37d6-4ae2-b110-e481e5fd2067")
	public boolean isModifyCheckCar;
	@SerializedName("ddf04848-6a11-48cb-95f2-db5555f6c3ca")
	public boolean isCompanyContactSet;
	@SerializedName("7620330b-5d67-4c7b-9e8b-781c52624f76")
	public boolean isCarRefresh;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}

package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

/**
 * Account record for a dealer. It carries no Parcel constructor or CREATOR, and writeToParcel
 * writes nothing, so an instance cannot be rebuilt from a Parcel.
 */
public class TcAccountContent extends ZUnit {

    /****
     * 交易商账户Id
     */
    public String DVAId;
    /****
     * 帐户类型（1、PC端车源管理：即数据中心，2、单机版：本地车源管理，3、web管理网站后台）
     */
    public int DVAType;
    /****
     * 交易商全称
     ***/
    public String CompanyFullName;
    /***
     * 交易商简称
     ***/
    public String CompanyShortName;
    /***
     * 表示相关 UB 推广的具体地址
     ***/
    public String UcarDetailUrl;
    /***
     * 表示当前 UB 余额
     ***/
    public String UbBalance;
    /***
     * 当前是否有效 0 表示会员账户已经过期, 必须重新登录 1 表示会员帐户有效
     **/
    public int IsCanMarket;

    public String MemberAccount;
    /***
     * 会员类别 交易商类型（港澳、外资、私营、个人）
     ***/
    public String MemberType;
    /*****
     * 交易商座机
     */
    public String Phone;
    /*****
     * 交易商传真
     */
    public String FaxNum;
    /*****
     * 交易商邮编
     */
    public String PostalCode;
    /****
     * 所在省份Id
     */
    public String PvcId;
    /****
     * 所在省份名称
     */
    public String PvcName;
    /**** 所在市Id*/
    public String CityId;
    /**** 所在市名称*/
    public String CityName;
    /**
     * 公司地址
     */
    public String CompanyAddress;
    /**
     * 店铺地址
     */
    public String StoreUrl;
    /**
     * 联系人状态 1：其他 2：认证
     */
    public int LinkManStatus;
    /**
     * 主营品牌
     */
    public String MajorBrand;
    /**
     * 是否是vip
     */
    public int IsVip;
    /**
     * 是否有旧车档案
     */
    public int IsWarrantyProfile;

    /**
     * 交易商简介
     */
    public String CompanyIntroduction;

    /**
     * 最近一次校验成功的时间
     */
    public String RecentValidateUB;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields at all. Anything passed through a Parcel arrives with every field at its
     * default value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}

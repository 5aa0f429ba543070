/*
 * Parcelable business module entry (id, name, latest message time, type) that also tracks a
 * per-module "new" badge in the SharedPreferences file user_config. Two keys are used per module:
 * "business_" plus BId holds the last seen message timestamp, and "business_status_" plus BId
 * holds the badge flag. updateNewTipStatus sets the flag, showNewTip reads it and clearNewTip
 * resets it. The methods synchronize on the item instance, so two items with the same BId do not
 * lock each other.
 */
package com.cyderix.tao.entlty;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;
import com.cyderix.commonlib.util.SpUtil;

import com.cyderix.tao.utils.DateUtils;

public class TcBusinessPopupItem extends ZUnit implements Parcelable {
    public int BId;//模块id
    public String BName;//模块名称
    public String BTime;//最新的一条信息时间
    public int BType;//模块类型
    public static final Creator<TcBusinessPopupItem> CREATOR = new Creator<TcBusinessPopupItem>() {
        @Override
        public TcBusinessPopupItem createFromParcel(Parcel source) {
            return new TcBusinessPopupItem(source) ;
        }

        @Override
        public TcBusinessPopupItem[] newArray(int size) {
            return new TcBusinessPopupItem[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    public TcBusinessPopupItem(){

    }
    /****
     * 交易行情模块
     */
    private static final String SP_BTS = "user_config";
    private static final String BTS_NEW_MSG_MARK = "business_";
    private static final String BTS_SHOW_NEW_TIP = "business_status_";


    /**
     * 获取本地存储
     * @param context
     * @return
     */
    public synchronized boolean showNewTip(Context context){
        // false is passed as the default, so a module that has never been updated shows no badge.
        String key = BTS_SHOW_NEW_TIP+BId;
        return SpUtil.getBoolean2(context, SP_BTS, key,false);
    }


    /**
     * Only the flag is reset; the stored timestamp stays, so the badge comes back only when a
     * newer BTime arrives.
     */
    public synchronized void clearNewTip(Context context){
        String showTipKey = BTS_SHOW_NEW_TIP+BId;
        SpUtil.saveBoolean(context, SP_BTS, showTipKey,false);
    }



    /**
     * 更新指定id业务信息是否更新
     * @param context
     */
    public synchronized void updateNewTipStatus(Context context){
        // The old timestamp is 0 when the key is absent. The new one is stored only when it is
        // positive. A set flag stays set until clearNewTip; otherwise it becomes new > old.
        // Example: stored 1000 and BTime gives 2000, so the flag becomes true and 2000 is stored.
        // After clearNewTip the same BTime gives 2000 > 2000, which is false.
        String newTimeKey = BTS_NEW_MSG_MARK+BId;
        long oldTimeStamp = SpUtil.contains2(context, SP_BTS,newTimeKey)? SpUtil.getLong2(context, SP_BTS, newTimeKey, 0):0;
        long newTimeStamp = DateUtils.getTimeStamp(BTime);
        if(newTimeStamp > 0){
            SpUtil.saveLong(context, SP_BTS, newTimeKey, newTimeStamp);
        }

        boolean hasNew = showNewTip(context);
        if(!hasNew){
            hasNew = newTimeStamp > oldTimeStamp;
            SpUtil.saveBoolean(context, SP_BTS, BTS_SHOW_NEW_TIP+BId, hasNew);
        }
    }

    /**
     * Reads BId, BName, BTime, BType in the same order writeToParcel writes them.
     */
    public TcBusinessPopupItem(Parcel in) {
        BId=in.readInt();
        BName=in.readString();
        BTime=in.readString();
        BType=in.readInt();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(BId);
        dest.writeString(BName);
        dest.writeString(BTime);
        dest.writeInt(BType);
    }
}

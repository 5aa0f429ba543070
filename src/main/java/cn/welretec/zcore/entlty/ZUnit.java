package cn.welretec.zcore.entlty;

import android.os.Parcelable;

/**
 * 使用时注意要来实现接口的方法
 */
public abstract class ZUnit implements Parcelable, ZType {


}

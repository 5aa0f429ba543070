package cn.welretec.zcore.entlty;

/**
 * Application中的网络层可处理两种类型：<br/>
 * ZUnit -- 此类型代表一个服务器对象，服务器返回的实体（单个）<br/>
 * ZGroup -- 此类型代表多个服务器对象，统一放到ArrayList<br/>
 */
public interface ZType {

}

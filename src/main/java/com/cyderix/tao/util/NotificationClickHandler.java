/*
 * Handles a tapped push notification's custom action. Known keys of the message extras are copied
 * into an EntityNotificationDispatch, which is posted as a sticky EventBus event. The app is
 * launched afterwards only when no activity is on top.
 */
package com.cyderix.tao.util;

import android.content.Context;

import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.entity.EntityNotificationDispatch;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 推送通知点击：按消息附带的字段生成跳转目标，交给首页处理（粘性事件，首页打开后仍能收到）
 */
public class NotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Map<String, String> extra = msg.extra;
        // Keys absent from the extras leave the matching fields null.
        EntityNotificationDispatch dispatch = new EntityNotificationDispatch();
        dispatch.setType(extra.get("type"));
        dispatch.setSjType(extra.get("sjtype"));
        dispatch.setSjId(extra.get("sjid"));
        dispatch.setUserId(extra.get("userid"));
        dispatch.setUCarId(extra.get("ucarid"));
        dispatch.setUrl(extra.get("url"));
        dispatch.setVinCode(extra.get("vincode"));
        dispatch.setNoteDetail(extra.get("notedetail"));
        // Posted sticky before any launch, so a subscriber that registers after start-up still
        // receives this last dispatch.
        EventBus.getDefault().postSticky(dispatch);
        // 应用未打开时先启动，首页打开后处理跳转
        if (CydeRixApplicationLike.getInstance().getTopActivity() == null) {
            launchApp(context, msg);
        }
    }
}

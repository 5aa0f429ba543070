package com.cyderix.tao.activity.publish;

import android.content.Context;
import android.content.Intent;

import com.cyderix.tao.activity.base.BaseActivity;

/**
 * 发布/编辑车源（type: "2" 编辑, "3" 草稿, "4" 申诉, "5" 新发布, "6" 重新发布）
 */
public class PublishCarActivity extends BaseActivity {

    public static void start(Context context, String ucarId, String type, boolean flag) {
        Intent starter = new Intent(context, PublishCarActivity.class);
        starter.putExtra("ucar_id_key", ucarId);
        starter.putExtra("publish_type_key", type);
        starter.putExtra("publish_flag_key", flag);
        context.startActivity(starter);
    }
}

/*
 * Edits the user's text template: initData asks DataManagement.loadDescript for the current text,
 * and loadData drives progress dialogs and outcomes by code. The loaded text travels as a what 869
 * Message to handleMsg, which fills the editor and remembers it in originalTemplate.
 * toSaveTemplate checks the entry and either sends it to saveDescript or, when it is unchanged,
 * returns it straight to the caller; code 872 returns the saved text the same way.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑模板
 */
public class EditTemplatePage extends BaseActivity {

    public static final int SAVE_TEMPLATE_TIP = 1;
    public static final int SHOW_TEMPLATE_TIP = 2;

    /**
     * The last loaded text; it stays null when the load gives nothing, which makes any valid entry
     * count as changed.
     */
    private String originalTemplate;

    private EditText contentEdit;

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 869) {
            String descript = msg.obj.toString();
            // An empty result leaves both the editor and originalTemplate unchanged.
            if (!TextUtils.isEmpty(descript)) {
                contentEdit.setText(descript);
                originalTemplate = descript;
            }
        }
    }


    @Override
    public void initData() {
        DataManagement.getInstance().loadDescript(this);
    }

    @Override
    public void initViews() {
        View rootView = $2(R.layout.activity_edit_template);
        contentEdit = (EditText) rootView.findViewById(R.id.edit_template_content);
        setContentView(rootView);
        mTitleBarView.updateTitleBarState(2, "我的模板", mBackClickListener);
    }

    @Override
    public void loadData(int type, Object... objs) {
        super.loadData(type, objs);
        switch (type) {
            case 868:
                String progress = "正在加载模板...";
                showProgressDialog(progress);
                break;
            case 869:
                removeProgressDialog();
                if (objs != null && objs.length > 0 && objs[0] != null) {
                    if (objs[0] instanceof String) {
                        // The text goes through the handler rather than straight into the
                        // EditText.
                        Message msg = new Message();
                        msg.what = 869;
                        msg.obj = objs[0];
                        sendMsg(msg, 0l);
                    }
                }
                break;
            case 870:
                removeProgressDialog();
                break;
            case 871:
                String progress2 = "正在保存模板...";
                showProgressDialog(progress2);
                break;
            case 872:
                removeProgressDialog();
                if (objs != null && objs.length > 0 && objs[0] != null) {
                    // On success objs[1] is the text passed back to the caller with result code
                    // 100; on failure objs[1] is the error text.
                    if ((Boolean) objs[0]) {
                        Intent intent = new Intent();
                        intent.putExtra("selected_sub_page_param", objs[1].toString());
                        setResult(100, intent);
                        finish();
                    } else {
                        showErrorTip(objs[1].toString());
                    }
                }
                break;
            case 873:
                removeProgressDialog();
                if (objs != null && objs.length > 0 && objs[0] != null) {
                    showErrorTip(objs[0].toString());
                }
                break;
        }
    }

    /**
     * 确认保存编辑文本内容
     */
    public void toSaveTemplate(View v) {
        String newContent = contentEdit.getText().toString();
        if (TextUtils.isEmpty(newContent)) {
            DialogManagement.getInstance().showToast("模板内容,不得为空");
        } else if (newContent.length() >= 600) {
            DialogManagement.getInstance().showToast("模板内容,不得超过600字~");
        } else {
            // The analytics event is recorded for every entry that passes the checks, changed or
            // not.
            MobclickAgent.onEvent(getApplicationContext(), "counttemplate");
            // Unchanged text skips the save request and returns the same result that the 872
            // success path gives.
            if (TextUtils.isEmpty(originalTemplate) || !originalTemplate.equals(newContent)) {
                DataManagement.getInstance().saveDescript(this, newContent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("selected_sub_page_param", newContent);
                setResult(100, intent);
                finish();
            }
        }
    }
}

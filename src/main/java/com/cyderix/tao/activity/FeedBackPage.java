/*
 * Sends user feedback through the Umeng feedback agent. initViews creates the agent, takes its
 * default conversation and reads the account's company name. sendFeedBack requires both a contact
 * and a message, stores the contact in the agent's user info and starts FeedbackSyncRunnable on a
 * new thread. It then adds the message as a user reply and syncs the conversation with
 * FeedbackSyncCallback.
 */
package com.cyderix.tao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.utils.DialogManagement;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈界面
 */
public class FeedBackPage extends BaseActivity {

    private EditText contactEdit;
    private EditText contentEdit;

    private String companyFullName;


    FeedbackAgent feedbackAgent;
    private Conversation conversation;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        View rootView = $2(R.layout.activity_feed_back);
        contactEdit = (EditText) rootView.findViewById(R.id.feed_back_contact);
        contentEdit = (EditText) rootView.findViewById(R.id.feed_back_content);
        setContentView(rootView);
        mTitleBarView.updateTitleBarState(2
                , getString(R.string.setting_feedback), mBackClickListener);
        feedbackAgent = new FeedbackAgent(this.getApplicationContext());
        conversation = feedbackAgent.getDefaultConversation();
        // May be empty; sendFeedBack then sends the message without a company prefix.
        companyFullName = BaseApplication.getTcAccountContent().CompanyFullName;
    }

    /**
     * 提交反馈信息
     */
    public void sendFeedBack(View v) {
        hideInputMethod(v);
        String contact = contactEdit.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            DialogManagement.getInstance().showToast("请输入联系方式~");
            return;
        }

        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            DialogManagement.getInstance().showToast("反馈内容不得为空~");
            return;
        }

        // The dialog stays open past this method; FeedbackSyncCallback receives this page.
        showProgressDialog("正在提交您的反馈信息...");

        String key = "plain";
        UserInfo info = feedbackAgent.getUserInfo();
        // A user info is created when the agent has none yet.
        if (info == null) {
            info = new UserInfo();
        }
        // Any existing contact map is reused, so only the "plain" entry is replaced and the other
        // entries stay.
        Map<String, String> contactMap = info.getContact();
        if (contactMap == null) {
            contactMap = new HashMap<String, String>();
        }
        contactMap.put(key, contact);
        info.setContact(contactMap);
        feedbackAgent.setUserInfo(info);

        // 启动线程更新用户信息
        new Thread(new FeedbackSyncRunnable(this)).start();

        if (TextUtils.isEmpty(companyFullName)) {
            conversation.addUserReply(content);
        } else {
            // With company "ABC" and text "slow" the reply reads "《ABC》 slow".
            conversation.addUserReply("《" + companyFullName + "》 " + content);
        }
        conversation.sync(new FeedbackSyncCallback(this));

    }
}

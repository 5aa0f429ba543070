/*
 * Lets the user add a contact or edit one passed in the launching intent under "contact_data",
 * using name, phone and wechat fields. onCreate first fixes contact and DVLId, initViews then
 * picks the add or modify title from contact, and the fields are filled in afterwards. Saving goes
 * through a SaveClickListener on the title bar's operation button, and its progress and outcome
 * come back through loadData codes 856 to 858.
 */
package com.cyderix.tao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcContact;

/**
 * 添加或编辑联系人
 */
public class ContactModifyPage extends BaseActivity {

    /**
     * Null in add mode; set once in onCreate and read by initViews and by the prefill step.
     */
    private TcContact contact;

    /**
     * Holds the edited contact's id, or "0" when adding; it is set in onCreate before the base
     * setup runs.
     */
    public String DVLId;


    EditText nameEdit;
    EditText phoneEdit;
    EditText wechatEdit;

    private final View.OnClickListener operationClickListener = new SaveClickListener(this);

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        View rootView = $2(R.layout.activity_contact_modify);
        setContentView(rootView);
        nameEdit = (EditText) rootView.findViewById(R.id.contact_modify_name);
        phoneEdit = (EditText) rootView.findViewById(R.id.contact_modify_phone);
        wechatEdit = (EditText) rootView.findViewById(R.id.contact_modify_wechat);
        String title = contact == null ? getString(R.string.setting_contact_add_title) : getString(R.string.setting_contact_modify_title);
        // State 6 carries both a back listener and the operation listener, as ContactSelectPage
        // also uses it.
        mTitleBarView.updateTitleBarState(6, title
                , mBackClickListener, operationClickListener);
    }

    @Override
    public void loadData(int type, Object... objs) {
        super.loadData(type, objs);
        switch (type) {
            case 856:
                String progress = objs[0].toString();
                showProgressDialog(progress);
                break;
            case 857:
                removeProgressDialog();
                if (objs != null && objs.length > 0) {
                    if (objs[0] != null) {
                        if (objs[0] instanceof Boolean) {
                            // Any Boolean, true or false, closes the page; a String is shown as an
                            // error and the page stays open.
                            finish();
                        } else if (objs[0] instanceof String) {
                            String errorTip = objs[0].toString();
                            showErrorTip(errorTip);
                        }
                    }
                }
                break;
            case 858:
                removeProgressDialog2();
                if (objs != null && objs.length > 0 && objs[0] != null) {
                    String errorTip = objs[0].toString();
                    showErrorTip(errorTip);
                } else {
                    // Without a usable message the generic load-failed text is shown instead.
                    String errorTip = getString(R.string.load_data_failed);
                    showErrorTip(errorTip);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An absent extra means add mode; the id then defaults to "0" so later code always has a
        // non-null id. Read before the base's onCreate runs initViews, whose title depends on it.
        contact = getIntent().getParcelableExtra("contact_data");
        if (contact != null) {
            DVLId = contact.DVLId;
        } else {
            DVLId = "0";
        }
        super.onCreate(savedInstanceState);
        // Filled once here, so text typed before the page was paused stays when it resumes.
        if (contact != null) {
            nameEdit.setText(contact.LinkmanName);
            phoneEdit.setText(contact.LinkmanMobile);
            wechatEdit.setText(contact.WebChatCode);
        }
    }
}

/*
 * Provides a form to add or edit one contact's name and phone. launch packs the mode, id, name,
 * phone and list position into extras, and initData reads them back, prefilling the fields only in
 * edit mode. Save stays disabled until both fields are non-empty; afterTextChanged re-checks this
 * on every edit. A successful save posts an EntityEvent.EventLinkMan with the entered values, the
 * mode and the position, then closes the screen.
 */
package com.cyderix.tao.activity.shop.linkman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;

import de.greenrobot.event.EventBus;

/**
 * 新增或修改联系人信息
 */
public class LinkManOpeActivity extends BaseActivity implements TextWatcher {

    private EditText nameEditText;
    private EditText phoneEditText;

    private static final String KEY_IS_ADD_LINKMAN = "is_add_linkman_key";
    private static final String KEY_LINKMAN_ID = "linkman_id_key";
    private static final String KEY_LINKMAN_NAME = "linkman_name_key";
    private static final String KEY_LINKMAN_PHONE = "linkman_phone_key";
    private static final String KEY_POSITION = "key_position";

    private boolean isAddMode;
    private String linkManId;

    /**
     * Row index in the contact list, passed back in the event unchanged; it is -1 when the
     * launcher gave none.
     */
    private int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_link_man_ope);
        setTitleLeft(1012, null);
        setTitleRight(1021, "保存");
    }

    @Override
    public void initViews() {
        super.initViews();
        nameEditText = (EditText) findView(R.id.link_man_ope_et_name);
        phoneEditText = (EditText) findView(R.id.link_man_ope_et_phone);
        nameEditText.addTextChangedListener(this);
        phoneEditText.addTextChangedListener(this);

        // Starts disabled; only afterTextChanged turns Save back on, once both fields hold text.
        setNavRightEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();

        // A missing extra means add mode, because the default is true.
        isAddMode = getIntent().getBooleanExtra(KEY_IS_ADD_LINKMAN, true);
        linkManId = getIntent().getStringExtra(KEY_LINKMAN_ID);
        position = getIntent().getIntExtra(KEY_POSITION, -1);

        String name = getIntent().getStringExtra(KEY_LINKMAN_NAME);
        String phone = getIntent().getStringExtra(KEY_LINKMAN_PHONE);

        setTitleCenter(1031, isAddMode ? "新增联系人" : "修改联系人信息");
        if (!isAddMode) {
            if (!TextUtils.isEmpty(name)) {
                nameEditText.setText(name);
                // Moves the cursor to the end of the prefilled name so typing appends to it.
                nameEditText.setSelection(nameEditText.getText().toString().length());
            }
            if (!TextUtils.isEmpty(phone)) {
                phoneEditText.setText(phone);
            }
        }


    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        final String name = nameEditText.getText().toString();
        final String phone = phoneEditText.getText().toString();
        // The click does nothing unless the id, name and phone are all non-empty. This holds in
        // add mode too, where the id comes from the launcher as well.
        if (!TextUtils.isEmpty(linkManId) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            showLoading();
            ReqManager.getInstance().reqModifyLinkMan(new HttpClient.Callback<EntityBase>() {
                @Override
                public void onSuccess(EntityBase entityBase) {
                    if (checkResponse(entityBase)) {
                        try {
                            // Integer.valueOf throws for an id that is not a whole number. The
                            // catch then skips the event, but the screen still finishes below.
                            EventBus.getDefault().post(new EntityEvent.EventLinkMan(Integer.valueOf(linkManId),name,phone,isAddMode,position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Closes only after a checked success; on failure the form stays open with
                        // its input.
                        finish();
                    }
                }

                @Override
                public void onFailure(EntityBase entityBase) {
                    handleFailure(entityBase);
                }
            }, linkManId, name, phone);

        }
    }

    /**
     * 启动
     *
     * @param context
     * @param isAddLinkMan
     * @param linkManId
     * @param linkManName
     * @param linkManPhone
     */
    public static void launch(Context context, boolean isAddLinkMan, String linkManId, String linkManName, String linkManPhone, int position) {
        // The position is not used here; it is only carried through to the event so the list can
        // update that row.
        Intent item = new Intent();
        item.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        item.setClass(context, LinkManOpeActivity.class);
        item.putExtra(KEY_IS_ADD_LINKMAN, isAddLinkMan);
        item.putExtra(KEY_LINKMAN_ID, linkManId);
        item.putExtra(KEY_LINKMAN_NAME, linkManName);
        item.putExtra(KEY_LINKMAN_PHONE, linkManPhone);
        item.putExtra(KEY_POSITION, position);
        context.startActivity(item);
    }

    // TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher serves both fields, so it reads both fields instead of using s.
        setNavRightEnabled(!TextUtils.isEmpty(nameEditText.getText().toString()) && !TextUtils.isEmpty(phoneEditText.getText().toString()));
    }
}

/*
 * Edits one account field (address, phone or company introduction) chosen by the type passed to
 * start(), and saves it to the server. initData reads the type and the current value from the
 * intent. From the type it sets the title, the server field name, the length cap and whether the
 * counter shows, and for phone it sets a digit key listener. The text watcher keeps the counter
 * and the save action's enabled state in step with the input. Saving sends the field name and text
 * through reqModifyAccountInfo. On a checked success it posts an update event with the new value
 * and closes.
 */
package com.cyderix.tao.activity.shop.businessinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;

import de.greenrobot.event.EventBus;

/**
 * 地址、联系电话、公司介绍编辑修改界面
 *
 */
public class BusinessInfoEditActivity extends BaseActivity {

    /**
     * Type codes carried in the intent. Both initData and postUpdateEvent switch on them, so a new
     * type needs a case in each.
     */
    public static final int TYPE_ADDRESS = 3631;
    public static final int TYPE_PHONE = 3632;
    public static final int TYPE_INTRODUCTION = 3633;

    /**
     * Set in initData. An unknown type leaves fieldName null, which makes save() do nothing, and
     * leaves maxLength at 0.
     */
    private int type;
    private String fieldName;
    private int maxLength;
    private String content;

    private EditText inputEdit;
    private TextView countText;

    private static final String KEY_TYPE = "type_key";
    private static final String KEY_TYPE_CONTENT = "type_content_key";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_business_info_edit);

        setTitleLeft(1012, null);
        setTitleRight(1021, "保存");
    }

    @Override
    public void initViews() {
        super.initViews();

        inputEdit = findView(R.id.business_info_et_content);
        countText = findView(R.id.business_info_tv_count);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including the setText in initData, so the counter and the
                // save action reflect preset content. For example, 12 characters under a 50 limit
                // show "12/50" and enable saving.
                if (s != null) {
                    updateCount(s.length(), maxLength);
                    // Empty input disables the right-hand save action.
                    setNavRightEnabled(s.length() > 0);
                }
            }
        });
    }

    /**
     * Swaps in a key listener whose keyboard uses inputType and which accepts only the characters
     * of the given string resource. A non-positive id or a failed lookup falls back to
     * DigitsKeyListener's default accepted characters.
     */
    private void setDigitsKeyListener(final int inputType, final int acceptedResId) {
        inputEdit.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return inputType;
            }

            @Override
            protected char[] getAcceptedChars() {
                if (acceptedResId > 0) {
                    try {
                        return getResources().getString(acceptedResId)
                                             .toCharArray();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.getAcceptedChars();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // A missing type extra defaults to address.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_ADDRESS);
        content = getIntent().getStringExtra(KEY_TYPE_CONTENT);

        String title = "";
        boolean showCount = false;

        // Each case sets the server field name and the length cap: address 50, phone 20,
        // introduction 2000.
        switch (type) {
            case TYPE_ADDRESS:
                maxLength = 50;
                showCount = true;
                title = "地址";
                fieldName = "address";
                break;
            case TYPE_PHONE:
                maxLength = 20;
                showCount = false;
                // Phone uses digit entry, and its counter stays hidden.
                setDigitsKeyListener(InputType.TYPE_CLASS_NUMBER, R.string.input_type_4);
                title = "联系方式";
                fieldName = "phone";
                break;
            case TYPE_INTRODUCTION:
                maxLength = 2000;
                showCount = true;
                title = "公司介绍";
                fieldName = "introduction";
                break;
        }

        // The title is replaced only for a known type.
        if (!TextUtils.isEmpty(title)) {
            setTitleCenter(1031, title);
        }
        countText.setVisibility(showCount ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(content)) {
            int length = content.length();
            inputEdit.setText(content);
            // Places the cursor after the preset text.
            inputEdit.setSelection(length);
        }
        // The length filter is installed after the preset text is placed, and it caps later input
        // at maxLength.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});

    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        save();
    }

    /**
     * Sends only when there is text and a known field. Empty input or an unknown type does
     * nothing.
     */
    private void save() {
        final String text = inputEdit.getText()
                                     .toString();
        if (!TextUtils.isEmpty(text)
                && !TextUtils.isEmpty(fieldName)) {
            // The keyboard is hidden before the loading indicator appears.
            hideInputMethod(inputEdit);

            showLoading();
            ReqManager.getInstance()
                      .reqModifyAccountInfo(new HttpClient.Callback<EntityBase>() {
                          @Override
                          public void onSuccess(EntityBase result) {
                              // The event, toast and finish happen only when checkResponse accepts
                              // the result; otherwise the screen stays open.
                              if (checkResponse(result)) {
                                  postUpdateEvent(text);
                                  ToastUtil.show(BusinessInfoEditActivity.this,
                                                 "保存成功",
                                                 R.mipmap.ic_success);
                                  finish();
                              }
                          }

                          @Override
                          public void onFailure(EntityBase result) {
                              handleFailure(result);
                          }
                      }, fieldName, text);
        }
    }

    /**
     * Fills only the event slot of the edited field and leaves the others null. The receiver's
     * empty checks then change just that one field.
     */
    private void postUpdateEvent(String text) {
        switch (type) {
            case TYPE_ADDRESS:
                EventBus.getDefault().post(new EntityEvent.EventUpdateLoginInfo(null, text, null, null));
                break;
            case TYPE_PHONE:
                EventBus.getDefault().post(new EntityEvent.EventUpdateLoginInfo(null, null, text, null));
                break;
            case TYPE_INTRODUCTION:
                EventBus.getDefault().post(new EntityEvent.EventUpdateLoginInfo(null, null, null, text));
                break;
        }
    }

    /**
     * Updates the counter only when 0 <= current <= max; otherwise the previous text stays.
     */
    private void updateCount(int current, int max) {
        if (current >= 0 && max >= 0 && max >= current) {
            countText.setText(String.format("%s/%s", current, max));
        }
    }

    /**
     * Opens the editor with a type code and the value to pre-fill. With FLAG_ACTIVITY_CLEAR_TOP,
     * an instance already in the task is brought forward and the activities above it are cleared.
     */
    public static void start(Context context,
                             int type,
                             String value) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, BusinessInfoEditActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_TYPE_CONTENT, value);
        context.startActivity(intent);
    }
}

/*
 * Lets the user type a car model by hand, up to 20 characters, and return it as a car detail, or
 * move on to CarTypeSelectActivity to pick one. onCreate reads the car_detail, req_code,
 * release_car_page and is_force_car_type extras. The launching intent is kept in a field and
 * reused as both the result and the forwarding intent, so any extras it carried travel along.
 */
package com.cyderix.tao.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityCarDetail;

public class NewCarActivity extends BaseActivity {

    private EntityCarDetail carDetail;

    private EditText carInput;

    /**
     * Decides whether the title-right button opens the type selector or just closes this screen.
     */
    private boolean releaseCarPage;

    /**
     * When true, the title-right button is never set up.
     */
    private boolean forceCarType;

    private Intent intent;

    private int requestCode;

    /**
     * Makes the length hint appear once per screen instance.
     */
    private boolean hintShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        carDetail = intent.getParcelableExtra(
                "car_detail");
        requestCode = intent.getIntExtra("req_code", -1);
        releaseCarPage = intent.getBooleanExtra(
                "release_car_page", false);
        forceCarType = intent.getBooleanExtra(
                "is_force_car_type", false);

        setContentLayout(R.layout.activity_new_car);

        carInput = (EditText) findView(R.id.new_car_input_car);

        if (carDetail != null) {
            carInput.setText(carDetail.getCarName());
        }

        carInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Pasting 25 characters keeps the first 20 and moves the cursor to the end.
                // setText fires this watcher again with 20 characters, which passes the check, so
                // there is no loop.
                if(!TextUtils.isEmpty(str) && str.length() > 20) {
                    str = str.substring(0, 20);
                    carInput.setText(str);
                    carInput.setSelection(20);
                    if (!hintShown) {
                        hideInputMethod(carInput);
                        hintShown = true;
                        ToastUtil.show(NewCarActivity.this, "填写车型最多输入20个字符");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setTitleLeft(1012, null);
        setTitleCenter(1031, "填写车型");

        if (!forceCarType) {
            setTitleRight(1021, "选择车型");
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        if (!releaseCarPage) {
            finish();
        } else {
            if (intent == null) {
                intent = new Intent();
            }

            // Forwards with release_car_page forced to false and car_detail_new set, using the
            // request code from "req_code".
            intent.setClass(this, CarTypeSelectActivity.class);
            intent.putExtra("release_car_page", false);
            intent.putExtra("car_detail_new", true);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the selector is passed straight back and closes this screen. Any other
        // result keeps it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 确定
     *
     * @param v
     */
    public void doOk(View v) {
        // Creates a car detail when none was passed in.
        if (carDetail == null) {
            carDetail = new EntityCarDetail();
        }

        //使用手填车型
        carDetail.setCarId("0");
        carDetail.setCarName(carInput.getEditableText().toString());
        carDetail.setCarSerialId("");
        carDetail.setMasterBrandId("");

        intent.putExtra("car_detail", carDetail);
        intent.putExtra("car_detail_new", true);

        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Base screen for car-marketing activities. initData reads the car id and a type value from the
 * launching intent. The static launch helpers write those values under the same extra keys, so a
 * subclass started through them finds ucarId and generalizeType filled in. openCarInfo opens the
 * detail screen for that id. Subclasses bind the protected car views and may use enoughMoney.
 */
package com.cyderix.tao.activity.car.marketing;

import android.content.Context;
import android.content.Intent;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.car.CarDetailActivity;

public class GeneralizeBaseActivity extends BaseActivity implements OnClickListener {

    public String              ucarId;
    public int                 generalizeType;

    protected TextView         carNameView;
    protected TextView         carTitle1View;
    protected TextView         carTitle2View;
    protected ImageView        carPicView;
    protected ViewGroup        carInfoLayout;

    protected boolean              enoughMoney;

    @Override
    public void initData() {
        super.initData();
        ucarId = getIntent().getStringExtra("ucar_id_key");
        // Falls back to -1 when the launching intent carries no type extra.
        generalizeType = getIntent().getIntExtra("ucar_gen_type_key", -1);
    }

    public void openCarInfo() {
        CarDetailActivity.startCarDetail(this, ucarId, true);
    }

    public static void launch(Context context, Class<?> cls, int type, String id) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the task and removes
        // the activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, cls);
        intent.putExtra("ucar_gen_type_key", type);
        intent.putExtra("ucar_id_key", id);

        context.startActivity(intent);
    }
    
    
    /**
     * Also passes name, two title lines and a picture URL, which SetTopGeneralizeActivity.initData
     * reads back under the same keys to fill its car summary.
     */
    public static void launchWithCar(Context context, Class<?> cls, int type, String id,
            String carName,String carTitle1,String carTitle2,String carPic) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(context, cls);
        i.putExtra("ucar_gen_type_key", type);
        i.putExtra("ucar_id_key", id);
        i.putExtra("key_car_name", carName);
        i.putExtra("key_car_title1", carTitle1);
        i.putExtra("key_car_title2", carTitle2);
        i.putExtra("key_car_pic", carPic);
        context.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

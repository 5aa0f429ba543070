/*
 * SweetAlertDialog variant whose only change is its layout: setMyContentView installs
 * alert_dialog2, and both constructors just forward to the parent.
 */
package com.cyderix.tao.widget.sweetalert;

import android.content.Context;

import com.cyderix.tao.R;

public class SweetAlertDialog2 extends SweetAlertDialog {

    public SweetAlertDialog2(Context context) {
        super(context);
    }

    public SweetAlertDialog2(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public void setMyContentView() {
        setContentView(R.layout.alert_dialog2);
    }

}

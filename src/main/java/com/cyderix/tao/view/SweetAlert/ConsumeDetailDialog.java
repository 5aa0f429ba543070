/*
 * Fills a SweetAlertDialog for one record. initConsumeDetail sets the title, joins the given lines
 * into the content text and sets the confirm button's label.
 */
package com.cyderix.tao.view.SweetAlert;

import android.content.Context;
import android.text.TextUtils;

import com.cyderix.tao.widget.sweetalert.SweetAlertDialog;

/**
 * A consumption record's detail: its date as title, its detail lines as text.
 */
public class ConsumeDetailDialog extends SweetAlertDialog {

    public ConsumeDetailDialog(Context context) {
        super(context);
    }

    public void initConsumeDetail(String date, String... lines) {
        setTitleText(date);
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line))
                text.append(text.length() > 0 ? "\n" : "").append(line);
        }
        setContentText(text.toString());
        setConfirmText("知道了");
    }
}

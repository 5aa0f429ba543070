/*
 * Callback handed the SweetAlertDialog on which a click occurred.
 */
package com.cyderix.tao.widget.sweetalert;

public interface OnSweetClickListener {
    void onClick(SweetAlertDialog sweetAlertDialog);
}

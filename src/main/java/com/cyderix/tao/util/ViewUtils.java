/*
 * Looks up a view by id from an Activity or a View and returns it as whatever View subtype the
 * caller assigns it to. A ClassCastException caught here is logged under the tag "View" and
 * rethrown.
 */
package com.cyderix.tao.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class ViewUtils {
    public static final <E extends View> E findView(Activity context, int id) {
        try {
            return context.findViewById(id);
        } catch (ClassCastException e) {
            Log.e("View", "Could not cast View to concrete class.", e);
            throw e;
        }
    }

    public static final <E extends View> E findView(View view, int id) {
        try {
            return view.findViewById(id);
        } catch (ClassCastException e) {
            Log.e("View", "Could not cast View to concrete class.", e);
            throw e;
        }
    }

}

/*
 * Load reporter that adds nothing to DefaultLoadReporter and only passes the context through.
 */
package com.cyderix.tao.util.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

public class TinkerLoadReporter extends DefaultLoadReporter {
    public TinkerLoadReporter(Context context) {
        super(context);
    }
}

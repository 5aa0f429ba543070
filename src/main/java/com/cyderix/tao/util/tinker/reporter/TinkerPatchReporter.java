/*
 * Patch reporter that adds nothing to DefaultPatchReporter and only passes the context through.
 */
package com.cyderix.tao.util.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

public class TinkerPatchReporter extends DefaultPatchReporter {
    public TinkerPatchReporter(Context context) {
        super(context);
    }
}

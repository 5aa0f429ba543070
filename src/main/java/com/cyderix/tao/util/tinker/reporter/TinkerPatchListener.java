/*
 * Patch listener that runs the default patch checks and, when they pass but PatchSwitchManager's
 * switch is off, rejects the patch with ERROR_DISABLED.
 */
package com.cyderix.tao.util.tinker.reporter;

import android.content.Context;

import com.cyderix.tao.util.tinker.PatchSwitchManager;
import com.cyderix.tao.util.tinker.TinkerUtils;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * 升级开关关闭时拒收补丁
 */
public class TinkerPatchListener extends DefaultPatchListener {
    public TinkerPatchListener(Context context) {
        super(context);
    }

    @Override
    protected int patchCheck(String path, String patchMd5) {
        int code = super.patchCheck(path, patchMd5);
        // Default failures are returned unchanged, so the switch only ever replaces a success
        // code.
        if (code == ShareConstants.ERROR_PATCH_OK && !PatchSwitchManager.getInstance(context).isEnabled()) {
            return TinkerUtils.ERROR_DISABLED;
        }
        return code;
    }
}

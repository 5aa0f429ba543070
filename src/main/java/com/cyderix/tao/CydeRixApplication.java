/*
 * Bootstraps the app under Tinker. The constructor passes the flag that enables every patch kind,
 * the delegate class name, the loader class name, and false as the last option.
 */
package com.cyderix.tao;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 清单中的 Application：Tinker 先加载补丁，再按类名创建 CydeRixApplicationLike 并转交生命周期
 */
public class CydeRixApplication extends TinkerApplication {

    public CydeRixApplication() {
        // The delegate and loader are named as strings, so renaming or moving
        // CydeRixApplicationLike means updating this text too.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.cyderix.tao.CydeRixApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}

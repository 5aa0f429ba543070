// Stand-in for the Umeng share SDK (not served by any registry): the SDK handle; with no share client app nothing comes back through it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No share client was started, so no result is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Holds nothing to release. */
    public void release() {
    }
}

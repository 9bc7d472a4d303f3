/*
 * Stand-in for the uni-app/Weex host's WXSDKInstance: one page, made on the Context (the
 * Activity) that shows it. The real host is not rebuilt here.
 */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

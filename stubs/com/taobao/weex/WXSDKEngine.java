/*
 * Stand-in for the uni-app/Weex host's WXSDKEngine: only the module base class that CropPlug
 * extends. The real host is not rebuilt here.
 */
package com.taobao.weex;

import android.content.Intent;

public class WXSDKEngine {

    /** A module that the host holds for one page and destroys when it drops the module. */
    public abstract static class DestroyableModule {
        /** The page that the module belongs to; the host sets it. */
        public WXSDKInstance mWXSDKInstance;

        /** The host hands each activity result of the page to its modules. */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public abstract void destroy();
    }
}

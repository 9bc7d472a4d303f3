package com.quanovex.uni_videocrop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: plays the uni-app host's part for one page that requires the module, and no more.
 * <pre>
 * mvn -q test -Dtest=CropPlugExample -Dvideo=1080x1920,15000,0 -Dcall=getVideoInfo -Dargs='{"url":"file:///tmp/in.mp4"}'
 * </pre>
 * -Dcall names module methods, comma-separated, called back to back with -Dargs; "wait" and the
 * end of the list let time pass. -Dvideo is WIDTHxHEIGHT,DURATION_MS,ROTATION of the url's file.
 */
@RunWith(RobolectricTestRunner.class)
public class CropPlugExample {

    @Test
    public void run() throws Exception {
        // Log calls print on the console too, between the callback lines.
        ShadowLog.stream = System.out;
        JSONObject args = JSON.parseObject(System.getProperty("args", "{}"));
        if (System.getProperty("video") != null && args.getString("url") != null) {
            registerVideo(args.getString("url").replace("file://", ""), System.getProperty("video"));
        }
        Host host = new Host();
        // With no -Dcall the split gives one empty name, which is skipped, so the run still waits
        // and destroys the module.
        for (String name : System.getProperty("call", "").split(",")) {
            if (name.trim().equals("wait")) {
                host.waitForWork();
            } else if (!name.trim().isEmpty()) {
                host.call(name.trim(), args);
            }
        }
        // Lets the last call's work finish before destroy, which would otherwise dispose of it.
        host.waitForWork();
        host.module.destroy();
    }

    /** Registers what MediaMetadataRetriever tells of a file: "WIDTHxHEIGHT,DURATION_MS,ROTATION". */
    public static void registerVideo(String path, String video) {
        // Splits on both "x" and ",": "1080x1920,15000,0" gives 1080, 1920, 15000 and 0. Fewer
        // than four parts throws ArrayIndexOutOfBoundsException.
        String[] facts = video.split("[x,]");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, facts[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, facts[1]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, facts[2]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, facts[3]);
    }

    /** One page of the host: an Activity, its WXSDKInstance and the module that it required. */
    public static class Host {
        /**
         * setup() brings the page to resumed, so the module can start screens for a result from
         * it.
         */
        public final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        public final CropPlug module = new CropPlug();
        public final PrintingCallback callback = new PrintingCallback();

        public Host() {
            // Ties the module to this page, as the host ties it when the page requires the module.
            module.mWXSDKInstance = new WXSDKInstance(page);
        }

        /** Calls the module method that JS names, found by its @JSMethod, as the method takes it. */
        public void call(String name, JSONObject args) throws Exception {
            // getMethods lists public methods only. A method of the same name without @JSMethod is
            // passed over.
            for (Method method : CropPlug.class.getMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(JSMethod.class)) {
                    // A method with no parameters gets no arguments. Any other must take
                    // (JSONObject, JSCallback), or invoke throws. args may be null, as for
                    // deleteCache and cancel.
                    if (method.getParameterCount() == 0) {
                        method.invoke(module);
                    } else {
                        method.invoke(module, args, callback);
                    }
                    return;
                }
            }
            throw new IllegalArgumentException("no @JSMethod " + name);
        }

        /**
         * Lets time pass: the module's threads and the main looper run, then each screen that the
         * module started for a result runs from its intent and its result goes to the module.
         */
        public void waitForWork() throws Exception {
            // Background work gets 100 ms; work that runs longer is not waited for. Then the main
            // looper runs what was posted to it.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started;
            // Each started screen is taken off the queue, and screens started while a result is
            // handled are run in turn.
            while ((started = shadowOf(page).getNextStartedActivityForResult()) != null) {
                Class<? extends Activity> screenClass =
                        Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass, started.intent).setup();
                // Runs what the screen posted to the main looper, such as the crop callbacks, so
                // its result is set before it is read.
                shadowOf(Looper.getMainLooper()).idle();
                ShadowActivity shadowScreen = shadowOf(screen.get());
                // The result is read before destroy, because the screen disposes of its crop
                // there.
                int resultCode = shadowScreen.getResultCode();
                Intent data = shadowScreen.getResultIntent();
                screen.pause().stop().destroy();
                // Robolectric does not pass a finished screen's result back to the page, so it
                // goes to the module by hand, with the request code the module chose.
                module.onActivityResult(started.requestCode, resultCode, data);
            }
        }
    }

    /** The JS function: prints each message as one line, "invoke" or "keepAlive" then the JSON. */
    public static class PrintingCallback implements JSCallback {
        public final List<JSONObject> messages = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            print("invoke", data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            print("keepAlive", data);
        }

        private void print(String how, Object data) {
            System.out.println(how + " " + data);
            // Data other than a JSONObject throws ClassCastException, after it has been printed.
            messages.add((JSONObject) data);
        }
    }

    /** Robolectric reads no video: a file with no frame registered gives a plain one-colour frame. */
    @Implements(MediaMetadataRetriever.class)
    public static class ShadowFrameRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected Bitmap getFrameAtTime() {
            // A frame registered for the file is used as it is; only a missing frame falls back.
            Bitmap frame = super.getFrameAtTime();
            if (frame == null) {
                // A small frame is enough for the module to write a thumbnail. The tests check
                // only that it is a JPEG.
                frame = Bitmap.createBitmap(64, 36, Bitmap.Config.RGB_565);
                frame.eraseColor(Color.DKGRAY);
            }
            return frame;
        }
    }
}

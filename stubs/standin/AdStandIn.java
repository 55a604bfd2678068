package standin;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in helper shared by the three ad SDK stand-ins in stubs/ (com.bytedance.sdk.openadsdk,
 * com.bytedance.msdk, com.qq.e). It is no ad service: it logs what the app asks of them, answers
 * by posts to the main looper, never from inside the call, and draws the plain placeholder that
 * stands where a splash ad would be.
 */
public final class AdStandIn {
    public static final String TAG = "AdStandIn";
    /**
     * How long a splash ad counts down before it closes by itself.
     */
    public static final long COUNTDOWN_MS = 3000;
    /**
     * The error code of a load that no ad fills.
     */
    public static final int NO_AD = 20001;

    private AdStandIn() {
    }

    /**
     * Logs what the app asks of an ad stand-in: the platform, the kind of request and the slot id.
     */
    public static void log(String platform, String kind, String id) {
        Log.i(TAG, platform + " " + kind + " " + id);
    }

    /**
     * Logs a load; true when the slot id is empty or null, so that no ad fills it and the caller
     * answers with its error or no-ad callback.
     */
    public static boolean noFill(String platform, String kind, String slotId) {
        log(platform, kind, slotId);
        return slotId == null || slotId.isEmpty();
    }

    /**
     * Runs the callbacks one after another, each in its own post to the main looper.
     */
    public static void post(Runnable... callbacks) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable callback : callbacks) {
            handler.post(callback);
        }
    }

    /**
     * Runs the callback on the main looper once the splash countdown has passed.
     */
    public static void afterCountdown(Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, COUNTDOWN_MS);
    }

    /**
     * Fills the container with a solid placeholder that says what it stands for.
     */
    public static void placeholder(ViewGroup container, String platform) {
        TextView view = new TextView(container.getContext());
        view.setText("AD " + platform);
        view.setTextColor(Color.BLACK);
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFFFC107);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

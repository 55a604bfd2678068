package com.talvizo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.AdStandIn;

/**
 * Shared steps of the tests: starting the app as the launcher does, running its main looper, and
 * reading what it shows and what reaches the game's JavaScript.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * A game config in the aggregated shape, with one slot id for every kind of ad.
     */
    static String config(String type, String slotId) {
        // One id per list with isAdPositionRandom false, so every ad asks for exactly slotId.
        // appId is "app-" plus the type, e.g. app-gdt. isChaPingFullScreen stays true unless a
        // test rewrites it.
        return "{\"isJuheAd\":true,\"isChaPingFullScreen\":true,\"adConfig\":{\"isAdPositionRandom\":false},"
                + "\"juheAdInfo\":{\"type\":\"" + type + "\",\"appId\":\"app-" + type + "\",\"splashAd\":[\""
                + slotId + "\"],\"chaPingAd\":[\"" + slotId + "\"],\"jiLiAd\":[\"" + slotId + "\"]}}";
    }

    /**
     * Starts the manifest's launcher activity.
     */
    static Activity launch() throws ClassNotFoundException {
        // The launcher comes from the manifest, so the tests follow a change of launcher activity.
        // Without one for this package, launch is null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talvizo");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs create through resume and visible, so the agreement dialog can be read as
        // soon as this returns.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Answers the agreement dialog the way a person taps it.
     */
    static void answer(boolean agree) {
        ShadowAlertDialog.getLatestAlertDialog()
                .getButton(agree ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs what the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetUtil.isConnected false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Runs the main looper in steps of 100 ms of its clock, giving other threads real time between
     * steps, until the condition holds; fails after 30 s of that clock.
     */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // 300 steps of 100 ms give the 30 s limit. The 5 ms real sleep lets work on other threads,
        // such as the config request, move on, since idling the looper does not wait for them.
        for (int step = 0; step < 300 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // Checked again after the loop, so running out of steps fails here.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits in real time, with the main looper's clock standing still, until another thread has
     * posted to it a task due at the given time of that clock or later.
     */
    static void awaitPosted(long uptimeMillis) throws InterruptedException {
        for (int wait = 0; wait < 1000; wait++) {
            // 1000 waits of 10 ms allow about 10 s of real time.
            if (shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= uptimeMillis) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing was posted for " + uptimeMillis);
    }

    /**
     * Runs the main looper until its clock shows the given time.
     */
    static void idleUntil(long uptimeMillis) {
        // Under Robolectric, uptimeMillis is the looper's clock: at 1000 with a target of 3000,
        // the looper runs 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()));
    }

    /**
     * The text of the prompt that is showing, or null when none is.
     */
    static String prompt() {
        // Only the latest dialog is seen; an older one still showing is not.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // Assumes the prompt's first content child is a TextView; another layout fails the cast.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    /**
     * The messages logged under the tag.
     */
    static List<String> log(String tag) {
        // ShadowLog keeps every line until ShadowLog.clear(), so callers clear it before each case
        // they compare.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Every script that reached the game's JavaScript.
     */
    static List<String> scripts() {
        // Relies on the bridge logging each script it evaluates under its TAG.
        return log(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /**
     * What the app asked of the ad SDKs.
     */
    static List<String> standInLog() {
        return log(AdStandIn.TAG);
    }
}

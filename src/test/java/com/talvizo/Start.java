package com.talvizo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.talvizo.ad.ClientFunction;
import com.talvizo.ad.util.AdUtil;

import java.time.Duration;
import java.util.Objects;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric, the Android host here, from the manifest's launcher activity,
 * and plays the hosts' part: a person answering the agreement dialog, and the game's JavaScript
 * (the Cocos host) calling ClientFunction. The app's log lines print as they come.
 * <p>
 * Arguments: agree|decline [lookVideo|showChaPingAd JSON]. The game config is fetched from
 * -DconfigUrl, by default a local address; when nothing answers there the app falls back on its
 * bundled config.
 */
public class Start {
    /**
     * Arguments are joined with newlines because the JSON may hold spaces; an argument holding a
     * newline would be split apart.
     */
    public static void main(String[] args) {
        // Run is loaded anew in Robolectric's sandbox, so the arguments go to it as a property.
        System.setProperty("start.args", args.length == 0 ? "agree" : String.join("\n", args));
        // The count of failures becomes the exit status, so 0 means the run passed.
        int failed = 0;
        for (Failure failure : JUnitCore.runClasses(Run.class).getFailures()) {
            System.out.println(failure.getTrace());
            failed++;
        }
        // Robolectric leaves a non-daemon thread behind that would keep the JVM running.
        System.exit(failed);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void run() throws Exception {
            // System properties are JVM-wide, so the sandbox sees -DconfigUrl.
            AdUtil.GAME_CONFIG_URL = System.getProperty("configUrl", "http://localhost:8080/GameConfigJson.json");
            Activity splash = AppTestSupport.launch();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("== dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
            String[] arguments = System.getProperty("start.args").split("\n");
            boolean agree = arguments[0].equals("agree");
            System.out.println("== the person answers: " + (agree ? "同意" : "不同意"));
            AppTestSupport.answer(agree);
            // Declining finishes the splash too, just without starting the game.
            AppTestSupport.runUntil(() -> splash.isFinishing());
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("== SplashActivity finished; next: " + (next == null ? "none" : next.getComponent().getClassName()));
            if (next == null) {
                return;
            }
            // Built from the splash's own intent, as the system would start it.
            Robolectric.buildActivity(AppActivity.class, next).setup();
            // Both a method and its JSON are needed; with only a method nothing is called.
            if (arguments.length > 2) {
                System.out.println("== the game's JavaScript calls " + arguments[1] + "(" + arguments[2] + ")");
                if (arguments[1].equals("lookVideo")) {
                    ClientFunction.lookVideo(arguments[2]);
                } else {
                    ClientFunction.showChaPingAd(arguments[2]);
                }
                System.out.println("== prompt: " + Objects.toString(AppTestSupport.prompt(), "none"));
                // Five seconds of the looper's clock, not real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                System.out.println("== prompt 5 s later: " + Objects.toString(AppTestSupport.prompt(), "none"));
            }
            System.out.println("== what reached the game's JavaScript: " + AppTestSupport.scripts());
        }
    }
}

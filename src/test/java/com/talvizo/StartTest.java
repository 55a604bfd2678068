/*
 * Launches the app from its manifest entry and checks the agreement dialog shown first, that
 * nothing loads before an answer, and that declining finishes the splash without starting the
 * game.
 */
package com.talvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.talvizo.ad.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchingShowsTheAgreementAndDecliningEndsTheApp() throws Exception {
        Activity splash = AppTestSupport.launch();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议和隐私政策概要", shadowOf(dialog).getTitle().toString());
        // The dialog's message must equal the splash screen's own text field, read by reflection.
        assertEquals(ReflectionHelpers.getField(splash, "text"), shadowOf(dialog).getMessage().toString());
        // No game config and no SDK call exist until the person answers.
        assertNull("nothing is loaded before an answer", MyApp.getAppContext().getGameConfig());
        assertTrue(AppTestSupport.standInLog().isEmpty());

        AppTestSupport.answer(false);
        assertTrue(splash.isFinishing());
        // Declining leaves no started activity, so the game never opens.
        assertNull("the game never starts", shadowOf(splash).getNextStartedActivity());
    }
}

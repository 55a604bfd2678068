package android.support.v7.app;

import android.app.Activity;

/**
 * Replacement for the support library's AppCompatActivity (not served by Maven Central): the
 * project uses nothing of it beyond a plain Activity.
 */
public class AppCompatActivity extends Activity {
}

package android.support.multidex;

import android.content.Context;
import android.util.Log;

/**
 * Replacement for the support library's MultiDex (not served by Maven Central). The app's
 * minSdkVersion is 21, and on API 21 and later the runtime loads every dex file itself, so
 * install has nothing to do.
 */
public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Never installs anything, unlike the library, which loads secondary dex files below API 21.
     */
    public static void install(Context context) {
        Log.i("MultiDex", "VM has multidex support, nothing to install");
    }
}

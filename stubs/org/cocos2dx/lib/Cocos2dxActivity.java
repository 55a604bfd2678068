package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Cocos2d-x engine's activity; the engine itself is not rebuilt. It shows one
 * plain solid view where the game's GL view would be, and queues runOnGLThread work on the main
 * thread, which stands for the GL thread.
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View glView = new View(this);
        glView.setBackgroundColor(0xFF2E7D32);
        setContentView(glView);
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Window;
import android.widget.TextView;

/**
 * Replacement for the prompt library's dialog (not served by Maven Central), under the names its
 * callers use: r shows a loading prompt over the activity, p an error prompt, and h hides what is
 * showing.
 */
public class e {
    private final Activity activity;
    private Dialog dialog;

    public e(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows a loading prompt with the text.
     */
    public void r(String text) {
        show(text, Color.BLACK);
    }

    /**
     * Shows an error prompt with the text.
     */
    public void p(String text) {
        show(text, Color.RED);
    }

    /**
     * Hides what is showing; harmless when nothing is.
     */
    public void h() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void show(String text, int textColor) {
        h();
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(textColor);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(48, 48, 48, 48);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }
}

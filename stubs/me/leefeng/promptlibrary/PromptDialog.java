package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Window;
import android.widget.TextView;

/**
 * Replacement for the prompt library's dialog (not served by Maven Central): a loading or an error
 * prompt over the activity.
 */
public class PromptDialog {
    private final Activity activity;
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows a loading prompt with the text.
     */
    public void showLoading(String text) {
        show(text, Color.BLACK);
    }

    /**
     * Shows an error prompt with the text.
     */
    public void showError(String text) {
        show(text, Color.RED);
    }

    /**
     * Hides what is showing; harmless when nothing is.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void show(String text, int textColor) {
        dismiss();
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

package com.db.policylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Replacement for the policy library's user-agreement dialog (not served by Maven Central). The
 * dialog shows the title and the text, in which 《用户协议》 and 《隐私政策》 are links; an agree
 * and a decline button answer it, and back does not dismiss it.
 */
public class Policy {
    private static final Policy INSTANCE = new Policy();

    /**
     * Answers the dialog.
     */
    public interface RuleListener {
        void rule(boolean agree);
    }

    /**
     * Follows the dialog's links.
     */
    public interface PolicyClick {
        void oneClick();

        void twoClick();

        void policyCancelClick(int which);
    }

    public static Policy getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the dialog: 《用户协议》 calls oneClick, 《隐私政策》 twoClick, both drawn in the link
     * colour; agreeing calls rule(true), declining rule(false).
     */
    public <L extends RuleListener & PolicyClick> void showRuleDialog(Activity activity, String title, String text, int linkColorRes, L listener) {
        int color = activity.getResources().getColor(linkColorRes, activity.getTheme());
        SpannableString message = new SpannableString(text);
        link(message, "《用户协议》", color, listener::oneClick);
        link(message, "《隐私政策》", color, listener::twoClick);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> listener.rule(true))
                .setNegativeButton("不同意", (d, which) -> listener.rule(false))
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void link(SpannableString message, String word, int color, Runnable click) {
        int start = message.toString().indexOf(word);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                click.run();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(color);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

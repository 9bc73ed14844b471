/*
 * Drives the verification-code button's look from a CountDownTimer. The first onTick saves the
 * button's text and background and switches to the counting look, and every tick writes the
 * seconds left. onFinish puts the saved text and background back, sets the finish colour and
 * enables the button again. The saved text also marks a running count, so onFinish restores only
 * what a tick has saved.
 */
package com.talvobex.zdl.socialproject.utils;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "send code" button: while counting the button shows the seconds left in
 * countingColor on countingBackground and cannot be tapped; at the end it shows its own text
 * again in finishColor on its own background and can be tapped again.
 */
public class VerificationTimer extends CountDownTimer {
    private final TextView textView;
    private final int countingColor;
    private final int countingBackground;
    private final int finishColor;
    /**
     * Non-null only between the first tick and onFinish.
     */
    private CharSequence text;
    private Drawable background;

    /**
     * @param countingColor      colour resource of the text while counting
     * @param countingBackground drawable resource of the background while counting
     * @param finishColor        colour resource of the text once the count is over
     */
    public VerificationTimer(long millisInFuture, long countDownInterval, TextView textView,
                             int countingColor, int countingBackground, int finishColor) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.countingColor = countingColor;
        this.countingBackground = countingBackground;
        this.finishColor = finishColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (text == null) {
            // The first tick comes at start(); the button's own look is kept for the end.
            text = textView.getText();
            background = textView.getBackground();
            textView.setEnabled(false);
            // Resources.getColor turns the colour resource id passed to the constructor into the
            // colour value.
            textView.setTextColor(textView.getResources().getColor(countingColor));
            textView.setBackgroundResource(countingBackground);
        }
        // Rounds up so that the label never reads 0 while time remains. E.g. 59,001 ms left shows
        // 60, and 1 ms shows 1. The text after the number is fixed.
        textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        // If onFinish comes without any tick, nothing was saved, so the text and background stay
        // as they are and only the colour and enabled state change.
        if (text != null) {
            textView.setText(text);
            textView.setBackground(background);
            text = null;
        }
        textView.setTextColor(textView.getResources().getColor(finishColor));
        textView.setEnabled(true);
    }
}

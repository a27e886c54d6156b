package com.lanrotro.baselibrary.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Sixty-second countdown on the "get code" button: it is disabled and shows the seconds left,
 * then takes back its own text.
 */
public class VerifyTimer extends CountDownTimer {

    private static final long TOTAL = 60 * 1000L;
    private final TextView codeView;
    private final CharSequence originalText;

    public VerifyTimer(TextView codeView) {
        super(TOTAL, 1000L);
        this.codeView = codeView;
        this.originalText = codeView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeView.setEnabled(false);
        codeView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        codeView.setEnabled(true);
        codeView.setText(originalText);
    }
}

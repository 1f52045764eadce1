/*
 * Forwards each tick and the final finish of the countdown to whichever listener is set when the
 * event fires. The listener can be set or replaced at any time, and events that arrive while none
 * is set are dropped.
 */
package com.torleren.core.util;

import android.os.CountDownTimer;

/**
 * A CountDownTimer whose ticks and end go to a listener set after it is built.
 */
public class FansCountDownTimer extends CountDownTimer {

    private FansCountDownTimerListener listener;

    public FansCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Replacing the listener mid-countdown sends only the later ticks to the new one.
     */
    public void setListener(FansCountDownTimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public interface FansCountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}

/*
 * Countdown text view. setTimes loads days, hours, minutes and seconds and carries overflow
 * upward. beginRun starts a Runnable chain on the view: each tick takes one second off, shows the
 * time as HH:MM:SS (with a day prefix while days remain), and posts itself again one second later.
 * stopRun only clears the flag; the next pending tick sees it and removes the callback. The tick
 * listener is told the current values on every run, including the last one.
 */
package com.jalrodex.common.widget.textView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 倒计时TextView
 */
public class TimerDownTextView extends AppCompatTextView implements Runnable {
    private long day = 0;
    private long hour = 0;
    private long min = 0;
    private long second = 0;
    private boolean run = false;

    public TimerDownTextView(Context context) {
        super(context);
    }

    public TimerDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A shorter array leaves the later fields at their previous values. A running countdown is
     * stopped but not restarted, so beginRun must be called again. Negative seconds, minutes or
     * hours become 0, but days are not clamped.
     */
    public void setTimes(long[] times) {
        if (times != null) {
            if (isRun()) {
                stopRun();
            }
            if (times.length > 0) {
                day = times[0];
            }
            if (times.length > 1) {
                hour = times[1];
            }
            if (times.length > 2) {
                min = times[2];
            }
            if (times.length > 3) {
                second = times[3];
            }
            // Worked example: {0,0,0,3725} gives minMore 62 and second 5, then min 62 gives
            // hourMore 1 and min 2, so the result is 1:02:05.
            long minMore = 0;
            if (second > 59) {
                minMore = second / 60;
                second = second % 60;
            } else if (second < 0) {
                second = 0;
            }
            min += minMore;

            long hourMore = 0;
            if (min > 59) {
                hourMore = min / 60;
                min = min % 60;
            } else if (min < 0) {
                min = 0;
            }
            hour += hourMore;

            long dayMore = 0;
            if (hour > 23) {
                dayMore = hour / 24;
                hour = hour % 24;
            } else if (hour < 0) {
                hour = 0;
            }
            day += dayMore;
        }
    }

    /**
     * Borrows down the units when one drops below zero: 1 day 00:00:00 becomes 0 days 23:59:59.
     */
    private void ComputeTime() {
        second--;
        if (second < 0) {
            min--;
            second = 59;
            if (min < 0) {
                min = 59;
                hour = hour - 1;
                if (hour < 0) {
                    hour = 23;
                    day = day - 1;
                }
            }
        }

    }

    public boolean isRun() {
        return run;
    }

    public void beginRun() {
        // Removing pending callbacks first means a second beginRun does not leave two chains
        // ticking at double speed. run() is called directly so the first decrement and text update
        // happen immediately.
        removeCallbacks(this);
        run = true;
        run();
    }

    public void stopRun() {
        run = false;
    }

    @Override
    public void run() {
        if (run) {
            // The display changes only after a decrement, so from 00:00:01 the view shows 00:00:00
            // and the next tick ends the chain. A countdown that starts at zero never sets any
            // text.
            if (day <= 0 && hour <= 0 && min <= 0 && second <= 0) {
                removeCallbacks(this);
            } else {
                ComputeTime();
                String hourString = String.valueOf(hour);
                if (hour < 10) {
                    hourString = "0" + hourString;
                }
                String minString = String.valueOf(min);
                if (min < 10) {
                    minString = "0" + minString;
                }
                String secondString = String.valueOf(second);
                if (second < 10) {
                    secondString = "0" + secondString;
                }
                String strTime = hourString + ":" + minString + ":" + secondString;
                // Hours stay below 24 after normalisation, so whole days are shown only as this
                // prefix.
                if (day > 0)
                    strTime = day + "天 " + strTime;
                setText(strTime);
                postDelayed(this, 1000);
            }
        } else {
            removeCallbacks(this);
        }
        // Also fires when stopped or finished, passing the unchanged values, so listeners can
        // detect the end of the countdown.
        if (onTimerTickListener != null) {
            onTimerTickListener.onTimerTick(day, hour, min, second);
        }
    }

    private OnTimerTickListener onTimerTickListener;

    public void setOnTimerTickListener(OnTimerTickListener onTimerTickListener) {
        this.onTimerTickListener = onTimerTickListener;
    }

    public interface OnTimerTickListener {
        void onTimerTick(long day, long hour, long min, long second);
    }

}

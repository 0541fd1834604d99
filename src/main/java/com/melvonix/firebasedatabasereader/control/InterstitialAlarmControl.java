package com.melvonix.firebasedatabasereader.control;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.melvonix.firebasedatabasereader.interfaces.TimerListener;
import com.melvonix.firebasedatabasereader.objects.AdData;

public class InterstitialAlarmControl {
    public Context context;
    public AlarmManager alarmManager;
    public static final String ACTION = "com.madarads.interasitial.alarm";
    public TimerListener timerListener;
    public String screenId;
    private Handler handler;
    private Runnable timerRunnable;

    public InterstitialAlarmControl(Context context, String screenId) {
        this.context = context;
        this.screenId = screenId;
    }

    public void startTimer(AdData data, final TimerListener listener) {
        cancelTimer();
        timerListener = listener;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        handler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (timerListener != null)
                    timerListener.onTimerFinished();
            }
        };
        handler.postDelayed(timerRunnable, data.getTimeBeforeFirstDisplayingInSeconds() * 1000);
    }

    public void cancelTimer() {
        if (handler != null && timerRunnable != null)
            handler.removeCallbacks(timerRunnable);
        timerListener = null;
    }

}

/*
 * Splash activity that shows a full-screen logo and moves on to SelectTonPage after a three-second
 * timer or when the user lifts a finger. The timer task and onTouchEvent both lock on the activity
 * and check isFinishing, so only the first of them starts the next page. onPause cancels and
 * clears the timer.
 */
package com.leo.jg325.Controler.jgremoter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.leo.jg325.R;

import java.util.Timer;
import java.util.TimerTask;

public class StartPage extends Activity {
    private static final String TAG = "BluetoothCar";
    // 定时器
    Timer closeTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置窗口全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.jg_logo);

        setContentView(layout);

        closeTimer = new Timer();
        // The TimerTask runs on the Timer's own thread, so startActivity is called from there. It
        // holds the lock that onTouchEvent takes, so the two cannot both start the next page.
        closeTimer.schedule(new TimerTask() {
            public void run() {
                synchronized (StartPage.this) {
                    if (!isFinishing()) {
                        Intent intent = new Intent(StartPage.this, SelectTonPage.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, 3000);
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        // Clearing the field after cancel lets onTouchEvent see that no timer is pending.
        closeTimer = null;
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Down and move events do nothing; only an up event while the activity is not finishing
        // moves on.
        if (action == MotionEvent.ACTION_DOWN) {
        } else if (action == MotionEvent.ACTION_MOVE) {
        } else if (action == MotionEvent.ACTION_UP && !isFinishing()) {
            if (closeTimer != null) {
                closeTimer.cancel();
                closeTimer = null;
            }
            Intent intent = new Intent(this, SelectTonPage.class);
            startActivity(intent);
            finish();
        }
        // Every touch event is reported as consumed.
        return true;
    }

}

/*
 * Shows a splash layout for two seconds, then opens MainActivity and finishes itself. The delayed
 * start runs through a Handler, and onDestroy cancels it.
 */
package com.elvania.videotomp3.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.elvania.videotomp3.R;

public class LauncherScreen extends Activity {
    /**
     * Static reference to the live instance, set in onCreate and cleared in onDestroy.
     */
    static LauncherScreen LauncherContext;
    ImageView imgAppIcon;
    ImageView imgTitleIcon;
    Handler handler;
    Runnable runnable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_launcher);
        LauncherContext = this;
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                LauncherScreen.this.startActivity(new Intent(LauncherScreen.this, MainActivity.class));
                LauncherScreen.this.finish();
            }
        };
        // Two-second delay; onDestroy removes the runnable, so a screen destroyed earlier (for
        // example recreated on rotation) opens nothing.
        handler.postDelayed(runnable, 2000L);
    }

    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        LauncherContext = null;
    }

    /**
     * Left empty so that Back does nothing while the splash is showing.
     */
    public void onBackPressed() {
    }
}

/*
 * Broadcast receiver that accepts any intent delivered to it and takes no action on it.
 */
package com.elvania.videotomp3.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VideoToMp3Broadcast extends BroadcastReceiver {
    /**
     * Android needs a public no-argument constructor to create a receiver declared in the
     * manifest.
     */
    public VideoToMp3Broadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

/*
 * Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database). The
 * remote-settings server is not part of this build: a listener gets onCancelled on the main
 * thread, once, and never any data.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {

    DatabaseReference() {
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference();
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancelled(new DatabaseError("The remote settings server is not available"));
            }
        });
    }
}

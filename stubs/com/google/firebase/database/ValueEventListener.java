/*
 * Stand-in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database). The
 * remote-settings server is not part of this build: only onCancelled is ever called.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database). The
 * remote-settings server is not part of this build: every reference answers onCancelled, so the
 * app keeps its built-in defaults.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance = null;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference();
    }
}

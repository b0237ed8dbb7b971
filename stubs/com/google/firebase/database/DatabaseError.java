/*
 * Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database). The
 * remote-settings server is not part of this build: the error every listener gets.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}

/*
 * Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database). The
 * remote-settings server is not part of this build, so no snapshot is ever delivered; one would
 * be empty: no children and no value.
 */
package com.google.firebase.database;

import java.util.Collections;

public class DataSnapshot {

    private DataSnapshot() {
    }

    public Iterable<DataSnapshot> getChildren() {
        return Collections.emptyList();
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot();
    }

    public Object getValue() {
        return null;
    }
}

/*
 * Listener contract with two callbacks: one for a home press and one for a long home press.
 */
package com.elvania.videotomp3;

public interface OnHomePressedListener {
    void onHomePressed();
    void onHomeLongPressed();
}

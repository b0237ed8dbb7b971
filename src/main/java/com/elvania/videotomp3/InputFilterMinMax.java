package com.elvania.videotomp3;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an edit only when the whole text after it parses to an int within [min, max]; any other
 * edit, including one that leaves the field empty, is refused.
 */
public class InputFilterMinMax implements InputFilter {
    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The text as it would read after the edit: dest "12" with "5" inserted at 1 gives
            // "152".
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
        }
        // An empty string drops the typed characters; null keeps the edit as typed.
        return "";
    }
}

/*
 * Empty AppCompat activity with no behaviour beyond its base class.
 */
package com.elvania.videotomp3.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class PreviewActivity extends AppCompatActivity {
}

/*
 * Shows the "videouri" extra exactly as it was received in a single text view, without splitting
 * or reformatting it.
 */
package com.elvania.videotomp3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ActivityMultySelection extends Activity {

	TextView VidPaths;
	String paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multy_file);

		VidPaths = findViewById(R.id.multyPath);
		paths = getIntent().getStringExtra("videouri");

		VidPaths.setText(paths);

	}

}

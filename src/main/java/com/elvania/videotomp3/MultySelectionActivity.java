/*
 * Displays the "videouri" string extra unchanged in a single TextView; unlike SingleVideoActivity,
 * it does not split the string on "###".
 */
package com.elvania.videotomp3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MultySelectionActivity extends Activity
{

	TextView VidPaths;
	String paths;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multy_file);
		
		VidPaths = findViewById(R.id.multyPath);
		
		paths = getIntent().getStringExtra("videouri");
		
		VidPaths.setText(paths);
	}
	
}

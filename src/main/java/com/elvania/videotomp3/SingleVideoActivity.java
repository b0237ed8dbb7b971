/*
 * Shows the paths passed in the "videouri" extra, which are joined by "###", one per line, and
 * logs each path with its index.
 */
package com.elvania.videotomp3;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class SingleVideoActivity extends Activity
{

	TextView VidPaths;
	String paths;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_file);
		
		VidPaths = findViewById(R.id.SinglePath);
		
		paths = getIntent().getStringExtra("videouri");
		
		// For example, "a.mp4###b.mp4" displays on two lines and logs Path0 and Path1.
		VidPaths.setText(paths.replace("###", "\n"));
		
		
		String[] str = paths.split("###");
		
		for(int i =0; i<str.length;i++){
			
			Log.e("Path"+i, " "+str[i]);
		}
	}
	
}

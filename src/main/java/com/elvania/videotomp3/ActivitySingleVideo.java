/*
 * Shows the "videouri" extra with each "###" separator turned into a line break, and logs each
 * separated path with its index.
 */
package com.elvania.videotomp3;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class ActivitySingleVideo extends Activity{

	TextView VidPaths;
	String paths;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_single_file);
	    
	    VidPaths=findViewById(R.id.SinglePath);
	   paths=getIntent().getStringExtra("videouri");
	   VidPaths.setText(paths.replace("###", "\n"));
	   // When there is no separator, the split gives one entry, which is the whole string.
	   String[] NewPath=paths.split("###");
	   for(int i=0;i<NewPath.length;i++)
	   {
	   Log.e("Path"+i, " "+NewPath[i]);
	   }
	   
	   
	}

}

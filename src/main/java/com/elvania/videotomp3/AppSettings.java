/*
 * Reads and writes a few flags in a private SharedPreferences file named "videosettings", shared
 * through one lazily created instance. Only the log flag and the rating flag have accessors. Each
 * setter writes synchronously with commit, and each getter defaults to false when the key is
 * absent.
 */
package com.elvania.videotomp3;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

	/**
	 * Created on the first getSettings call and reused afterwards; creation is not synchronized.
	 */
	private static AppSettings settings;
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;


	private String VIDEO_TEXT_SETTINGS="videosettings";

	private String purchaseFlag="purchaseFlag";
	private String neverFlag="neverFlag";
	private String ratingFlag="ratingFlag";
	private String log_flag="log_flag";
	private String audioCount="audioCount";
	private String popupCount="popupcount";
	private String navigation_activity_native_ads_1 = "navigation_activity_native_ads_1";
	private String dayCount = "dayCount";
	private String weekDay = "weekDay";
	private String enable = "enable";
	private String inappCount = "inappcount";
	private String userVersion = "userVersion";



	private String multipleview="multipleview";
	private String backgroundplaying="backgroundplaying";
	private String backgroundplayingPopop="backgroundplayingPopop";
	private String lockscreen="lockscreen";
	private String Subtitle="Subtitle";
	private String InternalSubtitle="InternalSubtitle";
	private String ShowInternalSubtitleInDevice="ShowInternalSubtitleInDevice";
	private String CheckInternalSubtitle="CheckInternalSubtitle";




	private String show_full_screen_add;

	
	/**
	 * One editor is made here and reused by every setter.
	 */
	public AppSettings(Context context){		
			this.appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS, Context.MODE_PRIVATE);
			this.prefsEditor = appSharedPrefs.edit();
	}
		
	/**
	 * Only the first caller's context is used to open the file; contexts passed later are ignored.
	 */
	public static AppSettings getSettings(Context context)
	{
		if(settings==null)
		{
			settings=new AppSettings(context);
		}
		
		return settings;
	}

	public void setLog(boolean enable){
		// commit blocks until the value is written, so a getLog right after sees the new value.
		prefsEditor.putBoolean(log_flag, enable).commit();
	}
	public boolean getLog(){
		return this.appSharedPrefs.getBoolean(log_flag, false);
	}
	
	public boolean getRatingFlag(){
		return this.appSharedPrefs.getBoolean(ratingFlag, false);
	}	
	public void setRatingFlag(boolean enable){
		prefsEditor.putBoolean(ratingFlag, enable).commit();
	}




}

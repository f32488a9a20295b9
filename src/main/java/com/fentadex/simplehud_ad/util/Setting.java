/*
 * Keeps user preferences in static fields backed by the default SharedPreferences of the first
 * Context passed in. LoadSettings creates the single instance on its first call and on each later
 * call re-reads every key into the statics, so values changed elsewhere show up; getters return
 * the statics, and each setter updates its static and commits its key. Numbers are stored as
 * strings and parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException.
 */
package com.fentadex.simplehud_ad.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Setting extends ContextWrapper {
	static Setting setting;
	static SharedPreferences prefs = null;
	static int _startmode = 0;
	static int _unit = 0;
	/**
	 * Index into nTextColor, 0 to 9.
	 */
	static int _color = 9;
	static boolean _useviewfinder = false;
	static boolean _uselinearcompass = false;
	static boolean _uselimitspeed = false;
	static boolean _usepagecover = false;
	static int _limitspeed = 0;
	 
	public Setting (Context base){
		 super(base);
		 prefs = PreferenceManager.getDefaultSharedPreferences(this);
	
		 // Defaults apply only to absent keys: start mode 5, unit 0, colour 9, limit 100.
		 _startmode = Integer.parseInt(prefs.getString("startmode", "5"));
		 _unit = Integer.parseInt(prefs.getString("unit", "0"));
		 _color = Integer.parseInt(prefs.getString("color", "9"));
		 _useviewfinder = prefs.getBoolean("useviewfinder", false);
		 _uselinearcompass = prefs.getBoolean("uselinearcompass", false);
		 _uselimitspeed = prefs.getBoolean("uselimitspeed", false);
		 // The page-cover flag is stored under the key "usepagetitle".
		 _usepagecover = prefs.getBoolean("usepagetitle", false);
		 _limitspeed = Integer.parseInt(prefs.getString("limitspeed", "100"));
	 }
	
	private int getInt(String string, int i) {
		return 0;
	}
	 
	/**
	 * Later calls ignore ctx and keep the preferences of the first one.
	 */
	public static Setting LoadSettings(Context ctx){
		if(setting==null) {
			setting = new Setting(ctx);
		} else {
			_startmode = Integer.parseInt(prefs.getString("startmode", "5"));
			_unit = Integer.parseInt(prefs.getString("unit", "0"));
			_color = Integer.parseInt(prefs.getString("color", "9"));
			_useviewfinder = prefs.getBoolean("useviewfinder", false);
			_uselinearcompass = prefs.getBoolean("uselinearcompass", false);
			_uselimitspeed = prefs.getBoolean("uselimitspeed", false);
			_usepagecover = prefs.getBoolean("usepagetitle", false);
			_limitspeed = Integer.parseInt(prefs.getString("limitspeed", "100"));
		}
		return setting;
	}
	
	/**
	 * Order matches the TEXT_COLOR_* codes in TextColorMake, blue at 0 to yellow at 9.
	 */
	int[] nTextColor = 
		{ 
		  0xFF1BA1E2,	// Blue
		  0xFFA05000,	// Orange(Brown)
		  0xFF339933,	// Green
		  0xFF8CBF26,	// Lime
		  0xFFF09609,	// Mango
		  0xFFE671B8,	// Pink
		  0xFFE51400,	// Red
		  0xFF00ABA9,	// Teal
		  0xFFFFFFFF,	// White
		  0xFFFFFF00,	// Yellow
		};
	
	public int getStartMode(){return _startmode;}
	public int getUnit() {return _unit;}
	/**
	 * A stored colour outside 0 to 9 throws ArrayIndexOutOfBoundsException here.
	 */
	public int getColor() {return nTextColor[_color];}
	public boolean getUseViewFinder() {return _useviewfinder;} 
	public boolean getUseLinearCompass() {return _uselinearcompass;}
	public boolean getUseLimitSpeed() {return _uselimitspeed;}
	public int getLimitSpeed() {return _limitspeed;}
	public boolean getUsePageCover() {return _usepagecover;}
	
	
	/**
	 * The static changes before commit, so getters show the new value even if the write fails;
	 * commit blocks until the write finishes.
	 */
	public void setStartMode(int startmode) {
		_startmode = startmode;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("startmode", String.valueOf(_startmode));	
		editor.commit();
	}
	
	public void setUnit(int unit) {
		_unit = unit;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("unit", String.valueOf(unit));	
		editor.commit();
	}
	
	public void setColor(int color) {
		_color = color;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("color", String.valueOf(color));	
		editor.commit();
	}
	
	public void setUseViewFinder(boolean useviewfinder) {
		_useviewfinder = useviewfinder;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("useviewfinder", useviewfinder);	
		editor.commit();
	} 
	public void setUseLinearCompass(boolean uselinearcompass) {
		_uselinearcompass = uselinearcompass;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("uselinearcompass", uselinearcompass);	
		editor.commit();
	}
	public void setUseLimitSpeed(boolean uselimitspeed) {
		_uselimitspeed = uselimitspeed;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("uselimitspeed", uselimitspeed);	
		editor.commit();
	} 
	public void setLimitSpeed(int limitspeed) { 
		_limitspeed = limitspeed;
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putString("limitspeed", String.valueOf(limitspeed));	
		editor.commit();
	}
	public void setUsePageCover(boolean usepagetitle) {
		_usepagecover = usepagetitle;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("usepagetitle", usepagetitle);	
		editor.commit();
	}
}

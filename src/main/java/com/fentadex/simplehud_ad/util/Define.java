/*
 * Holds screen metrics, mode names, result codes and the flags shared by the view flip animation,
 * all as static fields read and written across the app. CalcResolution fills Width, Height and the
 * resolution band from the default display, along with the offsets that centre a base layout for
 * that band. Ratio scales against the 720-line layout: 480/720 = 0.6666, 600/720 = 0.8333,
 * 1080/720 = 1.5.
 */
package com.fentadex.simplehud_ad.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class Define {
	
	public static int Width = 0;
	public static int Height = 0;
	public static int OffsetX = 0;
	public static int OffsetY = 0;
	public static int ResolutionType = 0;
	public static double Ratio = 0.0;
	
	/**
	 * isHUD, isConvert, bAniComplete and current_Y drive Reverse: current_Y is its vertical scale,
	 * from 1 (upright) to -1 (mirrored).
	 */
	public static boolean isHUD = false;
	public static boolean isConvert = false;
	public static boolean bAniComplete = false;
	public static float current_Y = 1.0f;
	public static boolean isVisible = false;
	public static boolean isPause = false;
	public static boolean isRemoveLongPress = false;
	public static String DEVICE_ID = "";
	public static String kmlFileName = "";
	
	public static final String baseURL = "http://app.example";
	
	public static final int RESULT_OK	 	= 1;
	public static final int RESULT_ERROR 	= 2;
	
	public static final String COMPASS_MODE = "Compass:Mode";
	public static final String HUD_MODE = "HUD:Mode";
	public static final String DASHBOARD_MODE = "DashBoard:Mode";
	public static final String ZERO100_MODE = "Zero 100:Mode";
	public static final String TRACE_MODE = "Trace:Mode";
	
	public static final int RES_480 	= 0;
	public static final int RES_600 	= 1;
	public static final int RES_720 	= 2;
	public static final int RES_1080	= 3;
	
	/**
	 * A height under 480 matches no band, so the type, offsets and Ratio keep their earlier values
	 * while Width and Height still update.
	 */
	public static void CalcResolution(Context ctx) {
		WindowManager w = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		Width = d.getWidth();
		Height = d.getHeight();
		
		if( (Height >= 480) && (Height < 600) ) {
			ResolutionType = Define.RES_480;
			// Offsets centre the base layout and go negative when the screen is smaller; e.g.
			// 1024x768 falls in the 720 band and gets OffsetX (1024-1280)/2 = -128 and OffsetY 24.
			Define.OffsetX = (Width - 800) / 2;
			Define.OffsetY = (Height - 480) / 2;
			Ratio = 0.6666;
		} else if( (Height >= 600) && (Height < 720) ) {
			ResolutionType = Define.RES_600;
			Define.OffsetX = (Width - 1024) / 2;
			Define.OffsetY = (Height - 600) / 2;
			Ratio = 0.8333;
		} else if( (Height >= 720) && (Height < 1080) ) {
			ResolutionType = Define.RES_720;
			Define.OffsetX = (Width - 1280) / 2;
			Define.OffsetY = (Height - 720) / 2;
			Ratio = 1;
		} else if(Height >= 1080) {
			ResolutionType = Define.RES_1080;
			Define.OffsetX = (Width - 1920) / 2;
			Define.OffsetY = (Height - 1080) / 2;
			Ratio = 1.5;
		}
	}
}

/*
 * Decodes image resources into cached bitmaps and spells whole numbers out as lists of digit
 * bitmaps. setMakeBitmap must run first, with resources ordered so index i shows digit i, since
 * getImageNumber and getImageNumberForTime use each decimal digit as an index into that list;
 * setMakeUnitBitmap fills the images read by getImageUnit. The colour code is only stored.
 */
package com.fentadex.simplehud_ad.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class TextColorMake {
	public final static int TEXT_COLOR_BLUE = 0;
	public final static int TEXT_COLOR_BROWN = 1;
	public final static int TEXT_COLOR_GREEN = 2;
	public final static int TEXT_COLOR_LIME = 3;
	public final static int TEXT_COLOR_MANGO = 4;
	public final static int TEXT_COLOR_PINK = 5;
	public final static int TEXT_COLOR_RED = 6;
	public final static int TEXT_COLOR_TEAL = 7;
	public final static int TEXT_COLOR_WHITE = 8;
	public final static int TEXT_COLOR_YELLOW = 9;
	
	Resources res;
	ArrayList<Bitmap> arrBmpText;
	ArrayList<Bitmap> arrBmpUnit;
	ArrayList<Bitmap> arrBmpImgNum;
	ArrayList<Bitmap> arrBmpTimeNum;
	
	static TextColorMake singletone;
	
	public final static int KMH = 0;
	public final static int KNOT = 1;
	public final static int MPH = 2;
	
	int speedUnit = 0;
	
	int currentColor = 0;
	
	public TextColorMake(Resources _res) {
		res = _res;
	}
	
	/**
	 * Later calls return the first instance and ignore _res.
	 */
	public static TextColorMake getInstance(Resources _res) {
		if(singletone == null) {
			singletone = new TextColorMake(_res);
		}
		return singletone;
	}
	
	/**
	 * Keeps the emptied lists, so lookups throw IndexOutOfBoundsException until refilled.
	 */
	public void Clear() {
		if( arrBmpText != null ) arrBmpText.clear();
		if( arrBmpUnit != null ) arrBmpUnit.clear();
		if( arrBmpImgNum != null ) arrBmpImgNum.clear();
		if( arrBmpTimeNum != null) arrBmpTimeNum.clear();
	}
	
	public void setTextColor(int nTextColorCode) {
		currentColor = nTextColorCode;
	}
	
	public void setMakeBitmap(int[] textResource) {
		if( arrBmpText == null ) {
			arrBmpText = new ArrayList<Bitmap>();
		} else {
			arrBmpText.clear();
		}
		
		for(int i=0; i<textResource.length; i++) {
			arrBmpText.add( BitmapFactory.decodeResource(res, textResource[i]) );
		}
	}

	/**
	 * Always builds a new list, unlike setMakeBitmap, which clears and reuses its list.
	 */
	public void setMakeUnitBitmap(int[] unitResource) {
		arrBmpUnit = new ArrayList<Bitmap>();
		
		for(int i=0; i<unitResource.length; i++) {
			arrBmpUnit.add(BitmapFactory.decodeResource(res, unitResource[i]));
		}
	}
	
	public Bitmap getImageUnit(int unitType) {
		Bitmap bmpUnit = arrBmpUnit.get(unitType);
		return bmpUnit;
	}
	
	/**
	 * Example: 120 becomes "120" and yields the bitmaps at 1, 2 and 0; a minus sign throws
	 * NumberFormatException. Each call builds a new list, leaving earlier results unchanged.
	 */
	public ArrayList<Bitmap> getImageNumber(Integer nNumber) {
		arrBmpImgNum = new ArrayList<Bitmap>();
		
		String num = nNumber.toString();
		int idx = 0;
		for(int i= 0; i<num.length(); i++) {
			idx = Integer.parseInt(""+num.charAt(i));
			arrBmpImgNum.add(arrBmpText.get(idx));
		}
		return arrBmpImgNum;
	}
	
	public ArrayList<Bitmap> getImageNumberForTime(Integer nNumber) {
		arrBmpTimeNum = new ArrayList<Bitmap>();
		
		// Zero-pads to two digits: 7 gives [0, 7], while 123 stays three digits.
		String num = String.format("%02d", nNumber);
		int idx = 0;
		for(int i= 0; i<num.length(); i++) {
			idx = Integer.parseInt(""+num.charAt(i));
			arrBmpTimeNum.add(arrBmpText.get(idx));
		}
		return arrBmpTimeNum;
	}
	
	/**
	 * nNum is the index directly, so it must be below the number of loaded images.
	 */
	public Bitmap getImageCount(int nNum) {
		Bitmap bmpCount = arrBmpText.get(nNum);
		
		return bmpCount;
	}
}

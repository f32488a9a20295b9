/*
 * Draws the speedometer screen on each redraw, reading speed and status from ViewPagerActivity.gps
 * and heading from ViewPagerActivity.sensor. Each text is drawn twice, first with a black stroke
 * and then in the chosen colour, to give an outline. The frame is filled with black unless the
 * viewfinder is on, so a camera preview underneath stays visible. Colour, unit, compass and
 * viewfinder settings are loaded in the constructor and again in onResume, which also rebuilds the
 * compass tiles when the compass is on. When enabled, the linear compass is a row of 45-degree
 * tiles slid sideways by the heading.
 */
package com.fentadex.simplehud_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;

import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.Setting;
import com.fentadex.simplehud_ad.util.TextColorMake;
import com.fentadex.simplehud_ad.util.UpSideDownView;

import java.util.ArrayList;

public class HUDView extends UpSideDownView {
	
 	float heading = 0;
	int pieceSize_W = 0;
	int pieceSize_H = 0;
	int speed, speedLimit = 70;
	Typeface typeface;
	TextColorMake txtImgClass;
	Paint paint,strokePaint;

	int nTextColor = 0;
	int centerX,centerY;
	int displayWidth = 0;
	int displayHeight = 0;
	int OffsetX = 0;
	boolean isAlret = false;
	boolean isCompassView = false;
	boolean isViewfinder = false;
	
	Bitmap bmpUnit;
	Bitmap compassBg;
	
	ArrayList<Bitmap> arrList;
	
	String sUnit;
	/**
	 * Indexed by the stored unit setting, so that setting must be 0, 1 or 2.
	 */
	String[] sUnitAry = new String[] {"km/h","knot","mph"};
	
	Context hudContext;
	
	public HUDView(Context context) {
		super(context);
		speed = 0;
		
		hudContext = context;
		
		
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");
		typeface = Typeface.create(typeface, Typeface.ITALIC);
		nTextColor = Setting.LoadSettings(hudContext).getColor();
		sUnit = sUnitAry[Setting.LoadSettings(hudContext).getUnit()];
		isCompassView = Setting.LoadSettings(hudContext).getUseLinearCompass();
		isViewfinder = Setting.LoadSettings(hudContext).getUseViewFinder();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setColor(nTextColor);
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setTypeface(typeface);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(5);
		
		// Centre and width are taken from Define once, at construction.
		centerX = Define.Width / 2;
		centerY = Define.Height / 2;
		OffsetX = Define.Width;
		InitLinearCompassImg();
	}
	
	public void InitLinearCompassImg() {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];
		arrList = new ArrayList<Bitmap>();
		
		// The order N, NW, W, SW, S, SE, E, NE gives each list step 45 degrees; DrawLinearCompass
		// depends on these indices.
		arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_n,options));
		arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_nw,options));
		arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_w,options));
		arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_sw,options));
		arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_s,options));
		arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_se,options));
		arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_e,options));
		arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_ne,options));
		
		// Every tile is scaled to 320 x 79 times Ratio; the same width is the step between tiles
		// in DrawLinearCompass.
		pieceSize_W = (int)(320 * Define.Ratio);
		pieceSize_H = (int)(79 * Define.Ratio);
		
		for(int i = 0; i < arrList.size(); i++) 
			arrList.set(i,Bitmap.createScaledBitmap(arrList.get(i), pieceSize_W, pieceSize_H, false));

		// The gradient strip is kept at its decoded size and drawn at the top-left corner.
		compassBg = BitmapFactory.decodeResource(getResources(), R.drawable.compass_gradient,options);
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent ev) {	   	
       return !super.onTouchEvent(ev);
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
    	
    	// Speed is re-read on every frame, so ViewPagerActivity.gps must exist before the first
    	// draw.
    	speed = ViewPagerActivity.gps.GetSpeed();

		// Skipping the black fill leaves the preview beneath uncovered.
		if(!isViewfinder) 
			canvas.drawARGB(255, 0, 0, 0);

		setSpeedTextImage(canvas);
    	
    	if(isCompassView)
    		DrawLinearCompass(canvas);
		
    	DrawGPSStatus(canvas);
    	
	}
	
	private void DrawGPSStatus(Canvas canvas) {
		paint.setTextSize((int) (45 * Define.Ratio));
		strokePaint.setTextSize((int) (45 * Define.Ratio));
		paint.setTextAlign(Align.LEFT);
		strokePaint.setTextAlign(Align.LEFT);
		String status = ViewPagerActivity.gps.GetStatus();
		
		String cs = "0";
		Rect rtStr = new Rect();
		paint.getTextBounds(cs, 0, cs.length(), rtStr);
		int cHeight = rtStr.height();
		
		// Left-aligned near the bottom edge, with the baseline one digit height above it.
		canvas.drawText(status,(float) (10 * Define.Ratio), Define.Height - cHeight, strokePaint);
		canvas.drawText(status,(float) (10 * Define.Ratio), Define.Height - cHeight, paint);
		
	}
	
	// Each tile covers 45 degrees; tiles left of the heading are drawn backwards through the list.
	private void DrawLinearCompass(Canvas canvas) {
		
		canvas.drawBitmap(compassBg, 0, 0, null);

		heading = ViewPagerActivity.sensor.GetHeading();
		// For headings below 180 the row is anchored on N (index 0) going right and NE (index 7)
		// going left; heading 90 with 320 px tiles and centerX 640 gives nOffset -50, two left
		// tiles (7, 6) and eight right ones, which puts W at 590.
		if(heading < 180) {
			float nLeftCount = 4 - heading / 45;
			float nRightCount = 6 + heading / 45;
			
			float nOffset = centerX - 50 - ( heading * pieceSize_W ) / 45;
			
			int iLeft = 7;
			int iRight = 0;
			// The float limit rounds the loop count up: heading 100 gives nLeftCount 1.78, so two
			// tiles are drawn.
			for(int i = 0; i < nLeftCount; i++) {
				canvas.drawBitmap(arrList.get(iLeft - i), nOffset - pieceSize_W * (i + 1), 0, null);
			}
			
			for(int i = 0; i < nRightCount; i++) {
				canvas.drawBitmap(arrList.get(iRight), nOffset + pieceSize_W * i, 0, null);
				iRight ++;
				if(iRight > 7) 
					iRight = 0;
			}
		
		} else {
			// Past 180 the same layout is used with the heading reduced by 180, anchored on S
			// (index 4); at most four left tiles are drawn, so iLeft - i stays between 3 and 0.
			float nLeftCount = 4 - (heading - 180) / 45;
			float nRightCount = 6 + (heading - 180) / 45;
			
			float nOffset = centerX - 50 - ((heading - 180) * pieceSize_W ) / 45;
			
			int iLeft = 3;
			int iRight = 4;
			
			for(int i = 0; i < nLeftCount; i++) {
				canvas.drawBitmap(arrList.get(iLeft - i), nOffset - pieceSize_W * (i + 1), 0, null);
			}
			
			for(int i = 0; i < nRightCount; i++) {
				canvas.drawBitmap(arrList.get(iRight), nOffset + pieceSize_W * i, 0, null);
				iRight ++;
				// Wraps the index from NE back to N.
				if(iRight > 7) 
					iRight = 0;
			}
		
			
		}
		
	}

	private void setSpeedTextImage(Canvas canvas) {
		int x,y;
		
		x = Define.Width;
		y = Define.Height;
		
		paint.setTextSize((int) (160 * Define.Ratio));
		strokePaint.setTextSize((int) (160 * Define.Ratio));
		paint.setTextAlign(Align.RIGHT);
		strokePaint.setTextAlign(Align.RIGHT);
		
		Rect rt = new Rect();
		paint.getTextBounds(sUnit, 0, sUnit.length(), rt);
		
		// The unit label is right-aligned at the screen's right edge, with its baseline half its
		// height plus 20 * Ratio below the bottom edge.
		canvas.drawText(sUnit,Define.Width, y - rt.height()/ 2 + (int)(20 * Define.Ratio), strokePaint);
		canvas.drawText(sUnit,Define.Width, y - rt.height()/ 2 + (int)(20 * Define.Ratio), paint);
		
		String s = new StringBuilder().append(speed).toString();
		StringBuffer sb = new StringBuffer(s);
		// Reversed so that index 0 holds the ones digit, drawn rightmost.
		char[] cSpeed = sb.reverse().toString().toCharArray();
		if(isCompassView) {
			paint.setTextSize((int) (650 * Define.Ratio)); 
			strokePaint.setTextSize((int) (650 * Define.Ratio)); 
		} else {
			paint.setTextSize((int) (700 * Define.Ratio));
			strokePaint.setTextSize((int) (700 * Define.Ratio));
		}
		
		String cs = "0";
		Rect rtStr = new Rect();
		paint.getTextBounds(cs, 0, cs.length(), rtStr);
		int cWidth = rtStr.width();
		int cHeight = rtStr.height();
		
		// Puts the right edge of a three-digit block so that the block is centred: width 1280 and
		// digit width 300 give x = 1090, with digits at 1090, 790 and 490; a fourth digit would
		// extend past the centred block.
		x = x - ((x - (cWidth * 3)) / 2);
		
		if(isCompassView) {
			// Places the baseline so the digit is centred vertically: height 720 and digit height
			// 450 give y = 585, with the glyph from 135 to 585.
			y = y - ((y - cHeight) / 2);
		} else {
			// Without the compass the digits are raised by 20 * Ratio.
			y = y - ((y - cHeight) / 2) - (int)(20 * Define.Ratio);
		}
		
		paint.setTextAlign(Align.RIGHT);
		strokePaint.setTextAlign(Align.RIGHT);
		
		for( int i = 0; i < cSpeed.length; i++) {
			// Each digit steps one width of '0' further left, so all digits are spaced by the
			// width of '0'.
			canvas.drawText(cSpeed,i,1,x - (cWidth * i), y, strokePaint);
			canvas.drawText(cSpeed,i,1,x - (cWidth * i), y, paint);
			
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("HUD","HUDView pause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		nTextColor = Setting.LoadSettings(hudContext).getColor();
		// Only the fill colour changes; the stroke stays black.
		paint.setColor(nTextColor);
		
		sUnit = sUnitAry[Setting.LoadSettings(hudContext).getUnit()];
		
		isCompassView = Setting.LoadSettings(hudContext).getUseLinearCompass();
		isViewfinder = Setting.LoadSettings(hudContext).getUseViewFinder();
		
		// The tiles are built again only when the compass is on; otherwise the old list is kept.
		if(isCompassView)
			InitLinearCompassImg();
	}
	
	public void ViewUpdata() {
		invalidate();
	}
	
	public void ViewDestroy() {
		
	}
	@Override
	protected void onDetachedFromWindow() { 
		Log.v("destroy","destroy view");
		// Only the tile references are dropped, once the pager lets go of the view, which is not
		// drawn again; a reset of its drawing cache leaves them.
		if(arrList != null)
			arrList.clear();
		
		super.onDetachedFromWindow();
	}
	
}

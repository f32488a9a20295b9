/*
 * Draws a landscape head-up display on a black background: a left panel showing the clock, speed,
 * altitude, latitude/longitude and GPS status, and a cardinal-point card with an arrow turned by
 * the compass heading. Readings come from the static gps and sensor objects of ViewPagerActivity
 * on every onDraw, and all positions are reference-pixel values scaled by Define.Ratio and shifted
 * by Define.OffsetX/OffsetY plus this view's own OffsetX. The draw helpers share one Paint and
 * each sets its own text size and alignment before drawing, so they can run in any order. onResume
 * reloads the colour and unit, and onDetachedFromWindow recycles the bitmaps.
 */
package com.fentadex.simplehud_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;

import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.Setting;
import com.fentadex.simplehud_ad.util.UpSideDownView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CompassView extends UpSideDownView {

	
	/**
	 * Fill paint shared by every text helper, whose size and alignment change on each call;
	 * strokePaint draws a black outline under the status text.
	 */
	Paint paint;
	Paint strokePaint;

	private static final int LANDSCAPE_ANGLE = 90;
	int centerX;
	int centerY;
	float heading = 0;

	private Bitmap compassBg;
	private Bitmap compassBg_container;
	private Bitmap compassArrow;
	int compassX;
	int compassY;

	Context compassContext;
	int nTextColor = 0;

	/**
	 * Horizontal shift applied to every element, worked out once in the constructor from the
	 * screen width and the two scaled backgrounds.
	 */
	int OffsetX = 0;

	/**
	 * Indexed by the unit setting, so that setting must be 0, 1 or 2.
	 */
	String[] sUnitAry= new String[]{"km/h","knot","mph"};
	String sUnit;
	
	Typeface typeface;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		// Reports the event as handled exactly when the base class did not handle it.
		return super.onTouchEvent(event) ? false : true;
	}

	
	public CompassView(Context context) {

		super(context);
		compassContext = context;

		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inSampleSize = 1;
		bfOptions.inDither = false;
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		bfOptions.inTempStorage = new byte[32 * 512];

		compassBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.compass_left_menu, bfOptions);
		compassBg_container = BitmapFactory.decodeResource(getResources(),
				R.drawable.compass_bg_cardinalpoints, bfOptions);
		compassArrow = BitmapFactory.decodeResource(getResources(),
				R.drawable.compass_arrow, bfOptions);
		
		
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");
		typeface = Typeface.create(typeface, Typeface.ITALIC);
		
		
		nTextColor = Setting.LoadSettings(compassContext).getColor();
		sUnit = sUnitAry[Setting.LoadSettings(compassContext).getUnit()];
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setColor(nTextColor);
		paint.setTextSize(120);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setTypeface(typeface);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(5f);

		
		// With Width 1280 and Ratio 1: 1280 - 299 = 981, then - 925 = 56, then + 100 = 156, then /
		// 2 = 78.
		OffsetX = Define.Width;

		
		
		int w = (int) (299 * Define.Ratio);
		int h = (int) (720 * Define.Ratio);
		
		OffsetX -= w;
		compassBg = Bitmap.createScaledBitmap(compassBg, w, h, false);

		w = (int) (925 * Define.Ratio);
		h = (int) (720 * Define.Ratio);
		OffsetX -= w;
		
		compassBg_container = Bitmap.createScaledBitmap(compassBg_container, w,h, false);

		OffsetX += (int) (100 * Define.Ratio);
		OffsetX /= 2;

		compassX = compassArrow.getWidth() / 2;
		compassY = compassArrow.getHeight() / 2;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Clears to opaque black each frame, since nothing else paints the whole view.
		canvas.drawARGB(255, 0, 0, 0);
		canvas.drawBitmap(compassBg, Define.OffsetX + OffsetX, Define.OffsetY, null);
		// The card starts 50 reference pixels before the panel's right edge, so the two images
		// overlap.
		canvas.drawBitmap(compassBg_container, Define.OffsetX
				+ OffsetX - (int)(50 * Define.Ratio)  + compassBg.getWidth(), Define.OffsetY, null);
		
		drawInfoTime(canvas);		
		drawInfoSpeed(canvas);
		drawAltitude(canvas);
		drawCurrentPosition(canvas);
		DrawGPSStatus(canvas);
		
		

		this.heading = ViewPagerActivity.sensor.GetHeading();
		int arrow_w = compassArrow.getWidth() / 2;
		int arrow_h = compassArrow.getHeight() / 2;
		

		// Same left edge as the card drawn above plus half its width, so the arrow turns about the
		// card's centre.
		int centerX = (compassBg_container.getWidth()/2) + Define.OffsetX
				+ OffsetX -  (int)(50 * Define.Ratio) + compassBg.getWidth();
		int centerY = Define.OffsetY + compassBg_container.getHeight()/2;
		
		// Rotation comes after all other drawing, so it turns only the arrow. Heading 0 gives 270
		// degrees and heading 90 gives 180, which adds the fixed 90-degree landscape correction to
		// the counter-rotation.
		canvas.rotate(360.0f -  (heading+LANDSCAPE_ANGLE), centerX,  centerY);
		canvas.drawBitmap(compassArrow, centerX - arrow_w,
				centerY - arrow_h, null);		
		
		

	}
	
	
	private void DrawGPSStatus(Canvas canvas) {
		paint.setTextSize((int)(45 * Define.Ratio));
		strokePaint.setTextSize((int)(45 *Define.Ratio));
		
		
		paint.setTextAlign(Align.LEFT);
		strokePaint.setTextAlign(Align.LEFT);		
		
		// The status text is drawn at the bottom left of the full screen using Define.Height,
		// without the vertical offset the other elements use.
		String status = ViewPagerActivity.gps.GetStatus();		
		
		
		String cs = "0";
		Rect rtStr = new Rect();
		paint.getTextBounds(cs, 0, cs.length(), rtStr);
		int cWidth = rtStr.width();
		int cHeight = rtStr.height();
		
		// Stroke first, then fill on top, so the text gets a black outline.
		canvas.drawText(status,(float)(10 * Define.Ratio), Define.Height - cHeight, strokePaint);
		canvas.drawText(status,(float)(10 * Define.Ratio), Define.Height - cHeight, paint);
	}
	
	
	
	
	/**
	 * Reversing puts the last digit at index 0, matching helpers that right-align each character
	 * and step leftwards, e.g. "07" becomes {'7','0'}.
	 */
	private char[] getChar( String s,boolean isReverse){
		if ( isReverse ){
			StringBuffer  sb = new StringBuffer(s);
			s=sb.reverse().toString();
		}
		char[] c = s.toCharArray();
		
		return c;
		
	}
	
	private void drawInfoTime(Canvas canvas){
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String currentDateTime = sdf.format(new Date());
		String[] sTime = currentDateTime.split(":");
		
		char[] cHour = getChar(sTime[0],true);
		char[] cMin = getChar(sTime[1],true);
		char[] cSec = getChar(sTime[2],true);
		
		int x = (int)(330 * Define.Ratio);
		int y = (int)(140  * Define.Ratio);
		
		paint.setTextSize((int)(60 * Define.Ratio));
		paint.setTextAlign(Align.RIGHT);
		
		String cs = "0";
		Rect rtStr = new Rect();
		paint.getTextBounds(cs, 0, cs.length(), rtStr);
		// Every character is placed at the width of "0", giving fixed-pitch digits whatever glyph
		// is drawn.
		int cWidth = rtStr.width();
		
		String cDot = ":";
		Rect rtDot = new Rect();
		paint.getTextBounds(cDot, 0, cDot.length(), rtDot);
		int dotWidth = rtDot.width();
		
		// Digits are drawn right to left, starting with the seconds
		int currentX = Define.OffsetX + OffsetX + x ;
		int currentY = Define.OffsetY + y; 
		for ( int i = 0 ; i < cSec.length; i++ ){
			canvas.drawText(cSec,i,1, currentX - cWidth*i, currentY, paint);
			currentX =currentX - cWidth*i; 
		}
		canvas.drawText(":",currentX - cWidth, currentY, paint);
		currentX = currentX - cWidth - dotWidth;
		for ( int i = 0 ; i < cMin.length; i++ ){
			canvas.drawText(cMin,i,1, currentX - cWidth*i, currentY, paint);
			currentX =currentX - cWidth*i;
		}
		canvas.drawText(":",currentX - cWidth, currentY, paint);
		currentX = currentX - cWidth - dotWidth;
		for ( int i = 0 ; i < cHour.length; i++ ){
			canvas.drawText(cHour,i,1, currentX - cWidth*i, currentY, paint);
		}
		
	}
	
	
	private void drawInfoSpeed(Canvas canvas){
		// The digits are reversed and right-aligned at x, stepping one "0" width left per
		// character. The unit is then drawn left-aligned from that same x, so it sits just right
		// of the last digit.
		String strSpeed = String.valueOf(ViewPagerActivity.gps.GetSpeed());
		
		int x = (int)(230 * Define.Ratio);
		int y = (int)(300  * Define.Ratio);
		
		paint.setTextSize((int)(70 * Define.Ratio));
		paint.setTextAlign(Align.RIGHT);
		StringBuffer  sb = new StringBuffer(strSpeed);
		String speed=sb.reverse().toString();
		char[] cSpeed = speed.toCharArray();
		
		String cs = "0";
		Rect rtStr = new Rect();
		paint.getTextBounds(cs, 0, cs.length(), rtStr);
		int cWidth = rtStr.width();		
		
		for ( int i = 0 ; i < cSpeed.length; i++ ){
			canvas.drawText(cSpeed,i,1, Define.OffsetX + OffsetX + x - cWidth*i, Define.OffsetY + y, paint);
		}

		int unit_x = Define.OffsetX + OffsetX + x; 
		
		paint.setTextSize((int)(30 * Define.Ratio));
		paint.setTextAlign(Align.LEFT);
		
		canvas.drawText(sUnit, unit_x, Define.OffsetY + y, paint);
		
	}
	
	private void drawAltitude(Canvas canvas){
		double altitude = ViewPagerActivity.gps.GetAltitude();
		
		int x = (int)(250 * Define.Ratio);
		int y = (int)(460  * Define.Ratio);
		
		paint.setTextSize((int)(70 * Define.Ratio));
		paint.setTextAlign(Align.RIGHT);
		
		String cs = "0";
		Rect rtStr = new Rect();
		paint.getTextBounds(cs, 0, cs.length(), rtStr);
		int cWidth = rtStr.width();
		
		// The cast truncates toward zero, so 123.9 shows as 123 and -5.7 as -5. Reversal keeps the
		// minus sign as the leftmost character.
		String strAltitude = new StringBuilder().append((int)altitude).toString();
		StringBuffer  sb = new StringBuffer(strAltitude);
		String sAltitude=sb.reverse().toString();
		char[] cAltitude = sAltitude.toCharArray();
		for ( int i = 0 ; i < cAltitude.length; i++ ){
			canvas.drawText(cAltitude,i,1, Define.OffsetX + OffsetX + x - cWidth*i, Define.OffsetY + y, paint);
		}

		int unit_x = Define.OffsetX + OffsetX + x; 
		
		paint.setTextSize((int)(30 * Define.Ratio));
		paint.setTextAlign(Align.LEFT);
		
		canvas.drawText("m", unit_x, Define.OffsetY + y, paint);
		
	}
	
	private void drawCurrentPosition(Canvas canvas) {

		// Truncates to three decimals: 37.56789 becomes 37567.89, then 37567, then 37.567.
		// Trailing zeros vanish in the string form, so 37.5 shows one fraction digit.
		double  nlat = (int)(ViewPagerActivity.gps.GetLatitude() * 1e3) / 1e3 ;
		double  nlong = (int)(ViewPagerActivity.gps.GetLongitude() * 1e3) / 1e3;

		int x = (int) (280 * Define.Ratio);
		int y = (int) (580 * Define.Ratio);

		paint.setTextSize((int) (40 * Define.Ratio));
		paint.setTextAlign(Align.RIGHT);

		String cs = "0";
		Rect rtStr = new Rect();
		paint.getTextBounds(cs, 0, cs.length(), rtStr);
		int cWidth = rtStr.width();

		String cDot = ".";
		Rect rtDot = new Rect();
		paint.getTextBounds(cDot, 0, cDot.length(), rtDot);
		int dotWidth = rtDot.width();

		int currentX = Define.OffsetX + OffsetX + x;
		int currentY = Define.OffsetY + y;
		
		String strLat = new StringBuilder().append(nlat).toString();
		// Splits the number into integer and fraction parts. The fraction is drawn first, right to
		// left from the anchor, then the dot, then the integer part to the left of the dot.
		String [] sLat = strLat.split("\\.");
		char[] cLat_front = getChar(sLat[0],true);
		char[] cLat_real = getChar(sLat[1],true);
		
		
		for (int i = 0; i < cLat_real.length; i++) {
			canvas.drawText(cLat_real, i, 1, currentX - cWidth * i, currentY,
					paint);
		}
		canvas.drawText(".", currentX - cWidth * cLat_real.length, currentY,
				paint);
		// Skips past the fraction digits and the dot so the integer part ends just before the dot.
		currentX = currentX - cWidth * cLat_real.length - dotWidth ;
		
		for (int i = 0; i < cLat_front.length; i++) {
			canvas.drawText(cLat_front, i, 1, currentX - cWidth * i, currentY,
					paint);
		}

		
		String strLong = new StringBuilder().append(nlong).toString();
		String [] sLong = strLong.split("\\.");
		char[] cLong_front = getChar(sLong[0],true);
		char[] cLong_real = getChar(sLong[1],true);
		
		// Longitude uses its own anchor, further right and lower than latitude, and reuses the
		// same widths.
		x = (int) (320 * Define.Ratio);
		y = (int) (620 * Define.Ratio);
		currentX = Define.OffsetX + OffsetX + x;
		currentY = Define.OffsetY + y;
		
		for (int i = 0; i < cLong_real.length; i++) {
			canvas.drawText(cLong_real, i, 1, currentX - cWidth * i, currentY,
					paint);
		}
		canvas.drawText(".", currentX - cWidth * cLong_real.length, currentY,
				paint);
		currentX = currentX - cWidth * cLong_real.length - dotWidth ;
		for (int i = 0; i < cLong_front.length; i++) {
			canvas.drawText(cLong_front, i, 1, currentX - cWidth * i, currentY,
					paint);
		}
	}


	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {
		// Reloads so that colour and unit changes made in settings appear on the next draw; text
		// size and typeface stay as set.
		nTextColor = Setting.LoadSettings(compassContext).getColor();
		paint.setColor(nTextColor);
		sUnit = sUnitAry[Setting.LoadSettings(compassContext).getUnit()];
	}

	@Override
	protected void onDetachedFromWindow() {
		Log.v("destroy", "destroy view");
		// The bitmaps are recycled once the pager lets go of the view, which is not drawn again;
		// a reset of its drawing cache leaves them.
		compassBg.recycle();
		// Nothing nulls these bitmaps, so they must not be drawn after this point.
		compassArrow.recycle();
		compassBg_container.recycle();
		super.onDetachedFromWindow();
	}
	
	

}

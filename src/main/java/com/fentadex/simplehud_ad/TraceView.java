/*
 * Draws a black HUD screen with the speed in large digital-font digits, the unit label, a status
 * line and the GPS status text, and records a GPS path as KML. A tap toggles tracing. Starting
 * resets the KML buffer, distance and previous fix. Each redraw while running reads the fix from
 * ViewPagerActivity.gps, adds distance and appends a coordinate. Stopping closes the KML, writes
 * it under SimpleHUD on external storage, has the media scanner index it and passes it to
 * UploadFile, whose handler opens TraceMapActivity. Points are sampled only when onDraw runs, so
 * ViewUpdata or invalidate set the rate.
 */
package com.fentadex.simplehud_ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;

import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.Setting;
import com.fentadex.simplehud_ad.util.TextColorMake;
import com.fentadex.simplehud_ad.util.UpSideDownView;
import com.fentadex.simplehud_ad.util.UploadFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("DrawAllocation")
public class TraceView extends UpSideDownView {
	int nTextColor = 0;

	
	/**
	 * paint fills each glyph in the user's colour. strokePaint draws a black 5-pixel outline of
	 * the same text first, so the fill sits on top of the outline.
	 */
	Paint paint, strokePaint;
	Typeface typefaceDigital;
	Context traceCon;
	TextColorMake txtImgClass;

	String sUnit;

	
	int speed;
	String[] sUnitAry = { "km/h", "knot", "mph" };

	/**
	 * Total path length in metres from Location.distanceTo. It is static, so it is shared by all
	 * instances, and it ends up in the saved file name.
	 */
	public static int mMyDistance = 0;
	boolean  running = false;
	public long preTime = 0;
	/**
	 * Coordinates seen on the previous running frame. A point is recorded only when these differ
	 * from the current ones.
	 */
	public static double prelat, prelon;
	Location mMyCurrentLocation;
	Location mMyBeforeLocation;
	String kmlFileName="";
	/**
	 * Start and stop times as HH:mm:ss. Both are stripped of punctuation and put into the KML file
	 * name.
	 */
	public static String sTime, dTime;
	StringBuilder sb;
	String status;
	
	public TraceView(Context context) {
		super(context);
		traceCon = context;
		speed=0;
		typefaceDigital = Typeface.createFromAsset(context.getAssets(),
				"fonts/digital-7.ttf");
		typefaceDigital = Typeface.create(typefaceDigital, Typeface.ITALIC);
		nTextColor = Setting.LoadSettings(traceCon).getColor();
		// The saved unit index picks the label (0 km/h, 1 knot, 2 mph). Only the text changes,
		// because the speed is drawn as GPS returns it.
		sUnit = sUnitAry[Setting.LoadSettings(traceCon).getUnit()];
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(nTextColor);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setTypeface(typefaceDigital);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(5);
		sb = new StringBuilder();
		// Holds the KML header up to the open coordinates tag. Points are appended while running,
		// and the closing tags are added when tracing stops; the next start cuts it back to the header.
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
				"<kml xmlns=\"http://earth.google.com/kml/2.1\">\n" +
				"<Document>\n" +
				"<name>Paths</name>\n" +
				"<description>Examples of paths. Note that the tessellate tag is by default\n"+
				"set to 0. If you want to create tessellated lines, they must be authored\n"+
				"(or edited) directly in KML.</description>\n" +
				"<Style id=\"redLine\">\n" +
				"<LineStyle>\n" +
				"<color>ff0000ff</color>\n" +
				"<width>4</width>\n" +
				"</LineStyle>\n" +
				"</Style>\n" +
				"<Placemark>\n" +
				"<name>Absolute Extruded</name>\n" +
				"<description>Transparent green wall with yellow outlines</description>\n" +
				"<styleUrl>#redLine</styleUrl>\n" +
				"<LineString>\n" +
				"<altitudeMode>relative</altitudeMode>\n" +
				"<coordinates>");
		
		status="Waiting...";
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		canvas.drawARGB(255, 0, 0, 0);

		if (running) {
			double lat=ViewPagerActivity.gps.GetLatitude();
			double lon=ViewPagerActivity.gps.GetLongitude();
			
			mMyBeforeLocation=mMyCurrentLocation;
			mMyCurrentLocation=ViewPagerActivity.gps.GetLocation();
			speed=ViewPagerActivity.gps.GetSpeed();
			
			// Both fixes must exist, be different objects (reference comparison) and have moved
			// since the last frame. Right after a start the earlier fix is null, so the first
			// point is added on the second running frame.
			if(mMyBeforeLocation!=null && mMyCurrentLocation!=null && mMyBeforeLocation!=mMyCurrentLocation)
				if(prelat!=lat || prelon!=lon)
			{

					
					// The compound assignment to an int truncates each step, so moves under 1 m
					// add nothing; for example, a 12.8 m step adds 12.
					mMyDistance += Math.abs(mMyCurrentLocation.distanceTo(mMyBeforeLocation));

				// KML wants longitude first, then latitude, then altitude, so each point is
				// written as "lon,lat,0" followed by whitespace.
				sb.append(lon+","+lat+","+0+"\n"+" ");
				
			}
			// These update on every running frame, even when no point was appended.
			prelat=lat;
			prelon=lon;
		}
		
		setSpeedTextImage(canvas);
		DrawGPSStatus(canvas);
	}
	
	private void DrawGPSStatus(Canvas canvas)
	{
		paint.setTextSize((int) (45.0 * Define.Ratio));
		strokePaint.setTextSize((int) (45.0 * Define.Ratio));
		paint.setTextAlign(Paint.Align.LEFT);
		strokePaint.setTextAlign(Paint.Align.LEFT);
		String s=ViewPagerActivity.gps.GetStatus();
		String cs ="0";
		Rect rtStr = new Rect();
		paint.getTextBounds(cs, 0, cs.length(), rtStr);
		int cHeight = rtStr.height();
		// Text baseline sits one digit-height above the bottom edge. The outline pass comes first
		// so the fill covers its inner half.
		canvas.drawText(s, (float) (10.0 * Define.Ratio), Define.Height-cHeight,
				strokePaint);
		canvas.drawText(s, (float) (10.0 * Define.Ratio), Define.Height-cHeight, paint);

	}

	private void setSpeedTextImage(Canvas canvas) {
		int x = Define.Width;
		int y = Define.Height;
		Rect rt1=new Rect();

		paint.setTypeface(typefaceDigital);
		paint.setTextSize((int) (80.0 * Define.Ratio));
		strokePaint.setTextSize((int) (80.0 * Define.Ratio));
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.getTextBounds(status, 0, status.length(), rt1);
		strokePaint.setTextAlign(Paint.Align.RIGHT);
		// With right alignment, using the text width plus the margin as x puts the status text's
		// left edge 50*Ratio from the left.
		int x1 = rt1.width()+(int) (50.0 * Define.Ratio); 
		int y1 = rt1.height()+(int) (50.0 * Define.Ratio); 
		canvas.drawText(status, x1, y1, paint);

		paint.setTypeface(typefaceDigital);
		paint.setTextSize((int) (130.0 * Define.Ratio));
		strokePaint.setTextSize((int) (130.0 * Define.Ratio));
		paint.setTextAlign(Paint.Align.RIGHT);
		strokePaint.setTextAlign(Paint.Align.RIGHT);
		// The unit label is right-aligned at the bottom-right corner, with its baseline on the
		// view's bottom edge.
		canvas.drawText(sUnit, x, y, strokePaint);
		canvas.drawText(sUnit, x, y, paint);

		Rect rt=new Rect();

		paint.getTextBounds(sUnit, 0, sUnit.length(), rt);

		int nTextSize = (int) (600.0 * Define.Ratio);
		paint.setTextSize(nTextSize);
		strokePaint.setTextSize(nTextSize);
		paint.setTextAlign(Paint.Align.RIGHT);
		strokePaint.setTextAlign(Paint.Align.RIGHT);
		String s = new StringBuilder().append(speed).toString();
		StringBuffer sb = new StringBuffer(s);
		// Reversing puts the ones digit at index 0. For example, speed 57 becomes {'7','5'}: '7'
		// is drawn at x and '5' at x - cWidth. Every digit takes the width of "0".
		char[] c = sb.reverse().toString().toCharArray();
		String cs ="0";
		Rect rtStr = new Rect();

		paint.getTextBounds(cs, 0, cs.length(), rtStr);
		int cWidth = rtStr.width();

		// right edge of a three-digit speed, centered horizontally
		x = x - (x - cWidth * 3) / 2;

		// The digits' baseline sits above the unit label by the label's height plus 30*Ratio. With
		// Width 1080 and cWidth 200, x is 840, so three digits span 240 to 840.
		for (int i = 0; i < c.length; i++) {

			canvas.drawText(
					c,
					i,
					1,
					x - (cWidth * i),
					y - ((rt.height() + (int) (30.0 * Define.Ratio))),
					strokePaint);
			canvas.drawText(
					c,
					i,
					1,
					x - (cWidth * i),
					y - ((rt.height() + (int) (30.0 * Define.Ratio))),
					paint);
		}
	}

	@Override
	public void destroyDrawingCache() {
		Log.v("destroy", "destroy view");
		super.destroyDrawingCache();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The toggle runs only when the superclass did not consume the event. In that case this
		// returns true and claims it.
		boolean super_result = super.onTouchEvent(event);
		if (!super_result) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				if(running)
				{
					
					status = "Complete the Path Tracing.";
					
					long now = System.currentTimeMillis();
					Date date = new Date(now);
					SimpleDateFormat sdfNow = new SimpleDateFormat("HH:mm:ss");
					dTime = sdfNow.format(date);
					sb.append("</coordinates>\n" +
					"</LineString>\n" +
					"</Placemark>\n" +
					"</Document>\n"+
					"</kml>");
					

					// The folder is created before saving, and mkdirs' result is ignored. If it
					// fails, the FileOutputStream in fileSave throws and the trace is not written.
					String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
					File path = new File(sd+"/SimpleHUD/");
					if((path.isDirectory()==false))
						path.mkdirs();
					
					running = false;
					fileSave();
				}
				else
				{
					status="Tracing...";
					long now = System.currentTimeMillis();
					Date date = new Date(now);
					SimpleDateFormat sdfNow = new SimpleDateFormat("HH:mm:ss");
					sTime = sdfNow.format(date);
					// A new trace starts from the KML header, no distance and no earlier fix.
					sb.setLength(sb.indexOf("<coordinates>") + "<coordinates>".length());
					mMyDistance = 0;
					mMyCurrentLocation = null;
					running=true;
					
					
				}

				invalidate();
				break;

			default:
				break;
			}
		}
		return !super_result;
	}

	// Formats a date with the system date format, or the locale's medium format if none is set
	public String makeDateFormat(Date _date) {
		String dst = "";
		SimpleDateFormat dateFormat = null;
		String BASE_SCHEME = "date_format";
		String format = android.provider.Settings.System.getString(
				traceCon.getContentResolver(), BASE_SCHEME);
		if (TextUtils.isEmpty(format)) {
			dateFormat = (SimpleDateFormat) DateFormat
					.getMediumDateFormat(traceCon.getApplicationContext());
		} else {
			dateFormat = new SimpleDateFormat(format);
		}
		dst = dateFormat.format(_date);

		return dst;
	}
	
	public void fileSave()
	{
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		
		String toDayDate = makeDateFormat(date);
		// The name is "Tr_", then date plus start time, "_", date plus stop time, "_", then
		// metres, with all whitespace and punctuation removed. Both parts use the current date, so
		// a trace that crosses midnight gets the save day for its start.
		kmlFileName = "Tr_"+toDayDate.replaceAll("\\p{Space}|\\p{Punct}", "")+sTime.replaceAll("\\p{Space}|\\p{Punct}", "") +"_"+toDayDate.replaceAll("\\p{Space}|\\p{Punct}", "")+dTime.replaceAll("\\p{Space}|\\p{Punct}", "")+"_"+mMyDistance;
		Log.e("fileName", "file name : "+kmlFileName);

		String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
		String kmlPath = sd+"/SimpleHUD/"+kmlFileName+".kml";

		File file= null;
		FileOutputStream fos = null;

		try {
			file= new File(kmlPath);
			// Any file of the same name is removed, then the whole buffer is written using the
			// platform's default charset.
			file.delete();
			fos = new FileOutputStream(file);
			fos.write(sb.toString().getBytes());

			fos.close();

		}catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			// The stream is closed again here so it is not left open when write throws. Closing an
			// already closed FileOutputStream has no effect.
			try { if (fos != null) fos.close(); } catch (IOException e) {}
		}
		// Scanning makes the new KML visible to the media index and USB file browsers without a
		// reboot.
		MediaScannerConnection.scanFile(traceCon, new String[] { kmlPath }, null, null);

		new UploadFile(traceCon,kmlPath,mHandler);
	}
	
	/**
	 * The handler is bound to the thread that built the view. Message 1 opens the trace map, and
	 * message 2 carries a file id in obj.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what)
			{
			case 1:
				Intent intent = new Intent(traceCon, TraceMapActivity.class);
				traceCon.startActivity(intent);
				break;
			case 2:
				String file_id = msg.obj.toString();
				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * This forces a redraw. Because recording happens in onDraw, calling it while running also
	 * samples the next path point.
	 */
	public void ViewUpdata()
	{
		invalidate();
	}
}

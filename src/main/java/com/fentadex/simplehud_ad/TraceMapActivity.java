/*
 * Shows one recorded trace through a WebView map page that is given a KML address built from
 * Define.DEVICE_ID and Define.kmlFileName. Beside the map it prints the start time, end time and
 * distance that TraceView's static fields hold when the activity is created. A non-counted
 * screen-bright wake lock and the GPSModule are both started in onResume and stopped in onPause.
 * GPSModule reports through UpDateUI, which copies its latest position into fields. kmlParser
 * separately reads the SimpleHUD trace.kml into the static Gpoint segment list.
 */
package com.fentadex.simplehud_ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.fentadex.simplehud_ad.util.ChangeStatusCallback;
import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.GPSModule;
import com.fentadex.simplehud_ad.util.GPoint;
import com.fentadex.simplehud_ad.util.MyOverlay;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** ==============================================================
 		주행 경로를 웹 지도에 표시한다.
 ==============================================================**/	
public class TraceMapActivity extends MapActivity implements ChangeStatusCallback{
	
	Context mContext;	
	Button btnTraceHistory;												// Trace History 호출			
	Button btnBack;
	
	/**
	 * Used as both the group id and the item id of the single options-menu entry.
	 */
	public static final int MY_PLACE = 0;
	MyOverlay	mMyOverlay;												// 내위치 표시
	MapController mapController;										// 구글맵의 지도 표시를 제어

	public static final int PAINT_INIT = 0x0001;
	 		
	public TextView info, tvStart, tvEnd;								// Distance , start time, end time
	
    /**
     * MapActivity requires this method; false reports that no route is being shown.
     */
    protected boolean isRouteDisplayed() { return false; }

	PowerManager pm;
	PowerManager.WakeLock  wl;
	PowerManager mPm;
	PowerManager.WakeLock mWakeLock;
	
	/**
	 * Stay 0.0 until UpDateUI first copies a position from the GPS module.
	 */
	double Latitude, Longitude;			//현재위치 Latitude & Longitude
	
	String mLocationProvider;								//현재위치를 받아오는 Provider 
	
	/** =================================================================
	 * 		GPS 이동 경로 상의 Point
	 *
	 ===================================================================**/ 	
	public static ArrayList<GPoint> Gpoint;
	GPSModule GPS;

	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);      
       
        setContentView(R.layout.activity_tracemap);   
        
        // A screen-bright wake lock is taken here, taken again in onResume and released in
        // onPause; it isn't counted, so that one release lets it go.
        pm = (PowerManager)getSystemService(POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        wl.setReferenceCounted(false);
        wl.acquire();
            
        info = (TextView)findViewById(R.id.traceInfo);
		tvStart = (TextView)findViewById(R.id.traceStart);
		tvEnd = (TextView)findViewById(R.id.traceEnd);
		
		Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/digital-7.ttf");

		tvStart.setTypeface(typeface);
		tvEnd.setTypeface(typeface);
		info.setTypeface(typeface);

	    /****************************************************************
		 * Web 맵 설정
		 * 		Purpose - 경로를 웹 맵에 표시
		 ****************************************************************/    
		WebView vMap = (WebView)findViewById(R.id.myMap);
		// Lets the loaded map page run its scripts.
		vMap.getSettings().setJavaScriptEnabled(true);
		
		// With DEVICE_ID "abc" and kmlFileName "trace.kml", this gives
		// "simplehud.example/KML/abc/trace.kml", which is placed unencoded as the mykml query
		// value.
		String s = "simplehud.example/KML/" + Define.DEVICE_ID + "/" + Define.kmlFileName;
		Log.v("MapActivity", "Create MapActivity : " + s);
		vMap.loadUrl("https://simplehud.example/simplehud_map.html?mykml=" + s);			
		
		// Trace History Click
		btnTraceHistory = (Button)findViewById(R.id.btnTraceHistory);	
		btnTraceHistory.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The history screen replaces this one; its back button starts a new map activity
				// rather than returning here.
				Intent intent = new Intent(TraceMapActivity.this, TraceHistoryActivity.class);
				startActivity(intent);
				finish();				
			}
		});
		
		// Back
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		mContext = this;

		
		GPS = new GPSModule(mContext);
		// The callback is registered before onResume calls StartRequest, so the first update can
		// already reach UpDateUI.
		GPS.setCallback(this);
		
		// Reset on every create, so segments from a previous visit are dropped.
		Gpoint = new ArrayList<GPoint>();
		
		/***********************************************************
		 * TraceView의 시간 정보와 이동 거리(m)를 표시한다.
		 ***********************************************************/		
		tvStart.setText("Start Time : "+TraceView.sTime);
		tvEnd.setText("End Time : "+TraceView.dTime);
		info.setText ("Distance : "+TraceView.mMyDistance+"m");
			
		new GeoPoint((int)(TraceView.prelat * 1E6),
				(int)(TraceView.prelon * 1E6));
    }

	@Override
	protected void onResume() {
		super.onResume();	
		
		// Runs after onCreate's acquire on the first start as well, and the single release in
		// onPause still frees the lock because it is not reference counted.
		wl.acquire();
		GPS.StartRequest();		
		// Removes the databases named webview.db and webviewCache.db on each resume;
		// deleteDatabase just returns false for one that is absent.
		mContext.deleteDatabase("webview.db");
		mContext.deleteDatabase("webviewCache.db");
	}
	
	@Override
	protected void onPause() {
		// Releases the wake lock and pauses the GPS module before the superclass's pause, undoing
		// onResume's steps.
		wl.release();	
		GPS.onPause();		
		super.onPause();
	}
    
	/** ==============================================================
	 * 		KML 데이터에서 GPS 데이터 추출
	 * 	
	 ==============================================================**/	
	public void kmlParser() {
		InputStream is = null;
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			
			/********************************************************
			 * kml 파일을 XML형식으로 파싱
			 ********************************************************/
			File file = new File(sdcard,"/SimpleHUD/trace.kml");
			is = new BufferedInputStream(new FileInputStream(file));

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Entity references stay as reference nodes instead of being replaced by their text.
			factory.setExpandEntityReferences(false);
			DocumentBuilder build = factory.newDocumentBuilder();				
			Document doc = build.parse(is);

			// normalize
			doc.getDocumentElement().normalize();

			// After normalize, adjacent text nodes are merged, so getFirstChild holds the whole
			// coordinate string. An empty coordinates element yields a null child, and the null
			// check below turns that into a toast.
			if (doc.getElementsByTagName("coordinates").getLength() > 0) {

				String path = doc.getElementsByTagName("coordinates").item(0)
						.getFirstChild().getNodeValue();
				String[] pairs = path.split(" ");
				String[] lngLat = pairs[0].split(",");
				
				GeoPoint startGP = new GeoPoint(
						(int) (Double.parseDouble(lngLat[1]) * 1E6),
						(int) (Double.parseDouble(lngLat[0]) * 1E6));
				
				Gpoint.add(new GPoint(startGP, startGP));

				GeoPoint gp1;
				GeoPoint gp2 = startGP;

				for (int i = 1; i < pairs.length - 1; i++) {

					lngLat = pairs[i].split(",");
					gp1 = gp2;
					
					gp2 = new GeoPoint((int) (Double.parseDouble(lngLat[1]) * 1E6),
							(int) (Double.parseDouble(lngLat[0]) * 1E6));

					Gpoint.add(new GPoint(gp1, gp2));

				}

			}

		} catch (NullPointerException e) {
			// A missing trace.kml throws FileNotFoundException, an IOException, so it only prints
			// a stack trace; this toast appears only when a null shows up in the parsing chain.
			Toast.makeText(mContext, "저장된 경로가 없습니다.",
					Toast.LENGTH_SHORT).show();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream whether parsing succeeded or failed; an error while closing is
			// ignored.
			try { if (is != null) is.close(); } catch (IOException e) {}
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(MY_PLACE, MY_PLACE, Menu.NONE, "현재위치");
		return (super.onCreateOptionsMenu(menu));
    }
       
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MY_PLACE:
			updateMyPlace();
			break;
		}

		return (super.onOptionsItemSelected(item));
	}

	private void updateMyPlace() {		
		new GeoPoint(
				(int)(Latitude * 1e6),
            	(int)(Longitude * 1e6));	
	}
    
	@Override
	public void UpDateUI() {
		Latitude = GPS.GetLatitude();
		Longitude = GPS.GetLongitude();
	}
}

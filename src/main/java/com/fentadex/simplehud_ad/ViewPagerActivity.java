/*
 * Runs the main screen: a pager showing five display modes, fed by an adapter of three copies of
 * those modes (fifteen items), with an ad banner and a fading mode-title overlay. The GPS and
 * sensor modules call back into UpDateUI, which redraws the visible mode and starts or stops a
 * looping over-speed alert. onResume reloads settings, rebuilds the pages, starts both modules,
 * takes the wake lock and builds the sound pool, and onPause undoes these, so the two must stay
 * paired. Swiping is disabled in onCreate and re-enabled only when the ad's full screen is
 * dismissed.
 */
package com.fentadex.simplehud_ad;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.fentadex.simplehud_ad.util.ChangeStatusCallback;
import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.GPSModule;
import com.fentadex.simplehud_ad.util.SensorModule;
import com.fentadex.simplehud_ad.util.Setting;

import java.util.ArrayList;

public class ViewPagerActivity extends Activity implements ChangeStatusCallback, com.google.ads.AdListener{

	public interface AdListener {
	       public void onReceiveAd(Ad ad);
	       public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
	       public void onPresentScreen(Ad ad);
	       public void onDismissScreen(Ad ad);
	       public void onLeaveApplication(Ad ad);
	   }
	
	PowerManager pm;
	/**
	 * Public and static, so code outside this activity can reach the current modules; each
	 * onCreate replaces both.
	 */
	public static GPSModule gps = null;
	public static SensorModule sensor = null;
	
	private ViewPager mPager;
	ViewPagerAdapter pagerAdap;

	Handler handler;

	ArrayList<View> viewList;

	/**
	 * Number of distinct modes; page indices are reduced modulo this value everywhere, so it must
	 * match the five views added in addView.
	 */
	private final int COUNT = 5;
	/**
	 * onCreate overwrites this with the saved start mode before the pager uses it.
	 */
	int nCurrentPage = COUNT;

	Context pagerCon;
	PowerManager.WakeLock wl;
	
	public View CurrentView;
	
	static int nSavePage = 0;
	
	AdView adView;
	TitleView titleView;
	
	/**
	 * Id from SoundPool.load, -1 until InitMediaPlayer has run.
	 */
	int alertSoundId = -1;
	private SoundPool mSoundPool;
	boolean isPlay = false;
	boolean isLoaded = false;
	/**
	 * Stream id from play, kept so stop can end the loop; 0 means play failed.
	 */
	int sStreamID = 0;
	
	boolean isBannerClicked = false;
	
	LinearLayout titlelayout;
	/**
	 * True from the start of the fade-in until the fade-out begins; the shared listener reads it
	 * to choose between scheduling the fade-out and hiding the title.
	 */
	private boolean isStart = false;
	boolean isUsingPageCover = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.Viewer);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = 150;
		getWindow().setAttributes(params);

		pagerCon = this;
		
		// A start mode below COUNT puts the first item in the first copy; the idle handler later
		// moves such items into the middle copy.
		nCurrentPage = Setting.LoadSettings(pagerCon).getStartMode();
		
		pagerAdap = new ViewPagerAdapter(pagerCon);

		mPager = new MainViewPager(this);
		mPager.setAdapter(pagerAdap);
		mPager.setCurrentItem(nCurrentPage);
		( (MainViewPager) mPager).setPagingDisabled();
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Takes the modulo so that pages 2, 7 and 12 all map to the same list entry.
				CurrentView = viewList.get(mPager.getCurrentItem() % COUNT);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffest,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE: // Scroll End
					
					// Keep the pager on the middle copy of the pages so it can wrap around
					if(mPager.getCurrentItem() < COUNT)
						mPager.setCurrentItem(mPager.getCurrentItem()+COUNT, false);
					else if(mPager.getCurrentItem() >= COUNT*2)
						mPager.setCurrentItem(mPager.getCurrentItem()-COUNT, false);
					
					// Runs after the wrap jump, so the title matches the page that actually shows.
					SetTitleText(mPager.getCurrentItem() % COUNT);
					
					if(isUsingPageCover)
						StartAni();
					
					Log.e("Scroll end", "Scroll End Animation Start!!");
					break;

				case ViewPager.SCROLL_STATE_DRAGGING: // Scroll
					// A new drag cancels the pending fade step. mRunnable is set only by StartAni
					// or EndAni, which also create mHandler, so mHandler is never null here.
					if(mRunnable != null)
						mHandler.removeCallbacks(mRunnable);
					break;
				default:
					break;
				}
			}
		});
		
		ll.addView(mPager);

		pm = (PowerManager) pagerCon.getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause, keeping the screen bright only while the
		// activity is in front.
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		
		
		
		sensor = new SensorModule(pagerCon);
		sensor.setCallback(this);
		
		gps = new GPSModule(pagerCon);
		gps.setCallback(this);
		
		// Filled here, before the pager's first layout calls instantiateItem, because getView
		// replaces entries of this list by index.
		viewList = new ArrayList<View>();
		
		addView();
		
		InitMediaPlayer();
		
		this.titlelayout = (LinearLayout) findViewById(R.id.ModeText);
		titleView = new TitleView(this);
		// Must come after titleView is created, since SetTitleText writes to it.
		SetTitleText(mPager.getCurrentItem() % COUNT);
		titlelayout.addView(titleView);
		// Stays hidden until the fade-in's onAnimationStart shows it.
		titlelayout.setVisibility(View.INVISIBLE);
		// Look up the AdView as a resource and load a request.
	     this.adView = (AdView)this.findViewById(R.id.ADMobAD);
	     AdRequest adRequest = new AdRequest();
	     
	    adView.loadAd(adRequest);
	    
	    adView.setAdListener(this);
	    
	    if(isUsingPageCover)
			StartAni();
	}
	
	public void SetTitleText(int nCurrent)
	{
		String sTitle = "";
		// Reduces any pager item to a mode, e.g. item 13 gives 3, the trace title; the order must
		// match addView and getView.
		switch(nCurrent%COUNT)
		{
		case 0:
			sTitle = Define.HUD_MODE;
			break;
		case 1:
			sTitle = Define.DASHBOARD_MODE;
			break;
		case 2:
			sTitle = Define.COMPASS_MODE;
			break;
			
		case 3:
			sTitle = Define.TRACE_MODE;
			break;
			
		case 4:
			sTitle = Define.ZERO100_MODE;
			break;
		}
		
		titleView.setTitle(sTitle);
		Log.e("Current Mode", " Mode : " + sTitle );
	}
	
	public void StartAni()
	{
		// Waits 500 ms before the fade-in; the runnable is kept so a drag can cancel it.
		mRunnable = new Runnable() {
			public void run() {
				TitleAnimationStart();
			}
		};

		mHandler = new Handler();
		mHandler.postDelayed(mRunnable, 500);	
	}
	
	private Handler mHandler;
	private Runnable mRunnable;
	
	public void EndAni()
	{
		mRunnable = new Runnable() {
			public void run() {
				TitleAnimationEnd();
			}
		};

		mHandler = new Handler();
		mHandler.postDelayed(mRunnable, 500);	
	}
	
	/**
	 * Shared by both fades: at the end of the fade-in (isStart true) it schedules the fade-out,
	 * and at the end of the fade-out it hides the layout.
	 */
	Animation.AnimationListener titleAniListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation aniSet) {
			titlelayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation aniSet) {
		}

		@Override
		public void onAnimationEnd(Animation aniSet) {	
			if(isStart)
				EndAni();
			else
				titlelayout.setVisibility(View.INVISIBLE);
		}
	};
	
	public void TitleAnimationStart()
	{
		isStart = true;
		// Fades the title in over 1000 ms; the listener then chains EndAni, giving a fade-out of
		// 500 ms after a 500 ms pause.
		AnimationSet aniSet = new AnimationSet(true);

		Animation aa = new AlphaAnimation(0.00f, 1.00f);
		aa.setDuration(1000);
			
		aniSet.addAnimation(aa);
		titlelayout.startAnimation(aniSet);
		aniSet.setAnimationListener(titleAniListener);
	}
	
	public void TitleAnimationEnd()
	{
		isStart = false;
		AnimationSet aniSet = new AnimationSet(true);

		Animation aa = new AlphaAnimation(1.00f, 0.00f );
		aa.setDuration(500);
			
		aniSet.addAnimation(aa);
		titlelayout.startAnimation(aniSet);
		aniSet.setAnimationListener(titleAniListener);
	}
	
    public void InitMediaPlayer()
    {
    	if(mSoundPool == null)
    	{
    	  	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    		// One stream at most, so only a single alert can play at a time.
    		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    		alertSoundId = mSoundPool.load(this, R.raw.alert, 1);
    	}
    }
	
	public void addView(){
		
		// Index order fixes which mode each page shows: 0 HUD, 1 dashboard, 2 compass, 3 trace, 4
		// zero-to-100.
		viewList.add(new HUDLayout(pagerCon));

		viewList.add(new DashBoardView(pagerCon));	

		viewList.add(new CompassView(pagerCon));
		
		viewList.add(new TraceView(pagerCon));
		
		viewList.add(new Zero100View(pagerCon));

		// Set only on the first call; later page changes update it in onPageSelected.
		if(CurrentView == null)
			CurrentView = viewList.get(nCurrentPage % COUNT);
		
		CurrentView.invalidate();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    getMenuInflater().inflate(R.menu.activity_menu, menu);
	    return true; 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch(item.getItemId()) 
	    { 
	        case R.id.menu_settings:
	        	Intent settingIntent = new Intent(this, SettingsActivity.class);
				startActivity(settingIntent);
	            break; 

	        case R.id.menu_about:
	        	Intent aboutIntent = new Intent(this, AboutActivity.class);
				startActivity(aboutIntent);
	            break; 
	    } 
	    return super.onOptionsItemSelected(item); 
	}
	
	/**
	 * Builds a fresh view for each instantiation and stores it, so viewList always holds the
	 * instance now attached for that mode; callers pass pos % COUNT, keeping pos in 0 to 4.
	 */
	public View getView(int pos) {
		View v = null;
		if (pos == 0) {
			v = new HUDLayout(this);
		} else if (pos == 1) {
			v = new DashBoardView(this);
		} else if (pos == 2) {
			v = new CompassView(this);
		} else if (pos == 3) {
			v = new TraceView(this);
		} else if (pos == 4) {
			v = new Zero100View(this);
		}

		viewList.set(pos, v);
		return v;
	}

	@Override
	protected void onPause() {
		gps.onPause();
		sensor.onPause();
		
		Define.isPause = true;
		// Releases the lock that onResume acquired.
		wl.release();
	    
		if(mSoundPool != null)
		{
			// The pool is released on every pause and rebuilt by InitMediaPlayer in onResume, so
			// mSoundPool is null while paused and AlertSoundPlay does nothing then; the alert
			// plays again from the new pool.
			mSoundPool.release();
			mSoundPool = null;
			isPlay = false;
		}
		
		nSavePage = mPager.getCurrentItem();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		isUsingPageCover = Setting.LoadSettings(pagerCon).getUsePageCover();
		Log.e("Use Page Cover", " is Use Page Cover : " + isUsingPageCover);
	
		// Because getItemPosition returns POSITION_NONE, this makes the pager drop every page and
		// instantiate new ones, so the views start fresh after each resume.
		mPager.getAdapter().notifyDataSetChanged();
		
		sensor.SensorStartRequest();
		// The unit is set before StartRequest so the first readings already use it.
		gps.setUnit(Setting.LoadSettings(pagerCon).getUnit());
		gps.StartRequest();
		
		wl.acquire();
		
		Define.isPause = false;
		
		InitMediaPlayer();
		
		super.onResume();
	}
		
	private class ViewPagerAdapter extends PagerAdapter {

		public ViewPagerAdapter(Context context) {

		}

		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Three copies let a swipe past either end land on a real page; the idle handler then
			// jumps back to the middle copy without animation.
			return COUNT*3;
		}

		@Override
		public Object instantiateItem(View v, int pos) {
			
			// Only item 10, the first page of the third copy, clears Define.isVisible;
			// instantiating any other item sets it.
			if(pos == 10)
				Define.isVisible = false;
			else
				Define.isVisible = true;
				
			
			final int nPage = pos;
			Log.d("HUD", "pos : " + nPage);
			
			// Maps the pager item to one of the five modes, e.g. 8 gives 3.
			int nIndex = nPage % COUNT;
			
			View view = ViewPagerActivity.this.getView(nIndex);
			((ViewPager) v).addView(view, 0);
			
			return view;
		}

		@Override
		public void destroyItem(View v, int pos, Object obj) {
			((ViewPager) v).removeView((View) obj);
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == ((View) o);
		}
	}
	
	@Override
	public void UpDateUI()
	{
		UpdatePage();
		
		CheckSpeed();
	}
	
	public void CheckSpeed()
	{
		// Settings are read on every update, so a new limit applies at once; e.g. with a limit of
		// 100, a speed of 100 starts the alert and 99 stops it.
		if( Setting.LoadSettings(pagerCon).getUseLimitSpeed() && gps.GetSpeed() >= Setting.LoadSettings(pagerCon).getLimitSpeed())
			AlertSoundPlay(true);
		else
			AlertSoundPlay(false);
	}
	
	public void AlertSoundPlay(boolean _isOver)
	{
		// isPlay latches so play is called once per crossing; loop -1 repeats the alert until stop
		// is called when the speed drops back. A play that fails, as before the sound has loaded,
		// gives stream 0 and is tried again.
		if(mSoundPool != null && _isOver && !isPlay)
		{			
			Log.d("Load Sound", "Play : " + alertSoundId);
			sStreamID = mSoundPool.play(alertSoundId, 1, 1, 0, -1, 1);
			isPlay = sStreamID != 0;
		}
		else if(mSoundPool != null && !_isOver && isPlay)
		{
			isPlay = false;
			mSoundPool.stop(sStreamID);
		}
	}
	
	public void UpdatePage()
	{		
		// Only the visible mode is redrawn on each sensor or GPS update.
		int nPage = mPager.getCurrentItem() % COUNT;
		 switch(nPage)
		 {
		 case 0:
			 ((HUDLayout)viewList.get(0)).hudView.invalidate();
			 break;
		 default:
			 viewList.get(nPage).invalidate();
			 break;
		 }
	}
	
	@Override
	protected void onDestroy() {		
		
		gps.onPause();
		sensor.onPause();
		
		Define.isPause = true;
		
		if(mSoundPool != null)
		{
			mSoundPool.release();
			mSoundPool = null;
		}
		
		ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE); 
		// Asks the system to end the background processes of this package after the modules and
		// sound pool are stopped.
		am.killBackgroundProcesses(this.getPackageName());
		
		super.onDestroy();
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		( (MainViewPager) mPager).setPagingEnabled();
		this.adView.setVisibility(View.INVISIBLE);
		Log.e("Banner Clicked", "bannerClick");
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		
	}

}

/*
 * Shows an about screen and its follow-on pages inside a ViewFlipper, drawing each page by hand on
 * a canvas. onCreate sizes the screen through Define, then builds four pages in a fixed order: the
 * about page, two help pages and the privacy page. Touches on the flipper go to whichever page is
 * showing. The about page turns a press and release inside one of its buttons into closing,
 * showing help or privacy, or opening a store listing. Bitmaps, rectangles, press flags and the
 * Paint are activity fields that the about page's constructor fills in and that its drawing and
 * touch code share.
 */
package com.fentadex.simplehud_ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.fentadex.simplehud_ad.util.Define;

public class AboutActivity extends Activity {

	/**
	 * Holds the pages; setDisplayedChild(3) and MoveNextView depend on the child order set in
	 * onCreate.
	 */
	private ViewFlipper mViewFlipper;

	Paint paint;
	Bitmap bmpIcon;
	Bitmap barBg;
	Bitmap bmpClose;
	Bitmap bmplogo; // bottom banner
	
	/**
	 * Set on ACTION_DOWN inside a button and read on ACTION_UP; onDraw also uses them to pick the
	 * pressed or normal bitmap.
	 */
	boolean isClosePress = false;
	boolean isPrivacyPress = false;
	boolean isHelpPress = false;
	boolean isBuyPress = false;

	Bitmap btnPrivacyNormal;
	Bitmap btnHelpNormal;
	Bitmap btnBuyNormal;
	Bitmap btnPrivacyPress;
	Bitmap btnHelpPress;
	Bitmap btnBuyPress;
	
	/**
	 * Placement and hit tests read only the left and top of these rectangles; the width and height
	 * of each hit area come from the matching bitmap.
	 */
	Rect rtPrivacy;
	Rect rtHelp;
	Rect rtBuyApp;
	Rect rtClose;
	Rect rtText;
	Rect rtIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.about_activity);

        mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        mViewFlipper.setOnTouchListener(MyTouchListener);

        // The AboutView constructor reads Define.Ratio and Define.Height to size bitmaps and place
        // buttons, so the resolution is computed before the pages are built.
        Define.CalcResolution(this);
        
        about = new AboutView(this);
        help1 = new HelpView(this,mViewFlipper, 0);
        help2 = new HelpView(this,mViewFlipper, 1);
        privacy = new PrivacyView(this, mViewFlipper);
        // Adding order fixes the child indexes: about is 0, the help pages are 1 and 2, privacy is
        // 3.
        mViewFlipper.addView(about);
        mViewFlipper.addView(help1);
        mViewFlipper.addView(help2);
        mViewFlipper.addView(privacy);
	}
	

	AboutView about;
	HelpView help1;
	HelpView help2;
	PrivacyView privacy;

	/**
	 * Slides the next child in from the right; from the about page this shows the first help page.
	 */
	private void MoveNextView(){
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
		mViewFlipper.showNext();
	}
	private void MovePreviousView(){
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
		mViewFlipper.showPrevious();
	}
	/**
	 * Every touch goes to the child on screen and is always consumed, so each page does its own
	 * hit testing.
	 */
	View.OnTouchListener MyTouchListener = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent me) {
	        // forward touches to the page currently shown
	        View v1 = mViewFlipper.getCurrentView();
	        v1.onTouchEvent(me);
	        return true;
	    }
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		// Recomputed before super so Define holds values for the current screen.
		Define.CalcResolution(this);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		barBg.recycle();
		bmpClose.recycle();
		bmplogo.recycle();
	}
	public class AboutView extends View{
		int offset_x = 0;
		int offset_y = 0;

		Context aboutContext;
		
		public AboutView(Context context) {
			super(context);
			
			aboutContext = context;
			bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
			// The icon is rescaled to a square of 200 times Define.Ratio; a ratio of 1.5 gives 300
			// by 300 pixels.
			bmpIcon = Bitmap.createScaledBitmap(bmpIcon, (int)(200*Define.Ratio), (int)(200*Define.Ratio), false);
			
	        barBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_title_bg);
	        bmplogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
			bmplogo = Bitmap.createScaledBitmap(bmplogo, (int)(360*Define.Ratio), (int)(80*Define.Ratio), false);
	        bmpClose = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_back_off);
	        btnPrivacyNormal = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_pr_off);
	        btnHelpNormal = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_use_off);
	        btnPrivacyPress = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_pr_on);
	        btnHelpPress = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_use_on);
	        btnBuyNormal = BitmapFactory.decodeResource(getResources(), R.drawable.btn_buy_off);
	        btnBuyPress = BitmapFactory.decodeResource(getResources(), R.drawable.btn_buy_on);

	        // Margins scale with the screen ratio: 60 * 1.5 gives 90 pixels.
	        offset_x = (int)(60 * Define.Ratio);
	        offset_y = (int)(60 * Define.Ratio);
	        
	        int nViewHeight = Define.Height - offset_y;
	        // Splits the height below the margin into five bands that place the rows; with Height
	        // 1080 and offset_y 90, nViewHeight is 990 and each band is 198 pixels.
	        int nBlockY = nViewHeight / 5;
	        
	        // The close area starts at the left edge and is centred vertically in the title bar.
	        rtClose = new Rect(0, (barBg.getHeight() - bmpClose.getHeight())/2, barBg.getHeight(), bmpClose.getHeight());
	        
	        // Privacy and help share a row half a band into the fifth band, 198*4 + 99 = 891 in
	        // the example; help sits one button width plus a second margin further right.
	        rtPrivacy = new Rect(offset_x + 0, nBlockY*4 + nBlockY/2, btnPrivacyNormal.getWidth(), btnPrivacyNormal.getHeight());
	        rtHelp = new Rect(offset_x*2 + 0 + btnHelpNormal.getWidth(), nBlockY*4 + nBlockY/2, btnHelpNormal.getWidth(), btnHelpNormal.getHeight());
	        // Buy sits a third of a band above the fifth band (792 - 66 = 726); the contact text
	        // baseline is a quarter band into the fourth (594 + 49 = 643).
	        rtBuyApp = new Rect(offset_x + 0, nBlockY * 4 - (nBlockY/3), btnBuyNormal.getWidth(), btnBuyNormal.getHeight());
	        rtText = new Rect(offset_x + 0, nBlockY * 3 + nBlockY / 4, btnBuyNormal.getWidth(), btnBuyNormal.getHeight());
	        rtIcon = new Rect(offset_x + 0, offset_y*2, bmplogo.getWidth(), bmplogo.getHeight());

	        paint = new Paint();
	        paint.setColor(Color.WHITE);
		}
	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        int action = event.getAction();
	        float x = event.getX();
	        float y = event.getY();
	        switch (action) {
	        case MotionEvent.ACTION_DOWN: {

	        	// The close hit area reaches 50 pixels past the back bitmap's right edge, and the
	        	// else-if chain lets one ACTION_DOWN mark at most one button.
	        	if( !isClosePress && x > rtClose.left && x < rtClose.left + bmpClose.getWidth() + 50 &&
	        		y > rtClose.top && y < rtClose.top + bmpClose.getHeight())
	        	{
	        		isClosePress = true;
	        	}
	        	else if( !isPrivacyPress && x > rtPrivacy.left && x < rtPrivacy.left + btnPrivacyNormal.getWidth() &&
		        		y > rtPrivacy.top && y < rtPrivacy.top + btnPrivacyNormal.getHeight())
	        	{
	        		isPrivacyPress = true;
	        	}	
	        	else if( !isHelpPress && x > rtHelp.left && x < rtHelp.left  + btnHelpNormal.getWidth() &&
		        		y > rtHelp.top && y < rtHelp.top + btnHelpNormal.getHeight())
	        	{
	        		isHelpPress = true;
	        	}	
	        	else if( !isBuyPress && x > rtBuyApp.left && x < rtBuyApp.left  + btnBuyNormal.getWidth() &&
		        		y > rtBuyApp.top && y < rtBuyApp.top + btnBuyNormal.getHeight())
	        	{
	        		isBuyPress = true;
	        	}	
	        	invalidate();
	        	break;
	        }
	        // An action runs only when its flag was set on ACTION_DOWN and the finger lifts inside
	        // the same area, so sliding off a button cancels it.
	        case MotionEvent.ACTION_UP: {

	        	if( isClosePress && x > rtClose.left && x < rtClose.left + bmpClose.getWidth() + 50 &&
	        		y > rtClose.top && y < rtClose.top + bmpClose.getHeight())
	        	{
	        		finish();
	        	}	        		
	        	else if( isPrivacyPress && x > rtPrivacy.left && x < rtPrivacy.left + btnPrivacyNormal.getWidth() &&
		        		y > rtPrivacy.top && y < rtPrivacy.top + btnPrivacyNormal.getHeight())
	        	{
	        		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(aboutContext, R.anim.slide_in_right));
	        		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(aboutContext, R.anim.slide_out_left));
	        		// Index 3 is the privacy page because it was the fourth view added in
	        		// onCreate.
	        		mViewFlipper.setDisplayedChild(3);
	        	}		
	        	else if( isHelpPress && x > rtHelp.left && x < rtHelp.left  + btnHelpNormal.getWidth() &&
		        		y > rtHelp.top && y < rtHelp.top + btnHelpNormal.getHeight())
	        	{
	        		MoveNextView();
	        	}
	        	else if( isBuyPress && x > rtBuyApp.left && x < rtBuyApp.left  + btnBuyNormal.getWidth() &&
		        		y > rtBuyApp.top && y < rtBuyApp.top + btnBuyNormal.getHeight())
	        	{
	        		UpgradeApp();
	        	}
	        	// Every lift clears all flags, whether or not an action ran, so the buttons redraw
	        	// unpressed and the next press starts fresh.
	        	isClosePress = false;
	        	isPrivacyPress = false;
	        	isHelpPress = false;
	        	isBuyPress = false;
	            invalidate();
	            break;
	        }
	        }
	        // All actions return true so the gesture keeps arriving here; actions other than down
	        // and up change nothing.
	        return true;	
	    }
	    public void UpgradeApp() {
	    	
	    	// Opens the store listing with an ACTION_VIEW intent on a market scheme URI.
	    	Uri marketUri = Uri.parse("market://details?id=com.fentadex.simplehud");
			Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
			
		    getPackageManager();
		    startActivity(marketIntent);       
		}
		@Override
		protected void onDraw(Canvas canvas) {
			
			canvas.drawARGB(255, 0, 0, 0);

	        // The shared Paint's size and alignment change later in this method, so they are reset
	        // at the start of every draw.
	        paint.setTextSize( (int)(70 * Define.Ratio) );
	        paint.setTextAlign(Paint.Align.CENTER);
	        
			canvas.drawBitmap(barBg,0,0,paint);

			// draw title
			paint.setAntiAlias(true);
			Rect rtTitleText = new Rect();
	        String sTitle = "W";
	        paint.getTextBounds(sTitle, 0, sTitle.length(), rtTitleText);
			// The height of W serves as the text height, and the baseline centres text of that
			// height in the bar: a bar of 120 and a height of 50 give (120 - 50) / 2 + 50 = 85.
			canvas.drawText("About", Define.Width / 2, (barBg.getHeight()-rtTitleText.height())/2 + rtTitleText.height(), paint );

	        paint.setTextAlign(Paint.Align.LEFT);
	        paint.setTextSize( (int)(50 * Define.Ratio) );

			// draw app name and version beside the icon
	        Rect rtName = new Rect();
	        String appName = "Simple HUD";
	        Rect rtVersion = new Rect();
	        String version = "Ver. 1.0";

	        int icon_w = bmpIcon.getWidth();
	        int icon_h = bmpIcon.getHeight();
	        
	        // Text starts one icon width plus two margins from the left, beside the icon drawn at
	        // offset_x; y is the middle of the screen, where the icon's bottom edge lies.
	        int x = offset_x*2 + icon_w;
	        int y = Define.Height/2;
	        paint.getTextBounds(appName, 0, appName.length(), rtName);
	        // Baselines sit 1.5 and 3 name heights below the icon's top edge; the version line
	        // reuses the name's height.
	        canvas.drawText(appName, x, y - icon_h + rtName.height()*3/2, paint );
	        paint.getTextBounds(appName, 0, appName.length(), rtVersion);
	        canvas.drawText(version, x, y - icon_h + rtName.height()*3, paint );
			
			// draw icon
			canvas.drawBitmap(bmpIcon, offset_x, y - icon_h, paint);
			
			// Draw texts
			String sBugReport = "Question or bug report" + " : support@appmaker.example";
			canvas.drawText(sBugReport, rtText.left, rtText.top, paint );

			// The back bitmap is shifted right by 10 times Ratio inside its hit area.
			canvas.drawBitmap(bmpClose, rtClose.left + (int)(10*Define.Ratio), rtClose.top, paint);
			// The logo is right-aligned with an offset_x margin and shares its top with the
			// privacy and help row.
			canvas.drawBitmap(bmplogo, Define.Width - bmplogo.getWidth() - offset_x, rtHelp.top, paint);
			
			// Draw 3 Buttons
			if( isPrivacyPress )
				canvas.drawBitmap(btnPrivacyPress, rtPrivacy.left, rtPrivacy.top, paint);
			else
				canvas.drawBitmap(btnPrivacyNormal, rtPrivacy.left, rtPrivacy.top, paint);
			
			if( isHelpPress )
				canvas.drawBitmap(btnHelpPress, rtHelp.left, rtHelp.top, paint);			
			else
				canvas.drawBitmap(btnHelpNormal, rtHelp.left, rtHelp.top, paint);
			
			if( isBuyPress )
				canvas.drawBitmap(btnBuyPress, rtBuyApp.left, rtBuyApp.top, paint);			
			else
				canvas.drawBitmap(btnBuyNormal, rtBuyApp.left, rtBuyApp.top, paint);
		
	        super.onDraw(canvas); 
		}
	}
}

/*
 * Base activity that sends its touch events through a GestureDetector and reacts to whole
 * gestures. A long press opens the options menu, whose items start the settings or about screen. A
 * long horizontal fling sets a MOVE_NEXT or MOVE_PREV result code. A long vertical fling switches
 * the shared Define flags into or out of HUD mode and clears bAniComplete. onCreate builds three
 * animations without starting them, and SetHudMode lets drawing code mirror a canvas while HUD
 * mode is on.
 */
package com.fentadex.simplehud_ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.RecycleUtils;

public class GestureBaseActivity extends Activity {
	static final int FINISH = 0;
	static final int MOVE_NEXT = 1;
	static final int MOVE_PREV = 2;
	/**
	 * A fling must cover more than DISTANCE pixels along an axis and exceed VELOCITY pixels per
	 * second on that axis to count.
	 */
	static final int DISTANCE = 200;
	static final int VELOCITY = 100;
	

	GestureDetector mDetector;
  	Context mContext;
  	Animation anim = null;
  	TranslateAnimation tAnim = null;
  	RotateAnimation rAnim = null;
  	Intent intentNext = null;
  	boolean isReversed = false;
  	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mDetector = new GestureDetector(this,mGestureListener);
        // Without long press, onLongPress is not delivered and the options menu cannot be opened
        // by gesture.
        mDetector.setIsLongpressEnabled(true);
        mContext = this;
        
        // Fades from invisible to opaque over 3.6 s and keeps the final state after it ends.
        anim = new AlphaAnimation(0,1);
        anim.setFillAfter(true);
        anim.setDuration(3600);
        anim.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationStart(Animation animation) {
			}
        });

        // Slides in from 500 px to the left with a bounce, 1.5 s after it starts.
        tAnim = new TranslateAnimation(-500,0,0,0);
        tAnim.setDuration(1000);
        tAnim.setInterpolator(new BounceInterpolator());
        tAnim.setStartOffset(1500);
        
        // Rotates from 270 degrees back to 0 about the view's bottom-right corner, after a 1 s
        // delay.
        rAnim = new RotateAnimation(270, 0,Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,1f);  
        rAnim.setDuration(1500);
        rAnim.setStartOffset(1000);
                
	}
	@Override
	protected void onDestroy() {
		// Recycles resources held by the whole view tree before the activity goes away.
		RecycleUtils.recursiveRecycle (this.getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	//이벤트 핸들러 등록.
    GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
    	@Override
    	public boolean onSingleTapUp(MotionEvent e) {
    		return false;
    	}
    	@Override
    	public void onShowPress(MotionEvent e) {
    		
    	}
    	@Override
    	public boolean onScroll(MotionEvent e1, MotionEvent e2,
    			float distanceX, float distanceY) {
    		
    		return false;
    	}
    	@Override
    	public void onLongPress(MotionEvent e) {
    		openOptionsMenu();
    	}
    	
    	@Override
    	public boolean onFling(MotionEvent e1, MotionEvent e2,
    			float velocityX, float velocityY) {
    		// Horizontal tests come first, so a diagonal fling that passes both axes counts as
    		// horizontal; a fling from x = 600 to x = 300 at -800 px/s on x gives MOVE_NEXT.
    		if (e1.getX() - e2.getX() > DISTANCE && Math.abs(velocityX) > VELOCITY) {
    			setResult(MOVE_NEXT);
    		}
    		else if (e2.getX() - e1.getX() > DISTANCE && Math.abs(velocityX) > VELOCITY) {
    			setResult(MOVE_PREV);
    		}
    		else if (e1.getY() - e2.getY() > DISTANCE && Math.abs(velocityY) > VELOCITY) {
    			if(!Define.isHUD){
    				Define.isHUD = true;
    				Define.isConvert = false;
    				Define.bAniComplete = false;
    			}
    		}
    		else if (e2.getY() - e1.getY() > DISTANCE && Math.abs(velocityY) > VELOCITY) {
    			if(Define.isHUD){
    				Define.isHUD = false;
    				Define.isConvert = true;
    				Define.bAniComplete = false;
    			}
    		}
    		else {
    			// Returns false so a fling that meets no threshold is not reported as consumed.
    			return false;
    		}
    		return true;
    	}
    	@Override
    	public boolean onDown(MotionEvent e) {
    		return false;
    	}   
    	
    	
    };
    
    public void setNextIntent(Intent intent){
    }
 
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Every touch that reaches the activity goes to the detector, which raises the listener
    	// callbacks above.
    	return mDetector.onTouchEvent(event);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.activity_menu, menu);
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_settings:
            	Intent settingIntent = new Intent(mContext,SettingsActivity.class);
            	startActivity(settingIntent);
            	break;
            case R.id.menu_about:
            	Intent aboutIntent = new Intent(mContext,AboutActivity.class);
            	startActivity(aboutIntent);
            	break;
        }
        // The item is still passed to the base class, and its answer is returned.
        return super.onOptionsItemSelected(item);
	}
    
    
	/**
	 * In HUD mode, flips the canvas vertically about its centre. It must be called before anything
	 * is drawn to take effect.
	 */
	public static void SetHudMode(Canvas canvas) {
		
		// Scaling by -1 about the centre maps y to height - y; on an 800 px canvas a point at y =
		// 100 lands at 700.
		if(Define.isHUD)
			canvas.scale(1, -1,canvas.getWidth() / 2,canvas.getHeight() / 2);
		
	}
	
}

/*
 * Draws its children on black, scaled vertically about the centre by Define.current_Y, so -1 shows
 * them mirrored top to bottom. Each draw while Define.isHUD and Define.isConvert differ calls
 * start, whose thread steps current_Y by 0.05 every 10 ms toward -1 (isConvert false) or +1
 * (isConvert true), repainting through postInvalidate, which may be called off the UI thread.
 */
package com.fentadex.simplehud_ad.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Reverse extends RelativeLayout implements ChangeStatusCallback, Runnable {
	
	Thread aniThread = null;
	
	public Reverse(Context context) {
		super(context);
	}
	
	public Reverse(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Reverse(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setReverse() {
		invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawARGB(255, 0, 0, 0);
		
		if( Define.isHUD == true && Define.isConvert == false ) {
			start();
		}  else
		if ( Define.isHUD == false && Define.isConvert == true) {
			start();	
		}
		
		canvas.scale(1, Define.current_Y, canvas.getWidth() / 2, canvas.getHeight() / 2);
		super.dispatchDraw(canvas);
	}
	
	public void start() {
		// Returns once bAniComplete is set or a thread is running, so repeated draws start at most
		// one animation; bAniComplete must be cleared before another flip.
		if (Define.bAniComplete || (aniThread != null && aniThread.isAlive()))
			return;
		aniThread = new Thread(this);
		aniThread.start();
	}

	@Override
	public void run() {
		while (Define.bAniComplete == false) {
			 if(Define.isConvert == false) {
				 // From 1.0, about 40 steps of 0.05 pass -0.99 and end the loop, roughly 0.4 s.
				 if(Define.current_Y < -0.99) {
					 Define.bAniComplete = true;
				 } else {
					 Define.current_Y -= 0.05;
					 postInvalidate();
				 }
			 } else if(Define.isConvert == true) {
				 if(Define.current_Y > 0.99) {
					 Define.bAniComplete = true;
				 } else {
					 Define.current_Y += 0.05;
					 postInvalidate();
				 }
			 }
			 
			 try {
				Thread.sleep(10, 0);
			 } catch (InterruptedException ex) {}
		}
	}

	@Override
	public void UpDateUI() {
		invalidate();
	}
}

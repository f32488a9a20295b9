/*
 * Draws a full-screen privacy page inside a ViewFlipper and returns to its first child when back
 * is tapped. onDraw clears to black and paints the title bar with a centered title and the back
 * button. It then writes privacyText below the bar, one row per element. onTouchEvent arms the
 * back button on ACTION_DOWN and leaves the page on ACTION_UP only if the release is still on it.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.fentadex.simplehud_ad.util.Define;

public class PrivacyView extends View{
	Context privacyContext;
	private ViewFlipper mViewFlipper;
	

	Bitmap bmpbg;
	Bitmap barBg;
	Bitmap bmpClose;
	
	/**
	 * Rows are placed by array index, so every element, blank or not, takes one row.
	 */
	String[] privacyText = { "This privacy informs your GPS module", "uasage in Simple HUD." , "" , "Ther GPS services are used by Simple" , "HUD only to measure your speed," , "location coordinates and attitude." , "" , "Simple HUD doesn't share these data", "with other users or servieces."};
	
	Rect rtClose;
	
	Paint paint;
	boolean isClosePress = false;
	
	int pageNum = 0;
	
	int offset_x = 0;
	int offset_y = 0;
	
	public PrivacyView(Context context,ViewFlipper _viewFlipper) {
		super(context);
		privacyContext = context;
		mViewFlipper = _viewFlipper;
		
		barBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_title_bg);
		bmpClose = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_back_off);
		// Vertically centered in the bar; only left and top are read, because hit tests use the
		// bitmap's own size.
		rtClose = new Rect(0,(barBg.getHeight() - bmpClose.getHeight())/2,bmpClose.getWidth(),bmpClose.getHeight());
		
		offset_x = (int)(100 * Define.Ratio);
		// offset_y is the gap between the bar and the first row; with Ratio 1.5 it is 150 px.
		offset_y = (int)(100 * Define.Ratio);
		paint = new Paint();
		paint.setColor(Color.WHITE);
	}
	
	@Override 
	protected void onDraw(Canvas canvas){
		canvas.drawARGB(255, 0, 0, 0);
		
		paint.setTextSize((int)(70*Define.Ratio));
		paint.setTextAlign(Align.CENTER);		
		canvas.drawBitmap(barBg, 0, 0, paint);
		
		paint.setAntiAlias(true);
		
		Rect rtTitleText = new Rect();
		String sTitle = "W";
		// Measuring W gives the baseline (bar - text)/2 + text, which centers the title in the
		// bar.
		paint.getTextBounds(sTitle, 0, sTitle.length(), rtTitleText);
		canvas.drawText("Privacy Policy", Define.Width/2, ( barBg.getHeight() - rtTitleText.height()) /2 + rtTitleText.height() ,  paint);
		
		canvas.drawBitmap(bmpClose, rtClose.left + (int)(10 * Define.Ratio), rtClose.top, paint);

		paint.setTextAlign(Align.LEFT);
		paint.setTextSize((int)(60*Define.Ratio));
		Rect rtText = new Rect();
		paint.getTextBounds(privacyText[0], 0, privacyText[0].length(), rtText); 
		// x centers the first line and is shared by all rows, so they align on the left; a 1080 px
		// screen and a 900 px first line give x = 90.
		final int x = (Define.Width - rtText.width()) / 2;
		final int y = barBg.getHeight() +  offset_y;
		Log.d("Size","Size : " + (int)(60*Define.Ratio) + " ratio : " + Define.Ratio );
		for(int i = 0 ; i < privacyText.length; i++){
			// Row spacing is the tight bound height of the first line, so a measured height of 45
			// px puts rows 45 px apart, shifted by Define.OffsetX and OffsetY.
			canvas.drawText(privacyText[i], Define.OffsetX +x, y +(rtText.height() * i) + Define.OffsetY, paint);
		}
		
		
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if(!isClosePress){
				if ( x > rtClose.left && x < rtClose.left +  bmpClose.getWidth() + 50 && y > rtClose.top && y < rtClose.top + bmpClose.getHeight()){
					isClosePress = true;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Leaves only when the release lands on the button armed by ACTION_DOWN;
			// MovePreviousView sets the slide before the switch to child 0.
			if ( isClosePress && x > rtClose.left && x < rtClose.left +  bmpClose.getWidth() + 50 && y > rtClose.top && y < rtClose.top + bmpClose.getHeight()){
				isClosePress = false;
				MovePreviousView();
				mViewFlipper.setDisplayedChild(0);
			}
			// A press released off the button ends there.
			isClosePress = false;
			invalidate();
			break;
		}

		// Consuming every event keeps ACTION_UP arriving after ACTION_DOWN.
		return true;
	}	
	
	private void MovePreviousView(){
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(privacyContext, R.anim.slide_in_left));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(privacyContext, R.anim.slide_out_right));
	}
}

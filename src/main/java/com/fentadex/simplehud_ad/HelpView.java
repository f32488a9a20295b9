/*
 * Renders one full-screen help page inside a ViewFlipper and turns taps into page changes. The
 * constructor picks resources by page number: page 0 gets the first help image and a next button,
 * and any other number gets the second image and an ok button. onDraw paints the title bar, the
 * page image below it, a centered title, the back button, and the next or ok button in its pressed
 * or normal image. onTouchEvent arms a button on ACTION_DOWN and acts on ACTION_UP only when the
 * finger is still inside it; back and ok return the flipper to child 0, and next slides to the
 * following child.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.fentadex.simplehud_ad.util.Define;

public class HelpView extends View{
	Context helpContext;
	private ViewFlipper mViewFlipper;
	
	Bitmap bmpbg;
	Bitmap barBg;
	Bitmap bmpClose;
	Bitmap btnNextNormal;
	Bitmap btnNextPress;
	
	Rect rtClose;
	Rect rtNext;
	
	Paint paint;
	boolean isClosePress = false;
	boolean isNextPress = false;
	
	int pageNum = 0;
	
	public HelpView(Context context, ViewFlipper _viewFlipper,int _pageNum) {
		super(context);
		
		helpContext = context;
		pageNum = _pageNum;
		mViewFlipper = _viewFlipper;
		if(pageNum == 0){
			bmpbg = BitmapFactory.decodeResource(context.getResources(), R.drawable.help_01);
			btnNextNormal = BitmapFactory.decodeResource(context.getResources(),R.drawable.btn_next_off);
			btnNextPress = BitmapFactory.decodeResource(context.getResources(),R.drawable.btn_next_on);
		}
		else{
			bmpbg = BitmapFactory.decodeResource(context.getResources(), R.drawable.help_02);
			btnNextNormal = BitmapFactory.decodeResource(context.getResources(),R.drawable.btn_ok_off);
			btnNextPress = BitmapFactory.decodeResource(context.getResources(),R.drawable.btn_ok_on);
		}
		barBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_title_bg);
		// Scaled to the screen width and to the height left under the title bar, since onDraw
		// places it at the bar's height; a 1920 px screen with a 150 px bar gives a 1770 px tall
		// image.
		bmpbg = Bitmap.createScaledBitmap(bmpbg, Define.Width, Define.Height- barBg.getHeight(), false);
		 
		bmpClose = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_back_off);
		
		final int offset_x = (int)(50*Define.Ratio);
		final int offset_y = (int)(50*Define.Ratio);
		// The top centers the button in the bar, so a 150 px bar and a 100 px button give 25. Only
		// left and top of this rect are read; hit tests take the size from the bitmap.
		rtClose = new Rect(0,(barBg.getHeight() - bmpClose.getHeight())/2,bmpClose.getWidth(),bmpClose.getHeight());
		// Puts the button's top-left corner offset_x from the right edge and offset_y from the
		// bottom; with Ratio 1.5 both offsets are 75 px. Only left and top are read.
		rtNext = new Rect( Define.Width  - btnNextNormal.getWidth() - offset_x, Define.Height  - btnNextNormal.getHeight() - offset_y , btnNextNormal.getWidth() ,btnNextNormal.getHeight());
		
		paint = new Paint();
		paint.setTextSize(50);
		paint.setColor(Color.WHITE);
	}


	@Override 
	protected void onDraw(Canvas canvas){
		canvas.drawARGB(255, 0, 0, 0);
		
		paint.setTextSize((int)(70*Define.Ratio));
		paint.setTextAlign(Align.CENTER);
		paint.setAntiAlias(true);
		canvas.drawBitmap(barBg, 0, 0, paint);
		canvas.drawBitmap(bmpbg, 0, barBg.getHeight(), paint);
		
		Rect rtTitleText = new Rect();
		// The height of W sets the baseline at (bar - text)/2 + text, which centers the title; a
		// 150 px bar and 50 px text give a baseline at 100.
		String sTitle = "W";
		paint.getTextBounds(sTitle, 0, sTitle.length(), rtTitleText);
		canvas.drawText("How to Use", Define.Width/2, ( barBg.getHeight() - rtTitleText.height()) /2 + rtTitleText.height() ,  paint);

		// Drawn 10*Ratio px right of rtClose.left, while touches count from rtClose.left to 50 px
		// past the bitmap width.
		canvas.drawBitmap(bmpClose, rtClose.left + (int)(10 * Define.Ratio), rtClose.top, paint);
		
		if(isNextPress)
			canvas.drawBitmap(btnNextPress, rtNext.left, rtNext.top, paint);
		else
			canvas.drawBitmap(btnNextNormal, rtNext.left, rtNext.top, paint);
		
		super.onDraw(canvas);
	}
	@Override
	public void destroyDrawingCache(){
		super.destroyDrawingCache();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Back is tested first, so at most one flag is armed per press; the strict comparisons
			// exclude the edges.
			if ( !isClosePress && x > rtClose.left && x < rtClose.left +  bmpClose.getWidth() + 50 && y > rtClose.top && y < rtClose.top + bmpClose.getHeight()){
				isClosePress = true;
			}
			else if ( !isNextPress && x > rtNext.left && x < rtNext.left +  btnNextNormal.getWidth() && y > rtNext.top && y < rtNext.top + btnNextNormal.getHeight()){
				isNextPress = true;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Acts only if the release lands on the same button that was armed on ACTION_DOWN.
			if ( isClosePress && x > rtClose.left && x < rtClose.left +  bmpClose.getWidth() + 50 && y > rtClose.top && y < rtClose.top + bmpClose.getHeight()){
				isClosePress = false;
				MovePreviousView();
				// MovePreviousView sets the animations before this switch, so the jump to child 0
				// slides left to right.
				mViewFlipper.setDisplayedChild(0);
			}
			else if ( isNextPress && x > rtNext.left && x < rtNext.left +  btnNextNormal.getWidth() && y > rtNext.top && y < rtNext.top + btnNextNormal.getHeight()){
				isNextPress = false;
				// Page 0 moves to the next child; any later page returns to child 0, as back does.
				if(pageNum == 0)
					MoveNextView();
				else{
					MovePreviousView();
					mViewFlipper.setDisplayedChild(0);
				}
			}
			// A press released off its button ends there.
			isClosePress = isNextPress = false;
			invalidate();
			break;
		}

		// Consuming ACTION_DOWN keeps the rest of the gesture, including ACTION_UP, coming to this
		// view.
		return true;
	}	
	
	private void MoveNextView(){
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(helpContext, R.anim.slide_in_right));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(helpContext, R.anim.slide_out_left));
        mViewFlipper.showNext();
	}
	/**
	 * Only sets the slide animations; each caller performs the switch itself with
	 * setDisplayedChild.
	 */
	private void MovePreviousView(){
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(helpContext, R.anim.slide_in_left));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(helpContext, R.anim.slide_out_right));
	}
}

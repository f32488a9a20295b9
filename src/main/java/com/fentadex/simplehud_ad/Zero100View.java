/*
 * Shows a 0-to-100 acceleration timer. A tap starts a background countdown thread; after it, a
 * main-thread Handler loop measures elapsed time from a base timestamp and redraws the view on
 * every tick. Each draw reads the current speed from ViewPagerActivity.gps and ends the run once
 * speed reaches 100 or the clock reaches 59 seconds, then shows a reset button. The flags isCount,
 * zero100Status, isComplete and isVisible are shared by touch handling, drawing, the thread and
 * the Handler, and together decide whether a tap starts, stops or resets.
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
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.Setting;
import com.fentadex.simplehud_ad.util.UpSideDownView;

public class Zero100View extends UpSideDownView {

	Context zero100Context;

	/**
	 * Countdown thread of the current run. resetTime sets it to null, and that null keeps onDraw's
	 * speed check from ending a run that was never started.
	 */
	StartCount sc;
	Bitmap bmpResetBtnNormal;
	Bitmap bmpResetBtnPress;
	int speed;

	int pieceSize_W = 0;
	int pieceSize_H = 0;

	int speedLimit = 70;

	/**
	 * Countdown counter shared with StartCount, where 6 means idle. Being static, it is shared by
	 * all instances, so the constructor sets it back to 6.
	 */
	public static int tCount = 6;

	int nTextColor = 0;

	int displayWidth = 0;
	int displayHeight = 0;

	/* center X,Y */
	int centerX;
	int centerY;
	/* Time */
	long currentTime;
	/**
	 * Set from elapsedRealtime when the countdown reaches zero; getEllapse measures from it.
	 */
	long mBaseTime;

	/**
	 * Top-left corner of the reset button. It is set only in drawResetButton, so hit tests use the
	 * position from the last draw and stay at 0 until the button has been drawn once.
	 */
	int btn_X = 0;
	int btn_Y = 0;

	Toast mToast;
	boolean isAlret = false;
	boolean zero100Status = false;
	boolean isPressBtn = false;
	boolean timeStatus = false;
	boolean isComplete = false;
	boolean isVisible = false;
	boolean isCount = false;

	Typeface typeface;
	Paint paint;
	Paint strokePaint;

	String sUnit;
	/**
	 * Indexed by the unit value from Setting.
	 */
	String sUnitAry[] = { "km/h", "knot", "mph" };

	public Zero100View(Context context) {
		super(context);
		zero100Context = context;
		bmpResetBtnNormal = BitmapFactory.decodeResource(
				zero100Context.getResources(), R.drawable.zero100_btn_off);
		bmpResetBtnPress = BitmapFactory.decodeResource(
				zero100Context.getResources(), R.drawable.zero100_btn_on);

		speed = 0;
		tCount = 6;
		currentTime = 0;
		centerX = Define.Width / 2;
		centerY = Define.Height / 2;
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/digital-7.ttf");

		typeface = Typeface.create(typeface, Typeface.ITALIC);

		nTextColor = Setting.LoadSettings(zero100Context).getColor();
		sUnit = sUnitAry[Setting.LoadSettings(zero100Context).getUnit()];

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setColor(nTextColor);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setTypeface(typeface);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(5);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// This view handles the gesture only when the superclass does not consume it, and then
		// reports it as consumed.
		if (!super.onTouchEvent(event)) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();

			Log.d("HUD", "Start page Touch " + isComplete + " : " + isCount
					+ " : " + zero100Status);

			switch (action) {
			case MotionEvent.ACTION_DOWN:

				// A press counts only inside the button rectangle. In HUD mode the vertical band
				// is mirrored around Define.Height: with Define.Height 1080, btn_Y 900 and a
				// 100-pixel bitmap, y must fall between 80 and 180.
				if (!Define.isHUD && !isPressBtn && x > btn_X
						&& x < btn_X + bmpResetBtnPress.getWidth()
						&& y > btn_Y
						&& y < btn_Y + bmpResetBtnPress.getHeight()) {
					isPressBtn = true;
				} else if (Define.isHUD
						&& !isPressBtn
						&& x > btn_X
						&& x < btn_X + bmpResetBtnPress.getWidth()
						&& y > (Define.Height - (btn_Y + bmpResetBtnPress
								.getHeight()))
						&& y < bmpResetBtnPress.getHeight()
								+ (Define.Height - (btn_Y + bmpResetBtnPress
										.getHeight()))) {

					isPressBtn = true;
				}
				invalidate();
				break;

			case MotionEvent.ACTION_UP:
				if (!Define.isHUD && isPressBtn && x > btn_X
						&& x < btn_X + bmpResetBtnPress.getWidth()
						&& y > btn_Y
						&& y < bmpResetBtnPress.getHeight() + btn_Y) {
					// Releasing over the button clears the shown result and zeroes the clock.
					isPressBtn = false;
					isVisible = false;
					isComplete = false;
					resetTime();

				} else if (Define.isHUD
						&& isPressBtn
						&& x > btn_X
						&& x < btn_X + bmpResetBtnPress.getWidth()
						&& y > (Define.Height - (btn_Y + bmpResetBtnPress
								.getHeight()))
						&& y < bmpResetBtnPress.getHeight()
								+ (Define.Height - (btn_Y + bmpResetBtnPress
										.getHeight()))) {
					isPressBtn = false;
					isVisible = false;
					isComplete = false;

					resetTime();
				} else if (!isComplete && !isCount) {
					// A tap outside the button starts a run when idle or stops a running clock by
					// hand. It is ignored during the countdown and while a result is shown.
					changeZeroStatus();
				}

				invalidate();

				break;
			}
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Change Time,start thread
	 */
	private void changeZeroStatus() {
		// isCount is set first so that taps made during the countdown are ignored.
		if (!zero100Status) {
			isCount = true;
			zero100Status = true;
			sc = new StartCount();
			sc.start();
		} else {

			// Removing message 0 ends the Handler's self-reposting tick, which freezes currentTime
			// as the result.
			mTimer.removeMessages(0);

			tCount = 6;
			zero100Status = false;
			isComplete = true;
			isVisible = true;
			if (sc.isAlive()) {
				sc.interrupt();
			}

		}
	}

	private void resetTime() {

		// A running timer is stopped first, so its tick loop and thread end before the counters
		// are zeroed.
		if (zero100Status) {
			changeZeroStatus();
		}

		tCount = 6;
		currentTime = 0;
		sc = null;
		Log.d("btn status", "ispress : " + isPressBtn + " isComplete : "
				+ isComplete + " isVisible : " + isVisible + " isCount : "
				+ isCount);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Speed is read again on every draw, and draws come continually while the tick loop runs.
		speed = ViewPagerActivity.gps.GetSpeed();

		// Timeout: currentTime 59000 gives 59 % 60 = 59, so the run ends at 59 seconds with the
		// same state as a manual stop, plus a toast. One Toast is reused, so repeated timeouts
		// replace its text instead of stacking.
		if (!isComplete && ((int) (currentTime / 1000)) % 60 >= 59) {
			mTimer.removeMessages(0);

			if (mToast == null) {
				mToast = Toast.makeText(zero100Context,
						"Timeout !! And start again.", Toast.LENGTH_SHORT);
			} else {
				mToast.setText("Timeout !! And start again.");
			}
			mToast.show();

			tCount = 6;
			zero100Status = false;
			isComplete = true;
			isVisible = true;
			if (sc != null && sc.isAlive()) {
				sc.interrupt();
			}
		}

		// Finish condition, checked only after the countdown is over and a run has begun. The
		// clock freezes at the first draw that sees a speed of 100 or more.
		if (!isCount && (sc != null) && speed >= 100) {
			mTimer.removeMessages(0);
			tCount = 6;
			zero100Status = false;
			isComplete = true;
			isVisible = true;

			if (sc.isAlive()) {
				sc.interrupt();
			}
		}
		// An opaque black fill clears the previous frame.
		canvas.drawARGB(0xff, 0, 0, 0);

		if (isComplete && isVisible) {
			drawResetButton(canvas);
		}

		// timeStatus is true while countdown messages arrive and false once time ticks begin.
		if (!timeStatus) {
			setTimeTextImage(canvas);
		} else {
			setCountTextImage(canvas);
		}

		setSpeedTextImage(canvas);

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

		// The black stroke is drawn first so the colored fill sits on top of it as an outline.
		canvas.drawText(status, (float) (10 * Define.Ratio), Define.Height - cHeight, strokePaint);
		canvas.drawText(status, (float) (10 * Define.Ratio), Define.Height - cHeight, paint);

	}

	private void setCountTextImage(Canvas canvas) {

		int x = centerX;
		int y = centerY;

		// Shows one less than tCount: 6 shows 5, down to 2 showing 1, and 1 or below shows Go!!.
		// RIGHT alignment shifted by half the text width centers it on x.
		if (tCount > 1) {
			Rect rt = new Rect();
			String s = new StringBuilder(String.valueOf(tCount - 1)).toString();

			paint.setTextSize((int) (580 * Define.Ratio));
			paint.setTextAlign(Align.CENTER);
			paint.getTextBounds(s, 0, s.length(), rt);
			canvas.drawText(s, x, (rt.height() / 2) + y, paint);
		} else {
			Rect rt = new Rect();
			String s = "Go!!";

			paint.setTextSize((int) (580 * Define.Ratio));
			paint.setTextAlign(Align.RIGHT);
			paint.getTextBounds(s, 0, s.length(), rt);
			canvas.drawText("Go!!", (rt.width() / 2) + x,
					(rt.height() / 2) + y, paint);
		}

	}

	private void drawResetButton(Canvas canvas) {
		// Draw
		btn_X = centerX + (centerX / 2);
		btn_Y = centerY + (centerY * 2) / 3;

		if (!isPressBtn) {
			canvas.drawBitmap(bmpResetBtnNormal, btn_X, btn_Y, paint);
		} else if (isPressBtn) {
			canvas.drawBitmap(bmpResetBtnPress, btn_X, btn_Y, paint);
		}

	}

	private void setTimeTextImage(Canvas canvas) {

		// For example, currentTime 12345 gives second 12 and hundredth 34. Only seconds modulo 60
		// are shown.
		int currentSecond = ((int) (currentTime / 1000)) % 60;
		int currentHundredth = ((int) (currentTime % 1000)) / 10;

		paint.setTextSize((int) (580 * Define.Ratio));
		paint.setTextAlign(Align.CENTER);

		String nSec = String.format("%02d", currentSecond);
		// After reversal, index 0 is the ones digit. It is placed nearest the colon, 30*Ratio left
		// of center, and each further digit sits one "0"-width to its left. Hundredths go
		// rightward in normal order, and the fixed cell width keeps digits from shifting.
		nSec = new StringBuffer(nSec).reverse().toString();
		String nHundredth = String.format("%02d", currentHundredth);
		char[] cSec = nSec.toCharArray();
		char[] cHundredth = nHundredth.toCharArray();

		String cs = "0";
		Rect rtStr = new Rect();
		paint.getTextBounds(cs, 0, cs.length(), rtStr);
		int cWidth = rtStr.width();
		int cHeight = rtStr.height();

		// draw txt

		canvas.drawText(":", centerX, (centerY) + (cHeight / 2), paint);

		for (int i = 0; i < cSec.length; i++) {
			int secX = (centerX) - ((cWidth * i) + (int) (30 * Define.Ratio));
			canvas.drawText(cSec, i, 1, secX - (cWidth / 2), (centerY)
					+ (cHeight / 2), paint);
		}
		for (int i = 0; i < cHundredth.length; i++) {
			int hundredthX = (centerX) + ((cWidth * i) + (int) (30 * Define.Ratio));
			canvas.drawText(cHundredth, i, 1, hundredthX + (cWidth / 2), (centerY)
					+ (cHeight / 2), paint);
		}

	}

	private void setSpeedTextImage(Canvas canvas) {
		/* Set speed */
		paint.setTextSize((int) (100 * Define.Ratio));
		paint.setTextAlign(Align.RIGHT);

		String s = new StringBuilder(String.valueOf(speed)).toString();
		StringBuffer sb = new StringBuffer(s);
		// After reversal, index 0 is the ones digit, drawn right-aligned at 3 cell widths, with
		// each higher digit one cell further left. Speed 87 puts 7 at x and 8 at x - cWidth; the
		// unit label starts just right of the ones column.
		s = sb.reverse().toString();
		char cSpeed[] = s.toCharArray();

		String cs = "0";
		Rect rtStr = new Rect();
		paint.getTextBounds(cs, 0, cs.length(), rtStr);
		int cWidth = rtStr.width();
		int cHeight = rtStr.height();

		int x = cWidth * 3;
		int y = cHeight * 2;

		for (int i = 0; i < cSpeed.length; i++) {
			canvas.drawText(cSpeed, i, 1, x - (cWidth * i), y, paint);
		}

		paint.setTextSize((int) (50 * Define.Ratio));
		paint.setTextAlign(Align.LEFT);

		s = sUnit;
		canvas.drawText(s, x + (int) (10 * Define.Ratio), y, paint);

	}

	@Override
	protected void onDetachedFromWindow() {

		Log.v("destroy", "destroy view");

		// Recycled, and the tick loop stopped, once the pager lets go of the view, which is not
		// drawn again; a reset of its drawing cache leaves them.
		if (bmpResetBtnNormal != null)
			bmpResetBtnNormal.recycle();

		if (bmpResetBtnPress != null)
			bmpResetBtnPress.recycle();

		// This stops the self-reposting tick so the Handler no longer invalidates the detached
		// view.
		mTimer.removeMessages(0);
		Log.d("Handler", "isDestroy");

		super.onDetachedFromWindow();
	}

	public class StartCount extends Thread {

		@Override
		public void run() {
			try {
				// Each pass sends tCount as message 1, waits a second and decrements. At zero, the
				// base time is set before message 0 so the first tick measures from it. Messages 2
				// and 3 only cause a redraw. The thread then interrupts itself so the loop exits
				// at the next check, and clearing isCount enables the stop tap and the finish
				// check.
				while (!(Thread.interrupted())) {
					if (tCount > 0) {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = tCount;
						mTimer.sendMessage(msg);
						Thread.sleep(1000);
					} else {

						mBaseTime = SystemClock.elapsedRealtime();

						mTimer.sendEmptyMessage(2);
						mTimer.sendEmptyMessage(0);
						Thread.sleep(1000);
						mTimer.sendEmptyMessage(3);

						sc.interrupt();
						isCount = false;
					}
					tCount--;
				}
			} catch (InterruptedException e) {
			}
		}
	}

	Handler mTimer = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Message 0 recomputes currentTime and reposts itself with no delay, so ticks run as
			// fast as the main loop allows until removed or Define.isPause is set. Message 1
			// switches the display to the countdown, and every message redraws.
			if (msg.what == 0) {
				currentTime = getEllapse();
				timeStatus = false;
				if (!Define.isPause) {
					mTimer.sendEmptyMessage(0);
				} else {
					mTimer.removeMessages(0);
					Log.d("Handler", "isRemoveMessages");
				}
			} else if ((msg.what == 1)) {
				timeStatus = true;

			}
			invalidate();
		}

	};

	/**
	 * Get Ellapsed time
	 */
	public long getEllapse() {
		long now = SystemClock.elapsedRealtime();
		long ell = now - mBaseTime;
		return ell;

	}

	public void onPause() {
		super.onPause();
		Log.d("HUD", "zero100 pause");
		// Stops the tick loop while leaving mBaseTime unchanged.
		mTimer.removeMessages(0);

	}

	public void onResume() {
		super.onResume();
		// Settings are reloaded so color and unit changes made elsewhere take effect.
		nTextColor = Setting.LoadSettings(zero100Context).getColor();
		paint.setColor(nTextColor);
		sUnit = sUnitAry[Setting.LoadSettings(zero100Context).getUnit()];
		// Restarts the tick loop. Elapsed time is recomputed from mBaseTime, so time that passed
		// while paused is included.
		mTimer.sendEmptyMessage(0);
		invalidate();
	}

	public void ViewUpdata() {
		invalidate();
	}
}

/*
 * A view that draws its content flipped vertically by scaling the canvas around its center by the
 * shared Define.current_Y, which a background thread steps by 0.05 every 10 ms toward -1 or +1.
 * onDraw starts that thread whenever exactly one of Define.isHUD and Define.isConvert is set.
 * onTouchEvent sets those flags after a mostly vertical swipe longer than DISTANCE and clears
 * Define.bAniComplete so the next draw animates. A long press, timed by a handler message, injects
 * a menu key from a worker thread and sets showMenu so the following release is swallowed.
 */
package com.fentadex.simplehud_ad.util;

import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class UpSideDownView extends View implements Runnable {

	/**
	 * Static, so every instance shares the previous touch point.
	 */
	public static float lastX, lastY;
	/**
	 * Running sums of absolute movement since ACTION_DOWN; downYDistance gathers the same vertical
	 * travel as yDistance and decides the leave-HUD swipe.
	 */
	float xDistance, yDistance, currenX, currenY, downYDistance;
	boolean bStartAni = false;
	boolean isLongClick = false;
	long DownTime, UpTime;
	// One thread steps the shared Define.current_Y for every page.
	static Thread aniThread = null;
	Runnable longRun;
	static final int MIN_DISTANCE = 5;
	static final int VELOCITY = 100;
	static final int DISTANCE = 200;
	static final int DOWNUPDISTANCE = 20;
	// 롱클릭 시간, 클릭 시간
	private static final int LONGPRESS_TIMEOUT = ViewConfiguration
			.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	private static final int SHOW_PRESS = 1, LONG_PRESS = 2, TAP = 3;
	private Handler mHandler;
	Typeface typeface;
	public boolean showMenu = false;
	// Context
	Context viewContext;
	public boolean isLock;
	boolean status = false;
	Handler han;

	public UpSideDownView(Context context) {
		super(context);

		viewContext = context;
		isLock = false;

		mHandler = new keyHandler();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (Define.isHUD && !Define.isConvert) {
			start();
		} else if (!Define.isHUD && Define.isConvert) {
			start();
		}
		// Scales y about the center, so current_Y of -0.5 draws the content at half height, upside
		// down.
		canvas.scale(1, Define.current_Y, canvas.getWidth() / 2,
				canvas.getHeight() / 2);
		super.onDraw(canvas);
	}

	public void start() {
		// start() does nothing once the flip is finished or while a thread is still stepping, so
		// repeated draws never spawn a second thread.
		if (Define.bAniComplete || (aniThread != null && aniThread.isAlive()))
			return;
		aniThread = new Thread(this);
		aniThread.start();
	}

	public void run() {
		// Step the vertical scale toward -1 or 1 until the flip animation completes
		while (!Define.bAniComplete) {

			if (!Define.isConvert) {
				// The check comes before each step, so from 1 it takes about 40 steps of 10 ms,
				// roughly 0.4 s, to pass -0.99 and stop.
				if (Define.current_Y < -0.99) {
					Define.bAniComplete = true;
				} else {
					Define.current_Y -= 0.05;
					postInvalidate();
				}

			} else if (Define.isConvert) {
				if (Define.current_Y > 0.99) {
					Define.bAniComplete = true;
				} else {
					Define.current_Y += 0.05;
					postInvalidate();
				}
			}

			try {
				// An interrupt is ignored and the loop keeps running until bAniComplete is set.
				Thread.sleep(10, 0);
			} catch (InterruptedException e) {
			}
		}

	}

	public void onResume() {

	}

	public void onPause() {
	}

	public void UpdateSetting() {
	}

	public boolean onTouchEvent(MotionEvent event) {
		
		// Only exact action codes are handled; other actions, such as extra pointers, fall to
		// default and return false.
		int action = event.getAction();
		status = false;
		switch (action) {
		case MotionEvent.ACTION_MOVE: {

			float curX = event.getX();
			float curY = event.getY();
			xDistance += Math.abs(curX - lastX);
			yDistance += Math.abs(curY - lastY);
			// Moving more than MIN_DISTANCE (5 px) on either axis cancels the pending long press.
			if (curX > lastX + MIN_DISTANCE || curX < lastX - MIN_DISTANCE
					|| curY > lastY + MIN_DISTANCE
					|| curY < lastY - MIN_DISTANCE) {
				mHandler.removeMessages(LONG_PRESS);
			}
			UpTime = event.getEventTime();

			downYDistance += Math.abs(lastY - curY);
			lastX = curX;
			lastY = curY;
			if (xDistance < yDistance) {
				status = true;
			}

			break;

		}
		case MotionEvent.ACTION_DOWN:
			// The chained assignment resets all counters; lastX is zeroed here and then
			// overwritten.
			lastX = yDistance = xDistance = downYDistance = 0;
			lastX = event.getX();
			lastY = event.getY();

			DownTime = event.getEventTime();
			status = false;

			isLock = false;

			mHandler.removeMessages(LONG_PRESS);
			// onTouch 롱클릭 1
			mHandler.sendEmptyMessageAtTime(LONG_PRESS, event.getDownTime()
					+ TAP_TIMEOUT + LONGPRESS_TIMEOUT);

			break;

		case MotionEvent.ACTION_UP:
			
			mHandler.removeMessages(LONG_PRESS);
			isLock = false;

			// Consumes the first release after a long press opened the menu.
			if (showMenu) {

				showMenu = false;

				return true;

			}

			// Example: a 250 px vertical drag with 20 px sideways gives yDistance 250 > DISTANCE
			// 200, so a non-HUD view switches to HUD.
			if (xDistance < yDistance) {
				if (!Define.isHUD && yDistance > DISTANCE) {
					Define.isHUD = true;
					Define.isConvert = false;
					// Clearing bAniComplete lets start() run on the next onDraw, which steps
					// current_Y toward -1.
					Define.bAniComplete = false;
					return true;

				} else if (Define.isHUD && downYDistance > DISTANCE) {
					Define.isHUD = false;
					Define.isConvert = true;
					Define.bAniComplete = false;
					return true;
				}

				status = true;
				invalidate();
			}

			return false;
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeMessages(LONG_PRESS);

			return false;
		default:
			return false;
		}
		
		 return false;
	}

	/**
	 * sendKeySync blocks until the key is handled and may not run on the main thread, hence the
	 * separate thread.
	 */
	public void openMenu() {
		new Thread(new Runnable() {
			public void run() {
				KeyEvent menuKeyDown = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_MENU);
				Instrumentation inst = new Instrumentation();
				inst.sendKeySync(menuKeyDown);
				 
				KeyEvent menuKeyUp = new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_MENU);
				Instrumentation inst2 = new Instrumentation();
				inst2.sendKeySync(menuKeyUp);

				showMenu = true;

			}
		}).start();
	}

	 
	/**
	 * Bound to the constructing thread's looper; the shown code posts only LONG_PRESS, and any
	 * unknown code throws.
	 */
	private class keyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PRESS:

				break;
			case LONG_PRESS:

				openMenu();

				break;
			case TAP:

				break;

			default:
				throw new RuntimeException("Unknown message " + msg);
			}
		}


	}

}

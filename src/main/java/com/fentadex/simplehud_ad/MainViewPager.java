package com.fentadex.simplehud_ad;

import android.app.Instrumentation;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.fentadex.simplehud_ad.util.Define;

/** 뷰페이저의 좌우 터치 방지를 위해 만든 클래스        onTouchEvent, onInterceptTouchEvent 는 override시킨다. */
public class MainViewPager extends ViewPager {

	/**
	 * While false, paging is off and child views keep their touches.
	 */
	boolean enabled = false;
	float lX;

	public MainViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean pres = true;
		
		   if(!enabled || !super.onTouchEvent(event)){
		    	pres = enabled ? super.onTouchEvent(event) : false;
		    }
		    else{
		    	switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.d("test", "donw");
					break;
				case MotionEvent.ACTION_UP:
					// Once the pager has handled a release or a move, Define.isRemoveLongPress is
					// raised.
					Define.isRemoveLongPress = true;
					Log.d("test", "up");
					break;
				case MotionEvent.ACTION_MOVE:
					Define.isRemoveLongPress = true;
					break;
				default:
					break;
				}
		    }

		return pres;
	}
	 
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// Disabled paging never intercepts, so horizontal drags reach the children instead of
		// turning pages.
		return enabled ? super.onInterceptTouchEvent(event) : false;
	}
	
	/** 메뉴 여는 메소드 */
	public void openMenu() {
		
		final Thread mThread;
		// Instrumentation.sendKeySync cannot be called on the main thread, so the menu key press
		// and release are sent from a worker thread.
		mThread = new Thread(new Runnable() {

			public void run() {
				
				// 메뉴 버튼 눌림 이벤트 보내기
				KeyEvent menuKeyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
				Instrumentation inst = new Instrumentation();
				inst.sendKeySync(menuKeyDown);
				
				// 메뉴 버튼 땔 때 이벤트 보내기
				KeyEvent menuKeyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
				Instrumentation inst2 = new Instrumentation();
				inst2.sendKeySync(menuKeyUp);
			}
		});
		mThread.start();
		
	}

	// 커스터마이즈한 뷰페이저를 스와이프 가능하게 해주는 메소드
	public void setPagingEnabled() {
		enabled = true;
	}

	// 커스터마이즈한 뷰페이저를 스와이프 불가능하게 해주는 메소드
	public void setPagingDisabled() {
		enabled = false;
	}

}

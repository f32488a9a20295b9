/*
 * Shows the splash screen and fills the shared Define values (screen size, device ID) and the
 * start mode. After 1.5 s it swaps the logo for an agree button, and a tap on that button opens
 * ViewPagerActivity.
 */
package com.fentadex.simplehud_ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.Setting;

import java.util.ArrayList;

public class SplashActivity extends Activity {

	static final int FINISH = 0;
	static final int MOVE_NEXT = 1;
	static final int MOVE_PREV = 2;
	
	public ArrayList<Intent> lstActivity ;
	public int CurrentMode = 0;
	int startmode = 0;
	Setting setting;
	ImageButton btnAgree;
	ImageView imgLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// 화면사이즈 계산
		Define.CalcResolution(SplashActivity.this);

		//디바이스 ID 가져오기
		TelephonyManager telepony = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		Define.DEVICE_ID = telepony.getDeviceId();
		
		// 세팅 정보 로드
		startmode = Setting.LoadSettings(SplashActivity.this).getStartMode();
		CurrentMode = startmode;
		btnAgree = (ImageButton)findViewById(R.id.btnAgree);
		btnAgree.setVisibility(View.INVISIBLE);
		imgLogo = (ImageView)findViewById(R.id.imgLogo);
		
		Handler handler = new Handler();
		// The Handler is created on the UI thread in onCreate, so the swap runs there 1500 ms
		// after creation.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				imgLogo.setVisibility(View.INVISIBLE);
				btnAgree.setVisibility(View.VISIBLE);
			}
		}, 1500);
	}

	public void mOnClick(View v){
		switch (v.getId()) {
		case R.id.btnAgree:
			Log.d("btn press","go page");
			Intent intent = new Intent(SplashActivity.this, ViewPagerActivity.class);
			startActivity(intent);
			// finish removes the splash from the back stack, so pressing back on the next screen
			// does not return here.
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {

		super.onResume();
	}

}

/*
 * Stacks the HUD drawing over an optional camera preview. When Define.isVisible and the viewfinder
 * setting are both on, a Preview surface is added first and the HUD after it, so the HUD draws on
 * top. Otherwise the layout holds only the HUD. The Preview opens the camera when its surface is
 * created, sets the camera up and starts preview with autofocus when the surface gets a size, and
 * releases the camera when the surface is destroyed. UpdateView only redraws the HUD.
 */
package com.fentadex.simplehud_ad;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.Setting;

import java.io.IOException;

public class HUDLayout extends FrameLayout {
	
	int width;
	int height;
	HUDView hudView;
	Preview preView;
	boolean isViewfinder = false;
	
	Context hContext;
	
	public HUDLayout(Context context) {
		super(context);
		hContext = context;
		AddHudView();
		
	}
	public void AddHudView() {
		// The viewfinder setting is read only when isVisible is set; otherwise the camera is never
		// opened.
		if(Define.isVisible) {
			isViewfinder = Setting.LoadSettings(hContext).getUseViewFinder();
			if(isViewfinder) {
				preView = new Preview(hContext);
				hudView = new HUDView(hContext);				
				this.addView(preView);
				this.addView(hudView, new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

				width = Define.Width;
				// The preview fills the width in a 4:3 box centred vertically; with an 800 x 1280
				// screen it is 600 px high with a 340 px top margin.
				height = (Define.Width * 3 )/ 4;

				LayoutParams parms = new LayoutParams(width,height);
				parms.topMargin = (Define.Height - height) / 2;

		        preView.setLayoutParams(parms);
				
			} else {
				hudView = new HUDView(hContext);
				this.addView(hudView);
			}
		}
		else {
			hudView = new HUDView(hContext);
			this.addView(hudView);
		}
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {	   	
       return !super.onTouchEvent(event);
    }
    
	
    public void UpdateView() {
    	hudView.invalidate();
    }
    
    class Preview extends SurfaceView implements SurfaceHolder.Callback {
    	SurfaceHolder mHolder;
    	Camera mCamera;
    	
    	Preview(Context context) {
    		super(context);
    		
    		mHolder = getHolder();
    		mHolder.addCallback(this);
    		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    	}
 
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mCamera = Camera.open();
			
			try {
				mCamera.setPreviewDisplay(holder);
			} catch (IOException exception) {
				mCamera.release();
				mCamera = null;
			}
			
		}
 
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			CameraClose();
		}
		
		public void CameraClose() {
    		// The null check makes repeated closes, or a close after a failed open, do nothing.
    		if (mCamera != null) {
    			mCamera.stopPreview();
    			mCamera.release();
    			mCamera = null;
    		}
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// No camera is left when the preview display could not be set.
			if (mCamera == null)
				return;
    		// The parameters are read and written back unchanged.
    		Camera.Parameters parameters = mCamera.getParameters();
    		
    		mCamera.setParameters(parameters);

			// preView is this same instance, set in AddHudView. The preview starts only once the
			// surface has a size, and focusing needs it running.
			preView.mCamera.startPreview(); 		 		 
			
			// The focus result is only logged; a failed focus changes nothing.
			mCamera.autoFocus(new Camera.AutoFocusCallback(){
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if(success)
						Log.d("Auto Focus","Auto Focus");
				}
			});
		}
    	
    	
    }
}

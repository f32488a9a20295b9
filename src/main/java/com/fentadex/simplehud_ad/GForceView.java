/*
 * Draws a G-meter: a scaled background image centred on the screen, a red ball pushed away from
 * the screen centre by the latest x/y readings, and the current and peak magnitude in G as text.
 * updateUI stores a reading and asks for a redraw, so each onDraw shows the newest pair. SetOffset
 * makes the ball's position relative to the reading at that moment, while the G figures always use
 * the raw reading.
 */
package com.fentadex.simplehud_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.fentadex.simplehud_ad.util.Define;

public class GForceView extends View{
	
	Bitmap bmpBackground;
	
	
	float px,py;
	Paint paint;
	int heading;
	float fMaxGravity = 0;
	
	float offsetx, offsety;
	
	int displayWidth = 0;
	int displayHeight = 0;
	int bgsize = 0;
	
	public GForceView(Context context) {
		super(context);
		// Side of the square background in pixels, 720 scaled by Define.Ratio; onDraw uses it
		// again to centre the bitmap.
		bgsize = (int) (720 * Define.Ratio);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];
		Bitmap Background = BitmapFactory.decodeResource(getResources(), R.drawable.gforce_bg,options);
		bmpBackground = Bitmap.createScaledBitmap(Background, bgsize, bgsize, false);
		paint = new Paint();
		paint.setColor(Color.RED);
		
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
	
		int x = (Define.Width - bgsize) / 2 + Define.OffsetX;
		int y = (Define.Height - bgsize) / 2 + Define.OffsetY;
		
		
		canvas.drawBitmap(bmpBackground,x,y,null);
		
		x = Define.Width / 2;
		y = Define.Height / 2;
		
		int ballsize = (int) (50 * Define.Ratio);
		// Pixels of ball travel per unit of offset-corrected reading; with Ratio 1 and px -
		// offsetx = 2, the ball sits 34 px right of centre.
		int calibration = (int) Math.round(17 * Define.Ratio);
		canvas.drawCircle(x + ((px - offsetx) *  calibration), y + ((py - offsety) *  calibration), ballsize, paint);
		
		// Magnitude of the raw reading divided by 9.8, ignoring the offset: px = 3 and py = 4 give
		// 5 / 9.8, shown as 0.51G.
		float gravity = (float) Math.sqrt((px * px) + (py * py));
		gravity = (float) (gravity / 9.8);
		
		// Nothing in this class lowers the peak, so it holds the largest magnitude seen since
		// construction.
		if(fMaxGravity < gravity)
			fMaxGravity = gravity;
		
		paint.setTextSize((int) (60 * Define.Ratio));
		canvas.drawText(String.format("%.2f",gravity) + "G",60, 60,paint);
		canvas.drawText(String.format("%.2f",fMaxGravity) + "G",60, 120,paint);
	}
	
	public void updateUI(float x, float y)
	{
		px = x;
		py = y;
		invalidate();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Inverts the base view's answer about whether the touch was handled.
		return !super.onTouchEvent(event);
	}
	
	public void SetOffset()
	{
		// Stores the current reading as the offset, so the ball is centred while it lasts.
		offsetx = px;
		offsety = py;
	}
	
	@Override
	protected void onDetachedFromWindow() { 
		// Recycled once the view leaves its window, after which it is not drawn again; a reset of
		// its drawing cache leaves the background.
		bmpBackground.recycle();
		super.onDetachedFromWindow();
	}
	
}

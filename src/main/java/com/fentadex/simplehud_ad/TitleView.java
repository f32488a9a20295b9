/*
 * Draws a title centred across the screen, one line for each ':'-separated part, filled white and
 * outlined in black with an italic form of the digital-7 asset font sized by Define.Ratio.
 * setTitle stores the text and invalidates the view, so onDraw lays the lines out again from
 * Define.Width and Define.Height.
 */
package com.fentadex.simplehud_ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.fentadex.simplehud_ad.util.Define;

public class TitleView extends View {

	Context ctx;
	Typeface typeface;

	Paint paint;
	Paint sPaint;										// outline of the text
	Paint bgPaint;
	
	String sTitle;
	
	RectF rtBack;
	int cWidth, cHeight;
	int margin;
	
	public TitleView(Context context) {
		super(context);
		sTitle = "";
	   
		ctx = context;
		typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/digital-7.ttf");
		// Typeface.create derives an italic style from the font loaded just above, and both paints
		// share it.
		typeface = Typeface.create(typeface, Typeface.ITALIC);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setColor(Color.WHITE);
		
		sPaint = new Paint();
		sPaint.setAntiAlias(true);
		sPaint.setTypeface(typeface);
		sPaint.setColor(Color.BLACK);
		sPaint.setStyle(Paint.Style.STROKE);
		sPaint.setStrokeWidth(2);
		
		bgPaint = new Paint();
		bgPaint.setColor(Color.parseColor("#B2EBF4"));
		
		paint.setTextSize((int)(Define.Ratio * 250));
		sPaint.setTextSize((int)(Define.Ratio * 250));
	    
		paint.setTextAlign(Paint.Align.CENTER);
		sPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTitle(String _title){
		sTitle = _title;		
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		margin = (int)(Define.Ratio * 20);
		
		// each ':'-separated part is drawn on its own line
		String[] title = sTitle.split(":");
		
		for(int i = 0 ; i < title.length ; i++){
			String cs = title[i];		
			
			Rect rtStr = new Rect();
			paint.getTextBounds(cs, 0, cs.length(), rtStr);
			
			cWidth = rtStr.width();
			cHeight = rtStr.height();			
			
			int nY = Define.Height / 2 - margin + cHeight * (i) + margin*(i+1);
			
			// draw Title
			canvas.drawText(title[i], Define.Width / 2, nY, paint);
			// The outline uses the fill's size, alignment and position and is drawn second, so it
			// lies over the glyph edges.
			canvas.drawText(title[i], Define.Width / 2, nY, sPaint);
		}		
	}
}

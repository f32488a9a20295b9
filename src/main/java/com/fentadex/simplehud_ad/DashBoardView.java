/*
 * Draws a speedometer-style dashboard: a left info panel, a dial background that switches to the
 * alert image when GPS speed exceeds the configured limit, the speed in digits with its unit, the
 * clock, an eight-point compass label, altitude, truncated latitude and longitude, the GPS status
 * line, and last a needle rotated in proportion to speed. The constructor loads every bitmap,
 * scales it by Define.Ratio and reads color, unit and speed limit from Setting, and onResume
 * reloads those three. Each onDraw pulls fresh values from the static ViewPagerActivity.gps and
 * ViewPagerActivity.sensor, so ViewUpdata only has to invalidate. The bitmaps are recycled in
 * onDetachedFromWindow.
 */
package com.fentadex.simplehud_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;

import com.fentadex.simplehud_ad.util.Define;
import com.fentadex.simplehud_ad.util.Setting;
import com.fentadex.simplehud_ad.util.TextColorMake;
import com.fentadex.simplehud_ad.util.UpSideDownView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DashBoardView extends UpSideDownView{
    /**
     * Left panel image; its scaled width also places the dial, the needle and the speed digits to
     * its right.
     */
    private Bitmap bmpBg;
    private Bitmap bmpBgNormal;
    private Bitmap bmpBgAlret;
    private Bitmap bmpArrow;

    /**
     * Speed as last read from the GPS in onDraw; setSpeedTextImage and GetAngle both use this
     * value.
     */
    int speed;
    float heading=0;

    /**
     * Speeds strictly above this value select bmpBgAlret.
     */
    int speedLimit=0;
    
    int nTextColor=0;
    Typeface typeface;
    Paint paint;
    Paint strokePaint;
    
    int infoNum_w=0;
    int infoNum_h=0;
    
    int infoBearing_w=0;
    int infoBearing_h=0;
    
    /**
     * Horizontal shift, in scaled pixels, that centres the panel and dial on the screen; it is
     * added to Define.OffsetX wherever something is drawn.
     */
    int OffsetX = 0;
    
    boolean isAlret=false;

    TextColorMake txtImgClass;

    String sUnit;
    /**
     * Indexed by the unit setting, so that setting must be 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException in the constructor or in onResume.
     */
    String[] sUnitAry={"km/h","knot","mph"};
    
    // context
    Context dBoardContext;

    /**
     * 생성자. Bitmap 인스턴스를 생성해 둔다.
     */
    public DashBoardView(Context context) {
        super(context);
        dBoardContext = context;

        int resizeWidth=0;
        int resizeHeight=0;
        BitmapFactory.Options bfOptions=new BitmapFactory.Options();
        bfOptions.inSampleSize=1;
        bfOptions.inDither=false;
        bfOptions.inPurgeable=true;
        bfOptions.inInputShareable=true;
        // One 16 KB scratch buffer serves all four decodes below, and a sample size of 1 keeps
        // them at full resolution.
        bfOptions.inTempStorage=new byte[16*1024];
        
        //backgroundImage
        bmpBg = BitmapFactory.decodeResource(dBoardContext.getResources(), R.drawable.compass_left_menu,bfOptions);        
        bmpBgNormal=BitmapFactory.decodeResource(dBoardContext.getResources(), R.drawable.dashboard_bg_white,bfOptions);
        bmpBgAlret=BitmapFactory.decodeResource(dBoardContext.getResources(), R.drawable.dashboard_bg_red,bfOptions);

        //Arrow
        bmpArrow=BitmapFactory.decodeResource(dBoardContext.getResources(), R.drawable.dashboard_arrow,bfOptions);
        
      //getSettingPref
        nTextColor=Setting.LoadSettings(dBoardContext).getColor();
        sUnit=sUnitAry[Setting.LoadSettings(dBoardContext).getUnit()];
        
        speedLimit=Setting.LoadSettings(dBoardContext).getLimitSpeed();
        
        //for scaled bg---------------------------------------
        OffsetX=Define.Width;
        //bmpBg Resize 299x720;
        resizeWidth=(int)(299*Define.Ratio);
        resizeHeight=(int)(720*Define.Ratio);
        OffsetX-=resizeWidth;
        
        // With filtering off the scaling uses nearest-neighbour sampling, and the scaled copy
        // replaces the decoded original in the field.
        bmpBg=Bitmap.createScaledBitmap(bmpBg, resizeWidth, resizeHeight, false);
        
        resizeWidth=(int)(887*Define.Ratio);
        resizeHeight=(int)(720*Define.Ratio);
        OffsetX-=resizeWidth;
        
        bmpBgNormal=Bitmap.createScaledBitmap(bmpBgNormal, resizeWidth, resizeHeight , false);
        bmpBgAlret=Bitmap.createScaledBitmap(bmpBgAlret, resizeWidth, resizeHeight, false);
        
        OffsetX+=(int)(40*Define.Ratio);
        // Each term is truncated to int on its own before being combined: with Width 1280 and
        // Ratio 1.0, (1280 − 299 − 887 + 40) / 2 = 67.
        OffsetX/=2;
      //  ---------------------------------------------
      
        
        //scaled arrow Bitmap 48x347
        resizeWidth=(int)(48*Define.Ratio);
        resizeHeight=(int)(347*Define.Ratio);
        
        bmpArrow=Bitmap.createScaledBitmap(bmpArrow, resizeWidth, resizeHeight, false);
        
        // 스피드 초기화.
        speed=0;

        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/digital-7.ttf");
        // Requests an italic variant of the digital font loaded from assets; both paints share it.
        typeface = Typeface.create(typeface, Typeface.ITALIC);
        
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setColor(nTextColor);

        strokePaint=new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setTypeface(typeface);
        strokePaint.setColor(Color.BLACK);//default color of stroke is BLACK
        strokePaint.setStyle(Style.STROKE);
        // A 5-pixel black outline, not scaled by Ratio, that DrawGPSStatus paints under the
        // coloured text.
        strokePaint.setStrokeWidth(5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {     
        // Returns the opposite of the superclass result, so the event counts as handled exactly
        // when UpSideDownView does not handle it.
        return !super.onTouchEvent(event);
    } 
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas); 
        // Bg 컬러가 black이므로 지움.
        canvas.drawARGB(255, 0, 0, 0);
        //Left Bg
        canvas.drawBitmap(bmpBg, Define.OffsetX+OffsetX, Define.OffsetY, null);
        
        // The alert background appears only when speed is strictly above the limit; a speed equal
        // to the limit keeps the normal one.
        speed = ViewPagerActivity.gps.GetSpeed();
        if(speed>speedLimit){
            // The dial starts 20·Ratio left of the panel's right edge, so the two images overlap
            // by that much; the normal branch uses the same position.
            canvas.drawBitmap(bmpBgAlret, Define.OffsetX+OffsetX-(int)(20*Define.Ratio)+bmpBg.getWidth(), Define.OffsetY, null);            
        }else{
            canvas.drawBitmap(bmpBgNormal, Define.OffsetX+OffsetX-(int)(20*Define.Ratio)+bmpBg.getWidth(), Define.OffsetY, null);            
        }
        
        //Arrow 및 배경 캔버스 위에 그리기.
        // bmpArrow begin----------------------------------------        
            int Arrow_w=bmpArrow.getWidth()/2;
            // centerX is the dial's horizontal middle minus half the needle width, which puts the
            // needle bitmap's left edge there; centerY is the dial's vertical middle, where the
            // needle's top edge goes.
            int centerX=Define.OffsetX+OffsetX-(int)(Define.Ratio*20)+bmpBg.getWidth()+bmpBgNormal.getWidth()/2-Arrow_w;
            int centerY=Define.OffsetY+bmpBgNormal.getHeight()/2;            
        // bmpArrow end-----------------------------------------
            
        // The digits use the speed read above, the same value that sets the dial and the needle angle.
        setSpeedTextImage(canvas);
    	
    	
        drawInfoTime(canvas);
    	
        drawInfobearing(canvas);       
        
        drawAltitude(canvas);
        
        drawCurrentPosition(canvas);
    	
        DrawGPSStatus(canvas);
        
        //Arrow Rotate
        canvas.rotate(GetAngle(speed),centerX+Arrow_w,centerY);
        canvas.drawBitmap(bmpArrow, centerX, centerY, null);
    }
    
    
    private void DrawGPSStatus(Canvas canvas) {
    	// Every draw helper sets text size and alignment on the shared paint, because the helper
    	// before it leaves them changed.
    	paint.setTextSize((int)(45*Define.Ratio));
        strokePaint.setTextSize((int)(45*Define.Ratio));

        paint.setTextAlign(Align.LEFT);
        strokePaint.setTextAlign(Align.LEFT);
        
        
        String status = ViewPagerActivity.gps.GetStatus();

        String cs="0";
        Rect rtStr=new Rect();
        paint.getTextBounds(cs,0,cs.length(),rtStr);
        @SuppressWarnings("unused")
		int cWidth=rtStr.width();
        int cHeight = rtStr.height();
        // Outline first, then the fill over it at the same spot, giving coloured text with a black
        // border; the baseline sits one digit height above the bottom of the screen.
        canvas.drawText(status, (float)(10*Define.Ratio), Define.Height-cHeight, strokePaint);
        canvas.drawText(status, (float)(10*Define.Ratio), Define.Height-cHeight, paint);
	}
    
    
    private void drawInfoTime(Canvas canvas) {
    	// Reads the device clock on every frame in 24-hour HH:mm:ss form, so the split yields
    	// three two-digit parts.
    	String currentDateTime=new SimpleDateFormat("HH:mm:ss").format(new Date());
    	String [] sTime=currentDateTime.split(":");
    	
    	//for reverse drawing
    	char [] cHour=getChar(sTime[0],true);
        char [] cMin=getChar(sTime[1],true);
        char [] cSec=getChar(sTime[2],true);
        
    	int x=(int)(330*Define.Ratio);
    	int y=(int)(140*Define.Ratio);
    	
    	paint.setTextSize((int)(60*Define.Ratio));
    	paint.setTextAlign(Align.RIGHT);

    	String cs="0";
        Rect rtStr=new Rect();
        paint.getTextBounds(cs,0,cs.length(),rtStr);
        int cWidth=rtStr.width();
        
    	String cDot=":";
        Rect rtDot=new Rect();
        paint.getTextBounds(cDot,0,cDot.length(),rtDot);
        int dotWidth=rtDot.width();
        
        
        // Digits are right-aligned and drawn leftward from this x. With cWidth 30, dotWidth 10 and
        // a start of 500: seconds at 500 and 470, colon at 440, minutes at 430 and 400, colon at
        // 370, hours at 360 and 330; the currentX update inside the loops assumes two digits per
        // part.
        int currentX=Define.OffsetX+OffsetX+x;
        int currentY=Define.OffsetY+y;
        
        //draw second
        for(int i=0;i<cSec.length;i++){
            canvas.drawText(cSec, i, 1, currentX-(cWidth*i), currentY, paint);
            currentX-=(cWidth*i);
        }        
        canvas.drawText(":", currentX-cWidth, currentY,paint);
        currentX=currentX-cWidth-dotWidth;
        
        //draw min
        for(int i=0;i<cMin.length;i++){
            canvas.drawText(cMin, i, 1, currentX-(cWidth*i), currentY, paint);
            currentX-=(cWidth*i);
        }    
        canvas.drawText(":", currentX-cWidth, currentY,paint);
        currentX=currentX-cWidth-dotWidth;
        //draw hour
        for(int i=0;i<cHour.length;i++){
            canvas.drawText(cHour, i, 1, currentX-(cWidth*i), currentY, paint);
        }      
        
	}
    
    /**
     * Reversal puts the last character at index 0, so callers can draw index i at i digit widths
     * left of a right-aligned anchor.
     */
    private char [] getChar(String s,boolean isReverse){
    	if(isReverse){
    		StringBuffer sb=new StringBuffer(s);
            s=sb.reverse().toString();
    	}
    	char [] c= s.toCharArray();
    	return c;
    }
    
    
    
    

	private void drawInfobearing(Canvas canvas) {
		heading=ViewPagerActivity.sensor.GetHeading();
		String strDirection="";
		// Maps the heading to one of eight labels. N covers 342.5 and up plus anything below 22.5,
		// negative values included, so 340 gives NW and 345 gives N; a NaN heading matches no
		// branch and draws the empty string.
		if((heading>=342.5)||(heading<22.5)){
			strDirection="N";
		}else if(((heading>=22.5)&&(heading<67.5))){
			strDirection="NE";			
		}else if(((heading>=67.5)&&(heading<112.5))){
			strDirection="E";
		}else if(((heading>=112.5)&&(heading<157.5))){
			strDirection="SE";
		}else if(((heading>=157.5)&&(heading<202.5))){
			strDirection="S";
		}else if(((heading>=202.5)&&(heading<247.5))){
			strDirection="SW";
		}else if(((heading>=247.5)&&(heading<292.5))){
			strDirection="W";
		}else if((heading>=292.5)&&(heading<342.5)){
			strDirection="NW";
		}		    	
    	
    	int x=(int)(190*Define.Ratio);
    	int y=(int)(300*Define.Ratio);
    	paint.setTextSize((int)(80*Define.Ratio));
    	paint.setTextAlign(Align.CENTER);
        canvas.drawText(strDirection, Define.OffsetX+OffsetX+x, Define.OffsetY+y, paint);
		
	}

	private void drawAltitude(Canvas canvas) {
    	double altitude= ViewPagerActivity.gps.GetAltitude();
    	
    	int x=(int)(250*Define.Ratio);
    	int y=(int)(460*Define.Ratio);
    	
    	paint.setTextSize((int)(70*Define.Ratio));
    	paint.setTextAlign(Align.RIGHT);
    	String cs="0";
        Rect rtStr=new Rect();
        paint.getTextBounds(cs,0,cs.length(),rtStr);
        int cWidth=rtStr.width();
        // The cast truncates toward zero, so 123.9 draws 123 and −12.7 draws −12, with the minus
        // sign leftmost after the reversal.
        String s=new StringBuilder(String.valueOf((int)altitude)).toString();
        StringBuffer sb=new StringBuffer(s);
    	char[] cAltitude=sb.reverse().toString().toCharArray();
        for(int i=0;i<cAltitude.length;i++){
        	 // Each digit is right-aligned i digit widths left of the anchor, so the units digit
        	 // ends exactly at x.
        	 canvas.drawText(cAltitude, i, 1, Define.OffsetX+OffsetX+x-(cWidth*i), Define.OffsetY+y, paint);
        }
        
        int unit_x= Define.OffsetX+OffsetX+x;
       
    	paint.setTextSize((int)(30*Define.Ratio));
    	paint.setTextAlign(Align.LEFT);
        // The "m" starts at the same x where the number's right edge ends.
        canvas.drawText("m", unit_x, Define.OffsetY+y, paint);
	}

	private void drawCurrentPosition(Canvas canvas) {
    	// Truncates to three decimals toward zero: 37.56789 becomes 37.567 and −122.41999 becomes
    	// −122.419. String.valueOf then drops trailing zeros, so 37.5 leaves only the fraction
    	// digit "5".
    	double nlat=(int)(ViewPagerActivity.gps.GetLatitude()*1000)/1000.0;
    	double nlong=(int)(ViewPagerActivity.gps.GetLongitude()*1000)/1000.0;
    	
        int x=(int)(280*Define.Ratio);
        int y=(int)(580*Define.Ratio);
        paint.setTextSize((int)(40*Define.Ratio));        
        paint.setTextAlign(Align.RIGHT);
        String cs="0";
        Rect rtStr=new Rect();
        paint.getTextBounds(cs,0,cs.length(),rtStr);
        int cWidth=rtStr.width();
        
        String cDot=".";
        Rect rtDot=new Rect();
        paint.getTextBounds(cDot,0,cDot.length(),rtDot);
        int dotWidth=rtDot.width();
        char [] cLat_real;
        char [] cLat_front;
        
        int currentX=Define.OffsetX+OffsetX+x;
        int currentY=Define.OffsetY+y;
        //draw lat
        String s=new StringBuilder(String.valueOf(nlat)).toString();
        // Splits at the decimal point into integer and fraction parts, and both are reversed for
        // right-to-left drawing.
        String [] sLat = s.split("\\.");
		cLat_front=getChar(sLat[0],true);
		cLat_real=getChar(sLat[1],true);
        
        for(int i=0;i<cLat_real.length;i++){
            canvas.drawText(cLat_real, i, 1, currentX-(cWidth*i), currentY, paint);            
        }            
        // The dot's right edge sits just left of the last fraction digit, and the integer part
        // starts dotWidth further left. With three fraction digits, cWidth 20 and x 300, the
        // fraction goes at 300, 280 and 260, the dot at 240, and the integer units at 240 −
        // dotWidth.
        canvas.drawText(".", currentX-((cLat_real.length)*cWidth), currentY,paint);
        currentX=currentX-((cLat_real.length)*cWidth)-dotWidth;
        for(int i=0;i<cLat_front.length;i++){
            canvas.drawText(cLat_front, i, 1, currentX-(cWidth*i), currentY, paint);
        }

        char [] cLong_real;
        char [] cLong_front;
        //draw long
        String s_1=new StringBuilder(String.valueOf(nlong)).toString();
        String [] sLong = s_1.split("\\.");
		cLong_front=getChar(sLong[0],true);
		cLong_real=getChar(sLong[1],true);
        // Longitude uses its own anchor below latitude but the same text size and digit width.
        x=(int)(320*Define.Ratio);
        y=(int)(620*Define.Ratio);        
        currentX=Define.OffsetX+OffsetX+x;
        currentY=Define.OffsetY+y;
        for(int i=0;i<cLong_real.length;i++){
            canvas.drawText(cLong_real, i, 1, currentX-(cWidth*i), currentY, paint);            
        }  
        canvas.drawText(".", currentX-((cLong_real.length)*cWidth), currentY,paint);
        currentX=currentX-((cLong_real.length)*cWidth)-dotWidth;
        for(int i=0;i<cLong_front.length;i++){
            canvas.drawText(cLong_front, i, 1, currentX-(cWidth*i), currentY, paint);
        }
    }
    
    //draw speed text on special bg and compute size
    private void setSpeedTextImage(Canvas canvas)
    {
    	// Horizontal middle of the dial, measured the same way as the needle position in onDraw.
    	int centerX=Define.OffsetX+OffsetX-(int)(20*Define.Ratio)+bmpBg.getWidth()+bmpBgNormal.getWidth()/2;
        int centerY=Define.OffsetY+bmpBgNormal.getHeight()/2;    
    	int nTextSize=(int)(160*Define.Ratio);

    	paint.setTextSize(nTextSize);
        paint.setTextAlign(Align.CENTER);
        String s=new StringBuilder(String.valueOf(speed)).toString();
        char[] cSpeed=new StringBuffer(s).reverse().toString().toCharArray();
        
        String cs="0";
        Rect rtStr=new Rect();
        paint.getTextBounds(cs,0,cs.length(),rtStr);
        int cWidth=rtStr.width();
        // The units digit lands one digit width right of centre: speed 85 draws 5 at centre +
        // cWidth and 8 at centre, and a three-digit speed adds its hundreds one width left of
        // centre.
        int currentX=centerX+cWidth;        
        for(int i=0;i<cSpeed.length;i++){
        	canvas.drawText(cSpeed, i, 1, currentX-(cWidth*i), centerY, paint);
        }            
        
        // The unit label is offset down and to the right of the dial centre, beside the digits.
        centerX+=(int)(80*Define.Ratio);
        centerY+=(int)(40*Define.Ratio);
        
        paint.setTextSize((int)(40*Define.Ratio));
        paint.setTextAlign(Align.CENTER);
        canvas.drawText(sUnit, centerX, centerY, paint);      
    }

    /**
     * Maps speed to needle degrees in two linear pieces, 1.5° per unit below 120 and 0.75° above,
     * so 100 gives 150, 120 gives 180 and 200 gives 225; fractions are truncated.
     */
    public int GetAngle(int speed){
        int angle;
        
        if(speed<120){
            angle=(int)(speed*1.5);
        }else{
            angle=(int)((speed-120)*0.75)+180;
        }
        return angle;
    }

    @Override
    public void onPause()
    {
        Log.d("HUD", "Dashboard pause");
    }

    @Override
    public void onResume()
    {
        // Reapplies color, unit and limit, which may have changed while paused; strokePaint keeps
        // its black.
        nTextColor=Setting.LoadSettings(dBoardContext).getColor();
        paint.setColor(nTextColor);
        
        sUnit=sUnitAry[Setting.LoadSettings(dBoardContext).getUnit()];
    	speedLimit=Setting.LoadSettings(dBoardContext).getLimitSpeed();
    }

    public void ViewUpdata()
    {
        // Every value is read inside onDraw, so a redraw is all it takes to show new GPS and
        // sensor readings.
        invalidate();
    }
    
    public void doDestroy(){
        
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
    	Log.d("destroyView","destroyView");
        // Recycled once the pager lets go of the view, which is not drawn again; a reset of its
        // drawing cache leaves them.
        bmpBg.recycle();
        bmpBgNormal.recycle();
        bmpBgAlret.recycle();
        bmpArrow.recycle();
        
        
     super.onDetachedFromWindow();
    }

}

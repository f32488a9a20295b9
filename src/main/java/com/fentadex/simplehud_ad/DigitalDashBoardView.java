/*
 * Shows a full-width compass strip that scrolls with the heading and, beneath it, the speed as
 * right-aligned digit images with a km/h unit in the bottom-right corner. The view creates its own
 * SensorModule and GPSModule and registers itself as their ChangeStatusCallback. Each UpDateUI
 * pulls heading and speed and invalidates, and onDraw then paints the strip first and the digits
 * second. onPause and onResume are forwarded to both modules, and detaching releases the bitmaps
 * and clears the TextColorMake instance.
 */
package com.fentadex.simplehud_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fentadex.simplehud_ad.util.ChangeStatusCallback;
import com.fentadex.simplehud_ad.util.GPSModule;
import com.fentadex.simplehud_ad.util.SensorModule;
import com.fentadex.simplehud_ad.util.TextColorMake;

import java.util.ArrayList;

public class DigitalDashBoardView extends View implements ChangeStatusCallback {
    Bitmap bmpUnit;
    /**
     * Whole degrees, because the strip math relies on integer division by 45.
     */
    int heading = 0;

    int pieceSize_W = 0;
    int pieceSize_H = 0;

    int speedLimit = 70;

    int nTextColor = 0;
    int displayWidth = 0;
    int displayHeight = 0;
    
    boolean isAlret = false;

    TextColorMake txtImgClass;
    
    // context
    Context dBoardContext;
    Paint paint;
    int speed;
    /**
     * Screen centre; the strip places the piece for the current heading around centerX.
     */
    int centerX, centerY;

    /**
     * Eight compass pieces in the order N, NW, W, SW, S, SE, E, NE; the strip indexes into this
     * order and wraps from 7 to 0.
     */
    ArrayList<Bitmap> arrList;
    Bitmap compassBg;

    SensorModule sensor;
    GPSModule gps;

    /**
     * 생성자. Bitmap 인스턴스를 생성해 둔다.
     */
    public DigitalDashBoardView(Context context) {
        super(context);
        
        // 해상도 체크.
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = w.getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        
        // 컨텍스트 및 기타 초기화.
        dBoardContext = context;
        speed = 0;
        paint = new Paint();
        paint.setAntiAlias(true);

        centerX = displayWidth / 2;
        centerY = displayHeight / 2;

        // 컴퍼스 그리기를 위해 북서남동 이미지를 ArrayList 클래스에 추가한다.
        arrList = new ArrayList<Bitmap>();
        arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_n));
        arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_nw));
        arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_w));
        arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_sw));
        arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_s));
        arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_se));
        arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_e));
        arrList.add(BitmapFactory.decodeResource(getResources(), R.drawable.compass_ne));
        for (int i = 0; i < arrList.size(); i++) {
            pieceSize_W = arrList.get(i).getWidth();
            pieceSize_H = arrList.get(i).getHeight();
            // Each piece is scaled to its own size. After the loop, pieceSize_W and pieceSize_H
            // hold the last piece's dimensions and serve as the slot size for all eight.
            arrList.set(i, Bitmap.createScaledBitmap(arrList.get(i), pieceSize_W, pieceSize_H, false));
        }

        compassBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.compass_gradient);

        // 센서 클래스 초기화
        sensor = new SensorModule(dBoardContext); // 센서를 등록하는 부분
        // Registered as the callback whose UpDateUI triggers the redraws.
        sensor.setCallback(this);
        sensor.SensorStartRequest();

        // GPS 클래스 초기화.
        gps = new GPSModule(dBoardContext);
        gps.setCallback(this);        
        gps.StartRequest();

        txtImgClass = TextColorMake.getInstance(dBoardContext.getResources());
        txtImgClass.setTextColor(TextColorMake.TEXT_COLOR_YELLOW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        DrawLinearCompass(canvas);

        setSpeedTextImage(canvas);

    }

    private void DrawLinearCompass(Canvas canvas) {
        // 컴퍼스 background 그리기.
        canvas.drawBitmap(compassBg, 0, 0, null);

        if (heading < 180) {
            // Ten pieces are drawn in total, since nLeftCount + nRightCount = 10, and as heading
            // grows the strip shifts left. Heading 90 with pieceSize_W 100 and centerX 640 gives 2
            // pieces left and 8 right, with nOffset = 640 − 50 − 200 = 390: NE at 290, E at 190,
            // index 0 at 390, and index 2 at 590, covering centerX.
            int nLeftCount = 4 - (heading / 45);
            int nRightCount = 6 + (heading / 45);
            
            // heading is multiplied before dividing by 45, so the strip moves by a fraction of a
            // piece for each degree rather than in 45-degree steps.
            int nOffset = centerX - 50 - heading * pieceSize_W / 45;
            for (int i = 0; i < nLeftCount; i++) {
                int index = 7 - i;
                canvas.drawBitmap(arrList.get(index), nOffset - (pieceSize_W * (i + 1)), 0, null);
            }

            int index = 0;
            for (int i = 0; i < nRightCount; i++) {
                canvas.drawBitmap(arrList.get(index), nOffset + (pieceSize_W * i), 0, null);
                index++;
                if (index > 7)
                    index = 0;
            }
            
        } else {
            //nLeftCount와 nRightCount는 offset에서 왼쪽과 오른쪽으로 각각 몇개의 이미지가 되는지 확인하는 것.
            int nLeftCount = 4 - ((heading - 180) / 45);
            int nRightCount = 6 + ((heading - 180) / 45);
            
            // Same layout measured from 180 degrees: the right-hand run starts at index 4 and the
            // left-hand run counts down from index 3, which never goes below 0 because nLeftCount
            // is at most 4 here.
            int nOffset = centerX - 50 - (heading-180) * pieceSize_W / 45;
            for (int i = 0; i < nLeftCount; i++) {
                int index = 3 - i;
                canvas.drawBitmap(arrList.get(index), nOffset - (pieceSize_W * (i + 1)), 0, null);
            }

            int index = 4;
            for (int i = 0; i < nRightCount; i++) {
                canvas.drawBitmap(arrList.get(index), nOffset + (pieceSize_W * i), 0, null);
                index++;
                if (index > 7)
                    index = 0;
            }
        }
    }

    // draw speed text on special bg and compute size
    private void setSpeedTextImage(Canvas canvas) {
        int startX = 0;

        // draw speed Measure
        ArrayList<Bitmap> arrBmp = txtImgClass.getImageNumber(speed);
        bmpUnit = txtImgClass.getImageUnit(TextColorMake.KMH);

        for (int i = 0; i < arrBmp.size(); i++) {
            // Right-aligns the number against the screen edge, assuming all digit images share one
            // width: three 120-wide digits on a 1280 screen start at 920, 1040 and 1160.
            startX = (displayWidth - (arrBmp.get(i).getWidth()) * arrBmp.size());
            
            int x = startX + arrBmp.get(i).getWidth() * i;
            int y = pieceSize_H;
            
            int w = arrBmp.get(i).getWidth();
            // Each digit starts below the strip and loses the strip's height. createScaledBitmap
            // needs a positive height, so digit images must be taller than pieceSize_H.
            int h = arrBmp.get(i).getHeight() - pieceSize_H;
            
            arrBmp.set(i, Bitmap.createScaledBitmap(arrBmp.get(i), w, h, false));
            canvas.drawBitmap(arrBmp.get(i), x, y, paint);
        }

        bmpUnit = Bitmap.createScaledBitmap(bmpUnit, bmpUnit.getWidth(), bmpUnit.getHeight(), false);
        // The unit image sits flush against the bottom-right corner of the screen.
        canvas.drawBitmap(bmpUnit, displayWidth - bmpUnit.getWidth(), displayHeight - bmpUnit.getHeight(), paint);
        arrBmp.clear();
    }

    /**
     * 센서 또는 GPS 모듈의 상태 변경 시 다시 그린다.
     */
    @Override
    public void UpDateUI() {
        // Truncates the heading to whole degrees before the strip math uses it.
        heading = (int) sensor.GetHeading();
        speed = gps.GetSpeed();
        invalidate();
    }

    public void onPause() {
        gps.onPause();
        sensor.onPause();
    }

    public void onResume() {
        gps.onResume();
        sensor.onResume();
    }

    @Override
    protected void onDetachedFromWindow() {

        if (arrList != null) {
            arrList.clear();
        }

        if (bmpUnit != null) {
            bmpUnit.recycle();
        }

        if (compassBg != null) {
            compassBg.recycle();
        }
        
        txtImgClass.Clear();
        
        super.onDetachedFromWindow();
    }
}

/*
 * Draws a filled circle, a pie-shaped progress wedge over it and, on demand, a cross over the
 * centre. onSizeChanged computes the geometry from the view's size, and onDraw combines it with
 * the progress value (0 to 100) and the cross flag. Each setter updates its value and calls
 * invalidate() to redraw.
 */
package commonsdk.test.com.clearvirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import commonsdk.test.com.clearvirus.R;
import commonsdk.test.com.clearvirus.util.common.Stringutil;

public class LoadAndChaView extends View {
    private Paint bgPaint,progressPaint,chaPaint;
    private float radius;
    private RectF progressRect = new RectF();
    private int progress = 0;
    private boolean showCha = false;
    private int centerX,centerY;
    public LoadAndChaView(Context context) {
        this(context,null);
    }

    public LoadAndChaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadAndChaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getContext().getResources().getColor(R.color.main_title_color));
        bgPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
        progressPaint.setAntiAlias(true);
        chaPaint = new Paint();
        chaPaint.setStyle(Paint.Style.STROKE);
        chaPaint.setStrokeWidth(Stringutil.dpToPx(getContext(),1));
        chaPaint.setColor(getContext().getResources().getColor(R.color.main_dark_bg_color));
        chaPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius uses only the width, minus a 5px margin on each side, so w=110 gives radius
        // 50. The progress rectangle uses both dimensions, so in a non-square view the wedge is an
        // oval slice while the background stays a circle.
        radius = (w - 10) / 2f;
        progressRect.set(5,5,w-5,h-5);
        centerX = w/2;
        centerY = h/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth()/2,getHeight()/2,radius,bgPaint);
        // The sweep is progress*3.6 degrees, starting at 3 o'clock and running clockwise, so 25
        // fills a quarter and 100 the whole circle. useCenter=true makes it a pie slice rather
        // than an arc.
        canvas.drawArc(progressRect,0,progress*3.6f,true,progressPaint);
        // Each arm spans 0.4 radius from the centre along both axes, so with radius 50 a diagonal
        // runs from 20px up-left to 20px down-right of the centre.
        if (showCha){
            // draw a cross in the middle of the circle
            canvas.drawLine(centerX-0.4f*radius,centerY-0.4f*radius,centerX+0.4f*radius,centerY+0.4f*radius,chaPaint);
            canvas.drawLine(centerX-0.4f*radius,centerY+0.4f*radius,centerX+0.4f*radius,centerY-0.4f*radius,chaPaint);
        }
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0, keeping the sweep
        // within 0 to 360 degrees.
        if (progress<0) progress = 0;
        if (progress>100) progress = 100;
        this.progress = progress;
        invalidate();
    }

    public void showCha(){
        showCha = true;
        invalidate();
    }

    public void hideCha(){
        showCha = false;
        invalidate();
    }
}

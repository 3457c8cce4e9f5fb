/*
 * Animated loader that grows a disc of the current color from the center over a disc of the
 * previous one, cycling through colorValue with a logo drawn on top. startLoadingAnimation needs
 * setLogo first. It starts a thread that every 12 ms sends a message to a Handler, which grows
 * radius, moves counter to the next color when radius passes half the width, and asks for a redraw
 * that onDraw paints from those fields. stopAnimation only asks the thread to end.
 */
package to.done.lib.ui.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;

/**
 * This is custom made loading view for done.Its a animated view that can be integrated in activity
 * using a LoadingViewProgressDialog
 */
public class LoadingView extends View implements Runnable {
    /**
     * One logo per entry of colorValue; setLogo fills exactly three slots, so onDraw finds a
     * bitmap at every counter value only while colorValue has three colors.
     */
    Bitmap[] bmplogo;
    Paint fillPaint;
    public final int INITIAL_RADIUS = 10;
    public String[] colorValue = {"#FFFFFF", "#20233D", "#007247"};
    /**
     * Index into colorValue of the growing disc; the handler wraps it back to 0 after the last
     * color.
     */
    int counter = 0;
    /**
     * Radius in pixels of the growing disc, drawn 5 px smaller; reset to INITIAL_RADIUS for each
     * new color.
     */
    int radius = 0;
    private Paint circleStrokePaint;
    boolean drawingFlag;
    Handler handler;
    Thread thread;
    ScaleAnimation scaleAnimation;
    /**
     * Time of the last stopAnimation call; run waits 2000 ms past it before ending.
     */
    long currentTime;
    boolean stopThread;

    public LoadingView(Context context) {
        super(context);
        bmplogo = new Bitmap[colorValue.length];
        // The view is 150 dp square when built in code.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) pixels, (int) pixels);
        setLayoutParams(lp);

        initPainting();
    }

    public boolean isDrawingFlag() {
        return drawingFlag;
    }

    public void setDrawingFlag(boolean drawingFlag) {
        this.drawingFlag = drawingFlag;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bmplogo = new Bitmap[colorValue.length];
        initPainting();
    }

    private void initPainting() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStrokeWidth(4f);

        circleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleStrokePaint.setStyle(Style.STROKE);
        circleStrokePaint.setStrokeWidth(2);
        circleStrokePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 4) - 2, fillPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 4) - 2, circleStrokePaint);

        // previous color fills the background, current color grows on top of it
        int previous = counter - 1;
        if (previous < 0) {
            previous = colorValue.length - 1;
        }

        fillPaint.setStyle(Style.FILL);
        fillPaint.setColor(Color.parseColor(colorValue[previous]));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2) - 5, fillPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2) - 5, circleStrokePaint);

        fillPaint.setColor(Color.parseColor(colorValue[counter]));
        // Grows from 5 px at INITIAL_RADIUS to width/2 - 5, the size of the background disc, just
        // before the handler switches colors.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - 5, fillPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - 5, circleStrokePaint);

        if (stopThread || !isDrawingFlag()) {

            if (!isDrawingFlag())
                stopThread = false;

            canvas.drawBitmap(bmplogo[counter], (getWidth() / 2) - (bmplogo[counter].getWidth() / 2), (getHeight() / 2) - (bmplogo[counter].getHeight() / 2), fillPaint);
        } else {
            canvas.drawBitmap(bmplogo[counter], (getWidth() / 2) - (bmplogo[counter].getWidth() / 2), (getHeight() / 2) - (bmplogo[counter].getHeight() / 2), fillPaint);
        }

    }

    /**
     * Decodes the same resource once per color slot; must run before startLoadingAnimation, which
     * throws if slot 0 is empty.
     */
    public void setLogo(int resource) {

        bmplogo[0] = BitmapFactory.decodeResource(getResources(), resource);
        bmplogo[1] = BitmapFactory.decodeResource(getResources(), resource);
        bmplogo[2] = BitmapFactory.decodeResource(getResources(), resource);
    }

    public void startLoadingAnimation() {
        radius = INITIAL_RADIUS;
        if (bmplogo[0] == null) {
            throw new NullPointerException("Please provide a resource id");
        }

        thread = null;

        stopThread = false;

        setDrawingFlag(true);

        // The no-argument constructor binds this Handler to the calling thread's Looper, so
        // radius, counter and redraws change on that thread; the caller must have a Looper, as the
        // UI thread does.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                radius++;
                // With width 300, radius goes from 10 to 151 in 141 ticks of at least 12 ms, about
                // 1.7 s per color, then resets and the next color starts.
                if (radius > getWidth() / 2) {
                    radius = INITIAL_RADIUS;
                    counter++;
                    if (counter >= colorValue.length)
                        counter = 0;
                }
                postInvalidate();
            }
        };

        thread = new Thread(this);
        thread.start();
    }


    /**
     * Only sets fields; run ends the animation later, so the view keeps animating after this
     * returns.
     */
    public void stopAnimation() {
        stopThread = true;
        currentTime = System.currentTimeMillis();
    }

    @Override
    public void run() {

        while (isDrawingFlag()) {
            try {

                // Ends only when a stop was asked, 2000 ms have passed since, and the disc is
                // within 2 px of full size (radius 148 or more at width 300); one more tick is
                // still sent before the loop exits.
                if (System.currentTimeMillis() - currentTime >= 2000 && radius >= getWidth() / 2 - 2 && stopThread) {
                    setDrawingFlag(false);
                }

                Thread.sleep(12);
                handler.sendMessage(handler.obtainMessage());
            } catch (Exception e) {
                Log.d(getClass().getSimpleName(), "Exception e=" + e);
            }
        }

    }
}

/*
 * Builds a floating circle overlay. The constructor inflates the circle layout, reads the screen
 * size and adds the view directly to the WindowManager as an accessibility overlay, so creating
 * one puts it on screen. It then hooks a global layout callback and a mode 1 OverlayTouchListener
 * to it, which work from its public position, touch and timing fields.
 */
package app.control;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.weltenex.t9.mouse.cursor.clicky.R;

import ui.GlobalLayoutCallback;

public final class CircleView extends LinearLayout {

    public float viewX;
    public float viewY;
    public float touchDownX;
    public float touchDownY;
    public long touchDownTime;
    public static final int DEFAULT_STATE = 0;
    public int screenWidth = 0;
    public int screenHeight = 0;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public CircleChangedListener circleChangedListener;
    public long lastTapTime = 0;
    public CircleView(Context context) {
        super(context);

        inflate(context, R.layout.circle, this);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // These flags keep the overlay from taking key focus and let touches outside it pass to
        // the windows behind, while still reporting them as outside touches.
        int flags2 = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                flags2, PixelFormat.TRANSLUCENT);
        // The y offset starts at half the screen height, for example 1200 on a 2400-pixel-tall
        // display; x stays 0.
        layoutParams.y = screenHeight / 2;
        windowManager.addView(this, layoutParams);

        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutCallback(4,this));

        setOnTouchListener(new OverlayTouchListener(1, this));
    }


    public void setCircleChangedListener(CircleChangedListener listener) {
        circleChangedListener = listener;
    }



}

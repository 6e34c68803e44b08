/*
 * Stand-in for FillableLoaders' FillableLoader (no registry here serves the library): only what the app
 * calls. It draws the SVG path it is given, its outline and then filled, and after start() reports its
 * states on the main thread: 1 when the outline starts, 2 when the fill starts, 3 when it is done.
 */
package com.github.jorgecastillo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.view.View;

import com.github.jorgecastillo.listener.OnStateChangeListener;

public class FillableLoader extends View {

    /**
     * Each phase lasts a fixed 1000 ms here. The library instead takes its durations from the
     * view's attributes.
     */
    private static final long PHASE_MILLIS = 1000;
    private static final float PATH_SIZE = 256;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Path path = new Path();
    private int state;
    private OnStateChangeListener listener;

    public FillableLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    public void setSvgPath(String svgPath) {
        path = PathParser.createPathFromPathData(svgPath);
        invalidate();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void start() {
        for (int next = 1; next <= 3; next++) {
            final int nextState = next;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    state = nextState;
                    invalidate();
                    if (listener != null) listener.onStateChange(nextState);
                }
            }, (next - 1) * PHASE_MILLIS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 0) return;
        float scale = Math.min(getWidth(), getHeight()) / PATH_SIZE;
        canvas.scale(scale, scale);
        paint.setStyle(state == 1 ? Paint.Style.STROKE : Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }
}

/*
 * Draws the spinning ring shown during one-tap power saving: a light full circle with a dark
 * quarter arc on top. The animator runs from 0 to 360 once per second and repeats without end.
 * Each update only invalidates the view, so onDraw reads the current angle. start, stop and
 * isRunning all act on that one animator.
 */
package com.raldedex.zk.bclearservice.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Description: <YijsdView><br>
 *         <一键省电时转动的圆环>
 */
public class YijsdView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); /**画笔**/
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 360); /**圆弧起始角度**/

    public YijsdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre uses half the width on both axes, so the ring fits only when the view is
        // square.
        float centre = getWidth() * 0.5F;
        // Half the stroke width is subtracted so the stroke stays inside the bounds. For a 200px
        // view, centre is 100 and radius is 96.
        float radius = centre - mPaint.getStrokeWidth() * 0.5F;
        mPaint.setColor(Color.parseColor("#C8E6C9"));
        canvas.drawCircle(centre, centre, radius, mPaint);
        mPaint.setColor(Color.parseColor("#2E7D32"));
        // The arc starts 90 degrees before the animated angle, so at value 0 it begins at the top
        // and spans a quarter turn clockwise.
        canvas.drawArc(new RectF(centre - radius, centre - radius, centre + radius, centre + radius),
                (float) animator.getAnimatedValue() - 90, 90, false, mPaint);
    }
}

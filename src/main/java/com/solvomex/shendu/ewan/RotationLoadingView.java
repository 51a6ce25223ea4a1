/*
 * Custom view that draws a three-quarter white arc and spins the whole view by animating its
 * rotation property. The animator is created on the first start and reused afterwards, so start
 * and stop can alternate freely.
 */
package com.solvomex.shendu.ewan;

import android.animation.ObjectAnimator;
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
 * 开屏界面的转圈动画：一段白色圆弧，开始后匀速旋转
 */
public class RotationLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ObjectAnimator animator;

    public RotationLoadingView(Context context) {
        this(context, null);
    }

    public RotationLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    /** 开始转圈（已在转时不重复开始） */
    public void startRotationAnimation() {
        if (animator == null) {
            // Animates View.setRotation from 0 to 360 degrees over 1000 ms, repeating forever at
            // constant speed.
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // isStarted guards against restarting from 0 while a spin is already running.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    /** 停止转圈 */
    public void stopRotationAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // cancel leaves the view at whatever angle it reached, so the rotation is reset to 0 here.
        setRotation(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke width is a tenth of the shorter side; a 100x120 view gets a stroke of 10.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Inset by a full stroke so the stroke, centred on the oval edge, stays inside the view;
        // for 100x120 with stroke 10 the oval spans 10,10 to 90,110.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Starts at -90 degrees (12 o'clock) and sweeps 270 degrees clockwise, leaving a quarter
        // gap.
        canvas.drawArc(oval, -90, 270, false, paint);
    }
}

/*
 * Builds view animations: it loads an XML animation resource by its name, or builds a horizontal
 * shake or an alpha fade in code. All methods are static and independent of each other.
 */
package com.rensavex.core.facade;

import android.app.Activity;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.rensavex.core.util.ResourceUtil;

/**
 * @Package: com.rensavex.core.facade
 * @ClassName: AnimationHelper
 * @Description: Android 中的动画加载工具类封装
 */
public class AnimationHelper {
    public static Animation loadAnimation(Activity activity, String animationName) {
        // The name is turned into an anim resource id through ResourceUtil before AnimationUtils
        // loads it.
        return AnimationUtils.loadAnimation(activity, getAnimResId(activity, animationName));
    }

    private static int getAnimResId(Context context, String name) {
        return ResourceUtil.getAnimId(context, name);
    }

    /**
     * 抖动动画
     *
     * @param cycleTimes 循环次数
     * @return 抖动动画
     */
    public static Animation shakeAnimation(final int cycleTimes) {
        Animation shakeAnim = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator follows a sine, so the 10px offset swings between +10 and -10;
        // cycleTimes 3 gives three back-and-forth swings within the 500 ms.
        shakeAnim.setInterpolator(new CycleInterpolator(cycleTimes)); // cycles times
        shakeAnim.setDuration(500);
        return shakeAnim;
    }

    /**
     * 渐变透明动画
     *
     * @param duration  动画时长，ms；
     * @param fromAlpha 渐变起点透明度（取值 0~1）
     * @param toAlpha   渐变终点透明度（取值 0~1）
     * @return 渐变透明动画
     */
    public static Animation fadeAnimation(long duration, float fromAlpha, float toAlpha, Animation.AnimationListener callback) {
        Animation fadeAnim = new AlphaAnimation(fromAlpha, toAlpha);
        fadeAnim.setDuration(duration);
        // Fill-after keeps the final alpha once the animation ends, so a fade to 0 leaves the view
        // invisible.
        fadeAnim.setFillAfter(true);
        if (null != callback) {
            fadeAnim.setAnimationListener(callback);
        }
        return fadeAnim;
    }
}

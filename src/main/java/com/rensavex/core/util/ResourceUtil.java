/*
 * Resolves layouts, strings, colors, drawables and views by resource name at run time, and wraps
 * common visibility changes. Every lookup goes through getIdentifier, so a misspelled name yields
 * id 0. The string, color, drawable and layout methods then throw Resources.NotFoundException from
 * the framework.
 */
package com.rensavex.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按名字取资源: 经 getIdentifier 在 context 的包名下查找, 找不到时 id 为 0.
 */
public class ResourceUtil {

    public static int getIdentifier(Context context, String name, String type) {
        // getIdentifier searches by name and is slower than a compiled R id, so results of
        // repeated lookups are worth caching, as ViewHolder does for views.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getDimenId(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    public static String formatString(Context context, String name, Object... args) {
        // args are applied with String.format rules: a resource "%1$d items" with args 3 gives "3
        // items".
        return context.getString(getStringId(context, name), args);
    }

    /** 颜色值 (非资源 id) */
    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getIdentifier(context, name, "color"));
    }

    public static ColorStateList getColorStateList(Context context, String name) {
        return context.getResources().getColorStateList(getIdentifier(context, name, "color"));
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getDrawableId(context, name));
    }

    public static View inflateLayout(Context context, String name, ViewGroup parent) {
        // With a non-null parent, inflate attaches the layout to parent and returns parent itself
        // rather than the new view; pass null to get the layout's root back.
        return LayoutInflater.from(context).inflate(getLayoutId(context, name), parent);
    }

    public static View findView(Activity activity, String name) {
        return activity.findViewById(getIdentifier(activity, name, "id"));
    }

    public static View findViewByName(View root, String name) {
        return root.findViewById(getIdentifier(root.getContext(), name, "id"));
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** true 隐藏 (GONE), false 显示 */
    public static void setViewHidden(View view, boolean hidden) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public static void setVisible(View view, boolean visible) {
        // Inverts the flag so both names share one code path.
        setViewHidden(view, !visible);
    }

    public static void clearView(View view) {
        // Same effect as setViewHidden(view, true).
        view.setVisibility(View.GONE);
    }
}

/*
 * Ties a holder to each list item view through the view's tag, so a recycled convertView yields
 * its existing holder and its cached child views. A typical adapter getView calls get, fills
 * children through getView(name) and returns getConvertView().
 */
package com.rensavex.core.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表条目的控件缓存: 条目布局按资源名加载, 控件按资源名查找一次后缓存
 */
public class ViewHolder {

    private final View convertView;
    private final Map<String, View> views = new HashMap<>();

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    /** 复用 convertView 的 holder, 没有时加载布局新建 */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, String layoutName) {
        if (convertView == null) {
            // With attachToRoot false, inflate takes layout params from parent but leaves adding
            // the view to the list.
            return new ViewHolder(LayoutInflater.from(context)
                    .inflate(ResourceUtil.getLayoutId(context, layoutName), parent, false));
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getView(String name) {
        View view = views.get(name);
        if (view == null) {
            view = ResourceUtil.findViewByName(convertView, name);
            views.put(name, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }
}

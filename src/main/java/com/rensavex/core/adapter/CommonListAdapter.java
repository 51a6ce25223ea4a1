/*
 * A generic BaseAdapter for a list whose rows come from a layout named by a resource string. A
 * caller-supplied ListItemBinder fills each row, receiving the selected position and the full item
 * list. The adapter keeps a single selected position, -1 meaning none. Changing it redraws the
 * list, and getSelectedItem resolves it against the current items.
 */
package com.rensavex.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rensavex.core.util.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器: 条目布局按资源名加载, 内容由 ListItemBinder 绑定; 记录一个选中位置 (-1 未选)
 */
public class CommonListAdapter<T> extends BaseAdapter {

    public interface ListItemBinder<T> {
        void bind(ViewHolder holder, int position, int selectedPosition, List<T> items);
    }

    private final Context context;
    private final List<T> items;
    private final String layoutName;
    private ListItemBinder<T> itemBinder;
    /**
     * -1 means nothing is selected. Any value outside 0..size-1 is also treated as no selection.
     */
    private int selectedPosition = -1;

    public CommonListAdapter(Context context, List<T> items, String layoutName) {
        this.context = context;
        this.items = items;
        this.layoutName = layoutName;
    }

    public void setItemBinder(ListItemBinder<T> itemBinder) {
        this.itemBinder = itemBinder;
    }

    public List<T> getItems() {
        return items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The redraw lets the binder repaint the old and new selected rows.
        notifyDataSetChanged();
    }

    /** 未选中时为 null */
    public T getSelectedItem() {
        // With 3 items, position 3 or -1 both yield null rather than throwing.
        return selectedPosition < 0 || selectedPosition >= items.size() ? null : items.get(selectedPosition);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // setItemBinder must be called before the list first asks for a row, because the binder is
        // used here unchecked.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutName);
        itemBinder.bind(holder, position, selectedPosition, items);
        return holder.getConvertView();
    }
}

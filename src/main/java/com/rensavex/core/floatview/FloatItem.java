package com.rensavex.core.floatview;

/**
 * 浮标要显示的内容: 菜单项 (id 与名称), 是否带红点, 打开时要展开的项
 */
public class FloatItem {
    private final int[] ids;
    private final String[] names;
    private final boolean marked;
    /** 要展开的菜单项 id, -1 表示不主动展开 */
    private final int expandId;

    public FloatItem(int[] ids, String[] names, boolean marked, int expandId) {
        this.ids = ids;
        this.names = names;
        this.marked = marked;
        this.expandId = expandId;
    }

    public int[] getIds() {
        return ids;
    }

    public String[] getNames() {
        return names;
    }

    public boolean isMarked() {
        return marked;
    }

    public int getExpandId() {
        return expandId;
    }
}

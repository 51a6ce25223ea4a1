/*
 * Builds the float menu's content from the init data and user data cached in GlobalData, so every
 * call reflects the latest stored state. Both public builders go through create, which returns
 * null when init data is absent or turns the float off. refresh rebuilds the menu with nothing
 * expanded and hands the result to the FloatWindow being shown.
 */
package com.rensavex.core.session;

import android.content.Context;

import com.rensavex.core.bean.InitData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.floatview.FloatItem;
import com.rensavex.core.floatview.FloatWindow;
import com.rensavex.core.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按初始化数据与用户数据生成浮标内容. 菜单项 id 与 SdkManager.onFloatItemClick 一致:
 * 0 账号, 1 消息, 2 礼包 (用户中心的三个页), 3 卡券 (初始化数据 showVoucher 时), 5 帮助.
 */
public class FloatItemFactory {

    /**
     * IDS and NAMES are matched by index, so an entry added to one must go at the same position in
     * the other.
     */
    private static final int[] IDS = {0, 1, 2, 3, 5};
    private static final String[] NAMES = {"my_float_account", "my_float_msg", "my_float_gift",
            "my_float_voucher", "my_float_help"};

    /** 初始化数据关闭浮标 (buoyFlag) 时返回 null */
    public static FloatItem createFloatItem(Context ctx) {
        return create(ctx, -1);
    }

    /** 生成打开时展开 expandId 一项的浮标内容 */
    public static FloatItem createFloatItemById(Context ctx, int expandId) {
        return create(ctx, expandId);
    }

    /** 按最新数据 (如未读消息数) 刷新正在显示的浮标 */
    public static void refresh() {
        FloatWindow.getInstance().update(createFloatItem(CoreUtils.getContext()));
    }

    private static FloatItem create(Context ctx, int expandId) {
        GlobalData globalData = DataManager.getInstance().getGlobalData(ctx);
        InitData initData = globalData.getInitData();
        if (initData == null || !initData.isBuoyFlag()) {
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < IDS.length; i++) {
            // With showVoucher off, id 3 and its name are skipped, giving ids {0, 1, 2, 5} and
            // four names.
            if (IDS[i] == 3 && !initData.isShowVoucher()) {
                continue;
            }
            ids.add(IDS[i]);
            names.add(ResourceUtil.getString(ctx, NAMES[i]));
        }
        int[] idArray = new int[ids.size()];
        for (int i = 0; i < idArray.length; i++) {
            idArray[i] = ids.get(i);
        }
        // The red dot needs both a positive unread count and no removeFloatMark; MessageManager
        // clears that mark whenever a positive count arrives.
        boolean marked = globalData.getUserData().getMsgNum() > 0 && !globalData.isRemoveFloatMark();
        return new FloatItem(idArray, names.toArray(new String[0]), marked, expandId);
    }
}

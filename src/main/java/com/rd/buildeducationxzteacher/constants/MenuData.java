/*
 * Builds a new list of HomeMenuInfo on each call, one per MenuEnum constant in declaration order,
 * copying each key, name and drawable. Callers can change the list without affecting later calls.
 */
package com.rd.buildeducationxzteacher.constants;

import com.rd.buildeducationxzteacher.model.home.HomeMenuInfo;
import com.rd.buildeducationxzteacher.model.home.MenuEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地菜单数据: 每个应用模块的 key、名称与图标(来自 MenuEnum)
 */
public class MenuData {

    public static List<HomeMenuInfo> getAllMenuData() {
        List<HomeMenuInfo> list = new ArrayList<>();
        for (MenuEnum menu : MenuEnum.values()) {
            HomeMenuInfo info = new HomeMenuInfo();
            info.setItemkey(menu.getItemKey());
            info.setItemname(menu.getItemName());
            info.setItemDrawable(menu.getItemDrawable());
            list.add(info);
        }
        return list;
    }
}

/*
 * Holds a menu set from outside and looks up its entries by location name.
 */
package com.q1.sdk.database;

import com.q1.sdk.entity.UserCenterMenuEntity;

import java.util.List;

public class UserCenterMenuUtils {
    public static UserCenterMenuEntity menu;

    public static UserCenterMenuEntity.MenuEntryBean findMenuEntry(String locationName) {
        if (menu != null) {
            List<UserCenterMenuEntity.MenuEntryBean> menuEntry = menu.getMenuEntry();
            for (UserCenterMenuEntity.MenuEntryBean bean : menuEntry) {
                // Substring match, so the first entry whose item id contains the name wins; null
                // when no menu is set or nothing matches.
                if (bean.getItemId().contains(locationName))
                    return bean;
            }
        }
        return null;
    }
}

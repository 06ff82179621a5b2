/*
 * MenuEntryBean and SubItemsBean both extend ItemBean, so code that reads only the shared fields
 * can treat tabs and items alike. Lists are null rather than empty when absent, and percentage has
 * a getter but no setter.
 */
package com.q1.sdk.entity;

import java.util.List;

/**
 * The user centre menu from the server: tabs (menu entries), each with its items; an item may
 * hold sub items of the same shape and secondary texts loaded from its model type.
 */
public class UserCenterMenuEntity {

    private List<MenuEntryBean> menuEntry;
    /**
     * percentage is an int, so it holds whole percents only and keeps 0 unless filled.
     */
    private int percentage;

    public List<MenuEntryBean> getMenuEntry() {
        return menuEntry;
    }

    public void setMenuEntry(List<MenuEntryBean> menuEntry) {
        this.menuEntry = menuEntry;
    }

    /**
     * Where the float ball stands on the screen edge, in percent of its height.
     */
    public int getPercentage() {
        return percentage;
    }

    /**
     * The fields a menu entry and its items share.
     */
    public static class ItemBean {

        private String itemId;
        private String title;
        private String icon;
        private String url;
        /**
         * itemType and isNeedLogin are bare ints; isNeedLogin has no setter, so it stays as
         * filled.
         */
        private int itemType;
        private int isNeedLogin;
        /**
         * showCondition has only a getter and is null when absent.
         */
        private List<String> showCondition;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getIsNeedLogin() {
            return isNeedLogin;
        }

        public List<String> getShowCondition() {
            return showCondition;
        }
    }

    /**
     * A tab carries the shared item fields plus its own subItems list, which holds SubItemsBean
     * and so nests one more level of typed items.
     */
    public static class MenuEntryBean extends ItemBean {

        private List<SubItemsBean> subItems;

        public List<SubItemsBean> getSubItems() {
            return subItems;
        }

        public static class SubItemsBean extends ItemBean {

            /**
             * hasSubMenu is an int flag read as is; nothing here ties it to whether subItems is
             * filled.
             */
            private int hasSubMenu;
            /**
             * Deeper subItems are typed Object, so their content is not parsed into beans of this
             * tree.
             */
            private List<Object> subItems;
            private List<TextListBean> textList;

            public int getHasSubMenu() {
                return hasSubMenu;
            }

            public List<Object> getSubItems() {
                return subItems;
            }

            public List<TextListBean> getTextList() {
                return textList;
            }
        }

        /**
         * Text row of an item; text and url have setters, so they can be replaced after loading,
         * while name, paras, modelType and modelValue are read-only.
         */
        public static class TextListBean {

            private String name;
            private String text;
            private String url;
            private String paras;
            private int modelType;
            private int modelValue;

            public String getName() {
                return name;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getParas() {
                return paras;
            }

            public int getModelType() {
                return modelType;
            }

            public int getModelValue() {
                return modelValue;
            }
        }
    }
}

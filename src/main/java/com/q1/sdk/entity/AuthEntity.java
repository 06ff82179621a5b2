/*
 * Holds the list of reward goods for real-name authentication, with each AuthBean exposing a
 * description and an icon through getters. getGoods returns the stored list itself, or null when
 * none was set.
 */
package com.q1.sdk.entity;

import java.util.List;

/**
 * Rewards for real-name authentication, read from the config's reward schemes.
 */
public class AuthEntity {

    private List<AuthBean> goods;

    public List<AuthBean> getGoods() {
        return goods;
    }

    public static class AuthBean {

        private String desc;
        private String icon;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }
    }
}

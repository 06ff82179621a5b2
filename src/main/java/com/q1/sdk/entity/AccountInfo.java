/*
 * Holds a set of Account records, each with a user name, password, time, login type and user info.
 * Account equality and hashing use only the user name, so the HashSet holds at most one record per
 * name, and addAccount swaps in the newest record. Both classes fix serialVersionUID at 1, so
 * saved objects stay readable while their fields remain compatible.
 */
package com.q1.sdk.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The accounts that logged in on this device, kept as a serialized file; an account is known by
 * its user name, so saving one again replaces the earlier record.
 */
public class AccountInfo implements Serializable {

    /**
     * Changing this value makes objects saved earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private Set<Account> accountSet = new HashSet<>();

    public Set<Account> getAccountSet() {
        return accountSet;
    }

    public void addAccount(Account account) {
        // HashSet.add keeps an existing equal element, so the old record for this user name is
        // removed first. Without that step, the new password, time and user info would be dropped.
        accountSet.remove(account);
        accountSet.add(account);
    }

    public void remove(Account account) {
        accountSet.remove(account);
    }

    @Override
    public String toString() {
        // Prints only the count, which keeps account fields out of the output.
        return "AccountInfo{accounts=" + accountSet.size() + "}";
    }

    public static class Account implements Serializable {

        private static final long serialVersionUID = 1L;
        private String username;
        private String password;
        private String time;
        private int loginType;
        private UserInfo userInfo;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getLoginType() {
            return loginType;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Account)) return false;
            String other = ((Account) o).username;
            return username == null ? other == null : username.equals(other);
        }

        @Override
        public int hashCode() {
            return username == null ? 0 : username.hashCode();
        }
    }
}

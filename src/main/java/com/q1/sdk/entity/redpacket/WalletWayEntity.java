/*
 * Getters only: typeList lists the available ways, and each account bean holds the bound account
 * for its app; all of them are null when absent from the answer.
 */
package com.q1.sdk.entity.redpacket;

import java.util.List;

/**
 * The withdrawal ways of the wallet and the accounts bound for Alipay and WeChat.
 */
public class WalletWayEntity {

    private List<TypeListBean> typeList;
    private WithdrawAccountBean withdrawAlipay;
    private WithdrawAccountBean withdrawWeChat;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public WithdrawAccountBean getWithdrawAlipay() {
        return withdrawAlipay;
    }

    public WithdrawAccountBean getWithdrawWeChat() {
        return withdrawWeChat;
    }

    /**
     * A single withdrawal way: typeId identifies it, typeName labels it, and amount is an int with
     * no unit stated here.
     */
    public static class TypeListBean {

        private int amount;
        private int typeId;
        private String typeName;

        public int getAmount() {
            return amount;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /**
     * Only the account string is kept.
     */
    public static class WithdrawAccountBean {

        private String account;

        public String getAccount() {
            return account;
        }
    }
}

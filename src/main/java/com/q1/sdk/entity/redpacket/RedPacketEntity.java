/*
 * Describes one red packet offer: its id, two payment app ids, a prize pool, a deadline, a wallet
 * amount, page addresses and a list of tasks. The outer class is Serializable, and every field is
 * a plain value or list stored by its setter with no check. Tasks live in a nested holder with
 * their own type, mode and sort values; nothing here reorders the list.
 */
package com.q1.sdk.entity.redpacket;

import java.io.Serializable;
import java.util.List;

public class RedPacketEntity implements Serializable {
    //描述的url
    private String describeUrl;
    //红包id
    private int redpacketid;
    private String alipayAppId;
    private String weixinAppId;
    //红包池
    private float prizePool;
    //截至时间
    private long deadLineTime;

    /**
     * Stored and returned as is; no 0 to 100 range is enforced here.
     */
    private int floatBtnPercentage;

    public int getFloatBtnPercentage() {
        return floatBtnPercentage;
    }

    public void setFloatBtnPercentage(int floatBtnPercentage) {
        this.floatBtnPercentage = floatBtnPercentage;
    }

    //虚拟钱包金额
    private float virtualWalletAmount;
    //任务
    private List<RedPacketTasksBean> redPacketTasks;
    private String redPacketExchangeH5Url;

    public String getRedPacketExchangeH5Url() {
        return redPacketExchangeH5Url;
    }

    public void setRedPacketExchangeH5Url(String redPacketExchangeH5Url) {
        this.redPacketExchangeH5Url = redPacketExchangeH5Url;
    }

    public String getDescribeUrl() {
        return describeUrl;
    }

    public void setDescribeUrl(String describeUrl) {
        this.describeUrl = describeUrl;
    }

    public int getRedpacketid() {
        return redpacketid;
    }

    public void setRedpacketid(int redpacketid) {
        this.redpacketid = redpacketid;
    }

    public String getAlipayAppId() {
        return alipayAppId;
    }

    public void setAlipayAppId(String alipayAppId) {
        this.alipayAppId = alipayAppId;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    public float getPrizePool() {
        return prizePool;
    }

    public void setPrizePool(float prizePool) {
        this.prizePool = prizePool;
    }

    public long getDeadLineTime() {
        return deadLineTime;
    }

    public void setDeadLineTime(long deadLineTime) {
        this.deadLineTime = deadLineTime;
    }

    public float getVirtualWalletAmount() {
        return virtualWalletAmount;
    }

    public void setVirtualWalletAmount(float virtualWalletAmount) {
        this.virtualWalletAmount = virtualWalletAmount;
    }

    public List<RedPacketTasksBean> getRedPacketTasks() {
        return redPacketTasks;
    }

    public void setRedPacketTasks(List<RedPacketTasksBean> redPacketTasks) {
        this.redPacketTasks = redPacketTasks;
    }

    @Override
    public String toString() {
        // Wraps prizePool and virtualWalletAmount in quotes even though they are floats, e.g.
        // prizePool='12.5', and leaves out floatBtnPercentage and redPacketExchangeH5Url. The task
        // list prints through its own toString; because the nested bean defines none, each entry
        // shows in the default Object form.
        return "RedPacketEntity{" +
                "describeUrl='" + describeUrl + '\'' +
                ", redpacketid=" + redpacketid +
                ", alipayAppId='" + alipayAppId + '\'' +
                ", weixinAppId='" + weixinAppId + '\'' +
                ", prizePool='" + prizePool + '\'' +
                ", deadLineTime=" + deadLineTime +
                ", virtualWalletAmount='" + virtualWalletAmount + '\'' +
                ", redPacketTasks=" + redPacketTasks +
                '}';
    }

    /**
     * Static nested holder that can be created without an outer instance; it declares no
     * interfaces and no toString.
     */
    public static class RedPacketTasksBean{
        private int typeId;
        private String typeName;
        private int mode;
        /**
         * Stored as given; nothing in this class orders tasks by this value.
         */
        private int sort;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

    }
}

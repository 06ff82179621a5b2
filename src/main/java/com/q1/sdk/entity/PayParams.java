/*
 * Order data for one payment, carried between Android components as a Parcelable. Callers fill the
 * public fields directly. writeToParcel flattens them into a Parcel, and CREATOR.createFromParcel
 * rebuilds a new instance by reading the same values back in the identical sequence. That sequence
 * is the only thing the two methods share, so they must be changed together. A Parcel stores no
 * field names, so a write added, removed or reordered on only one side shifts every later read
 * onto the wrong value or type. toString renders the fields as text.
 */
package com.q1.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PayParams implements Parcelable {
    /**
     * 服务器id
     */
    public int serverId;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 角色ID
     */
    public String roleId;
    /**
     * 订单金额 -- 元
     */
    public String money;
    /**
     * 道具说明
     */
    public String orderItem;
    /**
     * 游戏订单号
     */
    public String orderNo;
    /**
     * 订单签名
     */
    public String orderSign;
    /**
     * 开发者信息
     */
    public String developerPayload = "";
    /**
     * 币种
     */
    public String currencyType;

    /**
     * 该笔订单使用的优惠券 ID,如果没使用，传 0
     */
    public long couponID;

    /**
     * 如果没使用优惠券 ID，该值请传 0
     * 如果使用了优惠券 ID，该值请传实际抵扣金额（元）
     */
    public int deductionAmount;
    /**
     * 可通过此字段自定义拼接游戏服务器和渠道服务器通信所需要的多个信息
     * 多个信息以|分割开来拼接，默认为空
     */
    public String notifyurl;
    /**
     * 商品id  充值界面传入商品id
     */
    public String productId;
    /**
     * 商品名称
     */
    public String productName;
    /**
     * 商品 描述
     */
    public String productDesc;
    /**
     * 兑换比例
     */
    public int ratio;
    /**
     * 购买数量
     * 默认为 1
     */
    public int buyNum = 1;
    /**
     * 请根据计费点对应 的“支付金额”（单位由后台计费点设置）填入该字段此字段必填，否则无法选择支付渠道
     */
    public int coinNum;
    /**
     * 服务器名称
     */
    public String serverName;
    /**
     * 角色名称
     */
    public String roleName;
    /**
     * 角色等级
     */
    public int roleLevel;
    /**
     * 该项传预留字段
     * 是游戏方用于接收支付结果通知的回调 url，请注意是可以访问的外网地址
     */
    public String payNotifyUrl;
    /**
     * 订单注册时客户端传入的 vip 等级
     */
    public String vip;
    /**
     * 透传字段用户自定义字段
     */
    public String extension;
    /**
     * 渠道订单号
     */
    public String channelOrderID;
    /**
     * 订单状态  0  未知 1  未支付 2  已支付
     */
    public int state;

    /**
     * No-argument constructor, also used by createFromParcel. Field defaults such as
     * developerPayload "" and buyNum 1 hold only for instances built directly; an unparcelled
     * instance gets whatever values the parcel held.
     */
    public PayParams() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are written into the parcel, which fits
        // because every field is a primitive or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, and createFromParcel mirrors it one for one.
        // couponID is the only long, so reading it with readInt would put every later field out of
        // step.
        dest.writeInt(serverId);
        dest.writeString(userId);
        dest.writeString(roleId);
        dest.writeString(money);
        dest.writeString(orderItem);
        dest.writeString(orderNo);
        dest.writeString(orderSign);
        // writeString accepts null and readString gives null back, so an unset String field comes
        // through the round trip as null, not as an empty string.
        dest.writeString(developerPayload);
        dest.writeString(currencyType);
        dest.writeLong(couponID);
        dest.writeInt(deductionAmount);
        dest.writeString(notifyurl);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeInt(ratio);
        dest.writeInt(buyNum);
        dest.writeInt(coinNum);
        dest.writeString(serverName);
        dest.writeString(roleName);
        dest.writeInt(roleLevel);
        dest.writeString(payNotifyUrl);
        dest.writeString(vip);
        dest.writeString(extension);
        dest.writeString(channelOrderID);
        dest.writeInt(state);
    }

    public static final Parcelable.Creator<PayParams> CREATOR = new Parcelable.Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel in) {
            // Starts from a fresh instance and overwrites each field from the parcel in write
            // order. For example, the 10th value is read with readLong into couponID because the
            // 10th write was writeLong(couponID).
            PayParams params = new PayParams();
            params.serverId = in.readInt();
            params.userId = in.readString();
            params.roleId = in.readString();
            params.money = in.readString();
            params.orderItem = in.readString();
            params.orderNo = in.readString();
            params.orderSign = in.readString();
            params.developerPayload = in.readString();
            params.currencyType = in.readString();
            params.couponID = in.readLong();
            params.deductionAmount = in.readInt();
            params.notifyurl = in.readString();
            params.productId = in.readString();
            params.productName = in.readString();
            params.productDesc = in.readString();
            params.ratio = in.readInt();
            params.buyNum = in.readInt();
            params.coinNum = in.readInt();
            params.serverName = in.readString();
            params.roleName = in.readString();
            params.roleLevel = in.readInt();
            params.payNotifyUrl = in.readString();
            params.vip = in.readString();
            params.extension = in.readString();
            params.channelOrderID = in.readString();
            params.state = in.readInt();
            return params;
        }

        @Override
        public PayParams[] newArray(int size) {
            // Required by the Parcelable contract for unmarshalling arrays; returns an array of
            // the requested size with every slot null.
            return new PayParams[size];
        }
    };

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are printed bare, so a null String
        // shows as 'null'.
        return "PayParams{" +
                "serverId=" + serverId +
                ", userId='" + userId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", money='" + money + '\'' +
                ", orderItem='" + orderItem + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderSign='" + orderSign + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", currencyType='" + currencyType + '\'' +
                ", couponID=" + couponID +
                ", deductionAmount=" + deductionAmount +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", serverName='" + serverName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", vip='" + vip + '\'' +
                ", extension='" + extension + '\'' +
                ", channelOrderID='" + channelOrderID + '\'' +
                ", state=" + state +
                '}';
    }
}

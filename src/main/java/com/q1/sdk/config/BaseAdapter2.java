/*
 * Gives every SdkLifecycle callback an empty default, so each ad adapter overrides only the events
 * it handles. It also holds the shared rule for deciding which payment amount to report.
 * resolvePayNum reads the recharge configuration from ServiceLocator and either returns the amount
 * or returns -1 to suppress it. For type-2 rules outside the day window, it first adds the amount
 * to a stored running total through addTotalMoney and then returns -1.
 */
package com.q1.sdk.config;

import android.app.Application;
import android.text.TextUtils;

import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.PayRechargeEntity;
import com.q1.sdk.entity.PayReportEntity;
import com.q1.sdk.entity.TouTiaoReportEntity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkLifecycle;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.List;

public abstract class BaseAdapter2 implements SdkLifecycle {


    @Override
    public void init(Application context) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setUserUniqueId(String token) {
    }

    @Override
    public void purchase(AdParams adParams) {
    }

    @Override
    public void login(AdParams adParams) {
    }

    @Override
    public void register(AdParams adParams) {
    }

    @Override
    public void createRole(AdParams adParams) {
    }

    @Override
    public void levelUp(AdParams adParams) {
    }

    @Override
    public void setPrivacyStatus(int result) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 计算上报的支付金额
     *
     * @return 上报的付款金额,不需要上报的返回-1
     */
    public double resolvePayNum(double payMoney) {
        // The full amount reaches the final return in each of these cases: a null config, type 1
        // with the recharge switch on, type 1 with no report list, and any type other than 1 or 2.
        PayRechargeEntity payRechargeEntity = ServiceLocator.getConfigService().getPayRechargeEntity();
        Q1LogUtils.d("getPayNum" + payRechargeEntity);
        if (payRechargeEntity == null) {//未获取到配置规则参数，全部上报
            return payMoney;
        }
        if (payRechargeEntity.getType() == 1) {
            boolean isOpenRecharge = ServiceLocator.getConfigService().isOpenRecharge();
            if (isOpenRecharge) {//添加 开关 判断
            } else {
                // With the switch off and a non-empty list, whatever Q1Utils.sortReportEntityList
                // returns for the amount is used as is.
                List<TouTiaoReportEntity> touTiaoReportEntityList = ServiceLocator.getConfigService().getTouTiaoReportList();
                if (touTiaoReportEntityList == null || touTiaoReportEntityList.size() == 0) {//未获取到配置规则参数，全部上报

                    Q1LogUtils.d("未获取到配置规则");
                } else {
                    //按配置的上报规则计算金额
                    return Q1Utils.sortReportEntityList(touTiaoReportEntityList,payMoney);

                }
            }

        } else if (payRechargeEntity.getType() == 2) {//充值路径规则
            if (TextUtils.isEmpty(payRechargeEntity.getDateLimit())) {//未设置时间，进入判断档次
               return checkRechargeRules(payMoney);
            } else if (!TextUtils.isEmpty(payRechargeEntity.getDateLimit())) {
                // Integer.parseInt throws NumberFormatException for a non-numeric limit. Nothing
                // here catches it, and purchase catches only JSONException.
                int dayLimit = Integer.parseInt(payRechargeEntity.getDateLimit());
                if (dayLimit > 0) {//确实有天数
                    // For example, a limit of 7 that beforeAfterDate accepts goes on to the tier
                    // check. A limit it rejects, or a limit of 0 or below, adds the amount to the
                    // running total and returns -1.
                    if (Q1Utils.beforeAfterDate(dayLimit)) {//设置的天数范围内，判断档次
                            return checkRechargeRules(payMoney);
                    } else {//超出天数范围，累计金额并不上报
                        addTotalMoney(payMoney);
                        Q1LogUtils.d("setPurchase 不满足条件x天内累计上报金额"+ServiceLocator.getPayReportManager().getPayReportEntity().toString());
                        return -1;
                    }
                } else {//天数不大于0时累计金额并不上报
                    addTotalMoney(payMoney);
                    Q1LogUtils.d("setPurchase 有时间限制  0天内不上报");
                    return -1;
                }
            }
        }
        return payMoney;
    }

    /**
     * Reads the stored entity, adds the payment and saves it back, so a total of 30.0 plus a
     * payment of 6.0 is saved as 36.0.
     */
    public void addTotalMoney(double payMoney) {
        PayReportEntity payReportEntity = ServiceLocator.getPayReportManager().getPayReportEntity();
        payReportEntity.setTotalMoney(payReportEntity.getTotalMoney() + payMoney);
        ServiceLocator.getPayReportManager().savePayReportEntity(payReportEntity);
    }


    /**
     * 充值档次判断
     */
    public double checkRechargeRules(double payMoney){
        // A null or empty rule list lets the full amount through. Otherwise
        // Q1Utils.sortRechargeList decides between returning the amount and returning -1.
        List<PayRechargeEntity.RulesBean> rechargeRules = ServiceLocator.getConfigService().getRechargeRules();
        if (rechargeRules == null || rechargeRules.size() == 0) {//未获取到配置规则参数，全部上报
            Q1LogUtils.d("未获取到配置规则");
        } else {
            if (Q1Utils.sortRechargeList(rechargeRules, payMoney)) {//满足上传条件
               return  payMoney;
            } else {
                return  -1;
            }
        }
        return  payMoney;
    }

}

/*
 * Shows a checkout screen where the user picks WeChat Pay or Alipay and may apply either one
 * coupon or an amount of balance rebate before paying. onCreate reads PayParams from the launching
 * intent, orders the channel rows, then asks CouponService for balance and coupon data.
 * CouponService answers through the CouponBalanceListener methods, which build the two bottom
 * dialogs and preselect whichever discount it reports as best. Picks made in the dialogs come back
 * through onBalanceResult and couponUseInfoCallback, which rewrite the shown price, the discount
 * tip and the payType field. The confirm button then hands payType, the selected coupon or rebate,
 * and the channel to CouponService to create the order.
 */
package com.q1.sdk.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.CouponUseInfoCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.entity.CouponBalanceResponse;
import com.q1.sdk.entity.CouponListEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.free.callback.CouponBalanceListener;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.payment.PayTypes.BestChoice;
import com.q1.sdk.payment.PayTypes.PayMethod;
import com.q1.sdk.payment.PayTypes.PayPriority;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service.impl.CouponService;
import com.q1.sdk.ui.coupon.BalancePopupBottomDialog;
import com.q1.sdk.ui.coupon.MCouponPopupBottomDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 优惠券/余额付款主界面
 */
public class CouponPayActivity extends Activity implements CouponBalanceListener {

    /**
     * Intent extra key: start stores PayParams under it and onCreate reads them back with
     * getParcelableExtra.
     */
    private static final String PARAMS_KEY = "payParams";
    /**
     * Prefix for report codes, so action "01" is reported as "PY01"; it is also passed to
     * ApiClient.setAppKey.
     */
    private static final String PAY_PREFIX = "PY";

    private RelativeLayout wechatLayout, alipayLayout;
    private RadioButton wechatRadio, alipayRadio;
    private Button confirmButton;

    private RelativeLayout couponUseLayout;
    private TextView couponUseText;
    private RelativeLayout couponBalanceLayout;
    private TextView couponBalanceText;
    //实付金额
    private TextView priceText;
    //订单金额
    private TextView orderPriceText;
    //支付优惠券弹窗
    private MCouponPopupBottomDialog couponDialog;
    //余额弹窗
    private BalancePopupBottomDialog balanceDialog;
    //当前的支付方式
    private PayMethod payType;

    /**
     * Order amount parsed from payParams.money, and 0 when no PayParams arrive. It is multiplied
     * by 100 wherever it meets coupon amounts, which the code divides by 100 for display.
     */
    private int totalPrice = 0;
    //展示余额或者优惠券颜色
    private int hintColor;
    //支付渠道：1 支付宝，2 微信
    private String payChannel = "0";
    //当前界面关闭按钮
    private ImageView closeButton;

    private TextView wechatRecommend, alipayRecommend;

    public static final String TAG = "CouponPayFragment";
    public static final String CURRENCY_SYMBOL = "￥";

    private PayParams payParams;
    private ConfigProvider config;
    private CouponService couponService;
    /**
     * Holds whichever discount updateCouponBalanceView picked as best, either a CouponListEntity
     * or a BalanceData. updateTipVisibility compares the user's current pick against it with
     * equals.
     */
    private Object bestDiscount;
    //抵扣提示
    private TextView discountTipText;
    //当前选中的优惠券
    private CouponListEntity selectedCoupon;
    //当前选中的余额抵扣金额
    private double selectedRebates;
    //当前界面用于关闭当前Activity
    private static WeakReference<Activity> activityRef;

    /**
     * 关闭优惠券购买界面
     */
    public static void finishCouponPay() {
        // activityRef points at the most recently created instance. The weak reference lets this
        // static method close that screen without keeping the activity reachable, and the call
        // does nothing if no instance was created or it has been collected.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    public static void start(Activity activity, PayParams payParams) {
        Intent intent = new Intent(activity, CouponPayActivity.class);
        intent.putExtra(PARAMS_KEY, payParams);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, as the Android framework
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        setContentView(R.layout.activity_coupon);
        // PY01 is reported when the screen opens and PY99 in onDestroy.
        reportAction("01");
        ApiClient.setAppKey(PAY_PREFIX);
        activityRef = new WeakReference<>(this);
        Intent intent = getIntent();
        if (intent != null) {
            payParams = intent.getParcelableExtra(PARAMS_KEY);
            // A missing extra falls back to an empty PayParams, and totalPrice then stays 0.
            if (payParams == null) {
                Q1LogUtils.e(TAG + " mParams is null");
                payParams = new PayParams();
            } else {
                // money must be a whole-number string: "30" gives 30, while "30.5" makes
                // Integer.parseInt throw NumberFormatException.
                totalPrice = Integer.parseInt(payParams.money);
            }
        }
        config = ServiceLocator.getConfigService();
        couponService = new CouponService();
        // Order matters here: bindViews must run before initPayChannel and setListeners use the
        // views, and initPayChannel sets payChannel before requestPayInfo sends it.
        bindViews();
        initPayChannel();
        setListeners();
        // loadCouponList queries the balance and requestPayInfo queries coupons for payChannel;
        // their results arrive through this activity's CouponBalanceListener methods.
        this.loadCouponList();
        requestPayInfo();
    }

    private void bindViews() {
        wechatLayout = findViewById(R.id.ll_wechat_bc_py03);
        alipayLayout = findViewById(R.id.ll_alipay_bc_py04);
        wechatRadio = findViewById(R.id.rb_wechat);
        alipayRadio = findViewById(R.id.rb_alipay);
        confirmButton = findViewById(R.id.btn_confirm_pay_bc_py05);
        couponUseLayout = findViewById(R.id.rv_coupon_use_bc_py02);
        couponUseText = findViewById(R.id.tv_coupon_use);
        couponBalanceLayout = findViewById(R.id.rv_coupon_balance_bc_py06);
        couponBalanceText = findViewById(R.id.tv_coupon_balance);
        priceText = findViewById(R.id.tv_price);
        closeButton = findViewById(R.id.iv_close);
        orderPriceText = findViewById(R.id.tv_order_price);
        wechatRecommend = findViewById(R.id.tv_wechat_recommend);
        alipayRecommend = findViewById(R.id.tv_alipay_recommend);
        // Both prices start at the full order amount; only priceText changes later, once a
        // discount is chosen.
        priceText.setText(CURRENCY_SYMBOL + Q1Utils.formatDecimal(totalPrice));
        orderPriceText.setText(CURRENCY_SYMBOL + Q1Utils.formatDecimal(totalPrice));
        discountTipText = findViewById(R.id.tv_tip_discount);
    }

    /**
     * 初始化渠道
     */
    private void initPayChannel() {
        hintColor = ContextCompat.getColor(this, R.color.color_b1);
        // The preferred channel is checked and becomes the initial payChannel. It stays on top
        // because the other row is placed BELOW it, and it gets the recommend tag only when the
        // config allows.
        if (config.isWechatPayFirst()) {
            ((RelativeLayout.LayoutParams) alipayLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.ll_wechat_bc_py03);
            wechatRadio.setChecked(true);
            alipayRadio.setChecked(false);
            payChannel = CommConstants.PAY_WEIXIN;
            if (config.isShowRecommend()) {
                wechatRecommend.setVisibility(View.VISIBLE);
                alipayRecommend.setVisibility(View.GONE);
            }
        } else {
            ((RelativeLayout.LayoutParams) wechatLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.ll_alipay_bc_py04);
            alipayRadio.setChecked(true);
            wechatRadio.setChecked(false);
            payChannel = CommConstants.PAY_ALIPAY;
            if (config.isShowRecommend()) {
                alipayRecommend.setVisibility(View.VISIBLE);
                wechatRecommend.setVisibility(View.GONE);
            }
        }
        // With coupons disabled the coupon row is hidden, so couponDialog cannot be opened.
        if (!ServiceLocator.getConfigService().isCouponEnabled()) {
            couponUseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reportAction("99");
    }

    /**
     * Each action sends two reports: the prefixed code first, then the shared user-action code.
     */
    private void reportAction(String action) {
        ServiceLocator.getReportDataManager().report(PAY_PREFIX + action);
        ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);

    }

    private void requestPayInfo() {
        // Queries coupon data for the currently checked channel. It runs again when the channel
        // changes, on onCancel, and when the coupon dialog asks for a refresh.
        couponService.queryCoupons(payChannel, payParams, CouponPayActivity.this);
    }

    private void setListeners() {
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a change of channel triggers a new query; tapping the row that is already
                // checked does nothing.
                if (!wechatRadio.isChecked()) {
                    wechatRadio.setChecked(true);
                    alipayRadio.setChecked(false);
                    payChannel = CommConstants.PAY_WEIXIN;
                    requestPayInfo();
                }
            }
        });
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!alipayRadio.isChecked()) {
                    alipayRadio.setChecked(true);
                    wechatRadio.setChecked(false);
                    payChannel = CommConstants.PAY_ALIPAY;
                    requestPayInfo();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPayClick(view);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here and the back key both report RESULT_FREE_CANCEL through
                // CallbackManager after finishing the screen.
                finish();
                CallbackManager.getInstance().dispatchFreeResult(CommResultCode.RESULT_FREE_CANCEL, ResUtils.getString(R.string.q1_pay_cancel));
            }
        });
        couponUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that AntiShakeUtils marks invalid return before any dialog is shown.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // 优惠券列表尚未加载时弹窗还未创建
                if (couponDialog == null) {
                    return;
                }
                couponDialog.show();
            }
        });
        couponBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                balanceDialog.show();
            }
        });
    }

    private void loadCouponList() {
        // The amount is sent multiplied by 100, so a totalPrice of 30 is sent as 3000.
        couponService.queryBalance(payParams.userId, totalPrice * 100, CouponPayActivity.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CallbackManager.getInstance().dispatchFreeResult(CommResultCode.RESULT_FREE_CANCEL, ResUtils.getString(R.string.q1_pay_cancel));
    }

    private void onPayClick(View view) {
        // The radio state decides the channel here, not payChannel. The app-support check runs
        // before the tap filter, and its result reaches makeOrder as support.
        if (wechatRadio.isChecked()) {
            boolean supportWechat = Q1Utils.supportWechat();
            if (AntiShakeUtils.isInvalidClick(view)) return;
            makeOrder(CommConstants.PAY_WEIXIN, supportWechat);
        } else {
            boolean supportAlipay = Q1Utils.supportAlipay();
            if (AntiShakeUtils.isInvalidClick(view)) return;
            makeOrder(CommConstants.PAY_ALIPAY, supportAlipay);
        }
    }

    /**
     * 创建订单
     * @param type      渠道
     * @param support   是否支持
     */
    private void makeOrder(String type, boolean support) {
        Q1LogUtils.d(TAG + " makeOrder() : type = [" + type + "], support = [" + support + "], mCouponPayEnum = [" + payType +
                "]");
        // payType picks the route. COUPON_PAY sends selectedCoupon, and BALANCE_PAY sends the
        // rebate times 100, rounded, as a string, so 3.5 becomes "350". null or NONE fall through
        // to a plain payment.
        if (PayMethod.COUPON_PAY.equals(payType)) {
            //优惠券支付
            couponService.payWithCoupon(this, type, payParams, support, selectedCoupon, CouponPayActivity.this);
        } else if (PayMethod.BALANCE_PAY.equals(payType)) {
            //余额支付
            couponService.payWithBalance(this, type, payParams, support, String.valueOf(Math.round(selectedRebates * 100)), CouponPayActivity.this);
        } else {
            //常规支付
            couponService.pay(this, type, payParams, support);
        }
    }

    @Override
    public void onCouponListLoaded() {
        // couponDialog is created only here, so the coupon row's click handler returns early until
        // this has run. The dialog receives both the full list and the available list.
        List<CouponListEntity> couponList = couponService.getCouponList();
        List<CouponListEntity> couponAvailableList = couponService.getAvailableCouponList();
        couponDialog = new MCouponPopupBottomDialog(this, couponList, couponAvailableList, couponUseInfoCallback, payParams.userId);
        updateCouponBalanceView();
    }

    /**
     * 刷新优惠展示
     */
    @Override
    public void onSuccess() {
        updateCouponBalanceView();
    }

    /**
     * 余额信息加载完成，初始化余额弹窗
     */
    @Override
    public void onFailure() {
        // Shows the balance row and creates balanceDialog only when the rebate is above zero. An
        // empty entry list keeps the row visible but shows the no-coupon hint in hintColor.
        CouponBalanceResponse balanceData = couponService.getBalance();
        if (balanceData.getRebateDouble() > 0) {
            couponBalanceLayout.setVisibility(View.VISIBLE);
            if (balanceData.getData().size() == 0) {
                couponBalanceText.setText(ResUtils.getString(R.string.q1_not_coupon));
                couponBalanceText.setTextColor(hintColor);
                couponBalanceText.setBackgroundResource(R.color.white);
            }
            balanceDialog = new BalancePopupBottomDialog(this, balanceData, this);
        }
    }

    /**
     * 选中余额支付
     * @param isBalance
     * @param balanceData
     */
    @Override
    public void onBalanceResult(boolean isBalance, CouponBalanceResponse.BalanceData balanceData) {
        // updateCouponText(false) leaves payType alone, and updateBalanceText(true) then sets it
        // to BALANCE_PAY. resetPopupPositions therefore pushes the coupon dialog UNDER. The price
        // is totalPrice minus the rebate before formatting, e.g. 30 - 3.5 = 26.5.
        if (isBalance) {
            updateTipVisibility(balanceData);
            selectedRebates = balanceData.getUseRebates();
            updateCouponText(false, null);
            updateBalanceText(true, balanceData);
            String remainPrice = CURRENCY_SYMBOL + Q1Utils.formatDecimal(totalPrice - selectedRebates);
            priceText.setText(remainPrice);
            resetPopupPositions(payType);
        } else {
            // resetPopupPositions(null) sets payType to NONE, so makeOrder will make a plain
            // payment.
            updateTipVisibility(null);
            priceText.setText(CURRENCY_SYMBOL + Q1Utils.formatDecimal(totalPrice));
            updateBalanceText(false, null);
            resetPopupPositions(null);
        }

    }

    /**
     * 重新获取支付信息
     */
    @Override
    public void onCancel() {
        // Re-queries coupons for the current channel.
        requestPayInfo();
    }

    /**
     * 重新加载列表
     */
    @Override
    public void onFinish() {
        // Re-queries the balance with the same amount as in onCreate.
        loadCouponList();
    }

    /**
     * 选中优惠券
     */
    private CouponUseInfoCallback couponUseInfoCallback = new CouponUseInfoCallback() {
        @Override
        public void couponUseNumber(int number) {
            // Acts only while the balance row is hidden. It drops the coupon pick, restores the
            // full price and, through resetPopupPositions(null), sets payType to NONE.
            if (View.GONE == couponBalanceLayout.getVisibility()) {
                updateCouponText(false, null);
                discountTipText.setVisibility(View.GONE);
                priceText.setText(CURRENCY_SYMBOL + Q1Utils.formatDecimal(totalPrice));
                selectedCoupon = null;
                resetPopupPositions(null);
            }
        }

        @Override
        public void couponDeductionAmount(CouponListEntity coupon) {
            updateBalanceText(false, null);
            // A null coupon means the pick was cleared, which restores the full price and sets
            // payType to NONE.
            if (coupon == null) {
                updateTipVisibility(null);
                priceText.setText(CURRENCY_SYMBOL + Q1Utils.formatDecimal(totalPrice));
                updateCouponText(false, null);
                resetPopupPositions(null);
            } else {
                selectedCoupon = coupon;
                updateTipVisibility(selectedCoupon);
                // The price is computed in hundredths: totalPrice 30 with a deduction of 500 gives
                // (3000 - 500) / 100 = 25.0.
                String hintPrice = Q1Utils.formatDecimal((totalPrice * 100 - coupon.getDeductionAmount()) / 100d);
                priceText.setText(CURRENCY_SYMBOL + hintPrice);
                updateCouponText(true, coupon);
                // updateCouponText(true) has just set payType to COUPON_PAY, so this pushes the
                // balance dialog UNDER.
                resetPopupPositions(payType);
            }
        }

        @Override
        public void refresh() {
            Q1LogUtils.d(TAG + " refresh 刷新界面");
            requestPayInfo();
        }
    };

    /**
     * 更新面板
     */
    private void updateCouponBalanceView() {
        BestChoice couponBestDiscount = couponService.getCouponState();
        Q1LogUtils.d(TAG + " updateCouponBalanceView，couponBestDiscount = " + couponBestDiscount);
        // NONE means CouponService reports no best choice yet, so nothing is preselected;
        // onSuccess and onCouponListLoaded both call this again.
        if (BestChoice.NONE.equals(couponBestDiscount)) {
            //默认未选中
            Q1LogUtils.d(TAG + " 等待折扣数据");
        } else {
            Q1LogUtils.d(TAG + " 获取到最优折扣，couponBestDiscount = " + couponBestDiscount);
            CouponListEntity bestCoupon = couponService.getCoupon();
            CouponBalanceResponse.BalanceData bestBalance = couponService.getBalanceData();
            if (BestChoice.COUPON_BEST.equals(couponBestDiscount)) {
                //选中优惠券折扣
                if (bestCoupon == null) {
                    Q1LogUtils.e(TAG + " 更新优惠券折扣异常，bestUseCoupon为空");
                    return;
                }
                // Preselection goes through the same callback as a user pick, which sets payType
                // to COUPON_PAY and the price. That callback checks tip visibility against the old
                // tip text; updateDiscountTip below writes the new text.
                bestDiscount = bestCoupon;
                couponUseInfoCallback.couponDeductionAmount(bestCoupon);
            } else if (BestChoice.BALANCE_BEST.equals(couponBestDiscount)) {
                //更新余额折扣，取消选中优惠券
                updateCouponText(false, null);
                // A null balance returns before the tip and the dialog order are updated.
                if (bestBalance == null) {
                    Q1LogUtils.e(TAG + " 更新余额折扣异常，bestBalance为空");
                    return;
                }
                this.selectedRebates = bestBalance.getUseRebates();
                bestDiscount = bestBalance;
                updateBalanceText(true, bestBalance);
                String remainPrice = CURRENCY_SYMBOL + Q1Utils.formatDecimal(totalPrice - bestBalance.getUseRebates());
                priceText.setText(remainPrice);
            }
            // Reached for any best choice other than NONE whose data is present.
            // updatePopupPositions then raises the chosen dialog to FIRST based on the payType
            // just set.
            updateDiscountTip(bestCoupon, bestBalance, couponBestDiscount);
            updatePopupPositions(payType);
        }
    }

    /**
     * 更新优惠使用提示信息
     * @param coupon
     * @param balance
     * @param bestDiscount
     */
    private void updateDiscountTip(CouponListEntity coupon, CouponBalanceResponse.BalanceData balance, BestChoice bestDiscount) {
        String discountTip = "";
        // A tip is written only when both a coupon and a balance exist to compare. Equal discounts
        // also return, so in both cases the tip view keeps its previous text and visibility.
        if (coupon != null && balance != null) {
            double couponDisc = coupon.getDeductionAmount() / 100d;
            double balanceDisc = balance.getUseRebates();
            if (couponDisc == balanceDisc) {
                return;
            }
            discountTipText.setVisibility(View.VISIBLE);

            // The tip states the extra saving of the best choice: a deduction of 500 (5.0) against
            // a rebate of 3.0 shows 2.0 under COUPON_BEST.
            if (BestChoice.COUPON_BEST.equals(bestDiscount)) {
                discountTip = String.format(
                        ResUtils.getString(R.string.q1_tip_discount_coupon),
                        Q1Utils.formatDecimal(couponDisc - balanceDisc));
            } else if (BestChoice.BALANCE_BEST.equals(bestDiscount)) {
                discountTip = String.format(
                        ResUtils.getString(R.string.q1_tip_discount_balance),
                        Q1Utils.formatDecimal(balanceDisc - couponDisc));
            } else {
                Q1LogUtils.e(TAG + " setDiscountTipText() 折扣类型未知");
            }
            // For any other choice discountTip is still empty, so the view is made visible with
            // empty text.
            discountTipText.setText(discountTip);
        }
    }

    /**
     * 更新价格提示信息的状态
     * @param selectedDiscount
     */
    private void updateTipVisibility(Object selectedDiscount) {
        // The tip is shown only when the current pick equals bestDiscount and tip text has been
        // set. Clearing a pick passes null, which always hides it.
        if (bestDiscount != null && bestDiscount.equals(selectedDiscount) && !TextUtils.isEmpty(discountTipText.getText())) {
            discountTipText.setVisibility(View.VISIBLE);
        } else {
            discountTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 更新余额选中状态
     * @param isSelected
     * @param bestBalance
     */
    private void updateBalanceText(boolean isSelected, CouponBalanceResponse.BalanceData bestBalance) {

        // The selected branch needs a non-null bestBalance.
        if (isSelected) {
            // Selecting a balance sets payType, which makes makeOrder pay with the balance.
            payType = PayMethod.BALANCE_PAY;
            String useRebate = String.format(ResUtils.getString(R.string.q1_coupon_currency_china),
                    Q1Utils.formatDecimal(bestBalance.getUseRebates()));
            couponBalanceText.setText(useRebate);
            couponBalanceText.setTextColor(0xFFFF0000);
            couponBalanceText.setBackgroundResource(R.color.white);
        } else {
            // When unselected, the row offers the first entry's usable rebate. With a null or
            // empty list the row text is left as it was, and payType is untouched in this branch.
            List<CouponBalanceResponse.BalanceData> balanceList = couponService.getBalanceList();
            if (balanceList != null && balanceList.size() > 0) {
                double useRebate = balanceList.get(0).getUseRebates();
                String showText = String.format(ResUtils.getString(R.string.q1_usable_balance),
                        Q1Utils.formatDecimal(useRebate));
                couponBalanceText.setText(showText);
                couponBalanceText.setTextColor(0xFFFFFFFF);
                couponBalanceText.setBackgroundResource(R.drawable.drawable_use_coupon_bg);
            }
        }
    }

    /**
     * 更新优惠券选中状态
     * @param isSelected
     * @param coupon
     */
    private void updateCouponText(boolean isSelected, CouponListEntity coupon) {
        // The selected branch needs a non-null coupon. Its deduction is divided by 100 for
        // display, so 500 shows as 5.0.
        if (isSelected) {
            payType = PayMethod.COUPON_PAY;
            String useCoupon = String.format(ResUtils.getString(R.string.q1_coupon_currency_china),
                    Q1Utils.formatDecimal(coupon.getDeductionAmount() / 100d));
            couponUseText.setText(useCoupon);
            couponUseText.setTextColor(0xFFFF0000);
            couponUseText.setBackgroundResource(R.color.white);
        } else {
            // Counts every coupon from getCouponList, not only the available ones; the unselected
            // branch leaves payType unchanged.
            int num = couponService.getCouponList().size();
            if (num == 0) {
                couponUseText.setText(ResUtils.getString(R.string.q1_not_coupon));
                couponUseText.setTextColor(hintColor);
                couponUseText.setBackgroundResource(R.color.white);
            } else {
                couponUseText.setText(num + ResUtils.getString(R.string.q1_use_coupon));
                couponUseText.setTextColor(0xFFFFFFFF);
                couponUseText.setBackgroundResource(R.drawable.drawable_use_coupon_bg);
            }
        }
    }

    /**
     * 初始化状态重置弹窗位置
     */
    private void resetPopupPositions(PayMethod payType) {
        // The parameter shadows the field. COUPON_PAY and BALANCE_PAY push only the other
        // discount's dialog UNDER, and any other non-null value such as NONE pushes both. null
        // instead sets the field to NONE and leaves the dialogs unchanged.
        if (payType != null) {
            switch (payType) {
                case COUPON_PAY:
                    if (balanceDialog != null) {
                        balanceDialog.setPriority(PayPriority.UNDER);
                    }
                    break;
                case BALANCE_PAY:
                    if (couponDialog != null) {
                        couponDialog.setPriority(PayPriority.UNDER);
                    }
                    break;
                default:
                    if (couponDialog != null) {
                        couponDialog.setPriority(PayPriority.UNDER);
                    }
                    if (balanceDialog != null) {
                        balanceDialog.setPriority(PayPriority.UNDER);
                    }
                    break;
            }
        } else {
            this.payType = PayMethod.NONE;
        }
    }

    /**
     * 更新优惠券界面位置
     * @param payType
     */
    private void updatePopupPositions(PayMethod payType) {
        // Unlike resetPopupPositions, this raises the chosen discount's dialog to FIRST and the
        // other to UNDER; null and other values change nothing.
        if (payType != null) {
            switch (payType) {
                case COUPON_PAY:
                    if (couponDialog != null) {
                        couponDialog.setPriority(PayPriority.FIRST);
                    }
                    if (balanceDialog != null) {
                        balanceDialog.setPriority(PayPriority.UNDER);
                    }
                    break;
                case BALANCE_PAY:
                    if (couponDialog != null) {
                        couponDialog.setPriority(PayPriority.UNDER);
                    }
                    if (balanceDialog != null) {
                        balanceDialog.setPriority(PayPriority.FIRST);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

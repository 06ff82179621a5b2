/*
 * Groups payment enums: a priority and a pay method, each mapped to a fixed int where -1 marks the
 * lower priority or no method. A third enum marks the best choice.
 */
package com.q1.sdk.payment;

public interface PayTypes {
    public static enum PayPriority {
        FIRST(0), UNDER(-1);

        private final int value;

        PayPriority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static enum PayMethod {
        COUPON_PAY(0), BALANCE_PAY(1), NONE(-1);

        private int value;

        PayMethod(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Has no int value, so it is compared by constant only.
     */
    enum BestChoice {
        COUPON_BEST,
        BALANCE_BEST,
        NONE
    }
}

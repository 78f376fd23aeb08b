/*
 * Mutable holder of checkout totals plus the applied coupon and tip. Each flag starts false, each
 * amount starts at zero, and callers read and write the fields directly.
 */
package com.lorsara.curetomerv3;

import com.lorsara.api.data.model.coupon.CouponResponseItem;
import com.lorsara.api.data.model.tip.TipResponseItem;

public class CartSaveTempHoldersGlobal {
    public boolean isCreditApplied = false;
    public boolean isCouponApplied = false;
    public CouponResponseItem couponResponseItem;
    public TipResponseItem tipResponseItem;
    public double cartAmount = 0d;
    public double cartAmountAfterDiscount = 0d;
    public double rewardPoint = 0d;
    public double couponDiscount = 0d;
    public double deliveryCharges = 0d;
    public double totalFees = 0d;
    public double totalTaxes = 0d;

}

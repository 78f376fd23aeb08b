/*
 * Holds the billing part of a viewed order as Gson reads it from JSON: the delivery address, cart
 * items, coupon and tip objects, fee and tax lists, and the amounts and flags for discounts,
 * rewards, delivery, scheduling and payment.
 */
package com.lorsara.api.data.model.vieworder

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string must match the server's JSON key, so a property can be renamed but
 * its key cannot. Gson fills fields by reflection, so a key missing from the JSON leaves its field
 * null despite the non-null Kotlin type. Fees and taxes share the Taxe type. The three Any fields
 * receive whatever Gson builds for untyped JSON, such as maps, lists or primitives.
 */
data class Billing(
    @SerializedName("address")
    val address: Address,
    @SerializedName("browserName")
    val browserName: String,
    @SerializedName("cartAmount")
    val cartAmount: Double,
    @SerializedName("cartItems")
    val cartItems: List<CartItem>,
    @SerializedName("coupon")
    val coupon: Coupon,
    @SerializedName("couponDiscount")
    val couponDiscount: Double,
    @SerializedName("deliveryCharges")
    val deliveryCharges: Double,
    @SerializedName("deliveryType")
    val deliveryType: Int,
    @SerializedName("discountedAmount")
    val discountedAmount: Double,
    @SerializedName("fees")
    val fees: List<Taxe>,
    @SerializedName("guestUser")
    val guestUser: Any,
    @SerializedName("isCouponApplied")
    val isCouponApplied: Boolean,
    @SerializedName("isGuestUser")
    val isGuestUser: Boolean,
    @SerializedName("isRewardPoints")
    val isRewardPoints: Boolean,
    @SerializedName("isScheduleOrder")
    val isScheduleOrder: Boolean,
    @SerializedName("isTipPaid")
    val isTipPaid: Boolean,
    @SerializedName("isVoucherApplied")
    val isVoucherApplied: Boolean,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("outletId")
    val outletId: Int,
    @SerializedName("paymentReponse")
    val paymentReponse: Any,
    @SerializedName("paymentType")
    val paymentType: Int,
    @SerializedName("restaurantId")
    val restaurantId: Int,
    @SerializedName("rewardsDiscount")
    val rewardsDiscount: Double,
    @SerializedName("rewardsEarned")
    val rewardsEarned: Double,
    @SerializedName("scheduledOrderDate")
    val scheduledOrderDate: String,
    @SerializedName("scheduledOrderTime")
    val scheduledOrderTime: String,
    @SerializedName("specialInstructions")
    val specialInstructions: String,
    @SerializedName("taxes")
    val taxes: List<Taxe>,
    @SerializedName("tip")
    val tip: Tip,
    @SerializedName("tipAmount")
    val tipAmount: Double,
    @SerializedName("totalAmount")
    val totalAmount: Double,
    @SerializedName("totalFees")
    val totalFees: Double,
    @SerializedName("totalTaxes")
    val totalTaxes: Double,
    @SerializedName("voucher")
    val voucher: Any
)

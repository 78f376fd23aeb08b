/*
 * Holds the order payload that Gson turns into JSON when a cart is saved, with one flat set of
 * delivery, payment, pricing, coupon, voucher, reward, tip, tax, fee, scheduling and guest fields.
 * Each constructor property except the last two names its JSON key through SerializedName. The
 * type does no arithmetic, so the amount fields are sent exactly as the caller works them out.
 */
package com.lorsara.api.data.model.cart

import com.google.gson.annotations.SerializedName
import com.lorsara.api.data.model.cart.request.CartDeliveryAddress
import com.lorsara.api.data.model.cart.request.GuestUser
import com.lorsara.api.data.model.cart.request.Tip
import com.lorsara.api.data.model.cart.response.AdvancePickup
import com.lorsara.api.data.model.coupon.CouponResponseItem
import com.lorsara.api.data.model.taxes.Fee
import com.lorsara.api.data.model.taxes.Taxe

/**
 * Equality, hashCode and copy cover every property, including the two mutable flags at the end,
 * because all of them sit in the primary constructor. The last two have no SerializedName, so Gson
 * writes them under the property names isShdule and isAdvance. Gson serializes orderId, declared
 * as Any, by its runtime type, so a number and a string give different JSON. The OrderSource key
 * starts with a capital letter, unlike the other keys. advancePickup is non-null and has no
 * default, so every caller must pass one.
 */
data class CartSaveRequest(
    @SerializedName("address")
    val address: CartDeliveryAddress?,
    @SerializedName("cartAmount")
    val cartAmount: Double,
    @SerializedName("cartItems")
    val cartItems: List<com.lorsara.api.data.model.cart.CartItem>,
    @SerializedName("coupon")
    val coupon: CouponResponseItem?,
    @SerializedName("couponDiscount")
    val couponDiscount: Double,
    @SerializedName("deliveryCharges")
    val deliveryCharges: Double,
    @SerializedName("deliveryType")
    val deliveryType: Int,
    @SerializedName("discountedAmount")
    val discountedAmount: Double,
    @SerializedName("fees")
    val fees: List<Fee>,
    @SerializedName("guestUser")
    val guestUser: GuestUser?,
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
    val orderId: Any,
    @SerializedName("outletId")
    val outletId: Int,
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
    val tip: Tip?,
    @SerializedName("tipAmount")
    val tipAmount: Double,
    @SerializedName("totalAmount")
    val totalAmount: Double,
    @SerializedName("totalFees")
    val totalFees: Double,
    @SerializedName("totalTaxes")
    val totalTaxes: Double,
    @SerializedName("voucher")
    val voucher: CouponResponseItem?,
    @SerializedName("OrderSource")
    val OrderSource: Int,
    @SerializedName("isAdvancePickup")
    val isAdvancePickup: Boolean,
    @SerializedName("advancePickup")
    val advancePickup: AdvancePickup,
    var isShdule: Boolean = false,
    var isAdvance: Boolean = false
)

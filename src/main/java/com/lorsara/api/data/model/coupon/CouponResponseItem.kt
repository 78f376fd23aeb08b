/*
 * Describes one coupon: its code, title, text, discount values, minimum order and validity window,
 * with each field bound to its JSON key by name.
 */
package com.lorsara.api.data.model.coupon

import com.google.gson.annotations.SerializedName

data class CouponResponseItem(

    @SerializedName("couponCode")
    val couponCode: String,
    @SerializedName("couponTitle")
    val couponTitle: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("discount")
    val discount: Int,
    @SerializedName("discountMode")
    val discountMode: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("minOrderAmount")
    val minOrderAmount: Int,
    @SerializedName("validFrom")
    val validFrom: String,
    @SerializedName("validTo")
    val validTo: String
)

/*
 * Holds a features payload decoded with Gson. It carries on/off flags for payment methods, tips,
 * notes, guest use and table booking, an id, integer payment and tip modes, and a list of
 * PaymentModeFeature entries that give delivery and pickup flags for each payment mode.
 */
package com.lorsara.api.data.model.features

import com.google.gson.annotations.SerializedName

data class FeaturesResponse(
    @SerializedName("cardText")
    val cardText: String,
    @SerializedName("cash")
    val cash: Boolean,
    @SerializedName("coupon")
    val coupon: Boolean,
    @SerializedName("credit")
    val credit: Boolean,
    @SerializedName("customTip")
    val customTip: Boolean,
    @SerializedName("email")
    val email: Boolean,
    @SerializedName("event")
    val event: Boolean,
    @SerializedName("fax")
    val fax: Boolean,
    @SerializedName("fee")
    val fee: Boolean,
    @SerializedName("guestUser")
    val guestUser: Boolean,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isCardText")
    val isCardText: Boolean,
    @SerializedName("isTextCash")
    val isTextCash: Boolean,
    @SerializedName("menuNote")
    val menuNote: Boolean,
    @SerializedName("orderNote")
    val orderNote: Boolean,
    @SerializedName("paymentMode")
    val paymentMode: Int,
    @SerializedName("paymentModeFeatures")
    val paymentModeFeatures: List<PaymentModeFeature>,
    @SerializedName("paymentUrl")
    val paymentUrl: String,
    @SerializedName("tableBooking")
    val tableBooking: Boolean,
    @SerializedName("text")
    val text: Boolean,
    @SerializedName("tip")
    val tip: Boolean,
    @SerializedName("tipType")
    val tipType: Int
)

/*
 * Flags telling which restaurant features are switched on, plus a terms link, mapped from JSON by
 * Gson.
 */
package com.lorsara.api.data.model.features

import com.google.gson.annotations.SerializedName

/**
 * deliveryOption is the same integer field that the distance Result model carries.
 */
data class RestaurantFeatures(
    @SerializedName("deliveryOption")
    val deliveryOption: Int,
    @SerializedName("isCoupon")
    val isCoupon: Boolean,
    @SerializedName("termsUrl")
    val termsUrl: String,
    @SerializedName("isEvent")
    val isEvent: Boolean,
    @SerializedName("isTableBooking")
    val isTableBooking: Boolean,
)

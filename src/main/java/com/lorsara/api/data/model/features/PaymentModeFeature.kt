/*
 * One entry of FeaturesResponse.paymentModeFeatures: an integer payment mode with flags for
 * delivery and pickup use.
 */
package com.lorsara.api.data.model.features

import com.google.gson.annotations.SerializedName

data class PaymentModeFeature(
    @SerializedName("isDelivery")
    val isDelivery: Boolean,
    @SerializedName("isPickup")
    val isPickup: Boolean,
    @SerializedName("paymentMode")
    val paymentMode: Int
)

/*
 * Holds a distance lookup's delivery and pickup terms, mapped from JSON by Gson: charges, timing,
 * free-delivery threshold and option lists.
 */
package com.lorsara.api.data.model.distance.response

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("deliveryCharges")
    val deliveryCharges: Double,
    @SerializedName("deliveryInfo")
    val deliveryInfo: List<DeliveryInfo>,
    @SerializedName("deliveryOption")
    val deliveryOption: Int,
    @SerializedName("deliveryTime")
    val deliveryTime: Int,
    @SerializedName("isFreeDelivery")
    val isFreeDelivery: Boolean,
    @SerializedName("minAmountForFreeDelivery")
    val minAmountForFreeDelivery: Double,
    @SerializedName("minDeliveryAmount")
    val minDeliveryAmount: Double,
    @SerializedName("pickupInfo")
    val pickupInfo: List<PickupInfo>
)

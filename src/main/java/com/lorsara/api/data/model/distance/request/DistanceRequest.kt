/*
 * Holds the body sent for a distance check, and Gson writes each field under its @SerializedName
 * key.
 */
package com.lorsara.api.data.model.distance.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DistanceRequest(
    @SerializedName("deliveryType" ) val deliveryType: Int,
    @SerializedName("isScheduleOrder" )val isScheduleOrder: Boolean,
    @SerializedName("latitude"     ) val latitude    : Double,
    @SerializedName("longitude"    ) val longitude   : Double,
    @SerializedName("outletId"     ) val outletId    : Int,
    @SerializedName("orderAmount"  ) val orderAmount: Double = 0.00
    )

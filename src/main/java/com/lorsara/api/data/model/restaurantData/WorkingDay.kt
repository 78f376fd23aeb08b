/*
 * Holds one dated day of an outlet's schedule, parsed by Gson, listing its delivery and pickup
 * time slots as strings.
 */
package com.lorsara.api.data.model.restaurantData

import com.google.gson.annotations.SerializedName

data class WorkingDay(
    @SerializedName("date")
    val date: String,
    @SerializedName("day")
    val day: String,
    @SerializedName("deliveryTimeSlots")
    val deliveryTimeSlots: List<String>,
    @SerializedName("pickupTimeSlots")
    val pickupTimeSlots: List<String>
)

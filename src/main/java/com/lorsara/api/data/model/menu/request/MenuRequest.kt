/*
 * Menu request body whose fields Gson writes under the JSON keys in their annotations.
 */
package com.lorsara.api.data.model.menu.request

import com.google.gson.annotations.SerializedName

/**
 * Date and time are separate unchecked strings.
 */
data class MenuRequest(
    @SerializedName("id")
    val id: Int,
    @SerializedName("isScheduleOrder")
    val isScheduleOrder: Boolean,
    @SerializedName("scheduledOrderDate")
    val scheduledOrderDate: String,
    @SerializedName("scheduledOrderTime")
    val scheduledOrderTime: String,
    @SerializedName("isOffline")
    val isOffline: Boolean
)

/*
 * One past order as Gson maps it from JSON: amount and currency, status, delivery option,
 * scheduling fields and time-zone data, each bound to the key in its annotation.
 */
package com.lorsara.api.data.model.orders.response

import com.google.gson.annotations.SerializedName

/**
 * Dates and times stay raw strings or integers, parsed nowhere here; totalRecords sits on each
 * item rather than on the list, so the overall count is read from a row and an empty page carries
 * none.
 */
data class OrderHistoryResponseItem(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("customTime")
    val customTime: Int,
    @SerializedName("deliveryTime")
    val deliveryTime: Int,
    @SerializedName("expectedOrderTime")
    val expectedOrderTime: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isScheduleOrder")
    val isScheduleOrder: Boolean,
    @SerializedName("orderDate")
    val orderDate: String,
    @SerializedName("orderDateWithOffset")
    val orderDateWithOffset: String,
    @SerializedName("orderDeliveryOption")
    val orderDeliveryOption: Int,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("orderStatus")
    val orderStatus: String,
    @SerializedName("pickupTime")
    val pickupTime: Int,
    @SerializedName("scheduledOrderDate")
    val scheduledOrderDate: String,
    @SerializedName("scheduledOrderTime")
    val scheduledOrderTime: String,
    @SerializedName("timeZone")
    val timeZone: String,
    @SerializedName("totalRecords")
    val totalRecords: Int
)

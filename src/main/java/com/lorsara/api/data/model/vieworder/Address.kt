/*
 * Holds an address together with order details such as amount, outlet and delivery type, with Gson
 * filling each field from its annotated JSON key.
 */
package com.lorsara.api.data.model.vieworder

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("address")
    val address: String,
    @SerializedName("city")
    val city: Any,
    @SerializedName("country")
    val country: Any,
    @SerializedName("deliveryType")
    val deliveryType: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isScheduleOrder")
    val isScheduleOrder: Boolean,
    @SerializedName("latitude")
    val latitude: String,
    @SerializedName("longitude")
    val longitude: String,
    @SerializedName("orderAmount")
    val orderAmount: Double,
    @SerializedName("outletId")
    val outletId: Int,
    @SerializedName("state")
    val state: Any,
    @SerializedName("title")
    val title: String,
    @SerializedName("zipCode")
    val zipCode: String
)

/*
 * Describes one order as the API returns it, built from JSON by Gson, which matches each property
 * to the key named in its SerializedName annotation rather than to the Kotlin name. Nested
 * Billing, User and the MenuItem list hold the structured parts of the order.
 */
package com.lorsara.api.data.model.vieworder

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever JSON value arrives, filled by Gson's default mapping, so a
 * number comes back as a Double and an object as a map, and callers must check the type before
 * use.
 */
data class ViewOrderResponse(
    @SerializedName("batchNo")
    val batchNo: Any,
    @SerializedName("billing")
    val billing: Billing,
    @SerializedName("currency")
    val currency: Any,
    @SerializedName("currencyCode")
    val currencyCode: Any,
    @SerializedName("customTime")
    val customTime: Int,
    @SerializedName("deliveryTime")
    val deliveryTime: Any,
    @SerializedName("expectedOrderTime")
    val expectedOrderTime: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isNewOrOld")
    val isNewOrOld: Any,
    @SerializedName("menuItems")
    val menuItems: List<MenuItem>,
    @SerializedName("orderDate")
    val orderDate: String,
    @SerializedName("orderDateWithOffset")
    val orderDateWithOffset: String,
    @SerializedName("orderJson")
    val orderJson: Any,
    @SerializedName("outletAddress")
    val outletAddress: Any,
    @SerializedName("outletEmail")
    val outletEmail: Any,
    @SerializedName("outletGuid")
    val outletGuid: String,
    @SerializedName("outletName")
    val outletName: String,
    @SerializedName("outletPhone")
    val outletPhone: Any,
    @SerializedName("pickupTime")
    val pickupTime: Any,
    @SerializedName("restaurantId")
    val restaurantId: Int,
    @SerializedName("restaurantName")
    val restaurantName: Any,
    @SerializedName("tableNo")
    val tableNo: Any,
    @SerializedName("timeSlot")
    val timeSlot: Any,
    @SerializedName("timeZone")
    val timeZone: Any,
    @SerializedName("transactionNo")
    val transactionNo: Any,
    @SerializedName("user")
    val user: User
)

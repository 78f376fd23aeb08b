/*
 * Has no SerializedName annotations, so under Gson the property names themselves become the JSON
 * keys; date and time go as strings.
 */
package com.lorsara.api.data.model.tableBooking.request

data class TableBookingRequest(
    val customerEmail: String,
    val customerMobile: String,
    val customerName: String,
    val note: String,
    val outletId: String,
    val requestDate: String,
    val requestTime: String,
    val restaurantId: Int,
    val tableRequested: String
)

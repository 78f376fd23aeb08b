/*
 * Paging body holding skip and take counts under matching JSON keys.
 */
package com.lorsara.api.data.model.orders.request

import com.google.gson.annotations.SerializedName

data class OrderHistoryRequest(
    @SerializedName("skip")
    val skip: Int,
    @SerializedName("take")
    val take: Int
)

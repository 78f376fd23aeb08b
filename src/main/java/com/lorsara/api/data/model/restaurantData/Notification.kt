/*
 * Carries a message and its start and end dates, which Gson fills from same-named JSON fields as
 * unparsed strings.
 */
package com.lorsara.api.data.model.restaurantData

import com.google.gson.annotations.SerializedName

data class Notification(
    @SerializedName("message")
    val message: String,
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("endDate")
    val endDate: String,
)

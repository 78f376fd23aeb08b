/*
 * One notification as Gson reads it, with its dates kept as raw, unparsed strings.
 */
package com.lorsara.api.data.model.notification

import com.google.gson.annotations.SerializedName

data class NotificationResponseItem(
    @SerializedName("endDate")
    val endDate: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("startDate")
    val startDate: String
)

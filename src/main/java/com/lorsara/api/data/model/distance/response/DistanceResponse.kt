/*
 * Gson maps the distance call's reply into this class: status flags, error and response message
 * lists, the payload in result, and the timestamp kept as plain text.
 */
package com.lorsara.api.data.model.distance.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DistanceResponse(
    @SerializedName("errors")
    val errors: List<String>,
    @SerializedName("hasErrors")
    val hasErrors: Boolean,
    @SerializedName("isSuccess")
    val isSuccess: Boolean,
    @SerializedName("responses")
    val responses: List<String>,
    @SerializedName("result")
    val result: Result,
    @SerializedName("timeStamp")
    val timeStamp: String
)

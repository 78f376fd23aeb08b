/*
 * Gson reads the outcome of a profile update into these fields by key.
 */
package com.lorsara.api.data.model.profileupdate

import com.google.gson.annotations.SerializedName

/**
 * The three booleans are read independently of each other, and timeStamp stays an unparsed String.
 */
data class UpdateProfileResponse(
    @SerializedName("errors")
    val errors: List<String>,
    @SerializedName("hasErrors")
    val hasErrors: Boolean,
    @SerializedName("isSuccess")
    val isSuccess: Boolean,
    @SerializedName("responses")
    val responses: List<String>,
    @SerializedName("result")
    val result: Boolean,
    @SerializedName("timeStamp")
    val timeStamp: String
)

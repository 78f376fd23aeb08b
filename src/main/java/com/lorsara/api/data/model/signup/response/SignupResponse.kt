/*
 * Gson fills this from a signup reply, with field names matching the JSON keys exactly.
 */
package com.lorsara.api.data.model.signup.response

import com.google.gson.annotations.SerializedName

/**
 * Items in responses have no declared type, so Gson gives generic maps or primitives.
 */
data class SignupResponse(
    @SerializedName("errors")
    val errors: List<String>,
    @SerializedName("hasErrors")
    val hasErrors: Boolean,
    @SerializedName("isSuccess")
    val isSuccess: Boolean,
    @SerializedName("responses")
    val responses: List<Any>,
    @SerializedName("result")
    val result: Boolean,
    @SerializedName("timeStamp")
    val timeStamp: String
)

/*
 * Holds a Gson-parsed server reply: success flags, error messages, a result flag and a raw-text
 * timestamp.
 */
package com.lorsara.api.data.model.address.response

import com.google.gson.annotations.SerializedName

data class AddressResponse(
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

/*
 * Describes the server's reply to saving a cart, with separate error, success and result flags, an
 * error list, response messages and a timestamp kept as text.
 */
package com.lorsara.api.data.model.cart.response

import com.google.gson.annotations.SerializedName

data class CartSaveResponse(
    @SerializedName("errors")
    val errors: List<Any>,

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

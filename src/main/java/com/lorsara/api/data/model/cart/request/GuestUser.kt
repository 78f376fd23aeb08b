package com.lorsara.api.data.model.cart.request

import com.google.gson.annotations.SerializedName

/**
 * Contact details of a customer ordering without an account; address is empty for pickup.
 */
data class GuestUser(
    @SerializedName("address")
    val address: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("name")
    val name: String
)

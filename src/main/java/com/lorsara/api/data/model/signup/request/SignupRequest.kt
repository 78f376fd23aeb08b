/*
 * Signup form data that Gson writes out under the JSON names set by each annotation.
 */
package com.lorsara.api.data.model.signup.request

import com.google.gson.annotations.SerializedName

/**
 * No check here that both passwords match.
 */
data class SignupRequest(
    @SerializedName("confirmPassword")
    val confirmPassword: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("restaurantId")
    val restaurantId: Int
)

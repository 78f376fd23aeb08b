package com.lorsara.api.data.model.forgotpassword

import com.google.gson.annotations.SerializedName

/**
 * requestType 1 sends a reset link, 2 starts a reset (the answer carries a token and a code is
 * e-mailed), 3 sets the new password with that token and code.
 */
data class ForgotpasswordRequest(
    @SerializedName("confirmPassword")
    val confirmPassword: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("requestType")
    val requestType: Int,
    @SerializedName("restaurantId")
    val restaurantId: Int,
    @SerializedName("token")
    val token: String?,
    @SerializedName("verificationCode")
    val verificationCode: String
)

package com.lorsara.api.data.model.login.response

import com.google.gson.annotations.SerializedName

/**
 * The token call's answer. It is kept as JSON under PrefKeys.key_UserDetails, and the profile
 * screen rewrites fullName, mobile and dob in that stored copy.
 */
data class LoginResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("dob")
    var dob: String?,
    @SerializedName("email")
    val email: String,
    @SerializedName("fullName")
    var fullName: String,
    @SerializedName("mobile")
    var mobile: String
)

/*
 * Gson fills this profile response from JSON, matching each field to its SerializedName key.
 */
package com.lorsara.api.data.model.profileupdate

import com.google.gson.annotations.SerializedName

/**
 * Because address and password are typed Any, Gson yields whatever JSON type arrives for them.
 */
data class GetUserProfileResponse(
    @SerializedName("address")
    val address: Any,
    @SerializedName("dob")
    val dob: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("password")
    val password: Any,
    @SerializedName("restaurantId")
    val restaurantId: Int
)

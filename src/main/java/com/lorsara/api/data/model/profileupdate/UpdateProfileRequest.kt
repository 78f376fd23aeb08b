/*
 * Gson sends birthDate under the key "Dob", capitalized unlike the "dob" key
 * GetUserProfileResponse reads.
 */
package com.lorsara.api.data.model.profileupdate

import com.google.gson.annotations.SerializedName

data class UpdateProfileRequest(
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("Dob")
    val birthDate: String
)

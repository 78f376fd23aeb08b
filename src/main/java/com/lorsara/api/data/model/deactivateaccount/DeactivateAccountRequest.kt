package com.lorsara.api.data.model.deactivateaccount

import com.google.gson.annotations.SerializedName

/**
 * The account closed is the one the request's token belongs to.
 */
data class DeactivateAccountRequest(
    @SerializedName("restaurantId")
    val restaurantId: Int
)

/*
 * Holds one third-party delivery option read from JSON: a numeric id, a name and a URL.
 */
package com.lorsara.api.data.model.restaurantData

import com.google.gson.annotations.SerializedName

data class thirdPartyDelivery(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("url")
    val url: String
)

/*
 * Holds one banner image path, read by Gson from the JSON field imagePath.
 */
package com.lorsara.api.data.model.restaurantData

import com.google.gson.annotations.SerializedName

data class BannerImage(
    @SerializedName("imagePath")
    val imagePath: String
)

/*
 * Gson reads each pickup question as an integer id with its title text.
 */
package com.lorsara.api.data.model.distance.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PickupQuestions(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String
)

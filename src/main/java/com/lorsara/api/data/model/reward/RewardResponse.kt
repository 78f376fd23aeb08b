/*
 * Gson maps a JSON object's "key" and "value" fields into this immutable pair.
 */
package com.lorsara.api.data.model.reward

import com.google.gson.annotations.SerializedName

data class RewardResponse(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: Double
)

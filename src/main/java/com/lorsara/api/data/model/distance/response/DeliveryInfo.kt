/*
 * Gson reads one delivery option into this class, including its nested list of PickupQuestions.
 */
package com.lorsara.api.data.model.distance.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is declared non-null. Gson fills fields by reflection, though, so a key missing from
 * the JSON can still leave one null.
 */
@Keep
data class DeliveryInfo(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("advancePickupId")
    val advancePickupId: String,
    @SerializedName("pickupType")
    val pickupType: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("instruction")
    val instruction: String,
    @SerializedName("pickupQuestions")
    val pickupQuestions: List<PickupQuestions>
)

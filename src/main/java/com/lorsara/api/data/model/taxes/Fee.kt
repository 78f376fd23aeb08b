/*
 * Describes one fee as Gson reads it from JSON, each property bound to its same-named key by
 * @SerializedName.
 */
package com.lorsara.api.data.model.taxes

import com.google.gson.annotations.SerializedName

/**
 * calculationType and feeType stay raw integer codes and amount and defaultPercentage stay
 * Doubles, so callers decide how to interpret and round them.
 */
data class Fee(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("calculationType")
    val calculationType: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("feeName")
    val feeName: String,
    @SerializedName("feeType")
    val feeType: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isCash")
    val isCash: Boolean,
    @SerializedName("isCredit")
    val isCredit: Boolean,
    @SerializedName("isDelivery")
    val isDelivery: Boolean,
    @SerializedName("isPickup")
    val isPickup: Boolean,
    @SerializedName("defaultPercentage")
    val defaultPercentage: Double
)

package com.lorsara.api.data.model.cart.request

import com.google.gson.annotations.SerializedName

/**
 * The tip chosen at checkout. A custom tip has isCustomTip set and its amount also in
 * customTipAmount.
 */
data class Tip(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("tipType")
    val tipType: Int,
    @SerializedName("tipAmount")
    val tipAmount: Double,
    @SerializedName("isCustomTip")
    val isCustomTip: Boolean,
    @SerializedName("customTipAmount")
    val customTipAmount: Double
)

/*
 * Gson model of a coupon with an amount, an id and loosely typed code and name.
 */
package com.lorsara.api.data.model.vieworder

import com.google.gson.annotations.SerializedName

/**
 * Because code and name are Any, Gson stores whatever JSON type arrives, with numbers becoming
 * Double.
 */
data class Coupon(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("code")
    val code: Any,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: Any
)

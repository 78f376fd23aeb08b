package com.lorsara.api.data.model.cart

import com.google.gson.annotations.SerializedName

/**
 * Rate is an Int, so a fractional rate in the JSON would not fit.
 */
data class Taxe(
	@SerializedName("amount")
	val amount: Double,
	@SerializedName("name")
	val name: String,
	@SerializedName("rate")
	val rate: Int
)

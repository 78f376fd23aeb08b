package com.lorsara.api.data.model.vieworder

import com.google.gson.annotations.SerializedName

/**
 * Rate is a Double, so a fractional rate in the JSON fits; -1 marks a fixed amount.
 */
data class Taxe(
	@SerializedName("amount")
	val amount: Double,
	@SerializedName("name")
	val name: String,
	@SerializedName("rate")
	val rate: Double
)

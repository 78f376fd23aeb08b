/*
 * A key/value tax entry read from JSON; only description is declared nullable.
 */
package com.lorsara.api.data.model.taxes

import com.google.gson.annotations.SerializedName

data class Taxe(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: Double,
    @SerializedName("description")
    val description: String?
)

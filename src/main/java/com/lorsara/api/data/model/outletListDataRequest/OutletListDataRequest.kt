/*
 * Gson serializes each field under its SerializedName key, so latitude and longitude are always
 * sent, whatever isCoordinates holds.
 */
package com.lorsara.api.data.model.outletListDataRequest

import com.google.gson.annotations.SerializedName

data class OutletListDataRequest(
    @SerializedName("id")
    val id: Int,
    @SerializedName("isCoordinates")
    val isCoordinates: Boolean,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double
)

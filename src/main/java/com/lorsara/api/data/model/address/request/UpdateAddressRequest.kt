/*
 * Carries an edited address, its id and coordinates as a Gson body; SerializedName fixes each JSON
 * key, so renaming properties leaves the wire format unchanged.
 */
package com.lorsara.api.data.model.address.request

import com.google.gson.annotations.SerializedName

data class UpdateAddressRequest(
    @SerializedName("address")
    val address: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("title")
    val title: String,
    @SerializedName("zipCode")
    val zipCode: String
)

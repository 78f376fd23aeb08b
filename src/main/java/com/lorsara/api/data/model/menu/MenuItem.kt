/*
 * A dish inside a SubCategory, with its prices, image data and addon groups, as read from JSON.
 */
package com.lorsara.api.data.model.menu

import com.google.gson.annotations.SerializedName

/**
 * quantity defaults to 0 only when Kotlin code builds the object without passing it.
 */
data class MenuItem(
    @SerializedName("basePrice")
    val basePrice: Double,
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("imagePath")
    val imagePath: String,
    @SerializedName("isImage")
    val isImage: Boolean,
    @SerializedName("itemName")
    val itemName: String,
    @SerializedName("menuAddons")
    val menuAddons: List<MenuAddon>,
    @SerializedName("order")
    val order: Int,
    @SerializedName("quantity")
    val quantity: Int = 0,
    @SerializedName("unitPrice")
    val unitPrice: Double
)

/*
 * Gson model of one cart line in an order view, read from JSON keys that match the property names
 * one to one, with its chosen add-ons nested as MenuAddonItem objects.
 */
package com.lorsara.api.data.model.vieworder

import com.google.gson.annotations.SerializedName

/**
 * Data class equality and copy cover all nine properties, so two lines for the same menu item
 * still differ when tempId or note differ.
 */
data class CartItem(
    @SerializedName("categoryId")
    val categoryId: Int,
    @SerializedName("menuAddonItems")
    val menuAddonItems: List<MenuAddonItem>,
    @SerializedName("menuItemId")
    val menuItemId: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("note")
    val note: String,
    @SerializedName("price")
    val price: Double,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("subCategoryId")
    val subCategoryId: Int,
    @SerializedName("tempId")
    val tempId: String
)

/*
 * Gson model of one cart line: a menu item with its category ids, quantity, note, price and
 * add-ons.
 */
package com.lorsara.api.data.model.cart

import com.google.gson.annotations.SerializedName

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

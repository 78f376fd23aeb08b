/*
 * Gson model of a grouped add-on option with its price and selection flag.
 */
package com.lorsara.api.data.model.cart

import com.google.gson.annotations.SerializedName

data class MenuAddonItem(
	@SerializedName("groupName")
	val groupName: String,
	@SerializedName("id")
	val id: Int,
	@SerializedName("isSelected")
	val isSelected: Boolean,
	@SerializedName("name")
	val name: String,
	@SerializedName("price")
	val price: Double
){
	/**
	 * Replaces the data-class format with one key->value line per field.
	 */
	override fun toString(): String {
		return "groupName->$groupName\nid->$id\nisSelected->$isSelected\nname->$name\nprice->$price\n"
	}
}

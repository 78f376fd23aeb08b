/*
 * One choice inside a MenuAddon group, with its price and an isSelected flag read from JSON as
 * given.
 */
package com.lorsara.api.data.model.menu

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
)

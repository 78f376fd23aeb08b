/*
 * Gson model of one option inside the list of a MenuAddon group.
 */
package com.lorsara.api.data.model.vieworder

import com.google.gson.annotations.SerializedName

/**
 * groupName is Any, so Gson keeps whatever JSON type arrives; otherwise the shape matches
 * MenuAddonItem.
 */
data class MenuAddonItemX(
    @SerializedName("groupName")
    val groupName: Any,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isSelected")
    val isSelected: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: Double
)

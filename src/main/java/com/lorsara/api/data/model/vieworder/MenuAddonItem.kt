/*
 * Gson model of one add-on option as nested inside CartItem, with its price and selection flag.
 */
package com.lorsara.api.data.model.vieworder

import com.google.gson.annotations.SerializedName

/**
 * It has the same JSON keys as MenuAddonItemX, but groupName is typed String here.
 */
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

/*
 * A named group under a MenuResponseItem, holding its MenuItem list and an order value read from
 * JSON.
 */
package com.lorsara.api.data.model.menu

import com.google.gson.annotations.SerializedName

data class SubCategory(
    @SerializedName("id")
    val id: Int,
    @SerializedName("menuItems")
    val menuItems: List<MenuItem>,
    @SerializedName("name")
    val name: String,
    @SerializedName("order")
    val order: Int
)

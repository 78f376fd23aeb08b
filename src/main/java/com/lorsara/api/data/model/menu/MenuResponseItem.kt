/*
 * One top-level menu entry with its order and menuLevel values, holding the SubCategory groups
 * whose lists contain the MenuItem objects.
 */
package com.lorsara.api.data.model.menu

import com.google.gson.annotations.SerializedName

data class MenuResponseItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("menuLevel")
    val menuLevel: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("order")
    val order: Int,
    @SerializedName("subCategory")
    val subCategory: List<SubCategory>
)

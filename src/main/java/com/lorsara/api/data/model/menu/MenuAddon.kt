/*
 * Holds one addon group of a menu item, read from JSON by Gson through the @SerializedName keys,
 * with its choices in menuAddonItems.
 */
package com.lorsara.api.data.model.menu

import com.google.gson.annotations.SerializedName

data class MenuAddon(
    @SerializedName("addonSelectionType")
    val addonSelectionType: Int,
    @SerializedName("groupName")
    val groupName: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("maxChoice")
    val maxChoice: Int,
    @SerializedName("menuAddonItems")
    val menuAddonItems: List<MenuAddonItem>,
    @SerializedName("minChoice")
    val minChoice: Int
)

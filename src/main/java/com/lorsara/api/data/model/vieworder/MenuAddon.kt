/*
 * Gson model of an add-on group whose options are nested MenuAddonItemX objects, with a selection
 * type and choice bounds.
 */
package com.lorsara.api.data.model.vieworder

import com.google.gson.annotations.SerializedName

/**
 * minChoice and maxChoice are Any, so a JSON number arrives as Double and must be cast before
 * comparing.
 */
data class MenuAddon(
    @SerializedName("addonSelectionType")
    val addonSelectionType: Int,
    @SerializedName("groupName")
    val groupName: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("maxChoice")
    val maxChoice: Any,
    @SerializedName("menuAddonItems")
    val menuAddonItems: List<MenuAddonItemX>,
    @SerializedName("minChoice")
    val minChoice: Any
)

/*
 * One tip option, filled by Gson from the JSON keys named in the annotations; only isDefault and
 * name can change after creation.
 */
package com.lorsara.api.data.model.tip

import com.google.gson.annotations.SerializedName

data class TipResponseItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("isDefault")
    var isDefault: Boolean,
    @SerializedName("tipAmount")
    val tipAmount: Double,
    @SerializedName("tipType")
    val tipType: Int,
    @SerializedName("name")
    var name: String,
)

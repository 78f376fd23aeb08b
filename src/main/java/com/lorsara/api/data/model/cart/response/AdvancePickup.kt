/*
 * Holds one advance pickup option read from JSON, with an id, a title and its question list; each
 * field is null when its key is missing.
 */
package com.lorsara.api.data.model.cart.response

import com.google.gson.annotations.SerializedName

data class AdvancePickup(
    @SerializedName("id")
    var id:String?=null,

    @SerializedName("title")
    var title:String?=null,

    @SerializedName("advancePickupDetails")
    var advancePickupDetails: List<AdvancePickupDetails> ?=null
)

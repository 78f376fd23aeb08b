/*
 * One numbered question within an advance pickup, paired with an answer that may be absent.
 */
package com.lorsara.api.data.model.cart.response

import com.google.gson.annotations.SerializedName

data class AdvancePickupDetails(
    @SerializedName("id")
    var id:Int,
    @SerializedName("question")
    var question:String?,
    @SerializedName("answer")
    var answer:String?=null

)

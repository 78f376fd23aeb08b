/*
 * Gson reads a pickup option into this class. The two var flags add state that the client can
 * change after parsing.
 */
package com.lorsara.api.data.model.distance.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PickupInfo(
    @SerializedName("key"              ) val key              : String,
    @SerializedName("value"            ) val value            : String,
    @SerializedName("advancePickupId"  ) val advancePickupId  : String,
    @SerializedName("pickupType"       ) val pickupType       : String,
    @SerializedName("title"            ) val title            : String,
    @SerializedName("instruction"      ) val instruction      : String,
    @SerializedName("pickupQuestions"  ) val pickupQuestions  : List<PickupQuestions>,
    var isExpandable: Boolean = false,
    var isSceduleorder: Boolean = false
)

/*
 * Request body that Gson serializes with capitalized keys, sending the id property as
 * RestaurantId.
 */
package com.lorsara.api.data.model.appinfo

import com.google.gson.annotations.SerializedName

data class AppInfoRequest(@SerializedName("RestaurantId")val id:Int,
                          @SerializedName("DeviceToken")val deviceToken:String
)

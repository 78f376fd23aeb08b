/*
 * Gson-parsed reply with each platform's app version and update flag.
 */
package com.lorsara.api.data.model.appinfo

import com.google.gson.annotations.SerializedName

data class AppInfoResponse(
	@SerializedName("androidAppVersion")
	val androidAppVersion: String,
	@SerializedName("deviceToken")
	val deviceToken: Any,
	@SerializedName("iosAppVersion")
	val iosAppVersion: String,
	@SerializedName("isAndroidUpdate")
	val isAndroidUpdate: Boolean,
	@SerializedName("isIosUpdate")
	val isIosUpdate: Boolean,
	@SerializedName("restaurantId")
	val restaurantId: Int
)

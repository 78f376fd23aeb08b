/*
 * Holds one restaurant's details as Gson reads them from JSON, with each property filled from the
 * key named in its @SerializedName annotation. It carries location names with their numeric ids,
 * contact and link strings, flags that show or hide the store, Facebook and map links,
 * reward-point rates, and nested lists of banner images and notifications.
 */
package com.lorsara.api.data.model.restaurantData

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality, hashing and copy cover all properties, and each property is a
 * val, so a changed value needs copy. The email and facebookLink properties are typed Any, so Gson
 * fills them with whatever JSON value arrives: a string, a Double for a number, a map for an
 * object, or a list.
 */
data class restaurantData(
    @SerializedName("address")
    val address: String,
    @SerializedName("androidAppLink")
    val androidAppLink: String,
    @SerializedName("backgroundImage")
    val backgroundImage: String,
    @SerializedName("bannerImages")
    val bannerImages: List<BannerImage>,
    @SerializedName("city")
    val city: String,
    @SerializedName("cityId")
    val cityId: Int,
    @SerializedName("clientId")
    val clientId: String,
    @SerializedName("colorCode")
    val colorCode: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("countryId")
    val countryId: Int,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("email")
    val email: Any,
    @SerializedName("facebookLink")
    val facebookLink: Any,
    @SerializedName("id")
    val id: Int,
    @SerializedName("iosAppLink")
    val iosAppLink: String,
    @SerializedName("isRewardPoints")
    val isRewardPoints: Boolean,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("newUserRewardPoints")
    val newUserRewardPoints: Double,
    @SerializedName("notification")
    val notification: List<Notification>,
    @SerializedName("ownerName")
    val ownerName: String,
    @SerializedName("rewardPointPerDollar")
    val rewardPointPerDollar: Double,
    @SerializedName("showAndroidStore")
    val showAndroidStore: Boolean,
    @SerializedName("showFacebook")
    val showFacebook: Boolean,
    @SerializedName("showIosStore")
    val showIosStore: Boolean,
    @SerializedName("showMap")
    val showMap: Boolean,
    @SerializedName("state")
    val state: String,
    @SerializedName("stateId")
    val stateId: Int,
    @SerializedName("timeZone")
    val timeZone: String,
    @SerializedName("totalRecords")
    val totalRecords: Int,
    @SerializedName("webSiteLink")
    val webSiteLink: String,
    @SerializedName("zipCode")
    val zipCode: String
)

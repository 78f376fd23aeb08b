/*
 * Describes one outlet in a restaurant listing, with each property filled by Gson from the JSON
 * key named in its @SerializedName annotation. Each item nests a list of WorkingDay schedules and
 * a list of thirdPartyDelivery entries. Being Comparable on miles, a list of these sorts nearest
 * first. isExpanded, showMap and onlyScheduleOrder are var, so they can change after parsing,
 * while the rest stay fixed.
 */
package com.lorsara.api.data.model.restaurantData

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers must pass every property up to workingDays; the last six default to true when
 * omitted.
 */
data class OutListDataItem(
    @SerializedName("address")
    val address: String,
    @SerializedName("backgroundImage")
    val backgroundImage: String,
    @SerializedName("clientId")
    val clientId: String,
    @SerializedName("deliveryOption")
    val deliveryOption: Int,
    @SerializedName("deliveryTime")
    val deliveryTime: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isOnlineServices")
    val isOnlineServices: Boolean,
    @SerializedName("isOrderingServices")
    val isOrderingServices: Boolean,
    @SerializedName("isScheduleOrder")
    val isScheduleOrder: Boolean,
    @SerializedName("isTableBooking")
    val isTableBooking: Boolean,
    @SerializedName("isThirdPartyDelivery")
    val isThirdPartyDelivery: Boolean,
    @SerializedName("miles")
    val miles: Double,
    @SerializedName("minDeliveryAmount")
    val minDeliveryAmount: Double,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("outletCoordinates")
    val outletCoordinates: String,
    @SerializedName("ownerName")
    val ownerName: String,
    @SerializedName("pickupTime")
    val pickupTime: Int,
    @SerializedName("thirdPartyDelivery") val thirdPartyDelivery: List<thirdPartyDelivery>,
    @SerializedName("timeSlotSpan")
    val timeSlotSpan: Int,
    @SerializedName("totalRecords")
    val totalRecords: Int,
    @SerializedName("workingDays")
    val workingDays: List<WorkingDay>,
    @SerializedName("isExpended")
    var isExpanded: Boolean = true,
    @SerializedName("showMap")
    var showMap: Boolean = true,
    @SerializedName("onlyScheduleOrder")
    var onlyScheduleOrder: Boolean = true,
    @SerializedName("isCoupon")
    val isCoupon: Boolean= true,
    @SerializedName("isEvent")
    val isEvent: Boolean= true,
    @SerializedName("isReservation")
    val isReservation: Boolean= true

) : Comparable<OutListDataItem> {
    // Orders outlets by distance, nearest first
    override fun compareTo(other: OutListDataItem): Int {
        // Double.compareTo gives a total order: 1.2 against 3.5 returns a negative value, so the
        // 1.2-mile outlet sorts first. Two outlets with equal miles compare as 0 even when
        // equals() is false.
        return this.miles.compareTo(other.miles)
    }

}

/*
 * Describes one saved address with its outlet, delivery type and order amount; latitude and
 * longitude are strings here, unlike the doubles in the update request.
 */
package com.lorsara.api.data.model.addresslist

data class AddressListItem(
    val address: String,
    val city: String,
    val country: String,
    val deliveryType: Int,
    val id: Int,
    val isScheduleOrder: Boolean,
    val latitude: String,
    val longitude: String,
    val orderAmount: Double,
    val outletId: Int,
    val state: String,
    val title: String,
    val zipCode: String,
    var isSelected: Boolean = false
)

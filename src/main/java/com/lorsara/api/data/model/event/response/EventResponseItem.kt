/*
 * One event entry. With no annotations, its property names must match the JSON keys exactly.
 */
package com.lorsara.api.data.model.event.response

data class EventResponseItem(
    val description: String,
    val id: Int,
    val name: String,
    val validFrom: String,
    val validTo: String
)

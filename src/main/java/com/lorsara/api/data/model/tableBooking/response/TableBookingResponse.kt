/*
 * Carries a booking reply: success and error flags, untyped error and response lists, and a
 * timestamp string.
 */
package com.lorsara.api.data.model.tableBooking.response

data class TableBookingResponse(
    val errors: List<Any>,
    val hasErrors: Boolean,
    val isSuccess: Boolean,
    val responses: List<Any>,
    val result: Boolean,
    val timeStamp: String
)

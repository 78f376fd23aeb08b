/*
 * Subclassing ArrayList gives Gson the element type for a top-level order array.
 */
package com.lorsara.api.data.model.orders.response

class OrderHistoryResponse : ArrayList<OrderHistoryResponseItem>()

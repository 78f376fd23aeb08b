package com.lorsara.api.data.model.cart.request

/**
 * The cart sends the same address type that an order shows.
 */
typealias CartDeliveryAddress = com.lorsara.api.data.model.vieworder.Address

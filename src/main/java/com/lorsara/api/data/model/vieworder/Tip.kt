package com.lorsara.api.data.model.vieworder

/**
 * An order carries its tip in the type the cart sends.
 */
typealias Tip = com.lorsara.api.data.model.cart.request.Tip

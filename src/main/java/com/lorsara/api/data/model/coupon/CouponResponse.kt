/*
 * Gives a list of coupon items its own type by extending ArrayList, so the list itself is the
 * whole response value.
 */
package com.lorsara.api.data.model.coupon

import java.util.ArrayList

/**
 * Each override below only returns the matching ArrayList result, so size, lookup and removal
 * behave exactly as in a plain ArrayList.
 */
class CouponResponse : ArrayList<CouponResponseItem>() {

    override val size: Int
        get() = super.size

    override fun contains(element: CouponResponseItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: CouponResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: CouponResponseItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: CouponResponseItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): CouponResponseItem {
        return super.removeAt(index)
    }

}

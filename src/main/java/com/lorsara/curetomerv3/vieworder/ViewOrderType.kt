/*
 * Integer codes naming the sections a view-order list can show.
 */
package com.lorsara.curetomerv3.vieworder

class ViewOrderType {

    companion object {

        val ORDER_DETAILS = 1
        val CART_ITEMS = 2
        val FOOTER = 3
        val TAX = 4
        val QUESTIONS = 5
    }
}

/*
 * Listener for an addon being added, or removed when isRemove is true.
 */
package com.lorsara.curetomerv3.helper

import com.lorsara.api.data.model.cart.MenuAddonItem

interface OnAddonSelected {
    fun onClick(addon : MenuAddonItem, isRemove : Boolean)
}

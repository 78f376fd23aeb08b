/*
 * Listener that receives a tapped menu item's position, display fields, prices, ids and addon list
 * in one call.
 */
package com.lorsara.curetomerv3.helper

import com.lorsara.api.data.model.menu.MenuAddon

interface OnItemClickForAddons {
    fun onClick(position : Int, itemName : String, description : String, basePrice : Double, isImage : Boolean,
                imagePath : String, menuaddons: List<MenuAddon>, id: Int, unitPrice: Double, menuItemId: Int, categoryId: Int, subCategoryId: Int)

}

package com.lorsara.api.data.model.vieworder

/**
 * Order lines parse into the menu's item type, sharing its fields.
 */
typealias MenuItem = com.lorsara.api.data.model.menu.MenuItem

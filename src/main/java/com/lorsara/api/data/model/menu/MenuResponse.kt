/*
 * The top-level menu as a list of MenuResponseItem; each override only calls the ArrayList
 * version, so it acts as a plain ArrayList.
 */
package com.lorsara.api.data.model.menu

/**
 * Gson reads the element type from this supertype when filling the list from JSON.
 */
class MenuResponse : ArrayList<MenuResponseItem>() {
    override fun contains(element: MenuResponseItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: MenuResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: MenuResponseItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: MenuResponseItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): MenuResponseItem {
        return super.removeAt(index)
    }
}

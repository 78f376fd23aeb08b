/*
 * Gives a list of tip options its own type, an ArrayList of TipResponseItem, so the whole list can
 * be handled as one value.
 */
package com.lorsara.api.data.model.tip

class TipResponse : ArrayList<TipResponseItem>(){
    /**
     * Each override here only calls the ArrayList version, so lookups, removals and size behave
     * exactly as in a plain ArrayList.
     */
    override fun contains(element: TipResponseItem): Boolean {
        return super.contains(element)
    }

    override fun remove(element: TipResponseItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): TipResponseItem{
        return super.removeAt(index)
    }

    override fun indexOf(element: TipResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: TipResponseItem): Int {
        return super.lastIndexOf(element)
    }

    override val size: Int
        get() {
            return super.size
        }
}

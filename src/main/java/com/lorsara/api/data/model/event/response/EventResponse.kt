/*
 * Models a list of event entries as a plain ArrayList.
 */
package com.lorsara.api.data.model.event.response

class EventResponse : ArrayList<EventResponseItem>(){
    /**
     * Delegates to removeAt, so later items shift down and a bad index throws.
     */
    fun removeItemAt(index: Int): EventResponseItem {
        return removeAt(index)
    }

}

/*
 * Checks the Go Out tab's event flow: the outlets that have events, one outlet's events, and then
 * one event's detail. Back navigation must return to the event list. The second test makes the
 * server send plain dates and expects both screens to show them unchanged, joined by " To ".
 */
package com.lorsara.curetomerv3

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EventsTest : AppHarness() {

    /**
     * The outlet list and the event list both use recyclerViewOutletList, so this one helper reads
     * row i of whichever screen is showing.
     */
    private fun row(i: Int) = row(R.id.recyclerViewOutletList, i)

    @Test
    fun goOutJoinEventListsOutletsWithEventsThenTheEventsThenOneEvent() {
        logIn()
        tap(R.id.tab_go_out)
        tap(R.id.btnJoinEvent)
        waitFor(R.id.joinEventOutletListFragment)
        val outlet = row(0)
        assertEquals(1, view<RecyclerView>(R.id.recyclerViewOutletList).adapter!!.itemCount)
        assertEquals("Downtown", outlet.text(R.id.txtName))
        outlet.findViewById<View>(R.id.txtSubmit).performClick()
        waitFor(R.id.outletEventListFragment)

        val event = row(0)
        assertEquals("Live Jazz Night", event.text(R.id.txtName))
        assertEquals("Live jazz trio from 7 to 10 pm", event.text(R.id.txtDesc))
        // The list's date text is kept so the detail screen can be compared against exactly what
        // the list showed, whatever format the app chose.
        val date = event.text(R.id.txtDate)
        assertTrue(date.contains(" To "))
        event.performClick()
        waitFor(R.id.eventDetailFragment)
        assertEquals("Live Jazz Night", view<TextView>(R.id.txtEventName).text.toString())
        assertEquals("Live jazz trio from 7 to 10 pm", view<TextView>(R.id.txtDesc).text.toString())
        assertEquals(date, view<TextView>(R.id.txtDate).text.toString())
        assertTrue(server.requests().containsAll(listOf("GET /api/table/1", "GET /api/event/101")))

        // Back must return to the event list with its first row bound again, not to the outlet
        // list.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor(R.id.outletEventListFragment)
        assertEquals("Live Jazz Night", row(0).text(R.id.txtName))
    }

    @Test
    fun anEventDateInAnotherFormShowsAsTheServerSentIt() {
        server.setEventDates("2030-01-05", "2030-01-06")
        logIn()
        tap(R.id.tab_go_out)
        tap(R.id.btnJoinEvent)
        waitFor(R.id.joinEventOutletListFragment)
        row(0).findViewById<View>(R.id.txtSubmit).performClick()
        waitFor(R.id.outletEventListFragment)
        val event = row(0)
        assertEquals("2030-01-05 To 2030-01-06", event.text(R.id.txtDate))
        event.performClick()
        waitFor(R.id.eventDetailFragment)
        assertEquals("2030-01-05 To 2030-01-06", view<TextView>(R.id.txtDate).text.toString())
    }
}

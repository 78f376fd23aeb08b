/*
 * Opens the notifications list from the toolbar bell as the demo user and checks the first row's
 * message and date format. Opening that row must show the same message and date on the detail
 * screen.
 */
package com.lorsara.curetomerv3

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NotificationsTest : AppHarness() {

    @Test
    fun bellListsTheRestaurantsNotificationsAndARowShowsItsMessageAndDate() {
        logIn()
        shadowOf(activity).clickMenuItem(R.id.ic_group)
        waitFor(R.id.notificationListFragment)
        waitUntil("notification row") { view<RecyclerView>(R.id.recyclerViewOutletList).findViewHolderForAdapterPosition(0) != null }
        val row = view<RecyclerView>(R.id.recyclerViewOutletList).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Welcome! Use WELCOME10 for 10% off your order", row.findViewById<TextView>(R.id.txtName).text.toString())
        val date = row.findViewById<TextView>(R.id.txtDate).text.toString()
        // The date must be a capitalised three-letter month, a two-digit day, a four-digit year,
        // then two-digit hours and minutes with AM or PM.
        assertTrue(date.matches(Regex("[A-Z][a-z]{2} \\d{2}, \\d{4} \\d{2}:\\d{2} [AP]M")))
        assertTrue(server.requests().contains("GET /api/notification/1"))

        row.performClick()
        waitFor(R.id.notificationDetailsFragment)
        assertEquals("Welcome! Use WELCOME10 for 10% off your order", view<TextView>(R.id.txtDesc).text.toString())
        assertEquals(date, view<TextView>(R.id.txtDate).text.toString())
    }
}

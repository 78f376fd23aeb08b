/*
 * Tests adding, editing and deleting saved addresses from the profile tab, with PlacesGeocoder
 * installed as a Robolectric shadow. rows forces a layout so every address row is bound, and
 * rowMenu drives one row's popup menu. fillAndSubmit completes the address form and comes back to
 * the profile list.
 */
package com.lorsara.curetomerv3

import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu

@Config(shadows = [PlacesGeocoder::class])
class ManageAddressTest : AppHarness() {

    private fun openProfile() {
        tap(R.id.tab_profile)
        waitUntil("profile") { shown(R.id.tv_name) }
    }

    /** Profile's address rows as (title, address). */
    private fun rows(): List<Pair<String, String>> {
        val list = view<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out the list at a fixed 1080 by 1920 size creates view holders for
        // the rows that fit. Without a layout, findViewHolderForAdapterPosition returns null and
        // the !! below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            row.findViewById<TextView>(R.id.txtTitle).text.toString() to row.findViewById<TextView>(R.id.txtAddress).text.toString()
        }
    }

    /** Opens the row's popup menu and picks [item]. */
    private fun rowMenu(position: Int, item: Int) {
        view<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(R.id.textViewOptions).performClick()
        // The popup is taken from Robolectric's record of the latest shown menu. The item click
        // goes straight to its listener, and the main looper is then idled so the work the click
        // posts runs.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** On the address screen: picks a title and a place (Save stays unclickable until then), submits, and waits for Profile's list. */
    private fun fillAndSubmit(title: Int?, line: String, lat: Double, lng: Double) {
        // A null title keeps the spinner's current selection, which the edit path relies on to
        // show that the existing type is kept.
        title?.let { view<Spinner>(R.id.coursesspinner).setSelection(it) }
        assertFalse(view<View>(R.id.btnSubmit).isClickable)
        view<View>(R.id.address_ed).requestFocus()
        pickPlace(line, lat, lng)
        assertTrue(view<View>(R.id.btnSubmit).isClickable)
        assertEquals(line, view<TextView>(R.id.address_ed).text.toString())
        tap(R.id.btnSubmit)
        waitFor(R.id.homeFragmentDashboard)
        openProfile()
    }

    @Test
    fun addedAddressIsSavedAndListed() {
        logIn()
        openProfile()
        assertEquals(listOf("Home" to "123 E 10th St, New York, NY 10003"), rows())
        tap(R.id.layAddNewAddressSelcted)
        waitFor(R.id.updateAddressFragment)
        fillAndSubmit(1, "350 5th Ave, New York, NY 10118", 40.7484, -73.9857)
        // The new address is listed ahead of the existing one.
        assertEquals(listOf("Office" to "350 5th Ave, New York, NY 10118", "Home" to "123 E 10th St, New York, NY 10003"), rows())
        assertTrue(server.requests().containsAll(listOf("POST /api/address", "GET /api/address")))

        // Editing it keeps its type, and a place picked while reverse look-ups fail still fills the form.
        rowMenu(0, R.id.item1)
        waitFor(R.id.updateAddressFragment)
        assertEquals("Office", view<TextView>(R.id.et_address).text.toString())
        // The flag is reset in finally, so a failing submit cannot leave reverse look-ups failing.
        PlacesGeocoder.offline = true
        try {
            fillAndSubmit(null, "1 Main St, Brooklyn, NY 11201", 40.7033, -73.9903)
        } finally {
            PlacesGeocoder.offline = false
        }
        assertEquals("Office" to "1 Main St, Brooklyn, NY 11201", rows()[0])
    }

    @Test
    fun editedAddressIsSavedAndDeletedAddressLeavesTheList() {
        logIn()
        openProfile()
        rowMenu(0, R.id.item1)
        waitFor(R.id.updateAddressFragment)
        assertEquals("123 E 10th St, New York, NY 10003", view<TextView>(R.id.address_ed).text.toString())
        fillAndSubmit(2, "1 Main St, Brooklyn, NY 11201", 40.7033, -73.9903)
        // Editing replaces the single row instead of adding one, and spinner position 2 is listed
        // as "Others".
        assertEquals(listOf("Others" to "1 Main St, Brooklyn, NY 11201"), rows())
        assertTrue(server.requests().contains("PUT /api/address"))

        rowMenu(0, R.id.item2)
        // rows() is run again on each check until deleting the only address leaves the list empty.
        waitUntil("the emptied list") { rows().isEmpty() }
        assertTrue(server.requests().contains("DELETE /api/address/1"))
    }
}

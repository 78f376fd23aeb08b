/*
 * Covers the Order Now tab from the home dashboard to the menu. It checks delivery or pickup,
 * picking a place or a saved address, the outlet list with distances, calling an outlet and
 * third-party delivery. It also covers ordering now or scheduling, an out-of-range address, and a
 * rejected token on launch. PlacesGeocoder is installed as a shadow for pickPlace, and the
 * activity's stored fields are read directly to check what the screens saved.
 */
package com.lorsara.curetomerv3

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.text.style.ClickableSpan
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(shadows = [PlacesGeocoder::class])
class OrderNowTest : AppHarness() {

    /** Row [i] of the list [listId] once the list has it. */
    private fun rowText(listId: Int, i: Int, id: Int) = row(listId, i).findViewById<TextView>(id).text.toString()

    /**
     * Delivery opens the place picker instead of the list, so only pickup waits for the outlet
     * list here; delivery callers pick a place themselves.
     */
    private fun outletList(pickup: Boolean = true) {
        continueAsGuest()
        tap(if (pickup) R.id.b_pickup else R.id.b_delivery)
        if (pickup) waitFor(R.id.outletListFragment)
    }

    /** Taps the "Change…" link at the end of the location line. */
    private fun changeLocation() {
        // Calls onClick on the first ClickableSpan in the location line's text, then idles the
        // main looper so the work it posts runs; it fails if the text is not Spanned.
        val line = view<TextView>(R.id.t_loca)
        (line.text as Spanned).getSpans(0, line.text.length, ClickableSpan::class.java)[0].onClick(line)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun guestChoosesDeliveryAndPicksAPlace() {
        // A batch number is saved before continuing as guest, and the dashboard is then expected
        // to show the last-order card.
        SharedPrefUtils().saveData(ApplicationProvider.getApplicationContext(), PrefKeys.batchNumber, "B1001")
        continueAsGuest()
        assertTrue(shown(R.id.cardDelivery))
        assertTrue(shown(R.id.cardPickup))
        assertTrue(shown(R.id.cardLastOrder))
        assertEquals(2, view<ViewPager>(R.id.viewpager).adapter!!.count)
        assertTrue(shown(R.id.dots_indicator))

        tap(R.id.b_delivery)
        pickPlace("123 E 10th St, New York, NY 10003", 40.7306, -73.9866)
        waitFor(R.id.outletListFragment)
        assertTrue(activity.isDeliver)
        assertEquals("123 E 10th St, New York, NY 10003", activity.addressForDelivery!!.address)
        waitUntil("location line") { view<TextView>(R.id.t_loca).text.isNotEmpty() }
        assertEquals("123 E 10th St, New York, NY 10003 Change Location", view<TextView>(R.id.t_loca).text.toString())
        assertEquals("Downtown", rowText(R.id.recyclerViewOutletList, 0, R.id.txtName))
        // The distance is shown with two decimals and "Miles" attached with no space.
        assertEquals("1.60Miles", rowText(R.id.recyclerViewOutletList, 0, R.id.txtApproxTime))

        // Outlet loads are counted before the place changes, so exactly one new load must follow
        // the new place.
        val loads = server.requests().count { it == "POST /api/outlet" }
        changeLocation()
        pickPlace("2200 Broadway, New York, NY 10024", 40.7840, -73.9800)
        waitUntil("new location line") { view<TextView>(R.id.t_loca).text.startsWith("2200 Broadway") }
        // For the new place the list is rebuilt with Uptown as its first row.
        waitUntil("list by the new place") { rowText(R.id.recyclerViewOutletList, 0, R.id.txtName) == "Uptown" }
        assertEquals(loads + 1, server.requests().count { it == "POST /api/outlet" })
    }

    @Test
    fun loggedInUserPicksASavedAddressFromTheSheet() {
        logIn()
        waitUntil("reward") { activity.rewardResponse != null }
        assertTrue(server.requests().contains("GET /api/reward"))

        tap(R.id.b_delivery)
        waitUntil("address sheet") { dialog() is BottomSheetDialog }
        val sheet = dialog()!!
        sheet.findViewById<View>(R.id.bt_select_proceed).performClick()   // nothing picked: nothing happens
        assertTrue(sheet.isShowing)
        assertEquals(R.id.homeFragmentDashboard, destination())

        val rows = sheet.findViewById<RecyclerView>(R.id.rv_location)
        waitUntil("saved address") { rows.findViewHolderForAdapterPosition(0) != null }
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("123 E 10th St, New York, NY 10003", first.findViewById<TextView>(R.id.tv_add).text.toString())
        first.performClick()
        sheet.findViewById<View>(R.id.bt_select_proceed).performClick()
        waitFor(R.id.outletListFragment)
        assertEquals("40.7306", activity.addressForDelivery!!.latitude)
        assertEquals("Downtown", rowText(R.id.recyclerViewOutletList, 0, R.id.txtName))

        // "Change Location" opens the sheet again; "enter manually" goes to the Places picker.
        changeLocation()
        // The second sheet must be a new dialog, not the one already shown.
        waitUntil("address sheet again") { dialog() is BottomSheetDialog && dialog() != sheet }
        dialog()!!.findViewById<View>(R.id.tv_enter_loc_man).performClick()
        pickPlace("2200 Broadway, New York, NY 10024", 40.7840, -73.9800)
        waitUntil("new location line") { view<TextView>(R.id.t_loca).text.startsWith("2200 Broadway") }
        // The latitude is stored as text. The picked 40.7840 arrives as the double 40.784, whose
        // string form drops the trailing zero, while the saved address kept "40.7306".
        assertEquals("40.784", activity.addressForDelivery!!.latitude)
    }

    @Test
    fun browseOutletsForPickupAndCallOne() {
        outletList()
        assertFalse(activity.isDeliver)
        assertFalse(shown(R.id.t_loca))
        assertFalse(shown(R.id.mapview))
        assertEquals("Downtown", rowText(R.id.recyclerViewOutletList, 0, R.id.txtName))
        assertEquals("Uptown", rowText(R.id.recyclerViewOutletList, 1, R.id.txtName))
        // Pickup rows show the pickup time followed by a newline.
        assertEquals("Pickup Time: 15 Min\n", rowText(R.id.recyclerViewOutletList, 0, R.id.txtApproxTime))

        // With CALL_PHONE granted, the test expects a direct ACTION_CALL intent, which it reads
        // from Robolectric's record of started activities.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CALL_PHONE)
        row(R.id.recyclerViewOutletList, 0).findViewById<View>(R.id.btnCall).performClick()
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:2125550101", call.dataString)
    }

    @Test
    fun thirdPartyDeliveryAsksBeforeOpeningTheService() {
        // Gives outlet 101 a single third-party service whose link points at the test server, so
        // the opened URL can be compared exactly.
        server.addThirdPartyDelivery(101, "QuickCourier", server.baseUrl() + "courier/101")
        outletList(pickup = false)
        pickPlace("123 E 10th St, New York, NY 10003", 40.7306, -73.9866)
        waitFor(R.id.outletListFragment)
        val downtown = row(R.id.recyclerViewOutletList, 0)
        // With a third-party service, the outlet's own order view is hidden and only the first
        // service button is shown.
        assertFalse(downtown.findViewById<View>(R.id.layOrderView).isShown)
        assertEquals("QuickCourier", downtown.findViewById<TextView>(R.id.btnT1).text.toString())
        assertFalse(downtown.findViewById<View>(R.id.btnT2).isShown)

        downtown.findViewById<View>(R.id.btnT1).performClick()
        val confirm = dialog()!!
        assertEquals("You will be routed to third party delivery service", confirm.findViewById<TextView>(R.id.message).text.toString())
        confirm.findViewById<View>(R.id.button_accept).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(server.baseUrl() + "courier/101", opened.dataString)
    }

    @Test
    fun orderNowOpensTheMenu() {
        outletList(pickup = false)
        pickPlace("123 E 10th St, New York, NY 10003", 40.7306, -73.9866)
        waitFor(R.id.outletListFragment)
        assertEquals("Order Now", rowText(R.id.recyclerViewOutletList, 0, R.id.btnOrderNow))
        row(R.id.recyclerViewOutletList, 0).findViewById<View>(R.id.btnOrderNow).performClick()
        waitFor(R.id.menuFragment)
        assertEquals(101, activity.outletListDataItem!!.id)
        assertTrue(activity.distanceConditionResponse!!.isSuccess)
        // The delivery charge comes from the distance check made when Order Now is tapped, and it
        // is compared with a 0.001 tolerance for double rounding.
        assertEquals(2.8, activity.distanceConditionResponse!!.result!!.deliveryCharges, 0.001)
        assertFalse(activity.isScheduledOrder)
        assertEquals("", activity.date)
        assertTrue(server.requests().contains("POST /api/address/distance"))
    }

    @Test
    fun scheduleAnOrderForADayAndTime() {
        outletList()
        row(R.id.recyclerViewOutletList, 0).findViewById<View>(R.id.btnScheduleOrder).performClick()
        waitFor(R.id.selectDateFragment)
        // The expected day, date and time slot come from the activity's chosen outlet, the same
        // data the date and time screens list.
        val day = activity.outletListDataItem!!.workingDays[0]
        row(R.id.recyclerViewSelectDate, 0).performClick()
        waitFor(R.id.selectTimeFragment)
        assertEquals(day.pickupTimeSlots[0], rowText(R.id.recyclerViewSelectTime, 0, R.id.textView_Date))
        row(R.id.recyclerViewSelectTime, 0).performClick()
        waitFor(R.id.menuFragment)
        assertTrue(activity.isScheduledOrder)
        assertEquals(day.date, activity.date)
        assertEquals(day.day, activity.day)
        assertEquals(day.pickupTimeSlots[0], activity.time)
    }

    @Test
    fun addressOutOfRangeShowsTheServersError() {
        outletList(pickup = false)
        pickPlace("1 Market St, Philadelphia, PA", 39.9526, -75.1652)   // Downtown is nearer, but not 10 miles

        waitFor(R.id.outletListFragment)
        row(R.id.recyclerViewOutletList, 0).findViewById<View>(R.id.btnOrderNow).performClick()
        val message = { (dialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text.toString() }
        // While no AlertDialog is up, message() yields the text "null", because toString on a null
        // text gives "null". The wait therefore keeps going until the Sorry message arrives.
        waitUntil("error dialog") { message().startsWith("Sorry") }
        assertEquals("Sorry, this address is 80.54 miles away; we deliver within 10 miles", message())
        assertEquals(R.id.outletListFragment, destination())
    }

    @Test
    fun rewardRejectedLogsOut() {
        // Stores a login with a token the test server is expected to reject, so the reward request
        // at launch fails and the app clears the stored user.
        SharedPrefUtils().saveData(ApplicationProvider.getApplicationContext(), PrefKeys.key_UserDetails,
            "{\"access_token\":\"expired\",\"fullName\":\"Demo User\"}")
        launch()
        waitFor(R.id.loginFragment)
        assertTrue(server.requests().contains("GET /api/reward"))
        // Null here means the logout removed the user details key.
        assertEquals(null, SharedPrefUtils().getStringData(activity, PrefKeys.key_UserDetails))
    }
}

/*
 * Drives the table-booking flow through the UI against the harness's server. `openForm` logs in
 * and walks from the Go Out tab to the first outlet's request form, and each test then fills that
 * form. Success is checked both on screen and in the bookings the server recorded. Validation
 * failures are checked by the error text on each `TextInputLayout` and by the absence of any `POST
 * /api/table`. The third test shows that the time field opens no dialog until a date has been
 * picked.
 */
package com.lorsara.curetomerv3

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class BookTableTest : AppHarness() {

    /** Logs in and opens the booking form of the first outlet taking reservations (Go Out, Book a Table). */
    private fun openForm() {
        logIn()
        tap(R.id.tab_go_out)
        tap(R.id.btnBookTable)
        waitFor(R.id.bookTableOutletListFragment)
        // Waiting for the first view holder, and not only the fragment, ensures the adapter has
        // bound rows before the count and the name are read.
        waitUntil("outlet rows") { view<RecyclerView>(R.id.recyclerViewOutletList).findViewHolderForAdapterPosition(0) != null }
        val list = view<RecyclerView>(R.id.recyclerViewOutletList)
        // Exactly two outlets are expected, so every test in this class stops here if the server
        // lists a different number.
        assertEquals(2, list.adapter!!.itemCount)
        val outlet = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Downtown", outlet.findViewById<TextView>(R.id.txtName).text.toString())
        outlet.findViewById<View>(R.id.txtSubmit).performClick()
        waitFor(R.id.bookTableRequestDetailFragment)
    }

    /** Taps a picker field and chooses the first entry of its list dialog. */
    private fun pickFirst(field: Int) {
        tap(field)
        // The pickers are framework `AlertDialog`s, so the Robolectric shadow can click list item
        // 0. Idling the main looper then lets the click's callback fill the field before the
        // caller reads it.
        shadowOf(dialog() as android.app.AlertDialog).clickOnItem(0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Yields null when no error is set, so comparing it with an expected message fails the
     * assertion instead of throwing.
     */
    private fun error(layout: Int) = view<TextInputLayout>(layout).error?.toString()

    @Test
    fun bookATableFromGoOutStoresTheRequestOnTheServer() {
        openForm()
        // The form arrives already filled with the logged-in account's name, email and mobile;
        // this test types none of them.
        assertEquals("Demo User", view<TextView>(R.id.et_username).text.toString())
        assertEquals("demo@example.com", view<TextView>(R.id.et_email).text.toString())
        assertEquals("5550100100", view<TextView>(R.id.et_mobile).text.toString())
        pickFirst(R.id.et_bookdate)
        pickFirst(R.id.et_booktime)
        val day = view<TextView>(R.id.et_bookdate).text.toString()
        val time = view<TextView>(R.id.et_booktime).text.toString()
        type(R.id.et_numberPeople, "4")
        tap(R.id.txtSubmit)

        waitUntil("success dialog") { dialog() is AlertDialog }
        val done = dialog() as AlertDialog
        assertEquals(
            "Request submitted successfully, you will get an email confirmation once it is accepted by restaurant",
            done.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        // `single()` fails on zero bookings and on more than one, so a doubled submit is caught
        // too.
        val booking = server.bookings().single()
        assertEquals("101", booking[0])
        // The field shows the day as day, full month name and year in US English, and the server
        // is expected to hold it as an ISO date plus `T00:00:00`. The on-screen text is therefore
        // re-parsed with that pattern instead of fixing a day in the test.
        assertEquals(LocalDate.parse(day, DateTimeFormatter.ofPattern("dd-MMMM-yyyy", Locale.US)).toString() + "T00:00:00", booking[1])
        assertEquals(time, booking[2])
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(R.id.bookTableOutletListFragment)
    }

    @Test
    fun eachEmptyFieldAndZeroPeopleShowTheirMessage() {
        openForm()
        // Fields are emptied one at a time in the order the form validates them. Each fix clears
        // that error and exposes the next, so reordering these steps changes which layout reports.
        type(R.id.et_username, "")
        tap(R.id.txtSubmit)
        assertEquals(activity.getString(R.string.name_required), error(R.id.username_layout))
        type(R.id.et_username, "Ann")
        // A lone space must still count as missing, so this covers blank as well as empty input.
        type(R.id.et_email, " ")
        tap(R.id.txtSubmit)
        assertEquals(activity.getString(R.string.email_required), error(R.id.email_layout))
        type(R.id.et_email, "ann@example.com")
        type(R.id.et_mobile, "")
        tap(R.id.txtSubmit)
        assertEquals(activity.getString(R.string.mobile_required), error(R.id.mobile_layout))
        type(R.id.et_mobile, "5550100111")
        tap(R.id.txtSubmit)
        assertEquals(activity.getString(R.string.booking_date_required), error(R.id.bookdate_layout))
        pickFirst(R.id.et_bookdate)
        tap(R.id.txtSubmit)
        assertEquals(activity.getString(R.string.booking_time_required), error(R.id.booktime_layout))
        pickFirst(R.id.et_booktime)
        tap(R.id.txtSubmit)
        assertEquals(activity.getString(R.string.number_of_required), error(R.id.numberPeople_layout))
        type(R.id.et_numberPeople, "0")
        // The old error is cleared first so the message read below must come from this submit,
        // since a count of 0 gives the same text as no count.
        view<TextInputLayout>(R.id.numberPeople_layout).error = null
        tap(R.id.txtSubmit)
        assertEquals(activity.getString(R.string.number_of_required), error(R.id.numberPeople_layout))
        assertTrue(server.requests().none { it == "POST /api/table" })
        assertTrue(server.bookings().isEmpty())
    }

    @Test
    fun timeWithNoDatePickedOpensNothingAndAFailedRequestIsTold() {
        openForm()
        tap(R.id.et_bookdate)
        (dialog() as android.app.AlertDialog).cancel()
        tap(R.id.et_booktime)
        assertEquals(null, dialog())
        pickFirst(R.id.et_bookdate)
        pickFirst(R.id.et_booktime)
        type(R.id.et_numberPeople, "2")
        // With the server stopped the submit fails at the network level; the user sees only the
        // generic toast and no booking is stored.
        server.stop()
        tap(R.id.txtSubmit)
        waitUntil("failure message") { toast() != null }
        assertEquals("Something went wrong", toast())
        assertTrue(server.bookings().isEmpty())
    }
}

/*
 * Edits the profile through the screen opened from the profile tab's details. A saved change shows
 * on the profile tab and loads back into the screen, and a bad name or mobile number stops the
 * save with a field error. openUpdateProfile waits until the date of birth reads 1990-01-01, so
 * the screen holds its loaded data before the tests type over it.
 */
package com.lorsara.curetomerv3

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UpdateProfileTest : AppHarness() {

    private fun openUpdateProfile() {
        logIn()
        tap(R.id.tab_profile)
        tap(R.id.detail_layout)
        waitFor(R.id.updateProfile)
        waitUntil("the profile's date of birth") { view<TextView>(R.id.edtDOB).text.toString() == "1990-01-01" }
    }

    @Test
    fun savedProfileShowsOnProfileAndComesBackFromTheServer() {
        openUpdateProfile()
        assertEquals("Demo User", view<TextView>(R.id.edtUserName).text.toString())
        type(R.id.edtUserName, "Ann Smith")
        type(R.id.edtMobileNumber, "5550199999")
        tap(R.id.edtDOB)
        val picker = dialog() as DatePickerDialog
        // The picker's latest selectable date is no later than now, so a future birth date cannot
        // be picked.
        assertTrue(picker.datePicker.maxDate <= System.currentTimeMillis())
        // DatePicker months count from 0, so month 4 is May and this date shows as 1985-05-20.
        picker.updateDate(1985, 4, 20)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the picked date") { view<TextView>(R.id.edtDOB).text.toString() == "1985-05-20" }

        tap(R.id.btnupdateprofile)
        // The safe calls keep the wait polling while no dialog, or one without a message view, is
        // showing.
        waitUntil("success message") { dialog()?.findViewById<TextView>(R.id.message)?.text == activity.getString(R.string.profile_update_success) }
        dialog()!!.findViewById<TextView>(R.id.button_accept).performClick()
        // Accepting returns to home, from where the profile tab is opened again to check the new
        // values.
        waitFor(R.id.homeFragmentDashboard)
        tap(R.id.tab_profile)
        assertEquals("Ann Smith", view<TextView>(R.id.tv_name).text.toString())
        assertEquals("5550199999", view<TextView>(R.id.tv_mob_no).text.toString())
        assertTrue(server.requests().contains("PUT /api/user"))

        // The date was never shown on the profile tab, so finding 1985-05-20 on reopening shows
        // the saved value loads back into the screen.
        tap(R.id.detail_layout)
        waitFor(R.id.updateProfile)
        waitUntil("the stored date of birth") { view<TextView>(R.id.edtDOB).text.toString() == "1985-05-20" }
    }

    @Test
    fun nameAndMobileChecksShowTheirMessages() {
        openUpdateProfile()
        // Two spaces must count as an empty name.
        type(R.id.edtUserName, "  ")
        tap(R.id.btnupdateprofile)
        assertEquals(activity.getString(R.string.user_name_required), view<TextInputLayout>(R.id.username_layout).error)

        type(R.id.edtUserName, "Ann")
        // A valid name is kept so the next message checked is the mobile one.
        type(R.id.edtMobileNumber, "")
        tap(R.id.btnupdateprofile)
        assertEquals(activity.getString(R.string.mobile_required), view<TextInputLayout>(R.id.mobile_layout).error)

        // Five digits is not empty, so the message changes from required to invalid.
        type(R.id.edtMobileNumber, "55501")
        tap(R.id.btnupdateprofile)
        assertEquals(activity.getString(R.string.mobile_invalid), view<TextInputLayout>(R.id.mobile_layout).error)
        // None of the three attempts sent the update, and the screen stayed on updateProfile.
        assertFalse(server.requests().contains("PUT /api/user"))
        assertEquals(R.id.updateProfile, destination())
    }
}

/*
 * Exercises the cart screen reached from an outlet menu: reward credit, quantity and note edits,
 * pickup options with their questions, the guest-details dialog, the login path and the delivery
 * minimum with an address change. Each test builds its cart through harness helpers, then reads
 * both the rendered rows and the state kept on the activity. That state includes
 * `cartSaveTempList`, `cartSaveTempHoldersGlobal`, `guestUser` and `pickupDetailsList`.
 * `holdReward` and `setOutletFlags` shape the server's answers before the screen loads. The
 * server's request log proves which calls were or were not made.
 */
package com.lorsara.curetomerv3

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.lorsara.api.data.model.cart.request.GuestUser
import com.lorsara.curetomerv3.viewcart.ViewCartFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The tall screen lets the cart list lay out more rows at once, so `row` can reach entries far
 * down the list that a RecyclerView would otherwise not bind.
 */
@Config(qualifiers = "w360dp-h1400dp", shadows = [PlacesGeocoder::class])
class CartTest : AppHarness() {

    private val cart = R.id.recyclerViewCheckout

    private fun openCart() {
        tap(R.id.layCartView)
        waitFor(R.id.viewCartFragment)
        // Finding the outlet's row confirms the cart list has bound before a test reads it.
        row(cart, "Downtown")
    }

    /**
     * Reads the fragment hosted in `fragmentContainerView`. The cast throws if its first child is
     * not `ViewCartFragment`, so call this only while the cart is showing.
     */
    private fun cartFragment() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)!!
        .childFragmentManager.fragments.first() as ViewCartFragment

    @Test
    fun viewAndEditCart() {
        // Holding the reward answer keeps the credit row in its loading state, so the tap below
        // can be shown not to apply any credit.
        server.holdReward(true)
        openMenu(loggedIn = true)
        addItem("Soft Drinks", "Cola")
        addItem("Food", "Pizza", "Margherita Pizza")
        openCart()
        row(cart, "Loading reward credit").performClick()
        assertFalse(activity.cartSaveTempHoldersGlobal.isCreditApplied)
        server.holdReward(false)
        // Releasing the hold lets the reward arrive, and its $5.00 appears once the row rebinds.
        waitUntil("reward credit") { "$5.00" in textsOf(view(cart)) }
        assertTrue(server.requests().containsAll(listOf("GET /api/outlet/features/101", "GET /api/reward")))
        assertTrue("100 Main St, New York, NY 10001" in textsOf(row(cart, "Downtown")))
        assertTrue(textsOf(row(cart, "In-Store Pickup")).contains("Curbside Pickup"))
        assertEquals("$14.00", text(R.id.txtSubTotalPrice))
        assertEquals("Checkout", text(R.id.txtCheckout))

        // Tapping the loaded credit row applies it and stores its amount as 5.0 reward points.
        row(cart, "$5.00").performClick()
        assertTrue(activity.cartSaveTempHoldersGlobal.isCreditApplied)
        assertEquals(5.0, activity.cartSaveTempHoldersGlobal.rewardPoint, 0.0)

        // The plus button raises Cola to 2. The subtotal grows from $14.00 to $16.00, which puts
        // Cola at $2.00 each, and the badge counts 2 Cola plus 1 pizza as 3.
        row(cart, "Cola").findViewById<View>(R.id.imgQtyPlus).performClick()
        waitUntil { true }
        assertEquals("2", row(cart, "Cola").findViewById<TextView>(R.id.txtQty).text.toString())
        assertEquals("$16.00", text(R.id.txtSubTotalPrice))
        assertEquals("3", text(R.id.badgeCount))
        // An item's note is written straight into its cart entry as it is typed, with no separate
        // save step.
        row(cart, "Cola").findViewById<EditText>(R.id.et_note).setText("No ice")
        assertEquals("No ice", activity.cartSaveTempList[0].addOnDataClass.note)
        // The restaurant note row is found by its hint text, and its text is kept on the fragment,
        // apart from the per-item notes.
        row(cart, "Add a note for the restaurant (optional)").findViewById<EditText>(R.id.et_note).setText("Ring twice")
        assertEquals("Ring twice", cartFragment().specialNote)

        // Minus on a quantity of 1 removes the item. The subtotal falls from $16.00 to the two
        // Colas' $4.00, so the pizza had been $12.00.
        row(cart, "Margherita Pizza").findViewById<View>(R.id.imgQtyMinus).performClick()
        waitUntil { true }
        assertFalse("Margherita Pizza" in textsOf(view(cart)))
        assertEquals(listOf("Cola"), activity.cartSaveTempList.map { it.addOnDataClass.itemName })
        assertEquals("$4.00", text(R.id.txtSubTotalPrice))
    }

    @Test
    fun guestAnswersPickupQuestionsAndFillsGuestDetails() {
        openMenu()
        addItem("Soft Drinks", "Cola")
        addItem("Food", "Pizza", "Margherita Pizza", addOns = listOf("Size", "Large"))
        openCart()
        // Tapping the title expands the item's add-ons, listed with their price.
        row(cart, "Margherita Pizza").findViewById<View>(R.id.txtTitle).performClick()
        waitUntil { true }
        assertEquals(listOf("Large ($5.00)"), textsOf(row(cart, "Margherita Pizza").findViewById(R.id.recycler_view_menu)))
        assertEquals("Guest Checkout", text(R.id.txtCheckout))
        // The pickup options are matched by text instead of position, since the option's place in
        // the list is not fixed.
        val curbside = row(cart, "Curbside Pickup").findViewById<RecyclerView>(R.id.rv_pickup)
        val curbsideRow = (0 until curbside.adapter!!.itemCount).map { curbside.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { "Curbside Pickup" in textsOf(it) }
        curbsideRow.findViewById<View>(R.id.radioButton2).performClick()
        waitUntil("questions") { "Car make & model" in textsOf(curbsideRow) }

        // With the curbside questions blank, Checkout opens no dialog; instead both of the two
        // questions show their required mark.
        tap(R.id.txtCheckout)
        assertNull(dialog())
        val questions = curbsideRow.findViewById<RecyclerView>(R.id.rv_qu)
        waitUntil("required marks") {
            (0 until 2).all { questions.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.textrequired)?.isShown == true }
        }
        questions.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.editquestion).setText("Blue Civic")
        questions.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.editquestion).setText("Blue")
        tap(R.id.txtCheckout)

        waitUntil("guest details") { dialog() is AlertDialog }
        val details = dialog() as AlertDialog
        // The details dialog must survive a back press.
        details.onBackPressed()
        assertTrue(details.isShowing)
        fun field(id: Int) = details.findViewById<EditText>(id)!!
        fun error(id: Int) = details.findViewById<TextInputLayout>(id)!!.error?.toString()
        val submit = details.getButton(AlertDialog.BUTTON_POSITIVE)
        // For pickup the address field stays hidden; the delivery test below fills it.
        assertFalse(details.findViewById<View>(R.id.address_layout)!!.isShown)
        // The checks run as name, email presence, mobile presence, mobile length, then email
        // format. So "guest@example" passes until the mobile number is valid, and "55501" is
        // rejected as too short.
        submit.performClick()
        assertEquals("Please Enter Name", error(R.id.full_name_layout))
        field(R.id.et_full_name_signup).setText("Guest Buyer")
        submit.performClick()
        assertEquals("Please Enter Email", error(R.id.email_layout))
        field(R.id.et_email).setText("guest@example")
        submit.performClick()
        assertEquals("Please Enter Mobile Number", error(R.id.mobile_layout))
        field(R.id.et_contact_number).setText("55501")
        submit.performClick()
        assertEquals("Please Enter Valid Mobile Number", error(R.id.mobile_layout))
        field(R.id.et_contact_number).setText("5550100999")
        submit.performClick()
        assertEquals("Invalid E-Mail Address!!", error(R.id.email_layout))
        assertEquals(R.id.viewCartFragment, destination())
        field(R.id.et_email).setText("guest@example.com")
        submit.performClick()

        waitFor(R.id.checkoutFragment)
        // A pickup guest is stored with an empty address, in the argument order of the `GuestUser`
        // constructor.
        assertEquals(GuestUser("", "guest@example.com", "5550100999", "Guest Buyer"), activity.guestUser)
        // The curbside answers are kept in question order.
        assertEquals(listOf("Blue Civic", "Blue"), activity.pickupDetailsList!!.map { it.answer })
        assertNotNull(activity.taxList)
    }

    @Test
    fun guestWithoutGuestCheckoutGoesToLogin() {
        // With these flags on outlet 101 the cart offers Login/Signup instead of guest checkout.
        server.setOutletFlags(101, true, false)
        openMenu()
        addItem("Soft Drinks", "Cola")
        openCart()
        assertEquals("Login/Signup", text(R.id.txtCheckout))
        tap(R.id.txtCheckout)
        waitFor(R.id.loginFragment)
        // The login screen receives `from = "cart"`, and the fee and tax lookup for the outlet is
        // never requested.
        assertEquals("cart", Navigation.findNavController(activity, R.id.fragmentContainerView).currentBackStackEntry!!.arguments!!.getString("from"))
        assertFalse("GET /api/payment/feeTaxes/101" in server.requests())
    }

    @Test
    fun deliveryCartChecksMinimumAndChangesAddress() {
        continueAsGuest()
        tap(R.id.b_delivery)
        pickPlace("123 E 10th St, New York, NY 10003", 40.7306, -73.9866)
        waitFor(R.id.outletListFragment)
        row(R.id.recyclerViewOutletList, "Downtown").findViewById<View>(R.id.btnOrderNow).performClick()
        waitFor(R.id.menuFragment)
        addItem("Soft Drinks", "Cola")
        openCart()
        assertTrue("123 E 10th St, New York, NY 10003" in textsOf(view(cart)))
        tap(R.id.txtCheckout)
        // A single $2.00 Cola is under the delivery minimum, so Checkout only shows the toast and
        // the cart stays open.
        assertEquals("Delivery is available for orders above $ 10.0", toast())
        assertEquals(R.id.viewCartFragment, destination())

        // The count taken before the change lets the wait below look for exactly one new distance
        // check.
        val checks = server.requests().count { it == "POST /api/address/distance" }
        row(cart, "123 E 10th St, New York, NY 10003").findViewById<View>(R.id.tv_change_address).performClick()
        pickPlace("350 5th Ave, New York, NY 10118", 40.7484, -73.9857)
        // Picking a new place asks for confirmation. Accepting triggers the distance check, then
        // the stored delivery address and the cart row update, each awaited separately.
        val confirm = dialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("distance check") { server.requests().count { it == "POST /api/address/distance" } == checks + 1 }
        waitUntil("new address") { activity.getDeliveryAddress() == "350 5th Ave, New York, NY 10118" }
        waitUntil("address row") { "350 5th Ave, New York, NY 10118" in textsOf(view(cart)) }

        // Four more taps make five Colas at $2.00 = $10.00, which the minimum check accepts.
        repeat(4) { row(cart, "Cola").findViewById<View>(R.id.imgQtyPlus).performClick() }
        tap(R.id.txtCheckout)
        waitUntil("guest details") { dialog() is AlertDialog }
        val details = dialog() as AlertDialog
        details.findViewById<EditText>(R.id.et_full_name_signup)!!.setText("Guest Buyer")
        details.findViewById<EditText>(R.id.et_email)!!.setText("guest@example.com")
        details.findViewById<EditText>(R.id.et_contact_number)!!.setText("5550100999")
        // Delivery shows the address field, and the typed address, apartment included, is what
        // ends up in `guestUser.address`.
        details.findViewById<EditText>(R.id.et_address)!!.setText("350 5th Ave, Apt 4, New York, NY 10118")
        details.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(R.id.checkoutFragment)
        assertEquals("350 5th Ave, Apt 4, New York, NY 10118", activity.guestUser!!.address)
    }
}

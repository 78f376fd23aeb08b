/*
 * Drives the menu and add-ons screens. The top-level AppHarness extensions are internal, so any
 * test in this module can use them. tapRow clicks a row by its text, text reads a TextView,
 * openMenu reaches Downtown's menu by pickup, and addItem walks category rows to an item and adds
 * it. The tests cover category expansion and collapse, prices and images, add-on totals with
 * quantity, group maximum and minimum rules, the cart bar, leaving a filled cart, and outlets that
 * are closed or have no menu.
 */
package com.lorsara.curetomerv3

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

internal fun AppHarness.tapRow(list: Int, text: String) {
    row(list, text).performClick()
    waitUntil { true }
}

internal fun AppHarness.text(id: Int) = view<TextView>(id).text.toString()

/** Home's Order Now tab → pickup → Downtown's Order Now: the menu, as a guest or as the demo user. */
internal fun AppHarness.openMenu(loggedIn: Boolean = false) {
    // Guest is the default, so only callers that need an account go through the login.
    if (loggedIn) logIn() else continueAsGuest()
    tap(R.id.b_pickup)
    waitFor(R.id.outletListFragment)
    row(R.id.recyclerViewOutletList, "Downtown").findViewById<View>(R.id.btnOrderNow).performClick()
    waitFor(R.id.menuFragment)
}

/** Opens the menu rows [path] (categories, then the item) and adds the item with its preset add-ons and the rows [addOns] tapped. */
internal fun AppHarness.addItem(vararg path: String, addOns: List<String> = emptyList()) {
    // Entries are tapped in order, so a category must come before the rows it holds, and an add-on
    // group before its choices.
    for (text in path) tapRow(R.id.recyclerViewMenu, text)
    waitFor(R.id.addOnsFragment)
    for (text in addOns) tapRow(R.id.recycler_view_addons, text)
    tap(R.id.txtAddToCart)
    waitFor(R.id.menuFragment)
}

/**
 * A tall screen gives the expanded menu and add-on lists room for their rows.
 */
@Config(qualifiers = "w360dp-h1400dp")
class MenuTest : AppHarness() {

    @Test
    fun browseMenuExpandsCategoriesToPricedItems() {
        openMenu()
        waitUntil("menu request") { "POST /api/menu" in server.requests() }
        val menu = view<RecyclerView>(R.id.recyclerViewMenu)
        waitUntil("menu") { textsOf(menu) == listOf("Food", "Soft Drinks") }
        tapRow(R.id.recyclerViewMenu, "Food")
        // Expanding Food inserts its subcategories right after it and ahead of the next top-level
        // category.
        assertEquals(listOf("Food", "Pizza", "Burgers", "Soft Drinks"), textsOf(menu))
        tapRow(R.id.recyclerViewMenu, "Pizza")
        assertEquals(listOf("Margherita Pizza", "Tomato, mozzarella and basil", "$12.00", "ADD"),
            textsOf(row(R.id.recyclerViewMenu, "Margherita Pizza")))
        waitUntil("item image") { row(R.id.recyclerViewMenu, "Margherita Pizza").findViewById<ImageView>(R.id.iv_item).isShown }
        // Only Margherita shows an image; Pepperoni's image view stays hidden while its price is
        // still shown.
        assertFalse(row(R.id.recyclerViewMenu, "Pepperoni Pizza").findViewById<ImageView>(R.id.iv_item).isShown)
        assertTrue("$14.00" in textsOf(row(R.id.recyclerViewMenu, "Pepperoni Pizza")))
        waitUntil("item image") { "GET /images/item1001.png" in server.requests() }
        // Tapping an open category collapses it. Collapsing Pizza keeps Food open, and collapsing
        // Food hides its subcategories as well.
        tapRow(R.id.recyclerViewMenu, "Pizza")
        assertEquals(listOf("Food", "Pizza", "Burgers", "Soft Drinks"), textsOf(menu))
        tapRow(R.id.recyclerViewMenu, "Food")
        assertEquals(listOf("Food", "Soft Drinks"), textsOf(menu))
        // With an empty cart there is no cart bar, and an outlet taking orders shows no closed
        // notice.
        assertFalse(shown(R.id.layCartView))
        assertFalse(shown(R.id.txtTextClose))
    }

    @Test
    fun addItemWithAddOnsFillsCartBarAndBackAsksToConfirm() {
        openMenu()
        for (text in listOf("Food", "Pizza", "Margherita Pizza")) tapRow(R.id.recyclerViewMenu, text)
        waitFor(R.id.addOnsFragment)
        assertEquals("$12.00", text(R.id.txtTotalPrice))
        tapRow(R.id.recycler_view_addons, "Extra Toppings")
        tapRow(R.id.recycler_view_addons, "Size")   // opens above the open group
        tapRow(R.id.recycler_view_addons, "Large")
        tapRow(R.id.recycler_view_addons, "Olives")
        tapRow(R.id.recycler_view_addons, "Mushrooms")
        // Minus at quantity 1 leaves the quantity at 1.
        tap(R.id.imgQtyMinus)
        assertEquals("1", text(R.id.txtQty))
        tap(R.id.imgQtyPlus); tap(R.id.imgQtyPlus); tap(R.id.imgQtyMinus)
        assertEquals("2", text(R.id.txtQty))
        assertEquals("$39.00", text(R.id.txtTotalPrice))   // (12 + Large 5 + Olives 1 + Mushrooms 1.5) x 2
        assertTrue(shown(R.id.layNote))
        type(R.id.et_note, "Well done")
        tap(R.id.txtAddToCart)

        waitFor(R.id.menuFragment)
        // single() fails if the add produced anything other than exactly one cart line.
        val line = activity.cartSaveTempList.single()
        // Only the chosen options are stored, in the order they were tapped, without the group
        // headers.
        assertEquals(listOf("Large", "Olives", "Mushrooms"), line.addOnDataClassList.map { it.name })
        assertEquals(2, line.addOnDataClass.quantity)
        assertEquals("Well done", line.addOnDataClass.note)
        assertTrue(shown(R.id.layCartView))
        // The badge shows the line's quantity, 2, not the count of cart lines, 1.
        assertEquals("2", text(R.id.badgeCount))
        assertEquals("$39.00", text(R.id.txtSubTotalPrice))
        assertTrue(row(R.id.recyclerViewMenu, "Margherita Pizza").findViewById<View>(R.id.layQty).isShown)

        // Home-up with a filled cart asks first. The destination stays on the menu until the
        // dialog is accepted, and accepting empties the cart.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        val confirm = dialog()!!
        assertEquals(activity.getString(R.string.replace_cart_item), confirm.findViewById<TextView>(R.id.heading).text.toString())
        assertEquals(R.id.menuFragment, destination())
        confirm.findViewById<View>(R.id.button_accept).performClick()
        waitFor(R.id.outletListFragment)
        assertTrue(activity.cartSaveTempList.isEmpty())
    }

    @Test
    fun addOnGroupsKeepTheirMaximumAndMinimum() {
        openMenu()
        for (text in listOf("Food", "Pizza", "Pepperoni Pizza")) tapRow(R.id.recyclerViewMenu, text)
        waitFor(R.id.addOnsFragment)
        tapRow(R.id.recycler_view_addons, "Extra Toppings")
        tapRow(R.id.recycler_view_addons, "Olives")
        tapRow(R.id.recycler_view_addons, "Mushrooms")
        tapRow(R.id.recycler_view_addons, "Extra Cheese")
        // Olives and Mushrooms reach the group's limit of 2, so Extra Cheese is refused with a
        // toast and left out of the total.
        assertEquals("Sorry you could not add more than 2 Addons!!", toast())
        assertEquals("$16.50", text(R.id.txtTotalPrice))   // 14 + Small 0 + Olives 1 + Mushrooms 1.5
        // Leaving add-ons without adding anything returns straight to the menu with the cart still
        // empty.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        waitFor(R.id.menuFragment)
        assertTrue(activity.cartSaveTempList.isEmpty())

        for (text in listOf("Burgers", "Classic Burger")) tapRow(R.id.recyclerViewMenu, text)
        waitFor(R.id.addOnsFragment)
        // Classic Burger's Side group needs a choice. Adding without one shows the group's name as
        // a toast and stays on add-ons.
        tap(R.id.txtAddToCart)
        assertEquals("Side", toast())
        assertEquals(R.id.addOnsFragment, destination())
        tapRow(R.id.recycler_view_addons, "Side")
        tapRow(R.id.recycler_view_addons, "Fries")
        tap(R.id.txtAddToCart)
        waitFor(R.id.menuFragment)
        assertEquals("Fries", activity.cartSaveTempList.single().addOnDataClassList.single().name)
    }

    @Test
    fun addOnGroupWithNoChoicesKeepsTheMinimumOfTheGroupsAfterIt() {
        // An add-on group with no choices must not stop the Side group's minimum from being
        // enforced, so adding without a side is still refused.
        server.addEmptyAddonGroup()
        openMenu()
        for (text in listOf("Food", "Burgers", "Classic Burger")) tapRow(R.id.recyclerViewMenu, text)
        waitFor(R.id.addOnsFragment)
        tap(R.id.txtAddToCart)
        assertEquals("Side", toast())
        assertEquals(R.id.addOnsFragment, destination())
    }

    @Test
    fun outletNotTakingOrdersShowsNoticeAndEmptyMenuReturns() {
        // With these flags, Downtown's button reads View Menu, and its menu shows the closed
        // notice while still listing its categories.
        server.setOutletFlags(101, false, true)
        continueAsGuest()
        tap(R.id.b_pickup)
        waitFor(R.id.outletListFragment)
        val viewMenu = row(R.id.recyclerViewOutletList, "Downtown").findViewById<TextView>(R.id.btnOrderNow)
        assertEquals("View Menu", viewMenu.text.toString())
        viewMenu.performClick()
        waitFor(R.id.menuFragment)
        assertTrue(shown(R.id.txtTextClose))
        row(R.id.recyclerViewMenu, "Food")
        assertFalse("POST /api/address/distance" in server.requests())

        shadowOf(activity).clickMenuItem(android.R.id.home)
        waitFor(R.id.outletListFragment)
        // With the server's menu cleared, reopening the outlet shows the no-menu dialog, and its
        // positive button returns to the outlet list.
        server.clearMenu()
        row(R.id.recyclerViewOutletList, "Downtown").findViewById<View>(R.id.btnOrderNow).performClick()
        waitFor(R.id.menuFragment)
        waitUntil("no-menu dialog") { dialog() is AlertDialog }
        val info = dialog() as AlertDialog
        assertEquals("Sorry! No Menu Items", info.findViewById<TextView>(android.R.id.message)!!.text.toString())
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(R.id.outletListFragment)
    }
}

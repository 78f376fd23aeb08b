package com.lorsara.curetomerv3

import android.app.Dialog
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.lorsara.stubserver.StubServer
import com.squareup.picasso.Picasso
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Runs the app as its host does: the stub API server on a free localhost port, DefaultId.BASE_URL
 * pointed at it through the lorsara.baseUrl setting, and MainActivity started under Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppHarness {
    lateinit var server: StubServer
    lateinit var activity: MainActivity

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, and baseUrl() reports it.
        server = StubServer.start(0)
        // Set before any activity launches, so the first request already goes to the stub.
        System.setProperty("lorsara.baseUrl", server.baseUrl())
        // Robolectric runs no content providers, so Picasso's provider never sets its context.
        try {
            // Later tests in the same process find the instance already set. The
            // IllegalStateException that causes is ignored.
            Picasso.setSingletonInstance(Picasso.Builder(ApplicationProvider.getApplicationContext()).build())
        } catch (alreadySet: IllegalStateException) {
        }
    }

    @After
    fun stopServer() = server.stop()

    fun launch(): MainActivity {
        // setup() runs create, start, resume and visible, so the first screen is laid out.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity
    }

    /**
     * Idles the main looper until [done] holds, while the IO dispatcher's calls finish; the looper's
     * clock keeps pace, so delayed tasks (home's delayed move to the order details) run too.
     */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 20000, done: () -> Boolean) {
        // Uses wall-clock time, because the looper's own clock is advanced by hand.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Moves the main looper's clock on by 20 ms and runs whatever falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // A real sleep lets background threads make progress.
            Thread.sleep(20)
        }
    }

    fun destination(): Int? =
        Navigation.findNavController(activity, R.id.fragmentContainerView).currentDestination?.id

    fun waitFor(destinationId: Int) =
        waitUntil(activity.resources.getResourceEntryName(destinationId)) { destination() == destinationId }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    /** Row [i] of the list [listId] on screen, once the list shows it. */
    fun row(listId: Int, i: Int): View {
        // A row has no holder until it is laid out on screen.
        waitUntil("row $i") { view<RecyclerView>(listId).findViewHolderForAdapterPosition(i) != null }
        return view<RecyclerView>(listId).findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The row of the list [listId] with a text that contains [text], once the list has it (laid out whole, so rows below the screen count). */
    fun row(listId: Int, text: String): View {
        var found: View? = null
        waitUntil("row $text") {
            val list = view<RecyclerView>(listId)
            // Lays the list out 20000 px tall, so every row within that height gets a holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.top + 20000)
            found = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { textsOf(it).any { t -> text in t } }
            found != null
        }
        return found!!
    }

    /** The texts of the shown TextViews under [v], in screen order. */
    fun textsOf(v: View?, out: MutableList<String> = mutableListOf()): List<String> {
        // isShown needs the view and all its ancestors visible, so hidden subtrees add nothing.
        if (v == null || !v.isShown) return out
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) textsOf(v.getChildAt(i), out)
        return out
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun shown(id: Int): Boolean = activity.findViewById<View>(id)?.isShown == true

    fun tap(id: Int) {
        view<View>(id).performClick()
        // Runs the main-thread work the click posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * setText fires text watchers as typing would, though no key events are sent.
     */
    fun type(id: Int, text: String) = view<TextView>(id).setText(text)

    /**
     * Looks only at the latest dialog, and only while it is showing.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Login's continue as guest → home, whose restaurant note the user closes. */
    fun continueAsGuest() {
        launch()
        waitFor(R.id.loginFragment)
        tap(R.id.et_continue_without_login)
        waitFor(R.id.homeFragmentDashboard)
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Logs in through the login screen, as a user does, and waits for home. */
    fun logIn(user: String = "demo@example.com", password: String = "demo123") {
        launch()
        waitFor(R.id.loginFragment)
        type(R.id.et_username, user)
        type(R.id.et_password, password)
        tap(R.id.btnLogin)
        waitFor(R.id.homeFragmentDashboard)
    }

    /**
     * Answers the Places picker the app has just started, as a user does: types [line] and
     * confirms; needs @Config(shadows = [PlacesGeocoder::class]), which finds it at lat/lng.
     */
    fun pickPlace(line: String, lat: Double, lng: Double) {
        PlacesGeocoder.answer(line, lat, lng)
        // The intent the app started for a result is replayed into a real picker activity.
        val started = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(AutocompleteActivity::class.java, started.intent).setup().get()
        picker.findViewById<EditText>(AutocompleteActivity.QUERY_ID).setText(line)
        picker.findViewById<View>(AutocompleteActivity.CONFIRM_ID).performClick()
        waitUntil("the picker's answer") { picker.isFinishing }
        // Hands the picker's result back to the app as the system would.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

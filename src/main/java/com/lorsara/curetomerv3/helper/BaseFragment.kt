/*
 * Installs the fragment's own toolbar as the activity's action bar, keeps its title, and turns the
 * toolbar's home press into a back-stack pop on a stored NavController. The two-argument
 * setuptoolbar must run before a home press can pop, because only it stores upNavController. The
 * other overload and setuptoolbarForHome leave the controller unset. onDestroy hides the
 * activity-level waiting bar and background overlay, so a progress indicator shown for this screen
 * does not outlive it.
 */
package com.lorsara.curetomerv3.helper

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView

open class BaseFragment : Fragment() {
    protected lateinit var upNavController: NavController
    var titleText = ""

    override fun onDestroy() {
        super.onDestroy()
        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment would not receive onOptionsItemSelected, so the home press
        // handling below would never run.
        setHasOptionsMenu(true)
    }

    protected fun setuptoolbar(title: String, navController: NavController){
        titleText = title
        val activity = getActivity() as AppCompatActivity?
        activity!!.setSupportActionBar(view?.findViewById(R.id.toolbar))
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (activity.supportActionBar != null) {
            activity.supportActionBar!!.title = title
        }
        // Storing the controller is what lets onOptionsItemSelected pop the back stack on a home
        // press.
        upNavController = navController;
    }
    protected fun setuptoolbarForHome(toolbar: Toolbar){
        val activity = getActivity() as AppCompatActivity?
        activity!!.setSupportActionBar(toolbar)
        if (activity.supportActionBar != null) {
            activity.supportActionBar!!.title = ""
        }
        // The app icon takes the navigation slot instead of an up arrow, and the name goes into
        // the custom toolbar_title view because the action bar title was just blanked. requireView
        // throws if no view exists yet.
        toolbar.setNavigationIcon(R.drawable.app_icon_long)
        requireView().findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.app_name_full)
    }
    /**
     * Same as the other overload but without the up arrow, and it leaves upNavController unset, so
     * home presses are ignored.
     */
    protected fun setuptoolbar(title: String){
        val activity = getActivity() as AppCompatActivity?
        activity!!.setSupportActionBar(view?.findViewById(R.id.toolbar))
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        if (activity.supportActionBar != null) {
            activity.supportActionBar!!.title = title
        }
        titleText = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Screens whose titleText is exactly "Choose Menu Items" skip the pop and leave the home
        // press to super.
        if (item.itemId == android.R.id.home && titleText != "Choose Menu Items"){
            // The guard prevents an UninitializedPropertyAccessException when neither the
            // two-argument setuptoolbar has run nor any controller was stored.
            if (::upNavController.isInitialized)
            upNavController.popBackStack()
        }

        return super.onOptionsItemSelected(item)
    }
    fun showDialog(title: String, msg: String){
        val dialog: AlertDialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(
                android.R.string.ok
            ) { dialogInterface, i -> }
            .create()
        dialog.show()
    }
}

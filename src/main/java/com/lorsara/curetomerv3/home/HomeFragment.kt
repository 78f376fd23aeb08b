/*
 * Home screen that hosts a bottom bar whose tabs swap child fragments inside contentContainer,
 * starting on the order-type screen. Each time the view is created, it clears the activity's guest
 * user and hides tabs that the restaurant's features do not enable. It also sets up the home
 * toolbar and consumes a one-shot "from" argument. A "from" of "payment" builds the order-placed
 * message, and any other value asks the activity to show a notification. Both that path and the
 * confirmation-alert callback build the message from the activity's scheduled and delivery state,
 * then navigate to the order view with the stored batch number.
 */
package com.lorsara.curetomerv3.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.ShowCoupon.ShowCouponOutletList
import com.lorsara.curetomerv3.dialog.ConfirmationAlertOnlyOK
import com.lorsara.curetomerv3.helper.BaseFragment
import com.roughike.bottombar.BottomBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment(), ConfirmationAlertOnlyOK.ConfirmationAlertOk{
    /**
     * Kept across view recreation, so the layout is inflated only once and later visits reuse the
     * same view tree.
     */
    lateinit var rootView : View
    lateinit var navController : NavController
    lateinit var menu: Menu

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!::rootView.isInitialized){
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        setHasOptionsMenu(true)
        return rootView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stored for the later navigations to the order view and the notification list.
        navController = Navigation.findNavController(view);
        (getActivity() as MainActivity).guestUser = null;
        // Runs on every view creation, so the child content is reset to a new order-type screen
        // each time home's view is rebuilt.
        setFragment(SelectOrderTypeFragment())
        requireView().findViewById<BottomBar>(R.id.bottomNavigationView)
            .setOnTabSelectListener { tabId ->
                when (tabId) {
                    R.id.tab_go_out -> setFragment(GoOutFragment())
                    R.id.tab_offer -> setFragment(ShowCouponOutletList())
                    R.id.tab_order_now -> setFragment(SelectOrderTypeFragment())
                    R.id.tab_profile -> {setFragment(ProfileFragment())}

                }
            }
        if (!(getActivity() as MainActivity).restaurantFeatures.isCoupon){
            // Tabs are hidden by fixed position: position 2 is hidden when coupons are off, and
            // position 1 is hidden only when both events and table booking are off.
            requireView().findViewById<BottomBar>(R.id.bottomNavigationView).getTabAtPosition(2).visibility = View.GONE
        }
        if (!(getActivity() as MainActivity).restaurantFeatures.isEvent && !(getActivity() as MainActivity).restaurantFeatures.isTableBooking)
        requireView().findViewById<BottomBar>(R.id.bottomNavigationView).getTabAtPosition(1).visibility = View.GONE


        val toolbar=requireView().findViewById<Toolbar>(R.id.toolbar)
        setuptoolbarForHome(toolbar)

        var arguments = arguments

        // "from" is treated as a one-shot flag, and its presence alone decides between the message
        // flow and the notification.
        if (arguments?.getString("from") != null){
            if (arguments?.getString("from").equals("payment")){
                showPaymentSuccessDialog()
            }
            else {
                (getActivity() as MainActivity).showNotification()
            }
            // Clearing the fragment's arguments stops the message or notification from repeating
            // when the view is created again.
            arguments.clear()
        }


    }

     fun showPaymentSuccessDialog(){

         val activity = getActivity() as MainActivity
         // Scheduled orders append the date and time, for example the pickup message plus a space,
         // the date, a space and the time. Immediate orders append the outlet's pickup or delivery
         // time directly followed by the minute string, with no space between them. A null outlet
         // item gives the text "null" there.
         val msgToBeDisplayed = if (activity.isScheduledOrder){
             if (!activity.isDeliver) {
             getString(R.string.your_order_placed_successfully_msg_pick_up) + " " + activity.date + " " + activity.time
             }
             else{
                 getString(R.string.your_order_placed_successfully_msg_delivery) + " " + activity.date + " " + activity.time
             }
         }else{
             if (!activity.isDeliver) {
             getString(R.string.pikcup_success_msg) + " " +activity?.outletListDataItem?.pickupTime + getString(R.string.minute)
             } else{
                 getString(R.string.delivery_success_msg) + " " + activity?.outletListDataItem?.deliveryTime + getString(R.string.minute)
             }
         }
         // Despite its name, this shows no dialog and goes straight to the order view with the
         // built message.
         sendToOrderDetails(msgToBeDisplayed, activity.isDeliver)
    }

    /**
     * Tabs swap child screens in contentContainer through this fragment's child fragment manager,
     * outside the nav graph.
     */
    private fun setFragment(fragment: Fragment) {
        val fragmentManager = childFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.nav_default_enter_anim,
            R.anim.nav_default_exit_anim,
            R.anim.nav_default_pop_enter_anim,
            R.anim.nav_default_pop_exit_anim
        )
        fragmentTransaction.replace(R.id.contentContainer, fragment)
        fragmentTransaction.commit()
    }

    /**
     * Builds the same message as showPaymentSuccessDialog when the confirmation alert's OK
     * completes. result and type are not used.
     */
    override fun onConfirmationOkComplete(result: Int,type : Int) {
        val activity = getActivity() as MainActivity
        val msgToBeDisplayed = if (activity.isScheduledOrder){
            if (!activity.isDeliver) {
                getString(R.string.your_order_placed_successfully_msg_pick_up) + " " + activity.date + " " + activity.time
            }
            else{
                getString(R.string.your_order_placed_successfully_msg_delivery) + " " + activity.date + " " + activity.time
            }
        }else{
            if (!activity.isDeliver) {
                getString(R.string.pikcup_success_msg) + " " +activity?.outletListDataItem?.pickupTime + getString(R.string.minute)
            } else{
                getString(R.string.delivery_success_msg) + " " + activity?.outletListDataItem?.deliveryTime + getString(R.string.minute)
            }
        }
        sendToOrderDetails(msgToBeDisplayed, activity.isDeliver)
    }


     fun sendToOrderDetails(msgToShow: String, isDelivery: Boolean){
        val data = bundleOf(
            "BatchNumber" to SharedPrefUtils().getStringData(requireContext(), PrefKeys.batchNumber),
            "msgToShow" to msgToShow,
            "isDelivery" to isDelivery
        )
        // The short delay lets the current navigation or dialog settle before navigating; the
        // view's scope drops it if home's view is gone by then.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(100)
            navController.navigate(R.id.action_homeFragmentDashboard_to_viewOrder, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.notificaton_menu, menu)
        // Kept so the menu can be reached later, and replaced each time the menu is rebuilt.
        this.menu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun setCount(context: Context?, count: String?) {
    }

    override fun onResume() {
        super.onResume()
        // Invalidating on resume makes the activity rebuild the options menu, which calls
        // onCreateOptionsMenu again and refreshes the stored menu.
        activity?.invalidateOptionsMenu()
        setCount(context, "5")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.ic_group) {
            navController.navigate(R.id.action_homeFragmentDashboard_to_notificationListFragment)
        }
        // super runs BaseFragment's handler, but home never stores an up controller, so a home
        // press here pops nothing.
        return super.onOptionsItemSelected(item)
    }

}

/*
 * Binds each outlet of an outlet list into a RecyclerView row and turns taps on that row into a
 * phone call, a third-party link or navigation. onBindViewHolder reads the outlet's ordering,
 * online, schedule and third-party flags to choose between a single "View Menu" row, a third-party
 * delivery row and a standard order row, and then wires the buttons. Order and schedule taps store
 * the chosen outlet and order mode on the hosting MainActivity. They then ask the fragment's
 * distance view model whether the outlet can serve the user's location, and navigate to the menu
 * or date screen only when that check reports success. The activity's progress views are shown and
 * hidden to follow the check's LOADING, SUCCESS and ERROR states.
 */
package com.lorsara.curetomerv3.outletlist

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.model.distance.request.DistanceRequest
import com.lorsara.api.data.model.restaurantData.OutListData
import com.lorsara.api.utils.CommonUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.ConfirmationAlert

/**
 * isDelivery is read from MainActivity.isDeliver once, when the adapter is built, so row labels
 * follow the mode at that moment; the click handlers read isDeliver again at tap time to pick the
 * request type. outletListFragment supplies the activity, the view model, the navController and
 * the lifecycle owner, while locationListFragment is used only for the call permission check.
 */
class LocationListAdapter(
    private val outletList: OutListData,
    private val outletListFragment: LocationListFragment,
    private val navController: NavController,
    private val context: Context,
    private var isDelivery: Boolean = (outletListFragment.activity as MainActivity).isDeliver,
    val locationListFragment: LocationListFragment


) :
    RecyclerView.Adapter<LocationListAdapter.MyViewHolder>() {

    /**
     * Created once per inflated row by onCreateViewHolder and then rebound to other outlets as
     * rows scroll. This is why onBindViewHolder sets every visibility it depends on instead of
     * relying on layout defaults.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // References to the views of one outlet row
        val btnCall: ImageView = itemView.findViewById(R.id.btnCall)
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val txtAddress: TextView = itemView.findViewById(R.id.txtAddress)
        val txtApproxTime: TextView = itemView.findViewById(R.id.txtApproxTime)
        val btnOrderNow: AppCompatButton = itemView.findViewById(R.id.btnOrderNow)
        val btnScheduleOrder: AppCompatButton = itemView.findViewById(R.id.btnScheduleOrder)
        /**
         * layOrderView and layThirdParty are alternatives: each binding path shows one of them and
         * hides the other.
         */
        val layOrderView: LinearLayout = itemView.findViewById(R.id.layOrderView)
        val layThirdParty: LinearLayout = itemView.findViewById(R.id.layThirdParty)
        /**
         * Up to four third-party delivery choices, filled in list order from
         * item.thirdPartyDelivery; entries past the fourth get no button.
         */
        val btnT1: AppCompatButton = itemView.findViewById(R.id.btnT1)
        val btnT2: AppCompatButton = itemView.findViewById(R.id.btnT2)
        val btnT3: AppCompatButton = itemView.findViewById(R.id.btnT3)
        val btnT4: AppCompatButton = itemView.findViewById(R.id.btnT4)
        /**
         * Divider that is shown only under the last row.
         */
        val v_bottom: View = itemView.findViewById(R.id.v_bottom)
        /**
         * tv_close is shown only on the "View Menu" path; txtTextClose is shown only for outlets
         * that take scheduled orders while online ordering is off.
         */
        val tv_close: AppCompatButton = itemView.findViewById(R.id.tv_close)
        val txtTextClose: TextView = itemView.findViewById(R.id.txtTextClose)


    }

    // Function to create a new view holder for each outlet row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params resolve against it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_outlet_list, parent, false)
        return MyViewHolder(view)
    }


    // Function to tell how many items show in the recycler view
    override fun getItemCount(): Int {
        // One row per outlet; with an empty list no row is created and onBindViewHolder is never
        // called.
        return outletList.size
    }

    // Function to tell what to do when a view
    // is assigned with a layout for an adapter
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Example: with 5 outlets only position 4 shows the divider. Every other position hides it
        // explicitly, because a reused holder may still be showing it.
        if (position == itemCount - 1) {
            holder.v_bottom.visibility = View.VISIBLE
        } else {
            holder.v_bottom.visibility = View.GONE
        }
        val item = outletList[position]
        holder.txtName.text = item.name
        holder.txtAddress.text = item.address

        // Dials the outlet's mobile only when MainActivity reports the permission as granted;
        // otherwise the tap only writes an error log entry.
        holder.btnCall.setOnClickListener {
            if ((locationListFragment.activity as MainActivity).isPermissionGranted()) {
                CommonUtils().call(item.mobile, context)
            } else {
                Log.e("111", "2222")

            }
        }

        // The text is built before the branches below decide whether it is visible. In delivery
        // mode it is just the distance, and a miles value of 0 gives empty text. For pickup,
        // pickupTime 15 with miles 0 gives "Pickup Time: 15 Min\n" with nothing after the line
        // break.
        if (isDelivery) {
            holder.txtApproxTime.text =
                if (item.miles.toDouble() == 0.0) ("") else CommonUtils.decimalFormatFromString(item.miles.toString()) + "Miles"
        } else {
            holder.txtApproxTime.text =
                "Pickup Time: " + "${item.pickupTime} Min\n${if (item.miles.toDouble() == 0.0) ("") else CommonUtils.decimalFormatFromString(item.miles.toString()) + "Miles"}"
        }

        // Hide the three optional views first so a recycled row never keeps the state of the
        // outlet it showed before; each branch below shows again only what it needs.
        holder.tv_close.visibility = View.GONE
        holder.txtApproxTime.visibility = View.GONE
        holder.txtTextClose.visibility=View.GONE
        // First branch: ordering is disabled, or neither online nor scheduled ordering is on.
        // Everything in the else part, including the third-party layout and all later button
        // wiring, runs only when ordering is enabled and online or scheduled ordering is on.
        if (!(item.isOrderingServices) || (!(item.isOnlineServices) && !(item.isScheduleOrder))) {
            holder.layThirdParty.visibility = View.GONE
            holder.layOrderView.visibility = View.VISIBLE

            holder.layThirdParty.visibility = View.GONE
            holder.btnScheduleOrder.visibility = View.GONE
            holder.btnOrderNow.visibility = View.VISIBLE
            holder.btnScheduleOrder.visibility = View.GONE
            holder.btnOrderNow.text = "View Menu"
            holder.tv_close.visibility = View.VISIBLE
            holder.txtTextClose.visibility=View.GONE
            // On this path the approximate time is shown only in delivery mode.
            if (isDelivery) {
                holder.txtApproxTime.visibility = View.VISIBLE
            } else {
                holder.txtApproxTime.visibility = View.GONE
            }

            // Stores the tapped outlet on the activity and marks the order as not scheduled.
            // isOffline is set true on this path but not by the order-now handler in the other
            // branch.
            holder.btnOrderNow.setOnClickListener {

                (outletListFragment.activity as MainActivity).outletListDataItem = item
                (outletListFragment.activity as MainActivity).isScheduledOrder = false
                (outletListFragment.activity as MainActivity).isOffline=true

                // When ordering is disabled, date and time are cleared and the menu opens
                // directly, without the distance check.
                if (!item.isOrderingServices) {

                    (outletListFragment.activity as MainActivity).date = ""
                    (outletListFragment.activity as MainActivity).time = ""
                    outletListFragment.navController.navigate(R.id.action_outletListFragment_to_menuFragment)

                    return@setOnClickListener
                }

                // Request type is 1 for delivery and 2 otherwise. It comes from the activity's
                // current isDeliver, not from the isDelivery captured by the adapter.
                val type =
                    if ((outletListFragment.activity as MainActivity).isDeliver) 1 else 2

                // Sends the stored latitude and longitude when a latitude string is present,
                // otherwise 0.0 for both. The second DistanceRequest argument is false on
                // order-now paths and true on the schedule path. outletList[position].id uses the
                // position captured at bind time. Each tap registers a new observer tied to the
                // fragment's view lifecycle, which LiveData removes when that view is destroyed.
                outletListFragment.getConditionsByDistanceViewModel.getConditionsByDistance(
                    if (!(outletListFragment.activity as MainActivity).locationObject.getLocationLiveData().value?.latitude.isNullOrEmpty()) {
                    DistanceRequest(
                        type, false,
                        (outletListFragment.activity as MainActivity).locationObject.getLocationLiveData().value?.latitude?.toDouble()!!,
                        (outletListFragment.activity as MainActivity).locationObject.getLocationLiveData().value?.longitude?.toDouble()!!,
                        outletList[position].id
                    )
                } else {
                    DistanceRequest(
                        type, false,
                        0.0,
                        0.0,
                        outletList[position].id
                    )
                }
                ).observe(outletListFragment.viewLifecycleOwner, Observer {
                    it?.let { resource ->
                        when (resource.status) {
                            // SUCCESS hides the waiting bar and the background overlay, then
                            // checks the response's own isSuccess flag. Only when that flag is
                            // true is the response stored on the activity and the menu opened.
                            Status.SUCCESS -> {
                                (outletListFragment.activity)?.findViewById<GeometricProgressView>(
                                    R.id.waiting_bar
                                )
                                    ?.setVisibility(View.GONE)
                                (outletListFragment.activity)?.findViewById<View>(
                                    R.id.view_bg
                                )
                                    ?.setVisibility(View.GONE)
                                if (resource.data?.isSuccess!!) {
                                    (outletListFragment.activity as MainActivity).distanceConditionResponse =
                                        resource.data
                                    (outletListFragment.activity as MainActivity).isScheduledOrder = false
                                    (outletListFragment.activity as MainActivity).isOffline = true

                                    (outletListFragment.activity as MainActivity).date = ""
                                    (outletListFragment.activity as MainActivity).time = ""
                                    outletListFragment.navController.navigate(R.id.action_outletListFragment_to_menuFragment)
                                } else {
                                    // A response whose isSuccess is false shows its first error
                                    // message in a plain OK dialog, and the list stays on screen.
                                    val builder = AlertDialog.Builder(context)
                                    builder.setMessage(resource.data!!.errors[0])
                                        .setPositiveButton(android.R.string.ok) { _, _ ->
                                            // User clicked OK button
                                        }
                                    // Create the AlertDialog object and show it
                                    builder.create().show()

                                }
                            }
                            // ERROR only hides the progress views; no message is shown.
                            Status.ERROR -> {
                                (outletListFragment.activity)?.findViewById<GeometricProgressView>(
                                    R.id.waiting_bar
                                )
                                    ?.setVisibility(View.GONE)
                                (outletListFragment.activity)?.findViewById<View>(
                                    R.id.view_bg
                                )
                                    ?.setVisibility(View.GONE)
                            }
                            // LOADING shows the waiting bar and the view_bg overlay together; the
                            // later states hide both.
                            Status.LOADING -> {
                                (outletListFragment.activity)?.findViewById<GeometricProgressView>(
                                    R.id.waiting_bar
                                )
                                    ?.setVisibility(View.VISIBLE)
                                (outletListFragment.activity)?.findViewById<View>(
                                    R.id.view_bg
                                )
                                    ?.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                })


            }

        } else {
            // Second branch: ordering is enabled, with online or scheduled ordering on.
            holder.tv_close.visibility = View.GONE
            // Offline outlet that only takes scheduled orders
            if (item.isOrderingServices && !item.isOnlineServices && item.isScheduleOrder) {
                holder.txtTextClose.visibility = View.VISIBLE
                if (isDelivery) {
                    holder.txtApproxTime.visibility = View.VISIBLE
                } else {
                    holder.txtApproxTime.visibility = View.GONE
                }
            } else {
                // Online ordering is on, so the time is shown in both modes.
                holder.txtTextClose.visibility = View.GONE
                holder.txtApproxTime.visibility = View.VISIBLE
            }
        // The third-party layout replaces the order buttons only in delivery mode, for outlets
        // that take online orders and are flagged for third-party delivery.
        if (item.isThirdPartyDelivery && isDelivery && item.isOrderingServices && item.isOnlineServices) {
            holder.layOrderView.visibility = View.GONE
            holder.layThirdParty.visibility = View.VISIBLE
            // Shows one button per entry and clears the unused labels. Example: size 2 shows btnT1
            // and btnT2 with the first two names, and btnT3 and btnT4 are hidden with empty text.
            // Size 6 falls into else and shows only the first four.
            when (item.thirdPartyDelivery.size) {
                0 -> {
                    holder.btnT1.visibility = View.GONE
                    holder.btnT2.visibility = View.GONE
                    holder.btnT3.visibility = View.GONE
                    holder.btnT4.visibility = View.GONE
                    holder.btnT1.text = ""
                    holder.btnT2.text = ""
                    holder.btnT3.text = ""
                    holder.btnT4.text = ""
                }
                1 -> {
                    holder.btnT1.visibility = View.VISIBLE
                    holder.btnT2.visibility = View.GONE
                    holder.btnT3.visibility = View.GONE
                    holder.btnT4.visibility = View.GONE
                    holder.btnT1.text = item.thirdPartyDelivery[0].name
                    holder.btnT2.text = ""
                    holder.btnT3.text = ""
                    holder.btnT4.text = ""
                }
                2 -> {
                    holder.btnT1.visibility = View.VISIBLE
                    holder.btnT2.visibility = View.VISIBLE
                    holder.btnT3.visibility = View.GONE
                    holder.btnT4.visibility = View.GONE
                    holder.btnT1.text = item.thirdPartyDelivery[0].name
                    holder.btnT2.text = item.thirdPartyDelivery[1].name
                    holder.btnT3.text = ""
                    holder.btnT4.text = ""
                }
                3 -> {
                    holder.btnT1.visibility = View.VISIBLE
                    holder.btnT2.visibility = View.VISIBLE
                    holder.btnT3.visibility = View.VISIBLE
                    holder.btnT4.visibility = View.GONE
                    holder.btnT1.text = item.thirdPartyDelivery[0].name
                    holder.btnT2.text = item.thirdPartyDelivery[1].name
                    holder.btnT3.text = item.thirdPartyDelivery[2].name
                    holder.btnT4.text = ""
                }
                else -> {
                    holder.btnT1.visibility = View.VISIBLE
                    holder.btnT2.visibility = View.VISIBLE
                    holder.btnT3.visibility = View.VISIBLE
                    holder.btnT4.visibility = View.VISIBLE
                    holder.btnT1.text = item.thirdPartyDelivery[0].name
                    holder.btnT2.text = item.thirdPartyDelivery[1].name
                    holder.btnT3.text = item.thirdPartyDelivery[2].name
                    holder.btnT4.text = item.thirdPartyDelivery[3].name
                }
            }
            // Each button asks for confirmation through ConfirmationAlert and opens its entry's
            // url in a browser only after the user confirms. Buttons map to indexes 0 to 3 in
            // order. Listeners are set on all four buttons, but hidden buttons can't be tapped.
            holder.btnT1.setOnClickListener {
                val thirdPartyDeliveryAlert = ConfirmationAlert(
                    context, context.getString(R.string.third_party_delivery),
                    "You will be routed to third party delivery service",
                    { _, _ ->
                        CommonUtils.openBrowser(
                            context,
                            item.thirdPartyDelivery[0].url
                        )
                    }, 3
                )
                thirdPartyDeliveryAlert.show()
            }
            holder.btnT2.setOnClickListener {
                val thirdPartyDeliveryAlert = ConfirmationAlert(
                    context, context.getString(R.string.third_party_delivery),
                    "You will be routed to third party delivery service",
                    { _, _ ->
                        CommonUtils.openBrowser(
                            context,
                            item.thirdPartyDelivery[1].url
                        )
                    }, 3
                )
                thirdPartyDeliveryAlert.show()
            }
            holder.btnT3.setOnClickListener {
                val thirdPartyDeliveryAlert = ConfirmationAlert(
                    context, context.getString(R.string.third_party_delivery),
                    "You will be routed to third party delivery service",
                    { _, _ ->
                        CommonUtils.openBrowser(
                            context,
                            item.thirdPartyDelivery[2].url
                        )
                    }, 3
                )
                thirdPartyDeliveryAlert.show()
            }
            // Index 3 exists only when the list has four or more entries, which is also the only
            // case in which btnT4 is visible.
            holder.btnT4.setOnClickListener {
                val thirdPartyDeliveryAlert = ConfirmationAlert(
                    context, context.getString(R.string.third_party_delivery),
                    "You will be routed to third party delivery service",
                    { _, _ ->
                        CommonUtils.openBrowser(
                            context,
                            item.thirdPartyDelivery[3].url
                        )
                    }, 3
                )
                thirdPartyDeliveryAlert.show()
            }

        } else {

            // Standard order layout, used for pickup, for outlets without third-party delivery,
            // and for scheduled-only outlets.
            holder.layThirdParty.visibility = View.GONE
            holder.layOrderView.visibility = View.VISIBLE
            // The order-now button is shown only when online ordering is on.
            if (item.isOrderingServices && item.isOnlineServices) {
                holder.btnOrderNow.visibility = View.VISIBLE
                holder.btnOrderNow.text = "ORDER NOW"
            } else {
                holder.btnOrderNow.visibility = View.GONE
                holder.btnOrderNow.text = ""
            }

            // The schedule button follows isScheduleOrder. The label text set in these steps is
            // replaced by the step just after this block.
            if (item.isScheduleOrder) {
                holder.btnScheduleOrder.visibility = View.VISIBLE
                holder.btnOrderNow.text = "SCHEDULE ORDER"
            } else {
                holder.btnScheduleOrder.visibility = View.GONE
                holder.btnOrderNow.text = ""
            }

        }

        // Final label for btnOrderNow. Example: ordering on, online off and schedule on gives
        // "View Menu", but in the standard layout the button stays hidden from the step above.
        if (item.isOrderingServices && item.isOnlineServices) {
            holder.btnOrderNow.text = "Order Now"
        } else {
            holder.btnOrderNow.text = "View Menu"
        }
        // Recomputes schedule button visibility from the flags. In this branch isOrderingServices
        // is true, so the result matches isScheduleOrder.
        if (item.isOrderingServices) {
            holder.btnScheduleOrder.visibility = View.VISIBLE
            if (item.isScheduleOrder) {
                holder.btnScheduleOrder.visibility = View.VISIBLE
            } else {
                holder.btnScheduleOrder.visibility = View.GONE
            }
        } else {
            holder.btnScheduleOrder.visibility = View.GONE
        }

        // Order-now handler for this branch. It stores the outlet and clears isScheduledOrder
        // before the same distance check as the first branch, and it leaves isOffline unchanged.
        holder.btnOrderNow.setOnClickListener {

            (outletListFragment.activity as MainActivity).outletListDataItem = item
            (outletListFragment.activity as MainActivity).isScheduledOrder = false
            if (!item.isOrderingServices) {

                (outletListFragment.activity as MainActivity).date = ""
                (outletListFragment.activity as MainActivity).time = ""
                outletListFragment.navController.navigate(R.id.action_outletListFragment_to_menuFragment)

                return@setOnClickListener
            }

            val type =
                if ((outletListFragment.activity as MainActivity).isDeliver) 1 else 2

            // Builds the same request as the first branch, with false as the second argument and
            // the activity's current location or 0.0 coordinates.
            outletListFragment.getConditionsByDistanceViewModel.getConditionsByDistance(
                if (!(outletListFragment.activity as MainActivity).locationObject.getLocationLiveData().value?.latitude.isNullOrEmpty()) {
                DistanceRequest(
                    type, false,
                    (outletListFragment.activity as MainActivity).locationObject.getLocationLiveData().value?.latitude?.toDouble()!!,
                    (outletListFragment.activity as MainActivity).locationObject.getLocationLiveData().value?.longitude?.toDouble()!!,
                    outletList[position].id
                )
            } else {
                DistanceRequest(
                    type, false,
                    0.0,
                    0.0,
                    outletList[position].id
                )
            }
            ).observe(outletListFragment.viewLifecycleOwner, Observer {
                it?.let { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            (outletListFragment.activity)?.findViewById<GeometricProgressView>(
                                R.id.waiting_bar
                            )
                                ?.setVisibility(View.GONE)
                            (outletListFragment.activity)?.findViewById<View>(
                                R.id.view_bg
                            )
                                ?.setVisibility(View.GONE)
                            // Stores the response on the activity, clears date and time, and opens
                            // the menu; isScheduledOrder stays false.
                            if (resource.data?.isSuccess!!) {
                                (outletListFragment.activity as MainActivity).distanceConditionResponse =
                                    resource.data
                                (outletListFragment.activity as MainActivity).isScheduledOrder = false

                                (outletListFragment.activity as MainActivity).date = ""
                                (outletListFragment.activity as MainActivity).time = ""
                                outletListFragment.navController.navigate(R.id.action_outletListFragment_to_menuFragment)
                            } else {
                                // Same error handling as above: the first server error is shown
                                // and no navigation happens.
                                val builder = AlertDialog.Builder(context)
                                builder.setMessage(resource.data!!.errors[0])
                                    .setPositiveButton(android.R.string.ok) { _, _ ->
                                        // User clicked OK button
                                    }
                                // Create the AlertDialog object and show it
                                builder.create().show()

                            }
                        }
                        Status.ERROR -> {
                            (outletListFragment.activity)?.findViewById<GeometricProgressView>(
                                R.id.waiting_bar
                            )
                                ?.setVisibility(View.GONE)
                            (outletListFragment.activity)?.findViewById<View>(
                                R.id.view_bg
                            )
                                ?.setVisibility(View.GONE)
                        }
                        Status.LOADING -> {
                            (outletListFragment.activity)?.findViewById<GeometricProgressView>(
                                R.id.waiting_bar
                            )
                                ?.setVisibility(View.VISIBLE)
                            (outletListFragment.activity)?.findViewById<View>(
                                R.id.view_bg
                            )
                                ?.setVisibility(View.VISIBLE)
                        }
                    }
                }
            })


        }
        // Schedule handler: marks isScheduledOrder true before the request and, on success,
        // navigates to the date selection screen instead of the menu.
        holder.btnScheduleOrder.setOnClickListener {
            (outletListFragment.activity as MainActivity).isScheduledOrder = true

            (outletListFragment.activity as MainActivity).outletListDataItem = item
            val type =
                if ((outletListFragment.activity as MainActivity).isDeliver) 1 else 2
            // Second DistanceRequest argument is true here; location fallback and position capture
            // work as on the order-now paths.
            outletListFragment.getConditionsByDistanceViewModel.getConditionsByDistance(
                if (!(outletListFragment.activity as MainActivity).locationObject.getLocationLiveData().value?.latitude.isNullOrEmpty()) {
                DistanceRequest(
                    type, true,
                    (outletListFragment.activity as MainActivity).locationObject.getLocationLiveData().value?.latitude?.toDouble()!!,
                    (outletListFragment.activity as MainActivity).locationObject.getLocationLiveData().value?.longitude?.toDouble()!!,
                    outletList[position].id
                )
            } else {
                DistanceRequest(
                    type, true,
                    0.0,
                    0.0,
                    outletList[position].id
                )
            }
            ).observe(outletListFragment.viewLifecycleOwner, Observer {
                it?.let { resource ->
                    when (resource.status) {
                        // Unlike the order-now paths, this observer toggles only waiting_bar;
                        // view_bg is neither shown nor hidden.
                        Status.SUCCESS -> {
                            (outletListFragment.activity)?.findViewById<GeometricProgressView>(
                                R.id.waiting_bar
                            )
                                ?.setVisibility(View.GONE)
                            if (resource.data?.isSuccess!!) {
                                (outletListFragment.activity as MainActivity).distanceConditionResponse =
                                    resource.data
                                (outletListFragment.activity as MainActivity).date = ""
                                (outletListFragment.activity as MainActivity).time = ""
                                // Date and time are cleared on the activity before moving to the
                                // date selection screen.
                                outletListFragment.navController.navigate(R.id.action_outletListFragment_to_selectDateFragment)
                            } else {
                                val builder = AlertDialog.Builder(context)
                                // When isSuccess is false, the first entry of errors is shown and
                                // the user stays on the list.
                                builder.setMessage(resource.data!!.errors[0])
                                    .setPositiveButton(android.R.string.ok) { _, _ ->
                                        // User clicked OK button
                                    }
                                // Create the AlertDialog object and show it
                                builder.create().show()

                            }
                        }
                        Status.ERROR -> {
                            (outletListFragment.activity)?.findViewById<GeometricProgressView>(
                                R.id.waiting_bar
                            )
                                ?.setVisibility(View.GONE)
                        }
                        Status.LOADING -> {
                            (outletListFragment.activity)?.findViewById<GeometricProgressView>(
                                R.id.waiting_bar
                            )
                                ?.setVisibility(View.VISIBLE)
                        }
                    }
                }
            })


        }
    }
    }


}

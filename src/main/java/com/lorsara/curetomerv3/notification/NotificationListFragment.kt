/*
 * Fetches notifications for DefaultId.restaurantId through NotificationListViewModel and lists
 * them with NotificationListAdapter. The inflated view and the loaded list are kept in fields, so
 * returning from the details screen reuses both. onViewCreated rebinds the NavController and
 * toolbar, then either starts a fetch when data is empty or rebuilds the adapter from data. The
 * fetch observes a status stream, toggles a progress overlay in the activity and, on success,
 * stores the list and attaches the adapter.
 */
package com.lorsara.curetomerv3.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.model.notification.NotificationResponseItem
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.NotificationListViewModel
import com.lorsara.api.utils.CommonUtils
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.Status
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment

/**
 * Lists notifications for DefaultId.restaurantId and keeps both its view and the loaded data across
 * back navigation.
 */
class NotificationListFragment : BaseFragment() {

    /**
     * Kept across repeated onCreateView calls on the same fragment instance.
     */
    protected lateinit var rootView: View
    private lateinit var notificationListModel: NotificationListViewModel
    private lateinit var navController: NavController
    /**
     * Empty until a successful fetch; an empty result or an error leaves it empty, so the next
     * onViewCreated fetches again.
     */
    var data: ArrayList<NotificationResponseItem> = ArrayList()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate only once and reuse the view when coming back to this fragment
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_notification, container, false)

        }

        return rootView

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read again on every view creation because the adapter needs a controller for row clicks.
        navController = Navigation.findNavController(view)
        setuptoolbar("Notifications", navController)

        if (data.isEmpty()) {
            setupViewModel()
        } else {
            // A new adapter is built so that it holds the controller that was just resolved.
            view.findViewById<RecyclerView>(R.id.recyclerViewOutletList).adapter =
                NotificationListAdapter(data, navController)
        }

    }

    private fun setupViewModel() {
        // The factory wraps ApiHelper around the Retrofit service; passing this scopes the view
        // model to this fragment.
        notificationListModel = ViewModelProviders.of(this, ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(
            requireContext()
        )))).get(NotificationListViewModel::class.java)
        getNotificationList()
    }


    private fun getNotificationList() {

        // viewLifecycleOwner ties the observer to the current view, so updates stop once that view
        // is destroyed.
        notificationListModel.getNotificationList(DefaultId.restaurantId).observe(viewLifecycleOwner) {
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        // The overlay views are looked up in the activity layout; the safe calls
                        // skip them when the fragment has no activity.
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.visibility = View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        CommonUtils().setRecyclerView(
                            view?.findViewById(R.id.recyclerViewOutletList), context
                        )
                        // Saved so that coming back to this fragment shows the list without
                        // another request.
                        data = resource.data!!
                        view!!.findViewById<RecyclerView>(R.id.recyclerViewOutletList).adapter =
                            NotificationListAdapter(data, navController)


                    }
                    // Only the overlay is hidden, and data stays as it was.
                    Status.ERROR -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.visibility = View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE

                    }
                    Status.LOADING -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.visibility = View.VISIBLE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE

                    }
                }
            }
        }
    }

}

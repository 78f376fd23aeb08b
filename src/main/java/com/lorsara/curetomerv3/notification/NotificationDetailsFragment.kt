/*
 * Shows one notification's message and date in full, read from the fragment arguments under the
 * keys "message" and "date", which NotificationListAdapter fills when a row is tapped.
 * onViewCreated first resolves the NavController from the view and passes it, with the title, to
 * BaseFragment's setuptoolbar. It then fills the two text views. Nothing is fetched here, so the
 * screen shows only what the caller put in the bundle.
 */
package com.lorsara.curetomerv3.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.ui.main.viewmodel.NotificationListViewModel
import com.lorsara.api.utils.CommonUtils
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment

class NotificationDetailsFragment : BaseFragment() {

    private lateinit var notificationListModel: NotificationListViewModel
    private lateinit var navController: NavController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
          // A new view is inflated on every call, unlike NotificationListFragment, which keeps its
          // first inflated view.
          return inflater.inflate(R.layout.fragment_notification_detail, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findNavController walks up from the view to its NavHost, so this works only once the
        // view sits inside one; it has to run before setuptoolbar, which receives the controller.
        navController = Navigation.findNavController(view)
        setuptoolbar("Notification Summary", navController)

        // With no arguments the safe call yields null and the TextView is left empty instead of
        // failing.
        view.findViewById<TextView>(R.id.txtDesc).text = arguments?.getString("message")
        // The date arrives already formatted as the list row's display text, so it is shown as is,
        // without parsing.
        view.findViewById<TextView>(R.id.txtDate).text = arguments?.getString("date")

    }

    private fun setupViewModel() {
    }

    private fun getNotificationList() {

        notificationListModel.getNotificationList(DefaultId.restaurantId)
            .observe(viewLifecycleOwner) {
                it?.let { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                            CommonUtils().setRecyclerView(
                                view?.findViewById(R.id.recyclerViewOutletList), context
                            )
                            view!!.findViewById<RecyclerView>(R.id.recyclerViewOutletList).adapter =
                                NotificationListAdapter(resource.data!!, navController)
                        }
                        Status.ERROR -> {
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        }
                        Status.LOADING -> {
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                View.VISIBLE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
                        }
                    }
                }
            }
    }


}

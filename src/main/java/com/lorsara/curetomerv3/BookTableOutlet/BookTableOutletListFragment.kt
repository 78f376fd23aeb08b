/*
 * Lists only the outlets that accept reservations. A tap on an outlet hands over to
 * BookTableOutletListAdapter for navigation. The view model is built once per fragment instance,
 * and at that point the single outlet request is made and observed. While the request is running,
 * each status shows or hides the activity's waiting_bar and view_bg overlay. On success the result
 * is filtered and wrapped in a fresh adapter. onViewCreated must set navController before
 * setupViewModel, because that controller is handed to every adapter built from the results.
 */
package com.lorsara.curetomerv3.BookTableOutlet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.outletListDataRequest.OutletListDataRequest
import com.lorsara.api.data.model.restaurantData.OutListData
import com.lorsara.api.data.model.restaurantData.OutListDataItem
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.MainViewModel
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment
import kotlinx.android.synthetic.main.fragment_book_table_list.*

@Suppress("DEPRECATION")
class BookTableOutletListFragment : BaseFragment() {

    // Checked with isInitialized in setupViewModel, so the request and its observer are set up
    // only on the first onViewCreated of this instance.
    private lateinit var viewModel: MainViewModel

    // Used for the toolbar and passed to each adapter so rows can navigate.
    lateinit var navController: NavController

    private var searchView: SearchView? = null

    private var queryTextListener: SearchView.OnQueryTextListener? = null

    lateinit var rootView: View

    // The inflated view is kept in rootView and returned on later calls, such as coming back from the
    // back stack, so the list and adapter state survive.
    @SuppressLint("FragmentLiveDataObserve")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_book_table_list, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before setupViewModel so it is already set when a result builds the adapter.
        navController = Navigation.findNavController(view)
        setupViewModel()
        // Set on every onViewCreated; the adapter is only replaced when a result arrives.
        recyclerViewOutletList.layoutManager = LinearLayoutManager(context)
        recyclerViewOutletList.itemAnimator = DefaultItemAnimator()
        setuptoolbar("Location for Book Table",navController)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun setupViewModel() {
        if (!this::viewModel.isInitialized) {
            // The factory builds ApiHelper from the Retrofit service for this context. The view
            // model is scoped to this fragment, and the deprecated API is allowed by the
            // class-level suppression.
            viewModel = ViewModelProviders.of(
                this,
                ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
            ).get(MainViewModel::class.java)
            setupObservers()
        }
    }

    private fun setupObservers() {
        viewModel.apply {
            // The request is built from DefaultId.restaurantId, false and zero coordinates. Each
            // status also toggles the shared activity loading overlay.
            getOutletListNew(OutletListDataRequest(DefaultId.restaurantId, false, 0.0, 0.0)).observe(
                    viewLifecycleOwner,
                    { it ->
                        it?.let { resource ->
                            when (resource.status) {
                                Status.SUCCESS -> {
                                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                                    // Only items whose isReservation is exactly true are kept. For
                                    // example, items with true, null and false give a one-item
                                    // list.
                                    val reservationItems: List<OutListDataItem> =
                                        resource.data!!.filter { it -> it.isReservation == true }
                                    // The filtered List is copied into an OutListData because the
                                    // adapter takes that type.
                                    val reservationOutlets = OutListData()
                                    for (item in reservationItems) {
                                        reservationOutlets.add(item)
                                    }
                                    // Each success replaces the previous adapter with a new one
                                    // over the filtered copy.
                                    recyclerViewOutletList.adapter =
                                        BookTableOutletListAdapter(reservationOutlets, navController)
                                }
                                // Only the overlay is hidden on error, so whatever the list showed
                                // before stays in place.
                                Status.ERROR -> {

                                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                                }
                                Status.LOADING -> {

                                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.VISIBLE
                                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
                                }
                            }
                        }
                    })
        }
    }
}

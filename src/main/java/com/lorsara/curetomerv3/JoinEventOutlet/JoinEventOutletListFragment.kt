/*
 * Lists the restaurant's outlets that host events and lets the user open one. The layout is
 * inflated once and kept. The view model and its single observer are created once per fragment, so
 * later view creations reuse the same views and the same request. Each view creation gets the
 * NavController, then sets up the view model, the list's layout manager and animator, and the
 * toolbar. The observer shows or hides the activity's shared waiting bar and background for
 * LOADING, SUCCESS and ERROR. On success it stores the full outlet list on MainActivity, then
 * shows only the event outlets through EventOutletListAdapter.
 */
package com.lorsara.curetomerv3.JoinEventOutlet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.outletListDataRequest.OutletListDataRequest
import com.lorsara.api.data.model.restaurantData.OutListData
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.MainViewModel
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment

class JoinEventOutletListFragment : BaseFragment() {

    lateinit var rootView: View
    lateinit var navController: NavController
    private lateinit var viewModel: MainViewModel

    private var queryTextListener: SearchView.OnQueryTextListener? = null
    private var searchView: SearchView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Returning the same rootView after the view was destroyed keeps the RecyclerView and any
        // adapter already set on it. The list therefore shows again without waiting for a new
        // result.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_outlet_list_join_event, container, false)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is assigned before setupViewModel, so navController is ready when a SUCCESS result
        // builds the adapter with it.
        navController = Navigation.findNavController(view)
        setupViewModel()
        // These two steps run on every view creation, even when rootView is reused, and simply
        // replace the layout manager and animator.
        view.findViewById<RecyclerView>(R.id.recyclerViewOutletList)?.layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recyclerViewOutletList)?.itemAnimator =
            DefaultItemAnimator()
        setuptoolbar("Join Event", navController)
    }

    private fun setupViewModel() {
        // The view model and its observer are set up only once per fragment instance, so the
        // outlet request is not repeated each time the view is recreated; the observer is bound to
        // the fragment, not to one view, so a result that comes while the view is away still shows.
        if (!this::viewModel.isInitialized) {
            viewModel = ViewModelProviders.of(
                this, ViewModelFactory(
                    ApiHelper(RetrofitBuilder.getApiService(requireContext()))
                )
            ).get(MainViewModel::class.java)
            setupObservers()
        }
    }

    private fun setupObservers() {
        viewModel.getOutletListNew(
            OutletListDataRequest(
                DefaultId.restaurantId, false, 0.0, 0.0
            )
        ).observe(this, Observer {
            // A null value is skipped, and neither the indicators nor the list are changed.
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                            View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        (activity as MainActivity).outletListData = resource.data as OutListData
                        // Only outlets that host events are listed
                        var list = (resource.data as OutListData).filter {
                            // Comparing with true also drops outlets whose isEvent is null.
                            it.isEvent == true
                        }
                        // If the fragment has no view at this moment, no adapter is set. The full
                        // list is still stored on MainActivity.
                        view?.findViewById<RecyclerView>(R.id.recyclerViewOutletList)?.adapter =
                            EventOutletListAdapter(list, navController)
                    }
                    // An error only hides the indicators, and the list keeps whatever adapter it
                    // already had.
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
                    else -> {}
                }
            }
        })
    }
}

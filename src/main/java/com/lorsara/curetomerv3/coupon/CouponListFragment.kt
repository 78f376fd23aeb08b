/*
 * Lists the coupons for the "id" argument through CouponListViewModel, which delivers results with
 * a status. Loading shows a progress overlay in the activity's layout, and both success and error
 * hide it. Success builds an adapter and attaches it to the RecyclerView. The inflated root view
 * is kept for the fragment's lifetime. Once an adapter exists, a recreated view reuses that root
 * and its list and skips the setup and the request. The toolbar title depends on whether a "name"
 * argument is present.
 */
package com.lorsara.curetomerv3.coupon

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
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.CouponListViewModel
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment

class CouponListFragment : BaseFragment() {
    lateinit var couponListAdapter: CouponListAdapter
    private var queryTextListener: SearchView.OnQueryTextListener? = null
    private var searchView: SearchView? = null
    private var viewModel: CouponListViewModel? = null
    lateinit var navController: NavController
    lateinit var rootView:View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning the same root when the view is recreated, for example after coming back from
        // the detail screen, keeps the RecyclerView with its adapter already attached.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_coupon_list, container, false)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        // With no "name" argument the title is "Apply Coupon" and no NavController is passed. With
        // one, the title is "Coupon" and the NavController is passed.
        if(arguments?.getString("name")==null)
        {
            setuptoolbar("Apply Coupon")
        }
        else
        {
            setuptoolbar("Coupon",navController)
        }
        // The adapter is set only after a successful load, so an existing adapter means the kept
        // root already shows the list.
        if(::couponListAdapter.isInitialized)
            return;
        setupViewModel()
        view.findViewById<RecyclerView>(R.id.recyclerViewOutletList).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recyclerViewOutletList).itemAnimator =
            DefaultItemAnimator()
    }

    private fun setupViewModel() {
        // The view model is created once per fragment instance. An observer ends with the view it
        // was registered for, so each view without the list observes again.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(
                this,
                ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
            ).get(CouponListViewModel::class.java)
        }
        setupObservers()
    }

    private fun setupObservers() {
        // Bundle.getInt returns 0 for a missing key, so a missing "id" requests id 0. The !!
        // throws only when the fragment has no arguments at all.
        viewModel!!.getCouponList(arguments?.getInt("id")!!)
            .observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    when (it.status) {
                        Status.SUCCESS -> {
                            // These views belong to the activity, not this fragment, so the
                            // lookups go through activity and are skipped when it is null.
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility =
                                View.GONE

                            // Each SUCCESS emission builds a new adapter, and it needs non-null
                            // data because of the !!.
                            couponListAdapter =
                                CouponListAdapter(
                                    it.data!!,
                                    navController,
                                    requireContext()
                                )
                            view!!.findViewById<RecyclerView>(R.id.recyclerViewOutletList).adapter =
                                couponListAdapter

                        }
                        // An error only hides the overlay, so any list already shown stays in
                        // place.
                        Status.ERROR -> {
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility =
                                View.GONE

                        }
                        // LOADING shows both the progress view and its background until SUCCESS or
                        // ERROR hides them.
                        Status.LOADING -> {
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                View.VISIBLE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility =
                                View.VISIBLE

                        }
                        else -> {}
                    }
                }
            })
    }
}

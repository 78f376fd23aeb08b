/*
 * Shows the coupons available for the activity's current outlet. The fragment builds a
 * CouponListViewModel once and observes its coupon request. While loading, it toggles the
 * activity's waiting bar and background overlay. On success it attaches an ApplyCouponListAdapter,
 * given the cart amount from the arguments. The inflated view is kept across view recreation, so
 * an adapter that is already set shows the list is loaded and no new observer is needed.
 */
package com.lorsara.curetomerv3.applyCoupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.coupon.CouponResponse
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.CouponListViewModel
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment
import androidx.lifecycle.ViewModelProviders

class ApplyCouponListFragment  : BaseFragment() {
    private var queryTextListener: SearchView.OnQueryTextListener?=null
    private var viewModel: CouponListViewModel?=null

    lateinit var navController: NavController
    lateinit var rootView :View
    private var searchView: SearchView?=null
    var cartAmount =""




    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflating only once keeps the same view, and its RecyclerView adapter, when the fragment
        // comes back from the back stack.
        if (!::rootView.isInitialized) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_apply_coupon_list, container, false)

        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navController is lateinit and must be set before the success callback builds the adapter
        // that captures it.
        navController= Navigation.findNavController(view)
        setupViewModel()

        this.view?.findViewById<RecyclerView>(R.id.recyclerViewOutletList)?.layoutManager =
            LinearLayoutManager(context)
        this.view?.findViewById<RecyclerView>(R.id.recyclerViewOutletList)?.itemAnimator =
            DefaultItemAnimator()

        setuptoolbar("Apply Coupon" , navController)

    }

    private fun setupViewModel() {
        // Only the first call creates the view model. An observer ends with the view it was
        // registered for, so each new view observes again until the list holds the coupons.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(
                this,
                ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
            ).get(CouponListViewModel::class.java)
        }
        if (view?.findViewById<RecyclerView>(R.id.recyclerViewOutletList)?.adapter == null)
            setupObservers()

    }

    private fun setupObservers() {

        // The outlet id comes from the activity's selected outlet. The observer is tied to the
        // view lifecycle, so it stops when this view is destroyed.
        viewModel?.getCouponList((activity as MainActivity).outletListDataItem?.id!!)?.observe(viewLifecycleOwner, Observer {
        it?.let { resource ->

            when (resource.status) {
                Status.SUCCESS -> {
                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility=View.GONE
                    activity?.findViewById<View>(R.id.view_bg)?.visibility=View.GONE

                    // Bundle.getDouble gives 0.0 for a missing key, so whenever arguments exist
                    // cartAmount becomes a number string such as "0.0". It stays blank only when
                    // there are no arguments, and a blank amount makes the adapter skip the
                    // minimum order check.
                    if (arguments?.getDouble("amouttoapplucart")!=null){
                        cartAmount=(arguments?.getDouble("amouttoapplucart"))!!.toString()
                    }


                    // This adapter is what setupViewModel later tests in order to skip observing
                    // again.
                    view?.findViewById<RecyclerView>(R.id.recyclerViewOutletList)?.adapter =
                        ApplyCouponListAdapter(resource.data as CouponResponse,navController,activity as MainActivity,cartAmount)


                }

                // On error no adapter is set, so the next view creation registers a new observer.
                Status.ERROR -> {
                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility=View.GONE
                    activity?.findViewById<View>(R.id.view_bg)?.visibility=View.GONE

                }

                Status.LOADING -> {
                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility=View.VISIBLE
                    activity?.findViewById<View>(R.id.view_bg)?.visibility=View.VISIBLE
                }
            }
        }
    })
    }

}

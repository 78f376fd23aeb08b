/*
 * Loads one order's details for the batch number passed in the fragment arguments and shows them
 * as a sectioned list. onViewCreated sets up the toolbar, builds the OrderDetailsViewModel and
 * then observes the LiveData returned by the fetch. setupViewModel must run before getDataFromApi,
 * because getDataFromApi reads the lateinit viewModel. While loading, the activity's shared
 * progress bar and backdrop are shown. On success, an optional pickup or delivery message may pop
 * up, and a ViewOrderAdapter receives the fixed section order plus the response.
 */
package com.lorsara.curetomerv3.vieworder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.vieworder.ViewOrderResponse
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.OrderDetailsViewModel
import com.lorsara.api.utils.CommonUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.dialog.ConfirmationAlertOnlyOK
import com.lorsara.curetomerv3.helper.BaseFragment

class ViewOrder : BaseFragment() {

    /**
     * Assigned in setupViewModel; reading it before then throws because it is lateinit.
     */
    private lateinit var viewModel : OrderDetailsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_view_order,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController=Navigation.findNavController(view)
        setuptoolbar("View Order Details",navController)
        setupViewModel()

        getDataFromApi()

    }

    private fun setupViewModel() {
        // ViewModelProviders scopes the view model to this fragment so it outlives configuration
        // changes. The factory wires it to the API service that RetrofitBuilder builds from the
        // context.
        viewModel = ViewModelProviders.of(
                this,
                ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        ).get(OrderDetailsViewModel::class.java)



    }
    private fun getDataFromApi() {

        // A non-null "from" argument (its value is never read) selects getOrderDetailsFromList;
        // otherwise getOrderDetails is used. Both paths need a "BatchNumber" string and throw if
        // it is missing.
        if(arguments?.getString("from")!=null)
        {
            viewModel.getOrderDetailsFromList(
                    arguments?.getString("BatchNumber")!!
            ).observe(viewLifecycleOwner, Observer {
                it.let { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {

                            // waiting_bar and view_bg belong to the activity layout, so they are
                            // found through the activity rather than this fragment's view.
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                    View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                            openMsgPopup()
                            // This list, filled by addView, tells ViewOrderAdapter which sections
                            // to draw and in what order.
                            var list: MutableList<Int> = ArrayList<Int>()
                            addView(list)


                            CommonUtils().setRecyclerView(
                                    view?.findViewById(R.id.recyclerviewOrder),
                                    activity
                            )
                            // The response is cast to ViewOrderResponse and the activity to
                            // MainActivity; either cast throws if the actual type differs.
                            view?.findViewById<RecyclerView>(R.id.recyclerviewOrder)!!.adapter =
                                    ViewOrderAdapter(
                                            list,
                                            resource.data as ViewOrderResponse,
                                            this.activity as MainActivity
                                    )

                        }
                        // On error only the progress overlay is hidden; no message is shown.
                        Status.ERROR -> {

                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                    View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        }
                        Status.LOADING -> {

                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                    View.VISIBLE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility =
                                    View.VISIBLE
                        }
                        else -> {

                        }
                    }

                }
            })
        }
        else {

            // Same status handling as the branch above; only the fetch call differs.
            viewModel.getOrderDetails(
                    arguments?.getString("BatchNumber")!!
            ).observe(viewLifecycleOwner, Observer {
                it.let { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {

                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                    View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                            openMsgPopup()
                            var list: MutableList<Int> = ArrayList<Int>()
                            addView(list)


                            CommonUtils().setRecyclerView(
                                    view?.findViewById(R.id.recyclerviewOrder),
                                    activity
                            )
                            view?.findViewById<RecyclerView>(R.id.recyclerviewOrder)!!.adapter =
                                    ViewOrderAdapter(
                                            list,
                                            resource.data as ViewOrderResponse,
                                            this.activity as MainActivity
                                    )

                        }
                        Status.ERROR -> {

                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                    View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        }
                        Status.LOADING -> {

                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                    View.VISIBLE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility =
                                    View.VISIBLE
                        }
                        else -> {

                        }
                    }

                }
            })
        }


    }

    /**
     * Insertion order is display order: details, cart items, tax, then footer. QUESTIONS is never
     * added here.
     */
    private fun addView(list: MutableList<Int>) {
        list.add(ViewOrderType.ORDER_DETAILS)
        list.add(ViewOrderType.CART_ITEMS)
        list.add(ViewOrderType.TAX)
        list.add(ViewOrderType.FOOTER)
    }

    private fun openMsgPopup(){

        // The popup opens only when both "isDelivery" and "msgToShow" are present. Its title is
        // the delivery string when isDelivery is true, and the pickup string otherwise.
        if(arguments!!.containsKey("isDelivery"))
        {
            if(arguments!!.containsKey("msgToShow"))
            {
                ConfirmationAlertOnlyOK(requireContext(),
                    if(arguments!!.getBoolean("isDelivery")==true) getString(
                                        R.string.delivery
                                    ) else getString(
                                        R.string.pickup),
                    arguments?.getString("msgToShow")!!,null,null,3).show()
            }
        }

    }

}

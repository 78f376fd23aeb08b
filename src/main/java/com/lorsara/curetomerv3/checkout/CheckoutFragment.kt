package com.lorsara.curetomerv3.checkout

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.cart.CartItem
import com.lorsara.api.data.model.cart.CartSaveRequest
import com.lorsara.api.data.model.cart.request.CartDeliveryAddress
import com.lorsara.api.data.model.cart.request.Tip
import com.lorsara.api.data.model.cart.response.AdvancePickup
import com.lorsara.api.data.model.distance.request.DistanceRequest
import com.lorsara.api.data.model.distance.response.DeliveryInfo
import com.lorsara.api.data.model.distance.response.PickupInfo
import com.lorsara.api.data.model.taxes.Fee
import com.lorsara.api.data.model.taxes.Taxe
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.GetConditionsByDistanceViewModel
import com.lorsara.api.ui.main.viewmodel.SaveCartViewModel
import com.lorsara.api.ui.main.viewmodel.TipListViewModel
import com.lorsara.api.utils.CommonUtils
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.CartSaveTemp
import com.lorsara.curetomerv3.CartSaveTempHoldersGlobal
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment
import com.nex3z.notificationbadge.NotificationBadge

class CheckoutFragment : BaseFragment() {
    private var isPayLater: Boolean =true
    private var checkoutAdapter: CheckoutAdapter?=null
    private lateinit var navController: NavController
    private lateinit var viewModel: TipListViewModel
    private lateinit var viewModelSaveCart: SaveCartViewModel
    val list: MutableList<CheckoutFragmentHelper> = ArrayList()
    var specialNote: String=""
    var titleAdvance:String=""
    lateinit var deliveryInfo:DeliveryInfo
    lateinit var pickupInfo: PickupInfo
    lateinit var rootView: View
    private var isFirstTime: Boolean=false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        if (!::rootView.isInitialized) {
            // The inflated view is kept in rootView and reused when this fragment comes back from the
            // back stack. isFirstTime marks whether this pass inflated a new layout.
            rootView = inflater.inflate(R.layout.fragment_checkout, container, false)
            isFirstTime = true
        } else {
            isFirstTime = false
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a freshly inflated layout fetches distance conditions and builds the list. A reused
        // layout keeps its list and adapter and just refreshes them and the total bar.
        if (isFirstTime) {
            getDataFromDistanceApi(view)
        } else {
            checkoutAdapter?.notifyDataSetChanged()
            manageGoToCart()
        }
    }

    lateinit var getConditionsByDistanceViewModel: GetConditionsByDistanceViewModel
    fun getDataFromDistanceApi(view: View) {
        getConditionsByDistanceViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        ).get(GetConditionsByDistanceViewModel::class.java!!)

        // When no latitude is known, the request is sent with 0.0, 0.0 as coordinates.
        val requestConditions = if (!(activity as MainActivity).locationObject.getLocationLiveData().value?.latitude.isNullOrEmpty())

                DistanceRequest(
            if ((activity as MainActivity).isDeliver) 1 else 2,
                    (activity as MainActivity).isScheduledOrder,
                    (activity as MainActivity).locationObject.getLocationLiveData().value?.latitude?.toDouble()!!,
                    (activity as MainActivity).locationObject.getLocationLiveData().value?.longitude?.toDouble()!!,
                    (activity as MainActivity).outletListDataItem!!.id!!,
                    arguments?.getDouble("orderAmount")!!
                )
        else
            DistanceRequest(
                if ((activity as MainActivity).isDeliver) 1 else 2,
                    (activity as MainActivity).isScheduledOrder,
                    0.0,0.0,
                    (activity as MainActivity).outletListDataItem!!.id!!,
                    arguments?.getDouble("orderAmount")!!
                )
        getConditionsByDistanceViewModel.getConditionsByDistance(requestConditions)
            .observe(viewLifecycleOwner, Observer {
                it?.let { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {

                            requireView().findViewById<CardView>(R.id.card_selectPayment).visibility = View.VISIBLE
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE

                            // On an unsuccessful result only the first error message is shown, and
                            // the list is not built.
                            if (resource.data?.isSuccess!!) {
                                (activity as MainActivity).distanceConditionResponse = resource.data
                                setData(view)

                            } else {

                                AlertDialog.Builder(requireContext())
                                    .setMessage(resource.data!!.errors[0])
                                    .setPositiveButton(
                                        android.R.string.ok
                                    ) { _, _ ->
                                    }.create().show()
                            }
                        }
                        Status.ERROR -> {
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        }
                        Status.LOADING -> {
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                View.VISIBLE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    fun setData(view: View) {

                navController = Navigation.findNavController(view)
        // specialNote is read once here and sent with the save request.
        specialNote = arguments?.getString("specialNote").toString()
                manageCartAmountAfterDiscount()

                setuptoolbar("Confirm Order",navController)


                val text = "By placing an order you are accepting our Terms and Conditions"
                val ss = SpannableString(text)


                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        val bundle = bundleOf(
                            "Url" to context?.let { SharedPrefUtils().getStringData(it, PrefKeys.termUrl, ) },
                            "Title" to "Terms And Condition",
                        )
                        navController.navigate(
                            R.id.action_checkoutFragment_to_webView,
                            bundle
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }
                }
                // Without LinkMovementMethod the ClickableSpan is drawn but never gets clicks.
                requireView().findViewById<AppCompatTextView>(R.id.tv_tc).movementMethod = LinkMovementMethod.getInstance()
                // Offsets 42 to 62 cover exactly "Terms and Conditions" in the text above: the
                // 42-character prefix "By placing an order you are accepting our " plus 20
                // characters. Changing the sentence means changing these offsets too.
                ss.setSpan(clickableSpan, 42, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                requireView().findViewById<AppCompatTextView>(R.id.tv_tc).setText(ss)
        list.clear()
        val featuresResponse = (activity as MainActivity).featuresResponse!!
        if (featuresResponse.isCardText) {

                  requireView().findViewById<AppCompatTextView>(R.id.tv_text).text = featuresResponse.cardText
        } else {
                  requireView().findViewById<AppCompatTextView>(R.id.tv_text).visibility = View.GONE
        }
                // Row order here is the display order: header, optional tip, optional coupon,
                // items, subtotal, discount, delivery, optional taxes, optional fees, total.
                list.add(CheckoutFragmentHelper().apply { viewType = CheckoutAdapterViewType.Header })
                if (featuresResponse.tip) {
                    val tip = CheckoutFragmentHelper()
                    tip.viewType = CheckoutAdapterViewType.TIP
                    tip.cartSaveTemp = CartSaveTemp()
                    // credit -1.0 marks the tip row as still loading. getTip sets it to 1.0 once
                    // the list arrives.
                    tip.cartSaveTemp.credit = -1.0
                    list.add(tip)
                }
                if (featuresResponse.coupon) {
                    list.add(CheckoutFragmentHelper().apply { viewType = CheckoutAdapterViewType.Apply_Coupon }
                )

                }
                list.add(CheckoutFragmentHelper().apply { viewType = CheckoutAdapterViewType.ITEMS })
                list.add(CheckoutFragmentHelper().apply { viewType = CheckoutAdapterViewType.SUBTOTAL })
                list.add(CheckoutFragmentHelper().apply { viewType = CheckoutAdapterViewType.DISCOUNT })

                list.add(CheckoutFragmentHelper().apply { viewType = CheckoutAdapterViewType.DELIVERY_CHARGES })
                // Shown when there are taxes, or when getTaxList() adds delivery charges
                if (((activity as MainActivity).isDeliver || (activity as MainActivity).taxList?.taxes?.size!!>0)
                    && ((activity as MainActivity).distanceConditionResponse?.result?.isFreeDelivery!! || (activity as MainActivity).taxList?.taxes?.size!!>0)
                    && ((activity as MainActivity).distanceConditionResponse?.result?.minAmountForFreeDelivery!!>(activity as MainActivity).cartSaveTempHoldersGlobal.cartAmountAfterDiscount || (activity as MainActivity).taxList?.taxes?.size!!>0)
                ) {
                    list.add(CheckoutFragmentHelper().apply { viewType = CheckoutAdapterViewType.TAX_DETAILS })
                }

                if (featuresResponse.fee) {

                    val fees: MutableList<Fee> = ArrayList()
                    // Calls getFeeListCalculationType for types 1, 2 and 3 in turn. fees is
                    // filled but not read afterwards; only the FEE_DETAILS row is added.
                    for (type in 1..3) {
                        fees.addAll(getFeeListCalculationType(type))

                    }

                    list.add(CheckoutFragmentHelper().apply { viewType = CheckoutAdapterViewType.FEE_DETAILS }
                    )

                }



                list.add(CheckoutFragmentHelper().apply { viewType = CheckoutAdapterViewType.TOTAL_PAY })

                CommonUtils().setRecyclerView(requireView().findViewById(R.id.recyclerViewCheckout), requireContext())
        if(featuresResponse.isTextCash){
        requireView().findViewById<RadioButton>(R.id.radioButtonPayLater).text= "Cash"
        }
        else{
        requireView().findViewById<RadioButton>(R.id.radioButtonPayLater).text= "Pay Later"

        }

        // With cash turned off, or not allowed for the current delivery or pickup mode, the
        // pay-later option is hidden and online payment becomes the default.
        if (!featuresResponse.cash) {
            requireView().findViewById<RadioButton>(R.id.radioButtonPayLater).visibility = View.GONE
            isPayLater = false
        }  else {
        if(featuresResponse.paymentModeFeatures.size>0)
            for(item in featuresResponse.paymentModeFeatures){
                if (item.paymentMode == 1) {
                    if ((!item.isDelivery && (activity as MainActivity).isDeliver) || (!(activity as MainActivity).isDeliver && !item.isPickup)) {
                        requireView().findViewById<RadioButton>(R.id.radioButtonPayLater).visibility = View.GONE
                        isPayLater = false
                    }
                }
            }
        }
        // This block runs after the cash block, so when both pay options are turned off isPayLater
        // ends up true.
        if (!featuresResponse.credit) {
            requireView().findViewById<RadioButton>(R.id.radioButtonPayOnline).visibility = View.GONE
            isPayLater = true
        }else{
            if(featuresResponse.paymentModeFeatures.size>0)
            for(item in featuresResponse.paymentModeFeatures){
                // Online availability is looked up through the feature entry whose paymentMode
                // equals featuresResponse.paymentMode, checked against delivery or pickup.
                if (item.paymentMode == featuresResponse.paymentMode) {
                    if ((!item.isDelivery && (activity as MainActivity).isDeliver) || (!(activity as MainActivity).isDeliver && !item.isPickup)) {
                        requireView().findViewById<RadioButton>(R.id.radioButtonPayOnline).visibility = View.GONE
                        isPayLater = true
                    }
                }
            }
        }
                requireView().findViewById<RadioButton>(R.id.radioButtonPayLater).setOnCheckedChangeListener{_, isChecked->
                    if (isChecked) {

                            requireView().findViewById<MaterialButton>(R.id.txtCheckout_).text = context?.getString(R.string.confirm_order)

                    }
                }
                requireView().findViewById<RadioButton>(R.id.radioButtonPayOnline).setOnCheckedChangeListener{_, isChecked->
                    if (isChecked) {
                        requireView().findViewById<MaterialButton>(R.id.txtCheckout_).text = context?.getString(R.string.proceed_to_Pay)
                    }
                }

                // The initial check runs before the group listener is set below, so it does not
                // flip isPayLater.
                if (isPayLater) {

                    requireView().findViewById<RadioGroup>(R.id.radioGroupPayOptions)
                        .check(R.id.radioButtonPayLater)
                } else {
                    requireView().findViewById<RadioGroup>(R.id.radioGroupPayOptions)
                        .check(R.id.radioButtonPayOnline)
                }

                // The adapter is built only after isPayLater has been settled by the cash and
                // credit feature checks above.
                checkoutAdapter = CheckoutAdapter(list, navController,activity as MainActivity,isPayLater,this)
                // Every change in the group flips isPayLater instead of reading the checked id.
                // This only stays in step while the group holds exactly the two pay options and
                // each change moves the check from one to the other.
                requireView().findViewById<RadioGroup>(R.id.radioGroupPayOptions).setOnCheckedChangeListener{_, _->
                    isPayLater=!isPayLater
                    checkoutAdapter?.isPayLater = isPayLater
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewCheckout).adapter?.notifyDataSetChanged()
                    manageGoToCart()
                }
                setupViewModel()

                requireView().findViewById<MaterialButton>(R.id.txtCheckout_).setOnClickListener {

                    // Each line item price is the unit price plus every add-on price, for one
                    // unit. Quantity is sent separately. Example: unit 8.0 and add-ons 1.5 and 0.5
                    // give 10.0.
                    val cartItems = ArrayList<CartItem>()
                    val cartItemSize = (activity as MainActivity).cartSaveTempList.size
                    if (cartItemSize > 0) {
                        for (i in 0 until cartItemSize) {
                            val cartSaveTemp = (activity as MainActivity).cartSaveTempList[i]
                            var itemPrice = cartSaveTemp.addOnDataClass.unitPrice
                            (cartSaveTemp.addOnDataClassList).forEach {
                                itemPrice += it.price
                            }
                            cartItems.add(
                                CartItem(
                                    cartSaveTemp.addOnDataClass.categoryId,
                                    cartSaveTemp.addOnDataClassList,
                                    cartSaveTemp.addOnDataClass.menuItemId,
                                    cartSaveTemp.addOnDataClass.itemName,
                                    cartSaveTemp.addOnDataClass.note,
                                    itemPrice,
                                    cartSaveTemp.addOnDataClass.quantity.toInt(),
                                    cartSaveTemp.addOnDataClass.subCategoryId, ""
                                )
                            )
                        }
                    }
                    val cartHolder: CartSaveTempHoldersGlobal =
                        (activity as MainActivity).cartSaveTempHoldersGlobal
                    val mainActivity = activity as MainActivity
                    val cartSaveRequest = CartSaveRequest((activity as MainActivity).addressForDelivery?.let { address ->
                        CartDeliveryAddress(
                            address.address!!,
                            address.city,
                            address.country,
                            1,
                            address.id,
                            mainActivity.isScheduledOrder,
                            address.latitude,
                            address.longitude,
                            mainActivity.cartSaveTempHoldersGlobal.cartAmountAfterDiscount,
                            mainActivity.outletListDataItem?.id!!,
                            address.state,
                            address.title,
                            address.zipCode
                        )
                    },
                        (activity as MainActivity).cartSaveTempHoldersGlobal.cartAmount,
                        cartItems.toList(),
                        (activity as MainActivity).cartSaveTempHoldersGlobal.couponResponseItem,
                        cartHolder?.couponDiscount!!, cartHolder?.deliveryCharges!!,
                        if ((activity as MainActivity).isDeliver) 1 else 2,
                        cartHolder?.cartAmountAfterDiscount!!,
                        getFeeList(), (activity as MainActivity).guestUser,
                        cartHolder?.isCouponApplied!!, (if (SharedPrefUtils().getStringData(requireContext(),
                                PrefKeys.key_UserDetails) == null) true else false), cartHolder?.rewardPoint!!!=0.0,
                        (activity as MainActivity).isScheduledOrder,
                        (cartHolder?.tipResponseItem!=null),
                        false,"",
                        (activity as MainActivity).outletListDataItem?.id!!, if(isPayLater) 1 else 2, DefaultId.restaurantId,
                        cartHolder?.rewardPoint!!,0.0,
                        (activity as MainActivity).date,
                        (activity as MainActivity).time, specialNote, getTaxList(), if (cartHolder?.tipResponseItem!==null) Tip(
                            cartHolder?.tipResponseItem!!.id.toString(),cartHolder?.tipResponseItem!!.name,
                            if(cartHolder?.tipResponseItem!!.tipType==5) 1 else cartHolder?.tipResponseItem!!.tipType,
                            cartHolder?.tipResponseItem!!.tipAmount,cartHolder?.tipResponseItem!!.tipType==5, if(cartHolder?.tipResponseItem!!.tipType==5) cartHolder?.tipResponseItem!!.tipAmount else 0.0
                        ) else null
                        ,getTipAmount(), cartHolder?.cartAmount!!, cartHolder?.totalFees!!!!, cartHolder?.totalTaxes!!!!,cartHolder.couponResponseItem,1,true,
                        AdvancePickup(
                            (activity as MainActivity).pickupInfo?.advancePickupId,
                            (activity as MainActivity).pickupInfo?.title, (activity as MainActivity).pickupDetailsList)
                    )

                    viewModelSaveCart.saveCart(cartSaveRequest).observe(viewLifecycleOwner, Observer {
                        it?.let { resource ->
                            when (resource.status) {
                                Status.SUCCESS -> {
                                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE

                                    if (!resource.data?.hasErrors!!) {


                                        // Pay online when that option is checked and the amount is non-zero, otherwise place the order directly

                                        if (requireView().findViewById<RadioButton>(R.id.radioButtonPayOnline).isChecked && manageGoToCart().toDouble() != 0.0) {

                                            // The first response entry is passed on as the batch
                                            // number for the payment screen.
                                            val bundle = bundleOf(
                                                "batchno" to resource.data?.responses!![0],
                                            )
                                            navController.navigate(
                                                R.id.action_checkoutFragment_to_paymentScreen,
                                                bundle
                                            )

                                        } else {
                                           // Without online payment, the batch number is stored in
                                           // preferences before going to the dashboard.
                                           SharedPrefUtils().saveData(mainActivity,
                                           PrefKeys.batchNumber
                                            ,  resource.data?.responses!![0])

                                            val bundle = bundleOf(
                                                "from" to "payment",
                                            )
                                            navController.navigate(
                                                R.id.action_checkoutFragment_to_homeFragmentDashboard, bundle
                                            )

                                        }


                                    } else {
                                        AlertDialog.Builder(requireContext())
                                            .setMessage(resource.data!!.errors[0].toString())
                                            .setPositiveButton(
                                                android.R.string.ok
                                            ) { _, _ ->
                                            }.create().show()
                                    }
                                }
                                Status.ERROR -> {
                                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                                    val builder = AlertDialog.Builder(requireContext())
                                    builder.setTitle("Fail").setMessage("Something Went Wrong").setPositiveButton(
                                        android.R.string.ok
                                    ) { _, _ ->
                                    }

                                    builder.create().show()
                                }
                                Status.LOADING -> {
                                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                        View.VISIBLE
                                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
                                }
                            }
                        }
                    })
                }

    }

    private fun setupViewModel() {

        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        ).get(
            TipListViewModel::class.java!!
        )
        viewModelSaveCart = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        ).get(
            SaveCartViewModel::class.java!!
        )
        val featuresResponse = (activity as MainActivity).featuresResponse!!
        // With tips turned on, the adapter is attached once the tip list request in getTip
        // answers. Otherwise it is attached right away.
        if(featuresResponse.tip){
            getTip()
        }else
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCheckout).adapter = checkoutAdapter

    }

    private fun getTip() {
        (activity as MainActivity).outletListDataItem?.id!!.let {
            viewModel.getTipList(it).observe(viewLifecycleOwner, Observer {
                it?.let { resource ->

                    when (resource.status) {
                        Status.SUCCESS -> {
                            requireView().findViewById<CardView>(R.id.card_selectPayment).visibility = View.VISIBLE
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                            if (list.size > 0) {
                                for (i in 0 until list.size) {
                                    if (list[i].viewType ==CheckoutAdapterViewType.TIP) {
                                        // 1.0 marks the tip row as loaded. The stored default tip
                                        // is cleared first, so only a tip flagged isDefault in
                                        // this response stays selected.
                                        list[i].cartSaveTemp.credit = 1.0
                                        list[i].tipResponse = resource.data
                                        (activity as MainActivity).cartSaveTempHoldersGlobal.tipResponseItem=null
                                        if(resource.data?.size!!>0){
                                            for (j in 0 until resource.data!!.size) {
                                                val tip = resource.data!![j]

                                                if(tip.isDefault){
                                                    // Label example: percentage type 1 with amount 10.0
                                                    // gives "Tip Amount (10%)" because the decimal part
                                                    // is cut at the dot. Other types print the currency
                                                    // followed by the full amount.
                                                    tip.name="Tip Amount ("+(if(tip.tipType==1) tip.tipAmount.toString().split(".")[0]+"%"  else (activity as MainActivity).currency+tip.tipAmount.toString())+")"
                                                    (activity as MainActivity).cartSaveTempHoldersGlobal.tipResponseItem=tip
                                                }

                                            }
                                        }



                                        requireView().findViewById<RecyclerView>(R.id.recyclerViewCheckout).adapter = checkoutAdapter
                                        manageGoToCart()
                                        // Only the first TIP row is filled. The scan stops there.
                                        break
                                    }
                                }
                            }
                        }
                        Status.ERROR -> {
                            requireView().findViewById<CardView>(R.id.card_selectPayment).visibility = View.VISIBLE
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recyclerViewCheckout).adapter = checkoutAdapter
                            if (list.size > 0) {
                                for (i in 0 until list.size) {
                                    if (list[i].viewType ==CheckoutAdapterViewType.TIP) {
                                        // credit = -0.0 marks the tip list as failed to load
                                        list[i].cartSaveTemp.credit = -0.0
                                        requireView().findViewById<RecyclerView>(R.id.recyclerViewCheckout).adapter?.notifyItemChanged(
                                            i
                                        )
                                    }

                                }
                            }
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

    private fun manageCartAmountAfterDiscount() {
        totalQty = 0
        if ((activity as MainActivity).getTempCart().size > 0) {
            var cartAmount = 0.0
            var cartSize = (activity as MainActivity).getTempCart().size
            if (cartSize > 0) {
                for (i in 0 until cartSize) {
                    val cartSaveTemp = (activity as MainActivity).getTempCart()[i]
                    var lineAmount = cartSaveTemp.addOnDataClass.unitPrice
                    var addOnCount = cartSaveTemp.addOnDataClassList.size
                    if (addOnCount > 0) {
                        for (j in 0 until addOnCount) {
                            if (cartSaveTemp.addOnDataClassList[j].isSelected) {
                                lineAmount += cartSaveTemp.addOnDataClassList[j].price
                            }
                        }
                    }
                    totalQty = totalQty + cartSaveTemp.addOnDataClass.quantity
                    // Line amount is unit price plus the selected add-ons, times quantity.
                    // Example: unit 8.0, one selected add-on at 1.5, quantity 2 gives 19.0.
                    lineAmount *=cartSaveTemp.addOnDataClass.quantity
                    cartAmount += lineAmount
                }
            }
            (activity as MainActivity).cartSaveTempHoldersGlobal.cartAmount = CommonUtils.decimalFormatFromString(cartAmount.toString()).toDouble()
            var discount =getCouponDiscount()

            // The reward is capped at the cart amount, so it never takes off more than the cart is
            // worth.
            if((activity as MainActivity).cartSaveTempHoldersGlobal.rewardPoint>cartAmount)
                (activity as MainActivity).cartSaveTempHoldersGlobal.rewardPoint=cartAmount

            (activity as MainActivity).cartSaveTempHoldersGlobal.cartAmountAfterDiscount = (CommonUtils.decimalFormatFromString(cartAmount.toString()).toDouble()- discount)-(activity as MainActivity).cartSaveTempHoldersGlobal.rewardPoint
        }
        // Runs even when tempCart is empty, so the total bar is hidden and cleared in that case.
        manageGoToCart()
    }
    fun getCouponDiscount():Double{
        var discount=0.0
        if((activity as MainActivity).cartSaveTempHoldersGlobal.couponResponseItem!=null)
        if((activity as MainActivity).cartSaveTempHoldersGlobal.couponResponseItem.discountMode ==1){

            // Coupon mode 1 is a percentage of getSubTotal. Mode 2, a free item, takes no money
            // off, as getApplyCouponAmount and the checkout rows have it. Any other mode takes
            // discount as a flat amount. With no coupon the result is 0.0.
            discount = CommonUtils.getPercentageOfValue(getSubTotal(),(activity as MainActivity).cartSaveTempHoldersGlobal.couponResponseItem.discount )
        }
        else if((activity as MainActivity).cartSaveTempHoldersGlobal.couponResponseItem.discountMode != 2){
            discount = (activity as MainActivity).cartSaveTempHoldersGlobal.couponResponseItem.discount.toDouble()
        }
        return discount
    }
    var totalQty: Int=0
    fun manageGoToCart():String{

        if ((activity as MainActivity).getTempCart().size > 0) {

            requireView().findViewById<RelativeLayout>(R.id.layCartView).visibility = View.VISIBLE
            requireView().findViewById<NotificationBadge>(R.id.badgeCount).setNumber(totalQty,true)

            var totalAmount = getFinalPayableAmount()

            // A negative total, for example when discounts exceed the charges, is shown as 0.
            totalAmount = if (totalAmount<0.0) 0.0 else totalAmount

            var finalAmount = CommonUtils.decimalFormatFromString(totalAmount.toString())
            Log.e("amountTODIsplay","$finalAmount")
            (context as Activity).runOnUiThread(Runnable {
                requireView().findViewById<TextView>(R.id.txtSubTotalPrices).text = (activity as MainActivity).currency+finalAmount
            })

            // An empty cart returns "" instead of an amount.
            return finalAmount
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layCartView).visibility = View.GONE
            requireView().findViewById<NotificationBadge>(R.id.badgeCount).clear(true)
            requireView().findViewById<TextView>(R.id.txtSubTotalPrices).text = ""
        }
        return ""
    }
        fun getApplyCouponAmount():Double{
            var total=0.0
            if((activity as MainActivity).cartSaveTempHoldersGlobal.couponResponseItem==null) total=0.0
            else{
                // Only percentage coupons, mode 1, give a value here, computed on cartAmount minus
                // rewardPoint. Flat coupons return 0.0. Example: cart 50.0, reward 10.0, 10% gives
                // 4.0.
                if ((activity as MainActivity).cartSaveTempHoldersGlobal.couponResponseItem.discountMode == 1) {
                    total = (activity as MainActivity).cartSaveTempHoldersGlobal.cartAmount-(activity as MainActivity).cartSaveTempHoldersGlobal.rewardPoint
                    total = CommonUtils.getPercentageOfValue(total,(activity as MainActivity).cartSaveTempHoldersGlobal.couponResponseItem.discount)

                }
            }
            return total
        }
    fun getAllTaxes():Double{

        var taxes = getTaxList()
        var totalTaxValue: Double=0.0


            if (taxes.size > 0) {
                for (i in 0 until taxes.size) {
                    totalTaxValue += taxes[i].value
                }
            }
        // Fees are added in only when the fee feature is on. getFeeListForCalculation returns
        // pickup fees only.
        if((activity as MainActivity).featuresResponse!!.fee){
            val fees = getFeeListForCalculation()
            if (fees.size > 0) {
                for (i in 0 until fees.size) {
                    totalTaxValue += fees[i].value
                }
            }
        }

        return totalTaxValue
    }
    fun getSubTotal():Double{
        var subTotal: Double=0.0
        var cartSize = (activity as MainActivity).cartSaveTempList.size
        if (cartSize > 0) {
            var lineAmount = 0.0
            for (i in 0 until cartSize) {
                val cartSaveTemp = (activity as MainActivity).cartSaveTempList[i]
                // The subtotal uses cartSaveTempList and counts every add-on, selected or not,
                // times quantity. Example: unit 8.0, add-on 1.5, quantity 2 gives 19.0.
                lineAmount = cartSaveTemp.addOnDataClass.unitPrice*cartSaveTemp.addOnDataClass.quantity
                var addOnCount = cartSaveTemp.addOnDataClassList.size
                if (addOnCount > 0) {
                    for (j in 0 until addOnCount) {
                        lineAmount += ((cartSaveTemp.addOnDataClassList[j].price)*cartSaveTemp.addOnDataClass.quantity)

                    }
                }
                subTotal += lineAmount

            }        }

        return subTotal
    }

    fun getRewardPointDiscount():Double{
        var total = (activity as MainActivity).cartSaveTempHoldersGlobal.rewardPoint

        // The reward is capped at the subtotal, and it is zero when no user details are stored.
        total = if(getSubTotal()<=total) getSubTotal() else total


        total = if((SharedPrefUtils().getStringData(requireContext(),
                PrefKeys.key_UserDetails))==null) 0.0 else total
        return total
    }

    fun getTaxList():List<Taxe>{
        val taxList:MutableList<Taxe> = arrayListOf()
        if ((activity as MainActivity).taxList?.taxes?.size!!>0) {
            for (i in 0 until (activity as MainActivity).taxList?.taxes?.size!!) {
                var tax = (activity as MainActivity).taxList?.taxes?.get(i)
                // Each tax is a percentage of subtotal minus reward minus percentage-coupon
                // amount. Example: subtotal 100.0, reward 10.0, no coupon, value 5 gives 4.5.
                taxList.add(Taxe(tax?.key!!+"("+tax.value+"%)",
                    CommonUtils.getPercentageOfValue(getSubTotal()-getRewardPointDiscount()-getApplyCouponAmount(),tax.value),""))
            }
        }
        // Delivery charges are added as an extra Taxe entry only for delivery, when isFreeDelivery
        // is set and the discounted cart is below minAmountForFreeDelivery.
        if ((activity as MainActivity).isDeliver && (activity as MainActivity).distanceConditionResponse?.result?.isFreeDelivery!!
            && (activity as MainActivity).distanceConditionResponse?.result?.minAmountForFreeDelivery!!>(activity as MainActivity).cartSaveTempHoldersGlobal.cartAmountAfterDiscount                    ) {
            val deliveryCharges = CommonUtils.decimalFormatFromString((activity as MainActivity).distanceConditionResponse?.result?.deliveryCharges.toString()).toDouble()
            taxList.add(Taxe("Delivery Charges", deliveryCharges, ""))
        }



        return taxList
    }
    fun getFeeListForCalculation():List<Taxe>{
        val feeList:MutableList<Taxe> = arrayListOf()
        if ((activity as MainActivity).isDeliver) {

            // Delivery fees are filtered here but not added to the list
            if (isPayLater) (activity as MainActivity).taxList?.fees?.filter { it.isDelivery&&it.isCash }  else (activity as MainActivity).taxList?.fees?.filter { it.isDelivery&&it.isCredit }
        }
        else{
            (if (isPayLater) (activity as MainActivity).taxList?.fees?.filter { it.isPickup&&it.isCash }  else (activity as MainActivity).taxList?.fees?.filter { it.isPickup&&it.isCredit } )!!.forEach {

                feeList.add(
                    Taxe(
                        it.feeName ?: "",
                        (if(it.feeType==1) CommonUtils.getPercentageOfValue(getSubTotal()-getRewardPointDiscount()-getApplyCouponAmount(), it.amount) else it.amount).toDouble()
                        ,it.description))            }
        }

        return feeList
    }
    fun getFeeList():List<Fee>{
        val feeList:MutableList<Fee> = arrayListOf()
        if (!(activity as MainActivity).featuresResponse!!.fee)
        return feeList

        if ((activity as MainActivity).isDeliver) {

            (if (isPayLater) (activity as MainActivity).taxList?.fees?.filter { it.isDelivery&&it.isCash }  else (activity as MainActivity).taxList?.fees?.filter { it.isDelivery&&it.isCredit } )!!.forEach {



                feeList.add(
                    Fee(
                        (if(it.calculationType==2){
                            if ( it.feeType==1){
                                CommonUtils.getPercentageOfValue((activity as MainActivity).cartSaveTempHoldersGlobal.cartAmountAfterDiscount, it.amount)
                            }else it.amount
                        }else if (it.feeType==1) CommonUtils.getPercentageOfValue((activity as MainActivity).cartSaveTempHoldersGlobal.cartAmount, it.amount) else it.amount).toDouble(),
                        it.calculationType
                      , it.description?:"",
                        it.feeName,
                        it.feeType,
                        it.id,
                        it.isCash,
                        it.isCredit,
                        it.isDelivery,
                        it.isPickup,
                        it.amount
                        ))
            }
        }
        else{
            (if (isPayLater) (activity as MainActivity).taxList?.fees?.filter { it.isPickup&&it.isCash }  else (activity as MainActivity).taxList?.fees?.filter { it.isPickup&&it.isCredit } )!!.forEach {

                feeList.add(
                    Fee(
                        (if(it.calculationType==2){
                            if ( it.feeType==1){
                                CommonUtils.getPercentageOfValue((activity as MainActivity).cartSaveTempHoldersGlobal.cartAmountAfterDiscount, it.amount)
                            }else it.amount
                        }else if (it.feeType==1) CommonUtils.getPercentageOfValue((activity as MainActivity).cartSaveTempHoldersGlobal.cartAmount, it.amount) else it.amount).toDouble(),
                        it.calculationType
                        , it.description?:"",
                        it.feeName,
                        it.feeType,
                        it.id,
                        it.isCash,
                        it.isCredit,
                        it.isDelivery,
                        it.isPickup,
                        it.amount
                    ))
            }
        }

        return feeList
    }
    fun getFeeListCalculationType(type:Int):List<Fee>{
        val feeList:MutableList<Fee> = arrayListOf()
        if (!(activity as MainActivity).featuresResponse!!.fee)
            return feeList

        if ((activity as MainActivity).isDeliver) {

            (if (isPayLater) (activity as MainActivity).taxList?.fees?.filter { it.isDelivery&&it.isCash }  else (activity as MainActivity).taxList?.fees?.filter { it.isDelivery&&it.isCredit } )?.filter { it.calculationType==type }!!.forEach {

                feeList.add(
                Fee(
                    ((if(it.feeType==1) CommonUtils.getPercentageOfValue(when(type){
                        1-> getSubTotal()
                        2-> getAfterDiscountAmount()
                        else->getNetPayableAmount()
                    }, it.amount) else it.amount)).toDouble(),
                    it.calculationType
                    , it.description?:"",
                    it.feeName,
                    it.feeType,
                    it.id,
                    it.isCash,
                    it.isCredit,
                    it.isDelivery,
                    it.isPickup,
                    it.amount
                ))
            }
        }
        else{
            (if (isPayLater) (activity as MainActivity).taxList?.fees?.filter { it.isPickup&&it.isCash }  else (activity as MainActivity).taxList?.fees?.filter { it.isPickup&&it.isCredit } )?.filter { it.calculationType==type }!!.forEach {


                feeList.add(
                    Fee(
                        ((if(it.feeType==1) CommonUtils.getPercentageOfValue(when(type){
                            1-> getSubTotal()
                            2-> getAfterDiscountAmount()
                            else->getNetPayableAmount()
                        }, it.amount) else it.amount)).toDouble(),
                        it.calculationType
                        , it.description?:"",
                        it.feeName,
                        it.feeType,
                        it.id,
                        it.isCash,
                        it.isCredit,
                        it.isDelivery,
                        it.isPickup,
                        it.amount
                    ))
            }
        }

        return feeList
    }

    fun getTipAmount():Double{
    // A type 1 tip is a percentage of getSubTotal. Example: 10% of 40.0 gives 4.0. Other types are
    // a flat tipAmount. With no tip selected the result is 0.0.
    return if((activity as MainActivity).cartSaveTempHoldersGlobal.tipResponseItem==null) 0.0 else if((activity as MainActivity).cartSaveTempHoldersGlobal.tipResponseItem.tipType==1) CommonUtils.getPercentageOfValue(getSubTotal(),(activity as MainActivity).cartSaveTempHoldersGlobal.tipResponseItem.tipAmount) else (activity as MainActivity).cartSaveTempHoldersGlobal.tipResponseItem.tipAmount
    }

    fun getFeeCalculationType(type:Int):Double{
        var totalFee:Double=0.0
       getFeeListCalculationType(type).forEach {
           totalFee += it.amount
       }
        return totalFee
    }
    fun getAfterDiscountAmount(): Double {

        // Coupon here counts only percentage coupons, through getApplyCouponAmount.
        return getSubTotal() - getRewardPointDiscount() - getApplyCouponAmount()

    }

       fun getTaxAndDeliveryCharges(): Double {
           var totalTaxAndDelivery = 0.0
           if((activity as MainActivity).taxList?.taxes?.size!!>0){
               for (i in 0 until ((activity as MainActivity).taxList?.taxes?.size)!!){
                   var tax =(activity as MainActivity).taxList?.taxes?.get(i)
                   // Taxes use the same base as getTaxList: subtotal minus percentage coupon minus
                   // reward.
                   totalTaxAndDelivery += CommonUtils.getPercentageOfValue(getSubTotal()-getApplyCouponAmount()-getRewardPointDiscount(), tax?.value!!)
               }

          }
           // For delivery, deliveryCharges is added unless free delivery applies: as in getTaxList,
           // isFreeDelivery is set and the discounted cart has reached minAmountForFreeDelivery.
           if ((activity as MainActivity).isDeliver && !((activity as MainActivity).distanceConditionResponse?.result?.isFreeDelivery!!
                       && (activity as MainActivity).distanceConditionResponse?.result?.minAmountForFreeDelivery!! <= (activity as MainActivity).cartSaveTempHoldersGlobal.cartAmountAfterDiscount)) {
               (activity as MainActivity).distanceConditionResponse?.result?.deliveryCharges?.let { totalTaxAndDelivery += it }
           }

           return totalTaxAndDelivery
       }
       /**
        *  SubTotal - all discounts (coupon + reward) + taxes + delivery charges + fees of calculation types 1 and 2 + tip.
*/
       fun getNetPayableAmount():Double{

           // Example: after discount 90.0, taxes and delivery 7.0, type 1 and type 2 fees 2.0, tip
           // 4.0 gives 103.0.
           return getAfterDiscountAmount()+ getTaxAndDeliveryCharges() +getFeeCalculationType(2)+ getFeeCalculationType(1) +getTipAmount()

    }

    /** Net payable amount plus fees of calculation type 3. */
    fun getFinalPayableAmount():Double{
           // Type 3 fees are computed on the net payable amount and then added on top of it.
           return getNetPayableAmount() + getFeeCalculationType(3)
       }

}

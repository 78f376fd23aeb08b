/*
 * Shows the cart screen by building a list of typed rows from the cart held on MainActivity and
 * handing it to ViewCart_Adapter. The rows are a header, one row per cart item, and optional
 * credit, note, login, pickup/delivery and address rows. The adapter's callbacks delete items,
 * change the delivery location and swap in pickup questions. On a freshly inflated view the
 * outlet's distance conditions are fetched first and stored on MainActivity, and only then are the
 * rows built; on a reused view the rows are rebuilt at once. The checkout button checks the
 * address, the minimum delivery amount and the pickup-question answers, then opens the guest
 * details dialog or the login screen, or loads taxes and navigates to checkout. Cart, location,
 * guest user and server responses all live on the host activity, which every method casts to
 * MainActivity.
 */
package com.lorsara.curetomerv3.viewcart

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.addresslist.AddressListItem
import com.lorsara.api.data.model.cart.request.GuestUser
import com.lorsara.api.data.model.cart.response.AdvancePickupDetails
import com.lorsara.api.data.model.distance.request.DistanceRequest
import com.lorsara.api.data.model.distance.response.DeliveryInfo
import com.lorsara.api.data.model.distance.response.PickupInfo
import com.lorsara.api.data.model.distance.response.PickupQuestions
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.GetConditionsByDistanceViewModel
import com.lorsara.api.ui.main.viewmodel.GetRewardViewModel
import com.lorsara.api.ui.main.viewmodel.TaxesListViewModel
import com.lorsara.api.utils.CommonUtils
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.CartSaveTemp
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment
import com.lorsara.curetomerv3.location.BottomSheetLocation_Fragment

import kotlinx.android.synthetic.main.fragment_view_cart.*

class ViewCartFragment : BaseFragment(), RadioInputCallback {

    // Kept across view recreations: onCreateView returns this same view when it is already set, so
    // the layout is inflated only once per fragment instance.
    private var rootView: View? = null
    // Created once, with null data, when the view is first inflated. The checkout button reads
    // deliveryQuestionAdapter.advance from it to judge which pickup questions are answered.
    lateinit var pickupKeysAdapter: PickupKeysAdapter
    lateinit var deliveryKeysAdapter: DeliveryKeysAdapter

    private lateinit var navController: NavController
    // Sum over the cart of (unit price + selected add-on prices) × quantity. Both manageGoToCart
    // and getTotalPriceTo overwrite it, and the checkout button compares it with
    // minDeliveryAmount.
    var totalPrice = 0.0
    private lateinit var viewModel: GetRewardViewModel
    private lateinit var viewModelTaxes: TaxesListViewModel
    var madvance = LinkedHashMap<Int, AdvancePickupDetails>()
    // Pickup questions last passed to setQuestionAdapter. An empty list lets checkout skip the
    // answer check, and its size is what answerTally is compared with.
    var itemsList: List<PickupQuestions> = ArrayList()
    lateinit var deliveryQuestionAdapterOld: DeliveryquestionAdpter
    var deliveryInfoList: List<DeliveryInfo> = ArrayList()
    var radioEdittextList: List<String> = ArrayList<String>()
    // Questions last reported through radioButtonClick.
    var questionsToCheck: ArrayList<PickupQuestions>? = null
    // True only when onCreateView inflated a new root view. onViewCreated uses it to choose
    // between calling the distance API and rebuilding rows from data already on the activity.
    private var isFirstTime: Boolean = false
    // Rows shown by ViewCart_Adapter. getReward finds ApplyCredit rows here by index and notifies
    // the adapter at that same index, so list positions must equal adapter positions.
    val list: MutableList<CartViewHelper> = ArrayList()
    lateinit var getConditionsByDistanceViewModel: GetConditionsByDistanceViewModel
    // Sent to the checkout screen under the "specialNote" key.
    var specialNote: String = ""
    var pickupDetails: AdvancePickupDetails? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            isFirstTime = true
            rootView = inflater.inflate(R.layout.fragment_view_cart, container, false)
            // Built only on first inflation, so the answers held in its question adapter survive a
            // return to this screen while the fragment instance lives.
            pickupKeysAdapter = PickupKeysAdapter(null, context)
        } else {
            isFirstTime = false
        }
        return rootView
    }

    // Requests delivery conditions for the current location and outlet. A successful response with
    // isSuccess set is stored on MainActivity as distanceConditionResponse, and then the rows are
    // built.
    fun getDataFromDistanceApi(view: View) {
        getConditionsByDistanceViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        )[GetConditionsByDistanceViewModel::class.java]

        // Delivery is sent as method 1 and any other mode as method 2; changeAddress uses the same
        // mapping.
        val deliveryMethod = if ((activity as MainActivity).isDeliver) 1 else 2

        // Coordinates come from the activity's location live data as strings. A null or empty
        // latitude sends 0.0 for both values.
        getConditionsByDistanceViewModel.getConditionsByDistance(
            DistanceRequest(
                deliveryMethod,
                (activity as MainActivity).isScheduledOrder,
                if ((activity as MainActivity).locationObject.getLocationLiveData().value?.latitude.isNullOrEmpty())
                    0.0 else
                    ((activity as MainActivity).locationObject
                        .getLocationLiveData().value?.latitude!!.toDouble()),
                if ((activity as MainActivity).locationObject
                        .getLocationLiveData().value?.latitude.isNullOrEmpty())
                    0.0 else ((activity as MainActivity).locationObject
                    .getLocationLiveData().value?.longitude!!.toDouble()),
                (activity as MainActivity).outletListDataItem!!.id
            )
        ).observe(viewLifecycleOwner) {
            // The observer can fire several times per request: LOADING shows the activity-wide
            // waiting bar and its background, and SUCCESS or ERROR hide them again.
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                            View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        // isSuccess is read with !!, so a SUCCESS status with no data throws here.
                        if (resource.data?.isSuccess!!) {
                            (activity as MainActivity).distanceConditionResponse =
                                resource.data

                            // On a first visit setData runs only from here, so the rows and the
                            // checkout listener exist only after a successful distance response.
                            setData(view)

                        } else {
                            // Only the first entry of errors is shown; OK just dismisses the
                            // dialog.
                            val alertDialog =
                                AlertDialog.Builder(requireContext())
                                    .setMessage(resource.data!!.errors.get(0))
                                    .setPositiveButton(
                                        android.R.string.ok
                                    ) { _, _ ->

                                    }

                            val alert = alertDialog.create()
                            alert.show()
                        }
                    }

                    // A transport error only hides the progress overlay and shows no message.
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

                    else -> {}
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is set up on every view creation, including when the cached root view is
        // reused.
        setuptoolbar("View Cart Item", Navigation.findNavController(view))
        if (isFirstTime)
            getDataFromDistanceApi(view)
        else
            setData(view)
    }

    // Rebuilds every row, creates a new ViewCart_Adapter, sets the checkout label and listener,
    // creates the view models, refreshes totals and starts the reward lookup. Needs
    // featuresResponse on MainActivity to be non-null.
    fun setData(view: View) {
        CommonUtils().setRecyclerView(recyclerViewCheckout, requireContext())
        // The list is rebuilt from scratch on every call, so returning to this view does not
        // duplicate rows. The row order matters: the Header row comes first, then one MenuItems
        // row per cart item.
        list.clear()
        list.add(CartViewHelper(ViewCartViewType.Header, null))
        // Cart item i lands at row i + 1 because the header holds row 0. onDelete relies on this
        // offset.
        for (i in 0..(activity as MainActivity).cartSaveTempList.size - 1) {
            val data: CartSaveTemp =
                (activity as MainActivity).cartSaveTempList.get(i)
            val helper = CartViewHelper(ViewCartViewType.MenuItems, data)
            helper.isExpanded = false
            list.add(helper)
        }
        // Throws if the activity has not yet received featuresResponse.
        val featuresResponse = (activity as MainActivity).featuresResponse!!

        if ((activity as MainActivity).restaurantData.isRewardPoints) {
            val userDetail =
                SharedPrefUtils().getStringData(requireContext(), PrefKeys.key_UserDetails)
            if (userDetail != null) {
                // Credit starts at -1.0 and getReward later replaces it in this row. The row is
                // added only when reward points are on and user details are saved.
                list.add(CartViewHelper(ViewCartViewType.ApplyCredit, CartSaveTemp(null, null).apply { credit = -1.0 }))
            }
        }
        // The AddNote row depends on the orderNote feature flag.
        if (featuresResponse.orderNote) {
            list.add(CartViewHelper(ViewCartViewType.AddNote, CartSaveTemp(null, null)))
        }
        // A LoginView row is added only when no user details are saved.
        if (SharedPrefUtils().getStringData(requireContext(), PrefKeys.key_UserDetails) == null) {
            list.add(CartViewHelper(ViewCartViewType.LoginView, null))
        }
        // Both branches add the same PickupDelivery row, so it is always present.
        if ((activity as MainActivity).isScheduledOrder && !(activity as MainActivity).isDeliver)
            list.add(CartViewHelper(ViewCartViewType.PickupDelivery, CartSaveTemp(null, null)))
        else
            list.add(CartViewHelper(ViewCartViewType.PickupDelivery, CartSaveTemp(null, null)))
        // For delivery the SelectAddress row follows the PickupDelivery row.
        if ((activity as MainActivity).isDeliver) {
            list.add(CartViewHelper(ViewCartViewType.SelectAddress, CartSaveTemp(null, null)))
        }
        navController = Navigation.findNavController(view)
        // The adapter gets the rows, the nav controller, the activity, cart callbacks, this
        // fragment as the RadioInputCallback, and a pickup-info listener.
        val adapter = ViewCart_Adapter(list, navController, (activity as MainActivity),
            object : CartCallback {
                // position is an adapter position, so position - 1 skips the header: the item at
                // row 2 removes cart index 1. Only the totals and badge are refreshed; the row
                // list is not rebuilt here.
                override fun onDelete(position: Int) {
                    (activity as MainActivity).cartSaveTempList.removeAt(position - 1)
                    manageGoToCart()
                }

                // Opens the coupon list with "from" set to "Cart".
                override fun navigateToApplyCoupon() {
                    val bundle =
                        bundleOf("from" to "Cart")
                    navController.navigate(
                        R.id.action_viewCartFragment_to_applyCouponListFragment,
                        bundle
                    )
                }

                override fun refreshCart() {
                    manageGoToCart()
                }

                override fun updateLocation() {
                    changeLocation()
                }

                override fun edtTextClick(answer: String?) {
                    TODO("Not yet implemented")
                }

                // Hides the question list and makes these questions the new itemsList, which
                // changes the count that checkout compares answers against.
                override fun radioButtonClick(position: Int, questions: ArrayList<PickupQuestions>) {
                    recycler?.visibility = View.GONE
                    setQuestionAdapter(questions)
                    questionsToCheck = questions
                }

                // Looks the views up in the view passed to setData and keeps them in the recycler
                // and linearLayout fields.
                override fun hideView() {
                    recycler = view.findViewById(R.id.recyclervQuestion)
                    recycler?.visibility = View.GONE
                    linearLayout = view.findViewById(R.id.lv)
                    linearLayout.visibility = View.GONE
                    // Nothing assigns this lateinit adapter, so it is refreshed only once set.
                    if (::deliveryQuestionAdapterOld.isInitialized) deliveryQuestionAdapterOld.notifyDataSetChanged()
                }

            }, this@ViewCartFragment, object : PickupKeysAdapter.PickupInfoListener {
                // A null pickup info leaves the activity's pickupInfo unchanged.
                override fun setPickupInfo(pickupInfo: PickupInfo?) {
                    pickupInfo?.let {
                        (activity as MainActivity).pickupInfo = it
                    }
                }
            })

        recyclerViewCheckout.adapter = adapter
        // Without saved user details the label depends on the guestUser feature flag; with them it
        // reads "Checkout".
        if (SharedPrefUtils().getStringData(
                requireContext(),
                PrefKeys.key_UserDetails
            ) == null
        ) {
            if (featuresResponse.guestUser) {
                txtCheckout.text = "Guest Checkout"
            } else {
                txtCheckout.text = "Login/Signup"
            }
        } else {
            txtCheckout.text = "Checkout"
        }
        txtCheckout.setOnClickListener {
            // Delivery orders are checked first for a chosen address and then for the minimum
            // amount; pickup orders skip both checks.
            if ((activity as MainActivity).isDeliver) {
                // Compares with the exact text getDeliveryAddress returns when no address is set.
                if ((activity as MainActivity).getDeliveryAddress() == "No address Selected") {
                    Toast.makeText(requireContext(), "Please select Address", Toast.LENGTH_LONG)
                        .show()
                    return@setOnClickListener
                }
                // Uses totalPrice from the last manageGoToCart run. A total of 18.0 against a
                // minimum of 20.0 shows the toast and stops; the !! throws when the distance
                // response or its result is missing.
                if (totalPrice < (activity as MainActivity).distanceConditionResponse?.result?.minDeliveryAmount!!) {
                    Log.e("totalPrice", "" + totalPrice)
                    Toast.makeText(
                        requireContext(),
                        "Delivery is available for orders above " + (activity as MainActivity).currency + " " + (activity as MainActivity).distanceConditionResponse?.result?.minDeliveryAmount,
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
            }
            (activity as MainActivity).guestUser = null
            // guestUser was cleared just above, so this branch depends only on whether user
            // details are saved.
            if (SharedPrefUtils().getStringData(
                    requireContext(),
                    PrefKeys.key_UserDetails
                ) == null && (activity as MainActivity).guestUser == null
            ) {
                if (featuresResponse.guestUser) {
                    // The dialog callback stores the guest with the typed address for delivery and
                    // an empty address for pickup, then loads taxes, which leads on to checkout.
                    val guestUserDetailsDialog = GuestUserDetailsDialog(
                        activity as MainActivity,
                        object : GuestUserDetailsDialog.GuestUserDetailsListener {
                            override fun applyTexts(
                                username: String,
                                email: String,

                                mobileNumber: String,
                                address: String
                            ) {
                                if ((activity as MainActivity).isDeliver)
                                    (activity as MainActivity).guestUser =
                                        GuestUser(
                                            address,
                                            email,
                                            mobileNumber,
                                            username
                                        )
                                else
                                    (activity as MainActivity).guestUser =
                                        GuestUser("", email, mobileNumber, username)
                                getTaxList()
                            }

                        })

                    // With no pickup questions the guest dialog opens straight away.
                    if (itemsList.size == 0) {
                        guestUserDetailsDialog.show(childFragmentManager, "")
                    } else {
                        // Answered questions count up, unanswered ones count down
                        var answerTally = 0
                        val advance = pickupKeysAdapter.deliveryQuestionAdapter.advance
                        // Example: with three questions and advance holding two answered entries
                        // and one unanswered, the tally is 2 - 1 = 1, so neither check below
                        // fires.
                        for ((key, value) in advance) {
                            if (value.answer == null) {
                                answerTally--
                            } else {
                                answerTally++
                            }
                        }
                        // Each entry in advance adds one if answered and subtracts one if not, so
                        // answerTally equals -itemsList.size only when every question is unanswered and
                        // matches the advance size. That case flags all rows through
                        // setError(true, -1); mixed answers reach neither branch and nothing
                        // happens.
                        if (answerTally == -itemsList.size) {
                            pickupKeysAdapter.deliveryQuestionAdapter.setError(true, -1)
                            pickupKeysAdapter.deliveryQuestionAdapter.notifyDataSetChanged()
                        }
                        // Proceeds only when answerTally equals itemsList.size, which needs advance to hold
                        // at least that many answered entries. A partly answered form stays on
                        // screen with no message.
                        if (answerTally == itemsList.size) {
                            guestUserDetailsDialog.show(childFragmentManager, "")
                        }
                    }
                    // The answers are copied to the activity right after the checks, before the
                    // guest dialog is submitted. With no questions the copy is made even when
                    // advance is empty.
                    if (pickupKeysAdapter.deliveryQuestionAdapter != null) {
                        if (pickupKeysAdapter.deliveryQuestionAdapter.advance.size > 0) {
                            (activity as MainActivity).pickupDetailsList =
                                ArrayList(pickupKeysAdapter.deliveryQuestionAdapter.advance.values)
                        }
                        if (itemsList.size == 0) {
                            (activity as MainActivity).pickupDetailsList =
                                ArrayList(pickupKeysAdapter.deliveryQuestionAdapter.advance.values)

                        }
                    }
                } else {
                    // Guest checkout is off, so a user without saved details is sent to login.
                    moveToLogin()
                }
            } else {
                // Logged-in path: with no questions taxes load at once; otherwise the same answer
                // tally decides between marking errors and loading taxes.
                if (itemsList.size == 0) {
                    getTaxList()
                } else {
                    var answerTally = 0
                    val advance = pickupKeysAdapter.deliveryQuestionAdapter.advance
                    for ((key, value) in advance) {
                        if (value.answer == null) {
                            answerTally--
                        } else {
                            answerTally++
                        }
                    }
                    // Same tally as the guest path: answerTally reaches -itemsList.size only when no
                    // question is answered, and that is the only case that marks errors.
                    if (answerTally == -itemsList.size) {
                        pickupKeysAdapter.deliveryQuestionAdapter.setError(true, -1)
                        pickupKeysAdapter.deliveryQuestionAdapter.notifyDataSetChanged()
                    }
                    if (answerTally == itemsList.size) {
                        getTaxList()
                    }
                }
                // Any exception while copying the answers to the activity is caught and ignored,
                // so the click handler finishes either way.
                try {
                    if (pickupKeysAdapter.deliveryQuestionAdapter.advance.size > 0) {
                        (activity as MainActivity?)!!.pickupDetailsList =
                            ArrayList(pickupKeysAdapter.deliveryQuestionAdapter.advance.values)
                    }
                    if (itemsList.size == 0) {
                        (activity as MainActivity?)!!.pickupDetailsList =
                            ArrayList(pickupKeysAdapter.deliveryQuestionAdapter.advance.values)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Runs before any click can reach the checkout listener, so viewModelTaxes is set by the
        // time getTaxList uses it.
        setupViewModel()
        manageGoToCart()
        // Each String placed under "key" in the current back stack entry's saved state logs a line
        // and shows a toast.
        navController.currentBackStackEntry?.savedStateHandle?.getLiveData<String>("key")
            ?.observe(viewLifecycleOwner) {
                Log.e("-----", "--------")
                Toast.makeText(requireContext(), "HI", Toast.LENGTH_LONG).show()
            }
    }

    // Opens login with "from" set to "cart".
    fun moveToLogin() {

        val bundle = Bundle()
        bundle.putString("from", "cart")
        navController.navigate(R.id.action_viewCartFragment_to_loginFragment, bundle)

    }

    // Opens full-screen Places autocomplete limited to US addresses, requesting ID, name,
    // coordinates and address; the chosen place comes back through onActivityResult.
    fun pickManualLocation() {
        val fields =
            listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS)
        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
            .setTypeFilter(TypeFilter.ADDRESS)
            .setCountry("US")
            .build(requireContext())
        // onActivityResult checks only the result code, not this request code.
        startActivityForResult(intent, 1254)
    }

    // Users without saved details search for a place; logged-in users pick from the saved-address
    // bottom sheet. Both paths end in changeLocationDialog.
    fun changeLocation() {
        if (SharedPrefUtils().getStringData(
                requireContext(),
                PrefKeys.key_UserDetails
            ) == null
        ) {
            pickManualLocation()
        } else {
            val bottomSheetLocationFragment = BottomSheetLocation_Fragment(this,
                object : BottomSheetLocation_Fragment.BottomSheetCallback {
                    override fun onSelectAddress(
                        latitude: Double,
                        longitude: Double,
                        index: Int,
                        addressListItem: AddressListItem
                    ) {
                        changeLocationDialog(latitude, longitude, addressListItem)
                    }

                })
            bottomSheetLocationFragment.show(childFragmentManager, bottomSheetLocationFragment.tag)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. The place has no saved-address item, so null is passed and
        // the activity's delivery address item stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            val place = Autocomplete.getPlaceFromIntent(data!!)
            changeLocationDialog(place.latLng!!.latitude, place.latLng!!.longitude, null)
        }
    }

    // OK applies the new coordinates through changeAddress; Cancel closes the dialog with no other
    // effect.
    private fun changeLocationDialog(
        latitude: Double,
        longitude: Double,
        addressListItem: AddressListItem?
    ) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Confirmation")
            .setMessage("Are you sure to change the delivery address. This may affect the delivery time & charges")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                changeAddress(latitude, longitude, addressListItem)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->

            }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
        // getButton is called after show, once the dialog has built its buttons; the !! throws if
        // the fragment has no activity.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            activity?.resources?.getColor(
                R.color.colorGreyDark
            )!!
        );
    }

    // Loads taxes for the current outlet. On success it stores them on MainActivity and navigates
    // to checkout with the note and a freshly computed total; on error it shows a generic dialog.
    private fun getTaxList() {
        viewModelTaxes.getTaxList((activity as MainActivity).outletListDataItem?.id!!)
            .observe(viewLifecycleOwner) {
                it?.let { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            (activity as MainActivity).findViewById<GeometricProgressView>(R.id.waiting_bar).visibility = View.GONE
                            (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility = View.GONE
                            (activity as MainActivity).taxList = resource.data
                            val bundle =
                                bundleOf(
                                    "specialNote" to specialNote,
                                    "orderAmount" to getTotalPriceTo()
                                )

                            navController.navigate(
                                R.id.action_viewCartFragment_to_checkoutFragment,
                                bundle
                            )
                        }
                        Status.ERROR -> {
                            (activity as MainActivity).findViewById<GeometricProgressView>(R.id.waiting_bar).visibility = View.GONE
                            (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility = View.GONE

                            val alertDialog = AlertDialog.Builder(requireContext())
                                .setMessage("Something went wrong")
                                .setPositiveButton(
                                    android.R.string.ok
                                ) { _, _ ->

                                }

                            val alert = alertDialog.create()
                            alert.show()
                        }
                        Status.LOADING -> {
                            (activity as MainActivity).findViewById<GeometricProgressView>(R.id.waiting_bar).visibility = View.VISIBLE
                            (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
                        }
                        // LOGOUT is ignored here, while getReward clears user details and opens
                        // login for it.
                        Status.LOGOUT -> {

                        }
                        else -> {}
                    }
                }
            }
    }

    // ViewModelProviders.of(this) returns the fragment's existing instances on later setData
    // calls. The reward lookup starts only for a user with saved details when reward points are
    // enabled.
    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        )[GetRewardViewModel::class.java]
        viewModelTaxes = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        )[TaxesListViewModel::class.java]
        if (SharedPrefUtils().getStringData(
                requireContext(),
                PrefKeys.key_UserDetails
            ) != null && (activity as MainActivity).restaurantData.isRewardPoints
        ) {
            if (SharedPrefUtils().getStringData(
                    requireContext(),
                    PrefKeys.key_UserDetails
                ) != null
            )
                getReward()
        }
    }

    /*
     * To change this location from dialog when user clicks on OK button
     * */
    private fun changeAddress(
        latitude: Double,
        longitude: Double,
        addressListItem: AddressListItem?
    ) {

        // The scheduled flag is always false here, unlike the first request, which takes it from
        // the activity.
        val deliveryMethod = if ((activity as MainActivity).isDeliver) 1 else 2

        // Reuses the view model created in getDataFromDistanceApi.
        getConditionsByDistanceViewModel.getConditionsByDistance(
            DistanceRequest(
                deliveryMethod,
                false,
                latitude,
                longitude,
                (activity as MainActivity).outletListDataItem?.id!!
            )
        ).observe(viewLifecycleOwner) {
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                            View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        // On success the activity gets the new conditions and location, with the
                        // saved address id or 0 when the place came from autocomplete.
                        if (resource.data?.isSuccess!!) {
                            (activity as MainActivity).distanceConditionResponse = resource.data
                            (activity as MainActivity).setLocation(
                                latitude,
                                longitude,
                                addressListItem?.id ?: 0,
                                ""
                            )
                            // Only a saved address replaces the activity's addressForDelivery.
                            if (addressListItem != null) {
                                (activity as MainActivity).addressForDelivery = addressListItem
                            }

                        } else run {
                            // Shows only the first server error and leaves the activity's location
                            // unchanged.
                            val alertDialog = AlertDialog.Builder(requireContext())
                                .setMessage(resource.data!!.errors.get(0))
                                .setPositiveButton(android.R.string.ok) { _, _ -> }

                            val alert = alertDialog.create()
                            alert.show()
                        }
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

                    else -> {}
                }
            }
        }
    }

    private fun getReward() {
        // A reward value cached on the activity is reused without a network call, and only the
        // first ApplyCredit row is updated.
        if ((activity as MainActivity).rewardResponse != null) {
            for (i in 0 until list.size) {
                if (list.get(i).viewType == ViewCartViewType.ApplyCredit) {
                    list.get(i).cartSaveTemp.credit =
                        (activity as MainActivity).rewardResponse?.value!!
                    recyclerViewCheckout.adapter?.notifyItemChanged(i)
                    break
                }
            }
        } else
            viewModel.getReward().observe(viewLifecycleOwner) {
                it?.let { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            (activity as MainActivity).rewardResponse = resource.data
                            for (i in 0 until list.size) {
                                if (list.get(i).viewType == ViewCartViewType.ApplyCredit) {
                                    // The credit value is read with !!, so a success without a
                                    // value throws.
                                    list.get(i).cartSaveTemp.credit = resource.data?.value!!
                                    recyclerViewCheckout.adapter?.notifyItemChanged(i)
                                    break
                                }
                            }
                        }
                        Status.ERROR -> {
                            for (i in 0 until list.size) {
                                if (list.get(i).viewType == ViewCartViewType.ApplyCredit) {
                                    // On failure every ApplyCredit row shows -0.0, which differs from
                                    // the -1.0 initial value.
                                    list.get(i).cartSaveTemp.credit = -0.0
                                    recyclerViewCheckout.adapter?.notifyItemChanged(i)
                                }
                            }
                        }
                        Status.LOGOUT -> {
                            // Clears the saved user details, then opens login with "from" set to
                            // "cart".
                            SharedPrefUtils().saveData(
                                requireContext(),
                                PrefKeys.key_UserDetails,
                                null
                            )
                            val bundle = Bundle()
                            bundle.putString("from", "cart")
                            navController.navigate(
                                R.id.action_viewCartFragment_to_loginFragment,
                                bundle
                            )
                        }
                        else -> {}
                    }
                }
            }
    }

    // Filled lazily by hideView and setQuestionAdapter, since the question views are looked up
    // only when needed.
    var recycler: RecyclerView? = null
    lateinit var linearLayout: LinearLayout
    // Replaces itemsList and refreshes whatever adapter is already attached to the question list;
    // the !! throws if the fragment has no view.
    fun setQuestionAdapter(list: ArrayList<PickupQuestions>) {
        itemsList = list
        recycler = view?.findViewById(R.id.recyclervQuestion)
        linearLayout = view?.findViewById<LinearLayout>(R.id.lv)!!
        Log.i("RADIO_BUTTON", "all1____" + itemsList)
        Log.i("RADIO_BUTTON", "\nall____" + itemsList)
        recycler?.adapter?.notifyDataSetChanged()
    }

    // Refreshes the cart bar. Example: unit price "5.00" with selected add-ons of 1.0 and an
    // unselected one of 0.5, at quantity 2, adds (5 + 1) × 2 = 12.0. An empty cart hides the bar,
    // clears the badge and blanks the subtotal text.
    private fun manageGoToCart() {
        if ((activity as MainActivity).getTempCart().size > 0) {
            layCartView.visibility = View.VISIBLE
            totalPrice = 0.0
            var count: Int = 0
            for (j in 0 until (activity as MainActivity).getTempCart().size) {
                val saveTemp: CartSaveTemp =
                    (activity as MainActivity).getTempCart()[j]
                var subAddOnPrice = 0.0
                // unitPrice is text and is parsed here; the !! throws when addOnDataClass or its
                // unitPrice is null.
                subAddOnPrice = saveTemp.addOnDataClass?.unitPrice!!.toDouble()

                if (saveTemp.addOnDataClassList!!.size > 0) {
                    for (addOnIndex in 0 until saveTemp.addOnDataClassList!!.size) {
                        if (saveTemp.addOnDataClassList!!.get(addOnIndex).isSelected) {
                            subAddOnPrice += saveTemp.addOnDataClassList!!.get(addOnIndex).price
                        }
                    }
                }
                // The badge counts units, not lines: two items with quantities 2 and 3 show 5.
                count += saveTemp.addOnDataClass.quantity!!
                subAddOnPrice = subAddOnPrice * saveTemp.addOnDataClass.quantity
                totalPrice += subAddOnPrice
            }
            // The subtotal is the currency text followed directly by the formatted amount.
            txtSubTotalPrice.text =
                (activity as MainActivity).currency + CommonUtils.decimalFormatFromString(totalPrice.toString())
            badgeCount.setNumber(
                count,
                true
            )
        } else {
            layCartView.visibility = View.GONE
            badgeCount.clear(true)
            txtSubTotalPrice.text = ""
        }
    }

    // The RadioInputCallback text event is received here but has no effect.
    override fun edtTextClick(position: Int, text: String) {
    }

    // Uses the same per-item formula as manageGoToCart without touching any views. It also
    // overwrites totalPrice, but an empty cart returns 0.0 and leaves the field as it was.
    fun getTotalPriceTo(): Double {
        if ((activity as MainActivity).getTempCart().size > 0) {
            totalPrice = 0.0
            for (j in 0 until (activity as MainActivity).getTempCart().size) {
                val saveTemp: CartSaveTemp =
                    (activity as MainActivity).getTempCart()[j]
                var subAddOnPrice = 0.0
                subAddOnPrice = saveTemp.addOnDataClass?.unitPrice!!.toDouble()

                if (saveTemp.addOnDataClassList!!.size > 0) {
                    for (addOnIndex in 0 until saveTemp.addOnDataClassList!!.size) {
                        if (saveTemp.addOnDataClassList!!.get(addOnIndex).isSelected) {
                            subAddOnPrice += saveTemp.addOnDataClassList!!.get(addOnIndex).price
                        }
                    }
                }
                var count: Int = 0
                count = saveTemp.addOnDataClass.quantity!!
                subAddOnPrice = subAddOnPrice * saveTemp.addOnDataClass.quantity
                totalPrice += subAddOnPrice
            }
            return totalPrice
        } else {
            return 0.0
        }
    }
}

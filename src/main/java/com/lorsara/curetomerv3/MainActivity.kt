/*
 * Runs the app's startup chain and holds the session state that fragments read from this activity.
 * onCreate builds the view models and asks Firebase for a push token. The token, or an empty
 * string on failure, feeds an app-info call. Its success leads to the restaurant data, then the
 * restaurant features, and only then to login or the dashboard. Each network step, when offline,
 * shows a dialog whose action reruns that same step. Cart, delivery address, distance, pickup and
 * coupon state sit in public fields that fragments read and write directly.
 */
package com.lorsara.curetomerv3

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.addresslist.AddressList
import com.lorsara.api.data.model.addresslist.AddressListItem
import com.lorsara.api.data.model.appinfo.AppInfoRequest
import com.lorsara.api.data.model.cart.request.GuestUser
import com.lorsara.api.data.model.cart.response.AdvancePickup
import com.lorsara.api.data.model.cart.response.AdvancePickupDetails
import com.lorsara.api.data.model.coupon.CouponResponseItem
import com.lorsara.api.data.model.distance.response.DeliveryInfo
import com.lorsara.api.data.model.distance.response.DistanceResponse
import com.lorsara.api.data.model.distance.response.PickupInfo
import com.lorsara.api.data.model.features.RestaurantFeatures
import com.lorsara.api.data.model.features.FeaturesResponse
import com.lorsara.api.data.model.restaurantData.OutListData
import com.lorsara.api.data.model.restaurantData.OutListDataItem
import com.lorsara.api.data.model.restaurantData.restaurantData
import com.lorsara.api.data.model.reward.RewardResponse
import com.lorsara.api.data.model.taxes.TaxesResponse
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.AddressListViewModel
import com.lorsara.api.ui.main.viewmodel.MainViewModel
import com.lorsara.api.utils.CommonUtils
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status.ERROR
import com.lorsara.api.utils.Status.LOADING
import com.lorsara.api.utils.Status.SUCCESS
import com.lorsara.curetomerv3.address.AddressListFromServerViewModel
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.dialog.AlertMessage
import com.lorsara.curetomerv3.helper.AddOnDataClass
import com.lorsara.curetomerv3.home.ProfileFragment
import com.lorsara.curetomerv3.location.LocationObject
import com.lorsara.curetomerv3.viewcart.DeliveryquestionAdpter
import com.lorsara.curetomerv3.viewcart.PickupKeysAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One activity hosts every screen through a NavHostFragment. Most public fields act as shared
 * state for those fragments, so they live as long as this activity instance.
 */
class MainActivity : AppCompatActivity() {

    lateinit var currency: String
    /**
     * Set only in getRestaurantData's success branch. Reading it before that request succeeds
     * throws UninitializedPropertyAccessException.
     */
    lateinit var restaurantData: restaurantData

    private lateinit var navController: NavController
    /**
     * An in-memory cart, filled by addItemToTempCart and returned as the same list instance by
     * getTempCart. Nothing here persists it, so it is lost when the activity is recreated.
     */
    var cartSaveTempList: ArrayList<CartSaveTemp> = ArrayList()
    var featuresResponse: FeaturesResponse? = null
    lateinit var restaurantFeatures: RestaurantFeatures
    @JvmField
    var addressForDelivery: AddressListItem? = null
    lateinit var locationObject: LocationObject
    @JvmField
    var distanceConditionResponse: DistanceResponse? = null


    lateinit var viewModel: MainViewModel
    lateinit var addressListViewModel: AddressListViewModel
    lateinit var addressListFromApi: AddressListFromServerViewModel

    var pickupKeysAdapter: PickupKeysAdapter? = null
    lateinit var outletListData: OutListData
    @JvmField
    var cartSaveTempHoldersGlobal: CartSaveTempHoldersGlobal = CartSaveTempHoldersGlobal()

    lateinit var deliveryQuestionAdapter: DeliveryquestionAdpter
    var guestUser: GuestUser? = null
    lateinit var advancePickup: AdvancePickup
    lateinit var day: String
    lateinit var time: String
    lateinit var date: String
    lateinit var dateSlots: List<String>
    lateinit var timeSlots: List<String>
    var isAdvanceDetail: Boolean = false
    var isDeliver: Boolean = false
    var isAdvancePickup: Boolean = false
    var isOffline: Boolean = false
    var addOnDataClass: AddOnDataClass? = null
    var pickupInfo: PickupInfo? = null
    var pickupDetailsList: List<AdvancePickupDetails>? = null
    var outletListDataItem: OutListDataItem? = null


    var rewardResponse: RewardResponse? = null
    var couponResponseItem: CouponResponseItem? = null
    var taxList: TaxesResponse? = null

    var isScheduledOrder: Boolean = false

    var deliveryInfo: DeliveryInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // View models must exist before the navController lookup finishes. setupViewModel also
        // starts the asynchronous token and startup chain, whose callbacks arrive later on the
        // main thread.
        setupViewModel()
        // The cast assumes fragmentContainerView in activity_main is a NavHostFragment. If it is
        // not, this throws a ClassCastException.
        navController =
            (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment).navController
    }

    private fun setupViewModel() {
        // MainViewModel and AddressListViewModel each get their own factory and ApiHelper built
        // over RetrofitBuilder's service. The other two view models use the default provider, so
        // they need no-argument constructors.
        viewModel = ViewModelProviders.of(
            this, ViewModelFactory(
                ApiHelper(RetrofitBuilder.getApiService(this))
            )
        ).get(MainViewModel::class.java)
        addressListViewModel = ViewModelProviders.of(
            this, ViewModelFactory(
                ApiHelper(RetrofitBuilder.getApiService(this))
            )
        ).get(AddressListViewModel::class.java)

        addressListFromApi = ViewModelProviders.of(this)
            .get(AddressListFromServerViewModel::class.java)
        locationObject = ViewModelProviders.of(this)
            .get(LocationObject::class.java)
        getDeviceToken()
    }


    /**
     * Appends the item, then passes addOnDataClass?.position back to the previous destination
     * under "key" through its SavedStateHandle. The position is null when addOnDataClass is null.
     * The value must be written before popBackStack, because after the pop previousBackStackEntry
     * points to a different entry.
     */
    fun addItemToTempCart(cartItem: CartSaveTemp) {
        cartSaveTempList.add(cartItem)
        MyLog.log("cartSaveTempListSize${cartSaveTempList.size}")
        navController.previousBackStackEntry?.savedStateHandle?.set(
            "key",
            addOnDataClass?.position
        )
        navController.popBackStack()
    }

    fun getTempCart(): ArrayList<CartSaveTemp> = cartSaveTempList


    fun getDeviceToken() {
        // The listener runs once the Firebase token task finishes. A failed task still continues
        // the chain with an empty device id, so startup never stalls on messaging.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                getAppInfo("")
                return@OnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result
            getAppInfo(token)
        })
    }

    /**
     * The first network step. It sends the restaurant id and device id, then either shows the
     * update dialog or moves on to getRestaurantData.
     */
    private fun getAppInfo(deviceId: String) {
        // Offline: the dialog's action calls this method again with the same deviceId, so the
        // chain resumes from this step.
        if (!CommonUtils().isNetworkConnected(this)) {
            AlertMessage(
                this,
                getString(R.string.no_internet_title),
                getString(R.string.no_internet_body)
            ) { getAppInfo(deviceId) }.show()
            return
        }
        val appInfoRequest = AppInfoRequest(
            DefaultId.restaurantId,
            deviceId
        )
        viewModel.getAppInfo(appInfoRequest).observe(this, Observer {
            it?.let { resource ->
                when (resource.status) {
                    SUCCESS -> {
                        val installedVersion = resource.data?.androidAppVersion?.toDouble()
                        if (installedVersion!! > 1.1) {
                            val builder =
                                AlertDialog.Builder(this)
                            builder.setTitle("Update Available")
                                .setMessage(this.getString(R.string.app_update_alert_msg))
                                .setPositiveButton(android.R.string.ok) { dialog, which ->
                                    try {
                                        // Tries the store app through the market scheme first. If
                                        // no activity can handle it, ActivityNotFoundException
                                        // triggers the web listing URL instead.
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=$packageName")
                                            )
                                        )
                                    } catch (anfe: ActivityNotFoundException) {
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                            )
                                        )
                                    }
                                }
                            // The dialog cannot be cancelled and its button only opens the store.
                            // On this path getRestaurantData is never called, so no navigation
                            // happens.
                            builder.setCancelable(false)
                            builder.create().show()
                        } else {
                            getRestaurantData()
                        }


                    }

                    ERROR -> {
                        // On failure the overlay is hidden and the message is shown. No retry is
                        // offered, so the app stays on the splash destination.
                        findViewById<GeometricProgressView>(R.id.waiting_bar).visibility =
                            View.GONE
                        findViewById<View>(R.id.view_bg).visibility = View.GONE
                        Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                    }
                    LOADING -> {
                        findViewById<GeometricProgressView>(R.id.waiting_bar).visibility =
                            View.VISIBLE
                        findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        })


    }

    /**
     * The generic obj only selects what happens after success. A ProfileFragment gets no extra
     * action. An UpdateAddressFragment causes a pop back. Any other type just stores the list.
     * Each call attaches an observer scoped to this activity.
     */
    fun <T> getAddressListFromApi(obj: T) {
        addressListViewModel.getAddressList().observe(this) {
            it?.let {
                    resource ->
                when (resource.status) {
                    SUCCESS -> {
                        findViewById<GeometricProgressView>(R.id.waiting_bar).visibility =
                            View.GONE
                        findViewById<View>(R.id.view_bg).visibility = View.GONE


                        // The cast throws if the response data is null or not an AddressList. The
                        // list is stored in the shared view model, so every observer of
                        // addressListFromApi sees it.
                        addressListFromApi.setAddress(resource.data as AddressList)
                        when (obj) {
                            is ProfileFragment -> {

                            }

                            is UpdateAddressFragment -> {
                                navController.popBackStack()
                            }
                        }
                    }
                    ERROR -> {
                        findViewById<GeometricProgressView>(R.id.waiting_bar).visibility =
                            View.GONE
                        findViewById<View>(R.id.view_bg).visibility = View.GONE
                    }
                    LOADING -> {
                        findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
                        findViewById<GeometricProgressView>(R.id.waiting_bar).visibility =
                            View.VISIBLE
                    }
                    else -> {}

                }
            }
        }
    }


    fun showNotification() {
        // This requires restaurantFeatures and restaurantData to be set by the startup chain first.
        // Calling it earlier throws UninitializedPropertyAccessException.
        SharedPrefUtils().saveData(this, PrefKeys.termUrl, restaurantFeatures.termsUrl)

        // Only the first notification is checked, and only when the list is non-empty.
        if (restaurantData.notification.size > 0) {
            // Both dates must match this pattern exactly, with no zone and in the device time
            // zone. Otherwise parse throws ParseException, which is not caught here.
            val format: SimpleDateFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.US
            )
            val startDateTime =
                format.parse(restaurantData.notification[0].startDate)
            val endDateTime =
                format.parse(restaurantData.notification[0].endDate)
            val now = Calendar.getInstance().time

            // Both ends are exclusive. With a start of 10:00 and an end of 12:00, a now of 11:00
            // shows the dialog, and exactly 10:00 or 12:00 does not.
            if (now.after(startDateTime) && now.before(endDateTime)) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle("Notification")
                    .setMessage(restaurantData.notification[0].message)
                    .setPositiveButton(android.R.string.ok) { dialog, which -> }
                // Showing the dialog can fail, for example when the activity is finishing. Any
                // exception is swallowed, so the notification is silently skipped.
                try {
                    builder.create().show()
                } catch (e: Exception) {
                }
            }
        }
    }


    private fun getRestaurantData() {
        if (!CommonUtils().isNetworkConnected(this)) {
            AlertMessage(
                this,
                getString(R.string.no_internet_title),
                getString(R.string.no_internet_body)
            ) { getRestaurantData() }.show()
            return
        }
        // Observers are scoped to this activity, so results stop arriving once it is destroyed.
        viewModel.getRestaurantData().observe(this) {
            it?.let { resource ->
                when (resource.status) {
                    SUCCESS -> {
                        findViewById<GeometricProgressView>(R.id.waiting_bar).visibility =
                            View.GONE
                        findViewById<View>(R.id.view_bg).visibility = View.GONE
                        // The whole Resource wrapper is saved as JSON under key_Profile, including
                        // its status and message, not only the data.
                        SharedPrefUtils().saveData(
                            this,
                            PrefKeys.key_Profile,
                            Gson().toJson(resource)
                        )
                        // The cast throws if data is null. currency is taken right after, so both
                        // lateinits are set before features are requested.
                        restaurantData = resource.data as restaurantData
                        currency = restaurantData.currency
                        getRestaurantFeatures()

                    }

                    ERROR -> {
                        findViewById<GeometricProgressView>(R.id.waiting_bar).visibility =
                            View.GONE
                        findViewById<View>(R.id.view_bg).visibility = View.GONE
                        Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()

                    }
                    LOADING -> {
                        findViewById<GeometricProgressView>(R.id.waiting_bar).visibility =
                            View.VISIBLE
                        findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
                    }
                    else -> {}

                }
            }
        }
    }

    /**
     * The third step in the chain. It runs only after restaurantData and currency are set, and it
     * ends the chain by navigating.
     */
    private fun getRestaurantFeatures() {
        if (!CommonUtils().isNetworkConnected(this)) {
            AlertMessage(
                this,
                getString(R.string.no_internet_title),
                getString(R.string.no_internet_body)
            ) { getRestaurantFeatures() }.show()
            return
        }
        viewModel.getRestaurantFeatures().observe(this) {
            it?.let { resource ->
                when (resource.status) {
                    SUCCESS -> {
                        findViewById<GeometricProgressView>(R.id.waiting_bar).visibility =
                            View.GONE
                        findViewById<View>(R.id.view_bg).visibility = View.GONE
                        // Navigation happens only after features load, so every destination can
                        // rely on restaurantFeatures, restaurantData and currency being set.
                        restaurantFeatures = resource.data as RestaurantFeatures
                        // Saved here too, so sign-up and a fresh login find the terms URL.
                        SharedPrefUtils().saveData(this, PrefKeys.termUrl, restaurantFeatures.termsUrl)
                        manageNavigation()
                    }

                    ERROR -> {
                        findViewById<GeometricProgressView>(R.id.waiting_bar).visibility =
                            View.GONE
                        findViewById<View>(R.id.view_bg).visibility = View.GONE
                        Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()

                    }
                    LOADING -> {
                        findViewById<GeometricProgressView>(R.id.waiting_bar).visibility =
                            View.VISIBLE
                        findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
                    }
                    else -> {}

                }
            }
        }
    }

    private fun manageNavigation() {
        // No saved user details: go to login, otherwise to the dashboard
        val userDetails = SharedPrefUtils().getStringData(
            this,
            PrefKeys.key_UserDetails
        )
        // getStringData returning null is the only check. Any stored string, even an empty one,
        // leads to the dashboard.
        if (userDetails == null) {
            navController.navigate(
                R.id.action_splashFragment_to_loginFragment
            )

        } else {
            // The dashboard receives the argument "from" with the value "splash".
            val bundle = bundleOf("from" to "splash")
            navController.navigate(
                R.id.action_splashFragment_to_homeFragmentDashboard,
                bundle
            )
        }
    }


    /**
     * When addressName is empty, the address is reverse-geocoded from the coordinates. Because two
     * separate items are built, the geocoder may run twice. Both items carry the literal strings
     * "null" in their second and third fields, with lat and lon stored as strings.
     */
    fun setLocation(lat: Double, lon: Double, id: Int, addressName: String) {
        MyLog.log("location${lat}${lon}")
        addressForDelivery = AddressListItem(
            if (TextUtils.isEmpty(addressName)) getAddress(lat, lon) else addressName,
            "null",
            "null",
            0,
            id,
            false,
            "$lat",
            "$lon",
            0.0,
            0,
            "",
            "",
            ""
        )
        // A separate but equal item goes to the shared LocationObject view model, so fragments
        // observing it are updated. addressForDelivery does not share that instance.
        locationObject.setAddress(
            AddressListItem(
                if (TextUtils.isEmpty(addressName)) getAddress(lat, lon) else addressName,
                "null",
                "null",
                0,
                id,
                false,
                "$lat",
                "$lon",
                0.0,
                0,
                "",
                "",
                ""
            )
        )
    }


    fun location(from: String) {

    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only when the first requested permission is CALL_PHONE and it was denied, or when
        // the result array is empty because the request was interrupted. Other permission results
        // fall through with no action.
        if ((grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) && permissions.isNotEmpty()
            && permissions[0] == Manifest.permission.CALL_PHONE
        ) {
            val builder =
                AlertDialog.Builder(this)
            // title here is the activity's own title, inherited from Activity.
            builder.setTitle(title)
                .setMessage("Call Permission Required")
                .setPositiveButton(android.R.string.ok) { dialog, which ->

                    location("")
                }
            builder.create().show()
        }
    }

    /**
     * Pops the navigation stack first. Only when nothing is left to pop does the default behavior
     * run, which finishes the activity.
     */
    override fun onBackPressed() {
        if (!navController.popBackStack()) super.onBackPressed()
    }


    /**
     * Returns the first address line of at most one geocoder result. Any failure, such as no
     * network, a null list or an empty list, is caught and shown as a toast. The method then
     * returns "No address found". The geocoder call blocks, so it runs on the caller's thread.
     */
    fun getAddress(lat: Double, lng: Double): String {
        val context = this
        val geocoder = Geocoder(context, Locale.getDefault())
        var resolvedAddress = "No address found"
        try {
            val addresses = geocoder.getFromLocation(
                lat, lng, 1
            ) // 1 = max number of results
            val address = addresses!![0].getAddressLine(0)
            resolvedAddress=address
            return resolvedAddress
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show()
        }
        return resolvedAddress
    }
    fun getDeliveryCharges(): Double {
        // Requires distanceConditionResponse, its result and deliveryCharges to be set. If any of
        // them is null, the !! throws NullPointerException.
        return distanceConditionResponse?.result?.deliveryCharges!!
    }

    fun getDeliveryAddress(): String {
        // Falls back to a fixed message when no delivery address was chosen or its address is
        // null.
        return addressForDelivery?.address ?: "No address Selected"
    }

    /**
     * Starts a fresh MainActivity and finishes this one. The new instance reruns the whole startup
     * chain, and in-memory state such as the temp cart is not carried over.
     */
    fun restartApp() {
        val intent = Intent(this,MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    var googleApiClient: GoogleApiClient? = null
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Builds the client only once, guarded by the null check. A suspended connection reconnects,
     * and a failed connection is only logged.
     */
    private fun enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                    override fun onConnected(bundle: Bundle?) {

                    }

                    override fun onConnectionSuspended(i: Int) {
                        googleApiClient?.connect()
                    }
                })
                .addOnConnectionFailedListener { connectionResult ->
                    Log.d(
                        "Location error",
                        "Location error " + connectionResult.errorCode
                    )
                }.build()
            googleApiClient?.connect()

            val request = LocationRequest.create()
            request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Requests updates every 30 * 1000 = 30000 ms, accepting them as often as every 5000
            // ms.
            request.interval = 30 * 1000.toLong()
            request.fastestInterval = 5 * 1000.toLong()
            val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(request)
            // setAlwaysShow asks the settings check to prompt the user even when location is off.
            // The PendingResult returned here is not observed.
            builder.setAlwaysShow(true)
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient!!, builder.build())
        }
    }

    /**
     * Returns true only when CALL_PHONE is already held. Otherwise it starts an asynchronous
     * request with code 1 and returns false immediately, and the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    fun isPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                requestPermissions(
                    arrayOf(Manifest.permission.CALL_PHONE),
                    1
                )
                false
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.e("TAG", "Permission is granted")
            true
        }
    }
}

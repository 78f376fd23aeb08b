package com.lorsara.curetomerv3.outletlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.outletListDataRequest.OutletListDataRequest
import com.lorsara.api.data.model.restaurantData.OutListData
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.GetConditionsByDistanceViewModel
import com.lorsara.api.ui.main.viewmodel.MainViewModel
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment
import com.lorsara.curetomerv3.location.BottomSheetLocation_Fragment

/**
 * Shows the outlets available at the current location, filtered by delivery or pickup mode, with
 * optional map markers. A tappable " Change Location" suffix lets the user choose a new location
 * through a bottom sheet or the Places autocomplete screen.
 */
class LocationListFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated before setupViewModel runs, because the response observer passes
     * it to LocationListAdapter and setuptoolbar uses it.
     */
    lateinit var navController: NavController

    private var searchView: SearchView? = null
    private var queryTextListener: SearchView.OnQueryTextListener? = null
    private lateinit var viewModel: MainViewModel
    /**
     * A single list instance that every successful load refills in place.
     * MainActivity.outletListData is pointed at this same object, so the activity sees each refill
     * without being reassigned.
     */
    private var filteredOutlets = OutListData()
    var isFirstTime = true
    /**
     * Created once with rootView and kept with it. The lifecycle overrides below forward every
     * fragment callback to it and assume onCreateView has already set it.
     */
    lateinit  var mapview: MapView
    /**
     * Set only inside the getMapAsync callback, so code must check isInitialized before touching
     * it.
     */
    lateinit var googleMap: GoogleMap
    /**
     * A new sheet is created on each tap when user details exist. pickManualLocation dismisses the
     * most recent one before opening autocomplete.
     */
    lateinit var bottomSheetFragment: BottomSheetLocation_Fragment
    lateinit var rootView: View
    lateinit var getConditionsByDistanceViewModel: GetConditionsByDistanceViewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated view is kept and reused when returning to this fragment.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_outlet_list, container, false)
            mapview = rootView.findViewById(R.id.mapview)
            // MapView is not lifecycle-aware, so onCreate must be forwarded here, before the
            // onStart/onResume calls in the overrides below.
            mapview.onCreate(savedInstanceState)
            // Kept hidden here; onViewCreated makes it visible only when showMap is true, and that
            // also runs on later returns that reuse rootView.
            mapview.visibility = View.GONE
            // showMap is force-unwrapped, so a null value throws here and again in onViewCreated.
            if ((activity as MainActivity).restaurantData.showMap!!) {
                mapview.getMapAsync { map ->
                    googleMap = map
                    map.uiSettings.isMyLocationButtonEnabled = true
                    map.uiSettings.isZoomControlsEnabled = true
                    try {
                        MapsInitializer.initialize(requireActivity())
                    } catch (e: GooglePlayServicesNotAvailableException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        (activity as MainActivity).featuresResponse = null
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MainActivity).cartSaveTempList.clear()

        if((activity as MainActivity).restaurantData.showMap!!) {
            mapview.visibility = View.VISIBLE
        }

        // In pickup mode the location line is hidden, but the observer below still sets its text
        // and still reloads outlets.
        if (!(activity as MainActivity).isDeliver) {
            view.findViewById<TextView>(R.id.t_loca).visibility = View.GONE
        }

        (activity as MainActivity).locationObject.getLocationLiveData()
            .observe(viewLifecycleOwner, Observer {
                // For the address "12 Main St" (length 10) the text is "12 Main St Change
                // Location" (length 26). The span below covers indices 10 to 26, so the leading
                // space is clickable too.
                val spannableString = SpannableString(it.address + " Change Location")
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                       // With no saved user details the autocomplete screen opens directly.
                       // Otherwise a bottom sheet opens, and it is handed this fragment.
                       if( SharedPrefUtils().getStringData(requireContext(),PrefKeys.key_UserDetails)==null)
                        {
                            pickManualLocation()
                        }else {
                            bottomSheetFragment =
                                BottomSheetLocation_Fragment(this@LocationListFragment)
                            bottomSheetFragment.show(
                                childFragmentManager,
                                bottomSheetFragment.tag
                            )
                        }
                    }

                    // Keeps the default link styling from super and forces an underline so the
                    // suffix reads as a link.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }
                }
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                view.findViewById<TextView>(R.id.t_loca).movementMethod =
                    LinkMovementMethod.getInstance()
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
                // clickable range.
                spannableString.setSpan(
                    clickableSpan,
                    it.address.length,
                    (it.address + " Change Location").length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                view.findViewById<TextView>(R.id.t_loca).setText(spannableString)
                    // Each location emission reloads the list for the new coordinates.
                    getOutletListFromApi()
            })
        isFirstTime = true
                navController = Navigation.findNavController(view)
                // Only the first call creates the view models and starts an initial load. On later
                // view creations the isInitialized guard skips all of it.
                setupViewModel()
        view.findViewById<RecyclerView>(R.id.recyclerViewOutletList).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recyclerViewOutletList).itemAnimator =
            DefaultItemAnimator()

        isFirstTime = false
        if ((activity as MainActivity).isDeliver) {
            setuptoolbar("Pick Your Location",navController)
        } else {
            setuptoolbar("Pick Your Location",navController)
        }

    }


    private fun setupViewModel() {
        if (!::viewModel.isInitialized) {
            // Scoped to this fragment, so the view model survives view recreation while the
            // fragment instance is kept.
            viewModel = ViewModelProviders.of(
                this,
                ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
            ).get(MainViewModel::class.java)

            getConditionsByDistanceViewModel = ViewModelProviders.of(this,ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))).get(GetConditionsByDistanceViewModel::class.java)

            // This initial load runs even before any location arrives, using the no-coordinates
            // request if latitude is missing.
            getOutletListFromApi()
        }
    }


    /**
     * Sends one of two requests. If the stored latitude string is null or empty, it sends
     * isCoordinates=false with 0.0/0.0. Otherwise it parses both strings to Double; a non-numeric
     * value throws, and a null longitude throws at the !!. The result is observed on
     * viewLifecycleOwner.
     */
    private fun getOutletListFromApi(
    ) {
        viewModel.getOutletList(

            if (((activity as MainActivity).locationObject.getLocationLiveData().value?.latitude.isNullOrEmpty()))
            {
                OutletListDataRequest(
                    id = DefaultId.restaurantId,
                    isCoordinates = false,
                    latitude = 0.0,
                    longitude = 0.0

                )
            }
            else OutletListDataRequest(
                id = DefaultId.restaurantId,
                isCoordinates = true,
                latitude = (activity as MainActivity).locationObject.getLocationLiveData().value?.latitude?.toDouble()!!,
                longitude = (activity as MainActivity).locationObject.getLocationLiveData().value?.longitude?.toDouble()!!

            )

        )
            .observe(viewLifecycleOwner,
                Observer {
                    // A null resource is ignored; each status toggles the activity-level progress
                    // overlay (waiting_bar and view_bg).
                    it?.let { resource ->
                        when (resource.status) {
                            Status.SUCCESS -> {
                                activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                                    ?.visibility=View.GONE
                                activity?.findViewById<View>(R.id.view_bg)
                                    ?.visibility=View.GONE

                                // filteredOutlets is a single field reused across responses, so it is emptied
                                // first to stop outlets from a previous load being duplicated.
                                filteredOutlets.clear()
                                // Keep only outlets offering the selected mode (delivery or pickup).
                                resource.data!!.forEach {
                                    // Delivery mode accepts deliveryOption 1 or 3, and pickup mode
                                    // accepts 2 or 3. So an outlet with 3 shows in both modes, one
                                    // with 2 is dropped in delivery mode, and any other value is
                                    // never shown.
                                    if ((activity as MainActivity).isDeliver &&(it.deliveryOption==1|| it.deliveryOption==3)) {
                                        filteredOutlets.add(it)
                                    } else if (!(activity as MainActivity).isDeliver && (it.deliveryOption==2|| it.deliveryOption==3)) {
                                        filteredOutlets.add(it)
                                    }
                                }
                                (activity as MainActivity).outletListData=filteredOutlets


                                // A new adapter is built on every successful response. view!!
                                // relies on the observer being tied to viewLifecycleOwner, so this
                                // only runs while the view exists.
                                view!!.findViewById<RecyclerView>(R.id.recyclerViewOutletList).adapter =
                                    LocationListAdapter(filteredOutlets,
                                         this,
                                        navController,requireContext(),(activity as MainActivity).isDeliver,this@LocationListFragment)
                                // Markers are drawn from the filtered list, so the map shows the
                                // outlets the list offers.
                                filteredOutlets.let {
                                    // googleMap is set only when showMap is true and the async
                                    // map callback has fired; until then no markers are drawn.
                                    if (::googleMap.isInitialized) drawMarker(it)

                                }

                            }
                            // On error only the overlay is hidden; the previous list and markers
                            // stay as they were.
                            Status.ERROR -> {
                                activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                                    ?.visibility=View.GONE
                                activity?.findViewById<View>(R.id.view_bg)
                                    ?.visibility=View.GONE
                            }
                            Status.LOADING -> {
                                activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                                    ?.visibility=View.VISIBLE
                                activity?.findViewById<View>(R.id.view_bg)
                                    ?.visibility=View.VISIBLE
                            }
                        }
                    }
                })
    }

    /**
     * Replaces the markers with one per outlet whose coordinates parse as "lat,lng", e.g.
     * "40.7,-74.0" becomes LatLng(40.7, -74.0).
     */
    private fun drawMarker(data: OutListData) {
        // All existing markers are removed first, so the map matches the current filtered list
        // exactly.
        googleMap.clear()
        // The camera moves on each valid marker, so it ends centered on the last parsable outlet
        // at zoom 15.
        for (i in 0 until data.size) {
            if (data[i].outletCoordinates != null) {
                val longLat = data[i].outletCoordinates!!.split(",") // not an ideal solution, but it should work
                if (longLat.size == 2) {
                    val marker = LatLng(longLat[0].toDouble(), longLat[1].toDouble())
                    val markerOptions: MarkerOptions =
                        MarkerOptions().position(marker).title(data[i].name)
                    googleMap.addMarker(markerOptions)
                    googleMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            marker, 15F
                        )
                    )
                    Log.e("Long Lat Tag", "${i + 1} Long & Lat : $longLat")
                }
            }
        }

    }



    /**
     * From here to onLowMemory each override calls super, then forwards the same callback to
     * mapview, as MapView requires.
     */
    override fun onStart() {
        super.onStart()
        mapview.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapview.onStop()
    }

    /**
     * The map is destroyed with the fragment, not with its view, matching the reuse of rootView
     * across view recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapview.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapview.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapview.onLowMemory()
    }


    /**
     * Requests ID, NAME, LAT_LNG and ADDRESS, which onActivityResult later force-unwraps. Results
     * are limited to addresses in the US.
     */
    fun pickManualLocation() {
        if (::bottomSheetFragment.isInitialized) {
            bottomSheetFragment.dismiss()
        }
        val fields = ArrayList<Place.Field>()
        fields.add(Place.Field.ID)
        fields.add(Place.Field.NAME)
        fields.add(Place.Field.LAT_LNG)
        fields.add(Place.Field.ADDRESS)
        // Start the autocomplete intent.
        val intent: Intent =
            Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .setTypeFilter(TypeFilter.ADDRESS)
                .setCountry("US")
                .build(requireContext())
        // The chosen place arrives in onActivityResult.
        startActivityForResult(intent, 5545)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; cancelling the autocomplete screen leaves the location
        // unchanged. The request code is not checked.
        if (resultCode == Activity.RESULT_OK) {
            val place: Place = Autocomplete.getPlaceFromIntent(data!!)
            Log.e("TAG", "Place: " + place.name + ", " + place.id + ", " + place.address)

            (activity as MainActivity).setLocation(
                place.latLng!!.latitude,
                place.latLng!!.longitude,
                0,
                place.address!!
            )
        }
    }

}

/*
 * Lets the user add a new address or edit an existing one: the mode comes from the fragment
 * arguments, the street address is picked in the Places autocomplete screen, and the address type
 * comes from a spinner. onActivityResult keeps the picked Place in place, and onItemSelected keeps
 * the spinner label in selected. updateAddressApi reads both when submit is tapped. It geocodes
 * the place for a postcode, builds one UpdateAddressRequest, and sends it through the add or
 * update call of the view model made in setupViewModel. On success the host MainActivity reloads
 * its address list, and each list it emits is saved as JSON to shared preferences.
 */
package com.lorsara.curetomerv3

import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.libraries.places.api.Places
import com.google.gson.Gson
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.address.request.UpdateAddressRequest
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.UpdateAddressViewModel
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment

import java.util.Locale

/**
 * The fragment is its own spinner listener, so onItemSelected is where the type label reaches
 * selected and the et_address field.
 */
class UpdateAddressFragment : BaseFragment() ,AdapterView.OnItemSelectedListener{
    private lateinit var navController: NavController
    var spinner_item:String?= null
    private lateinit var updateAddressViewModel: UpdateAddressViewModel
    /**
     * Set true only when the arguments carry a "from" string; it makes submit call addNewAddress
     * instead of updateAddress.
     */
    private var isNewAddress = false
    /**
     * Null until a pick returns RESULT_OK in onActivityResult; updateAddressApi reads its address,
     * name and latitude/longitude.
     */
    var place: Place? = null
    private lateinit var autoCompleteTextView: AutoCompleteTextView

    /**
     * The array order fixes the spinner positions, Home 0, Office 1 and Others 2, which the
     * edit-mode setSelection relies on.
     */
    var addressTypes = arrayOf("Home", "Office", "Others")
    var sp_position:Int=0
    /**
     * Label of the last reported spinner position, sent as the request's type; while it is still
     * null, selected.toString() yields the text "null".
     */
    var selected:String?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_update_add, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navController is passed to setuptoolbar in both modes.
        navController = Navigation.findNavController(view)

        // The listener is attached before the adapter. The spinner reports its initial position
        // after layout: 0 ("Home") when adding, the address's own type when editing.
        requireView().findViewById<Spinner>(R.id.coursesspinner).onItemSelectedListener = this
        // Create an ArrayAdapter
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, addressTypes.toList())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

           requireView().findViewById<Spinner>(R.id.coursesspinner).adapter = adapter


        // Any non-null "from" argument selects add mode, whatever its value; otherwise the
        // fragment edits the address described by the "title", "address" and "id" arguments.
        if (arguments?.getString("from") != null) {
            isNewAddress = true
            setuptoolbar("Add New Address", navController)
        }

        else
        {
            setuptoolbar("Update Address", navController)
            // Edit mode fills et_address with the title argument, and the spinner's initial report
            // then overwrites it with the matching type label.
            requireView().findViewById<AutoCompleteTextView>(R.id.et_address)?.setText(
                arguments?.getString(
                    "title"
                )
            )

            requireView().findViewById<TextInputEditText>(R.id.address_ed)
                .setText(arguments?.getString("address"))
            // indexOf gives -1 for a title that is not one of the three types, so coerceAtLeast(0)
            // falls back to Home; for example "Office" selects 1 and "Flat 2" selects 0.
            requireView().findViewById<Spinner>(R.id.coursesspinner)
                .setSelection(addressTypes.indexOf(arguments?.getString("title")).coerceAtLeast(0))


        }

        // The Places SDK is initialized here, before any focus on the address field can build the
        // autocomplete intent.
        Places.initialize(requireContext(), getString(R.string.google_maps_key))

        requireView().findViewById<TextInputEditText>(R.id.address_ed).setOnFocusChangeListener { view, b ->

            if(b){
               // Focus is dropped at once so that a later tap on the field is a new focus change
               // and opens the picker again; a field that kept focus would not fire this listener
               // a second time.
               requireView().findViewById<TextInputEditText>(R.id.address_ed).clearFocus()

                // These are the fields read later: ADDRESS and NAME for the address text, and
                // LAT_LNG for the request coordinates and the geocoder.
                val fields = listOf(
                    Place.Field.ID,
                    Place.Field.NAME,
                    Place.Field.LAT_LNG,
                    Place.Field.ADDRESS
                )

               // Full-screen picker limited to street addresses in the US; its result comes back
               // through onActivityResult.
               val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN,fields)
                  .setTypeFilter(TypeFilter.ADDRESS)
                  .setCountry("US")
                  .build(requireContext())

                    startActivityForResult(intent, 5555)
               requireView().findViewById<AppCompatButton>(R.id.btnSubmit).requestFocus()
            }
        }

        // This must run before a submit can reach updateAddressApi, because updateAddressViewModel
        // is lateinit.
        setupViewModel()

        requireView().findViewById<AppCompatButton>(R.id.btnSubmit).setOnClickListener {
            updateAddressApi()

        }
        // Setting the listener made the button clickable: it stays unclickable until
        // onActivityResult has a picked place, which the request needs.
        requireView().findViewById<AppCompatButton>(R.id.btnSubmit).isClickable = false
    }


    private fun setupViewModel() {
        // The factory gets an ApiHelper built over the Retrofit service for this context, and
        // ViewModelProviders.of(this, ...) scopes the view model to this fragment.
        val apiService = RetrofitBuilder.getApiService(requireContext())
        val apiHelper: ApiHelper = ApiHelper(apiService)
        updateAddressViewModel = ViewModelProviders.of(this, ViewModelFactory(apiHelper)).get(
            UpdateAddressViewModel::class.java
        )
    }

    private fun updateAddressApi() {
        // placeName is used only by the catch fallback, when the place has no address.
        val placeName: String = place?.name ?: ""
        var addressText: String = ""
        var postcode:String=""

        // The geocoder only supplies the postcode here; it asks for one result, and taking index 0
        // throws on an empty list, which lands in the catch.
        val geocoder = Geocoder(requireContext(), Locale.getDefault())
        try {
            val address = geocoder.getFromLocation(
                place?.latLng?.latitude!!,
                place?.latLng?.longitude!!,
                1
            )!![0]
            addressText =
                place?.address!!
                // The postcode stays "" when the geocoder has no postal code. Only the assignment
                // is conditional; addressText is always set first.
                if (address.postalCode != null)
                postcode=address.postalCode
        }
        catch (e: Exception) {
            // Any failure (no place, geocoder error, empty result list) falls back to the place's
            // address, else its name, or "" if none, with an empty postcode.
            e.printStackTrace()
            // fall back to the picked address, else the place name, when the postcode can't be resolved
            addressText = place?.address ?: placeName
            postcode = ""
        }

            // This needs a picked place: the latitude and longitude are read with !!, outside the
            // try, so the request cannot be built until onActivityResult has set place. The id
            // argument is also required, even in add mode.
            val updateAddressRequest = UpdateAddressRequest(addressText,arguments!!.getInt("id"), place?.latLng?.latitude!!,place?.latLng?.longitude!!, selected.toString(), postcode)
            Log.i("Core","${requireView().findViewById<AutoCompleteTextView>(R.id.et_address)}")
            if (isNewAddress)
            {


                // Each emitted status drives the activity's waiting bar and background view:
                // LOADING shows both, and SUCCESS and ERROR hide them.
                updateAddressViewModel.addNewAddress(updateAddressRequest).observe(viewLifecycleOwner) {

                    if (it != null) when (it.status) {
                        Status.SUCCESS -> {
                            activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                View.GONE
                            activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                            // The list observer is registered before getAddressListFromApi is
                            // called, so a value posted after that call also reaches it and is
                            // stored under key_Address as Gson JSON.
                            if (context != null) {
                                (activity as MainActivity).addressListFromApi.getLocationLiveData().observe(viewLifecycleOwner){
                                    SharedPrefUtils().saveData(requireContext() , PrefKeys.key_Address ,Gson().toJson(it) )
                                }
                            }
                            (activity as MainActivity).getAddressListFromApi(this)

                        }
                        // An error only hides the progress views; the form keeps its contents, so
                        // the user can submit again.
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
            else
            {
                // Edit mode sends the same request to updateAddress, with the id taken from the
                // arguments.
                updateAddressViewModel.updateAddress(updateAddressRequest)
                    .observe(viewLifecycleOwner) {

                        if (it != null) when (it.status) {
                            Status.SUCCESS -> {
                                activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                                    View.GONE
                                activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                                if (context != null) {
                                    (activity as MainActivity).addressListFromApi
                                        .getLocationLiveData().observe(viewLifecycleOwner){
                                            SharedPrefUtils().saveData(requireContext() , PrefKeys.key_Address ,Gson().toJson(it) )
                                        }
                                }
                                (activity as MainActivity).getAddressListFromApi(this)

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


    /**
     * Checks the username field before the password field and flags only the first blank one,
     * setting that layout's error text and returning false; it returns true when both hold
     * non-blank text.
     */
    private fun validate(): Boolean {

        if (requireView().findViewById<TextInputEditText>(R.id.et_username).text.toString().isBlank()) {
            requireView().findViewById<TextInputLayout>(R.id.username_layout).error =
                "User Name is required"
            return false
        } else if (requireView().findViewById<TextInputEditText>(R.id.et_password).text.toString()
                .isBlank()
        ) {
            requireView().findViewById<TextInputLayout>(R.id.password_layout).error =
                "Password is required"
            return false
        } else return true

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only resultCode is checked, not the request code 5555. A cancelled pick leaves any
        // earlier place in place.
        if (resultCode == Activity.RESULT_OK) {

            // The new Place replaces any earlier one, and it is what updateAddressApi later
            // geocodes and sends.
            place = Autocomplete.getPlaceFromIntent(data!!)
            val geocoder = Geocoder(requireContext(), Locale.getDefault())
            try {
                // The field text and the submit button's style and clickability are updated
                // before the geocoder lookup, so a lookup that fails (no network, no result)
                // still leaves the picked place ready to submit.
                val addressText = place?.address!!

                // If the picked place has no address, the !! above throws into the catch before
                // these lines, so the field is not filled and the button stays unclickable.
                requireView().findViewById<TextInputEditText>(R.id.address_ed).setText(addressText)

                requireView().findViewById<AppCompatButton>(R.id.btnSubmit).background = ContextCompat.getDrawable(requireContext(),R.drawable.btn_bg_bs_location)
                requireView().findViewById<AppCompatButton>(R.id.btnSubmit).isClickable = true
                val address = geocoder.getFromLocation(
                    place?.latLng?.latitude!!,
                    place?.latLng?.longitude!!,
                    1
                )!![0]
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Each call reads the label from the spinner's selected item rather than from position, so
     * selected always matches what the spinner shows.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        Log.i("--selected_data", "=$position")
        // Selecting a type also overwrites the et_address text with that label. In edit mode the
        // initial selection is the pre-filled title's own type.
        selected = requireView().findViewById<Spinner>(R.id.coursesspinner).selectedItem.toString()
        println(selected);
        requireView().findViewById<AutoCompleteTextView>(R.id.et_address).setText(selected)

    }

    /**
     * Nothing is cleared here, so selected and the et_address text keep the last label.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        Log.i("--selected_data", "=$parent")
    }
}

/*
 * Home-screen fragment where the user chooses delivery or pickup before going on to the outlet
 * list. It reads state kept on MainActivity (banner images, delivery option, location live data,
 * cached reward response, cart holders) and stored preferences (batch number, user details) to
 * decide which cards, banners and buttons appear. Delivery needs a location. With none known, a
 * user without stored details goes straight to a Places autocomplete screen, while one with
 * details gets a BottomSheetLocation_Fragment built with this fragment. The autocomplete result
 * returns through onActivityResult, which saves the location on MainActivity and navigates on.
 * Rewards are fetched only while MainActivity holds no reward response and user details are
 * stored.
 */
package com.lorsara.curetomerv3.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.viewpager.widget.ViewPager
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.button.MaterialButton
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.GetRewardViewModel
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.location.BottomSheetLocation_Fragment
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import java.util.Timer
import java.util.TimerTask

class SelectOrderTypeFragment : Fragment() {

    /**
     * handler, update, timer and currentPage belong to the banner auto-advance in handler() and
     * startSchedule(), and are shared between those two functions.
     */
    var handler: Handler? = null
    lateinit var rootView: View
    lateinit var navController:NavController
    lateinit var bottomSheetFragment: BottomSheetLocation_Fragment
    var currentPage = 0
    var timer: Timer? = null
    val DELAY_MS: Long = 500 //delay in milliseconds before task is to be executed
    val PERIOD_MS: Long = 3000 // time in milliseconds between successive task executions.
    var update: Runnable? = null
    /**
     * Starts at 3 and is overwritten with the banner count in the banner loop; the auto-advance
     * runnable wraps back to the first page using it.
     */
    var NUM_PAGES = 3


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated view is kept and returned on later calls, so coming back from navigation
        // reuses the same hierarchy; onViewCreated still runs again and reattaches listeners and
        // observers.
        if(!::rootView.isInitialized)
        {
            rootView=inflater.inflate(R.layout.fragment_select_order_type, container, false)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = Navigation.findNavController(view)

        // The last-order card appears only when a batch number is stored, and that same value is
        // passed on when viewing the order.
        if(SharedPrefUtils().getStringData(requireContext(),PrefKeys.batchNumber )==null)
        {
            requireView().findViewById<CardView>(R.id.cardLastOrder).visibility=View.GONE
        }
        else
        {
            requireView().findViewById<CardView>(R.id.cardLastOrder).visibility=View.VISIBLE
        }



        (activity as MainActivity).cartSaveTempHoldersGlobal?.couponResponseItem=null

        /**Click listener**/
        requireView().findViewById<MaterialButton>(R.id.txtViewOrder).setOnClickListener {

            // The destination receives the stored batch number under the key "BatchNumber", read
            // again at click time.
            navController.navigate(R.id.action_homeFragmentDashboard_to_viewOrder, bundleOf(
                "BatchNumber" to SharedPrefUtils().getStringData(requireContext(),PrefKeys.batchNumber)
            )
            )
        }

        /**Viewpager*/
        val adapter = ViewPagerAdapter(childFragmentManager)


        /**for loop*/
        for (i in 0 until ((activity as MainActivity).restaurantData.bannerImages.size))
        {
            // Each banner gets its own FragmentImage with its path under "img_path", titled by its
            // index. The adapter, NUM_PAGES and dots binding are reassigned on every pass, so with
            // 4 banners NUM_PAGES ends at 4. With no banners the body never runs, and the pager
            // and dots keep their layout visibility.
            val fragmentImage = FragmentImage()
            val bundle = Bundle()
            bundle.putString("img_path", ((activity as MainActivity).restaurantData.bannerImages.get(i)).imagePath)
            fragmentImage.arguments = bundle
            adapter.addFragment(fragmentImage, i.toString())

            NUM_PAGES=(activity as MainActivity).restaurantData.bannerImages.size
            requireView().findViewById<ViewPager>(R.id.viewpager).adapter=adapter
            val dotsIndicator = requireView().findViewById<DotsIndicator>(R.id.dots_indicator)
            dotsIndicator.setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))


            requireView().findViewById<ViewPager>(R.id.viewpager).visibility=View.VISIBLE
            requireView().findViewById<DotsIndicator>(R.id.dots_indicator).visibility=View.VISIBLE
        }


        // Option 1 shows only delivery, 2 only pickup, 3 both; any other value leaves both cards
        // as the layout sets them.
        if((activity as MainActivity).restaurantFeatures.deliveryOption==1)
        {
            requireView().findViewById<CardView>(R.id.cardDelivery).visibility=View.VISIBLE
        }
        else if((activity as MainActivity).restaurantFeatures.deliveryOption==2)
        {
           requireView().findViewById<CardView>(R.id.cardPickup).visibility=View.VISIBLE
        }
        else if((activity as MainActivity).restaurantFeatures.deliveryOption==3)
        {
            requireView().findViewById<CardView>(R.id.cardDelivery).visibility=View.VISIBLE
            requireView().findViewById<CardView>(R.id.cardPickup).visibility=View.VISIBLE
        }





        // Places must be initialized before pickManualLocation builds its autocomplete intent.
        Places.initialize(requireContext(), getString(R.string.google_maps_key))
        requireView().findViewById<MaterialButton>(R.id.b_delivery).setOnClickListener {
            (activity as MainActivity).isDeliver = true
            // A missing live-data value or an empty latitude counts as no known location.
            // isDeliver is already set on MainActivity before either branch runs.
            if((activity as MainActivity).locationObject.getLocationLiveData().value?.latitude.isNullOrEmpty())
            {
                if(SharedPrefUtils().getStringData(requireContext(), PrefKeys.key_UserDetails)== null)
                {
                pickManualLocation()
                }
                else
                {
                    bottomSheetFragment = BottomSheetLocation_Fragment(this)
                    bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)
                }
            }
            else
            {
                /**navigation**/
                navController.navigate(R.id.action_homeFragmentDashboard_to_outletListFragment)
            }

        }


        // Pickup skips the location check and goes straight to the outlet list.
        requireView().findViewById<MaterialButton>(R.id.b_pickup).setOnClickListener {
            (activity as MainActivity).isDeliver = false
            /**navigation**/
            navController.navigate(R.id.action_homeFragmentDashboard_to_outletListFragment)
        }


        (activity as MainActivity).locationObject.getLocationLiveData().observe(viewLifecycleOwner, Observer {


            // Builds the text "address Change"; only the trailing part becomes clickable.
            val spannableString = SpannableString(it.address+" Change")

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Same choice as the delivery button: autocomplete without stored user
                    // details, otherwise the location bottom sheet.
                    if(SharedPrefUtils().getStringData(requireContext(), PrefKeys.key_UserDetails)== null)
                    {
                        pickManualLocation()
                    }
                    else
                    {
                        bottomSheetFragment = BottomSheetLocation_Fragment(this@SelectOrderTypeFragment)
                        bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)
                    }
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the default link styling from the superclass and forces an underline
                    // on the clickable part.
                    ds.isUnderlineText = true
                }
            }


            // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
            requireView().findViewById<TextView>(R.id.t_loca).movementMethod=LinkMovementMethod.getInstance()
            // The span runs from the address length to the end, so it covers " Change" including
            // its leading space; for "12 Main St" (length 10) it spans 10 to 17.
            spannableString.setSpan(clickableSpan, it.address.length , (it.address+" Change").length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.t_loca).text=spannableString
            // The label is hidden again after every location update, so the clickable text is
            // prepared but not shown.
            requireView().findViewById<TextView>(R.id.t_loca).visibility=View.GONE

        })




        // Hidden before any location value arrives as well.
        requireView().findViewById<TextView>(R.id.t_loca).visibility=View.GONE


        (activity as MainActivity).location("order")



        // The reward response is cached on MainActivity, so returning to this screen does not
        // fetch it again once stored.
        if((activity as MainActivity).rewardResponse == null)
        {
            if(SharedPrefUtils().getStringData(requireContext(), PrefKeys.key_UserDetails)!=null) {
                getReward()
            }
        }
        }




    fun getReward()
    {

        // A new service and helper are built on each call; the view model is scoped to this
        // fragment and observed with the view lifecycle, so updates stop when the view is
        // destroyed.
        val apiService = RetrofitBuilder.getApiService(requireContext())
        val apiHelper = ApiHelper(apiService)
        val viewModel: GetRewardViewModel = ViewModelProviders.of(this, ViewModelFactory(apiHelper))[GetRewardViewModel::class.java]
        viewModel.getReward().observe(viewLifecycleOwner)
        { resource ->
            if (resource != null) {
                // LOADING shows MainActivity's waiting bar and background overlay, and every other
                // status hides them again.
                when (resource.status) {
                    // Only SUCCESS stores the data, which stops later screens from fetching again.
                    Status.SUCCESS -> {

                        (activity as MainActivity).findViewById<GeometricProgressView>(R.id.waiting_bar).visibility=View.GONE
                        (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility=View.GONE
                        (activity as MainActivity).rewardResponse=resource.data
                    }

                    Status.ERROR -> {
                        (activity as MainActivity).findViewById<GeometricProgressView>(R.id.waiting_bar).visibility=View.GONE
                        (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility=View.GONE
                    }

                    Status.LOADING -> {
                        (activity as MainActivity).findViewById<GeometricProgressView>(R.id.waiting_bar).visibility=View.VISIBLE
                        (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility=View.VISIBLE
                    }

                    Status.LOGOUT -> {
                        (activity as MainActivity).findViewById<GeometricProgressView>(R.id.waiting_bar).visibility=View.GONE
                        (activity as MainActivity).findViewById<View>(R.id.view_bg).visibility=View.GONE
                        // LOGOUT clears the stored user details before opening login with "from"
                        // set to "cart_".
                        SharedPrefUtils().saveData(requireContext(), PrefKeys.key_UserDetails, null)
                        val bundle = Bundle()
                        bundle.putString("from", "cart_")
                        navController.navigate(R.id.action_homeFragmentDashboard_to_loginFragment ,bundle)
                    }
            }
        } }
    }


    private fun handler() {
        // The no-argument Handler binds to the looper of the calling thread, which is where update
        // will run.
        handler = Handler()


        update=
                Runnable {
                    // Once currentPage reaches NUM_PAGES - 1 it is reset to 0 before the
                    // post-increment call picks the page.
                    if (currentPage == NUM_PAGES - 1) {
                        currentPage = 0
                    }
                    requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(currentPage++, true)
                }



    }

    private fun startSchedule() {
        timer = Timer()
        // TimerTask runs on the timer's background thread, so it only posts update to the handler
        // rather than touching the ViewPager. handler() must have run first, since both handler
        // and update are dereferenced with !!.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                handler!!.post(update!!)
            }
        }, DELAY_MS, PERIOD_MS)
    }



    fun pickManualLocation() {
        // Closes the bottom sheet if one was created, so it does not stay behind the autocomplete
        // screen.
        if(::bottomSheetFragment.isInitialized)
        {
            bottomSheetFragment.dismiss()
        }
        // Set the fields to specify which types of place data to return.
        val fields = ArrayList<Place.Field>()
        // onActivityResult reads LAT_LNG and ADDRESS from the returned place, so both must stay in
        // this list.
        fields.add(Place.Field.ID)
        fields.add(Place.Field.NAME)
        fields.add(Place.Field.LAT_LNG)
        fields.add(Place.Field.ADDRESS)

        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.FULLSCREEN, fields)
            .setTypeFilter(TypeFilter.ADDRESS)
            .setCountry("US")
            .build(requireContext())
        // onActivityResult checks only the result code, not this request code.
        startActivityForResult(intent, (5545))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
            // Any result other than RESULT_OK, such as a cancel, leaves the user on this screen.
            if (resultCode == AppCompatActivity.RESULT_OK) {
                    // The place's coordinates and address are stored on MainActivity, with 0 as
                    // the third argument, before navigating.
                    val place = Autocomplete.getPlaceFromIntent(data!!)

                    (activity as MainActivity).setLocation(place.latLng!!.latitude, place.latLng!!.longitude,0,place.address!!)
                    /**navigation**/
                    navController.navigate(R.id.action_homeFragmentDashboard_to_outletListFragment)
            }
    }

    /**
     * Same destination that pickup and delivery with a known location use.
     */
    fun moveToOutletList() {
        /**navigation**/
        navController.navigate(R.id.action_homeFragmentDashboard_to_outletListFragment)
    }

}

/*
 * Shows the profile screen and switches between a logged-in layout and a login prompt, depending
 * on whether user details are stored in shared preferences. onViewCreated wires navigation for
 * each menu entry. When the user is logged in, it also reads the stored login response and address
 * list as JSON to fill the name, contact and address views. Sign-out clears four preference keys
 * and asks MainActivity to restart. deleteAddress calls the delete view model and toggles the
 * activity's progress views. On success it refetches addresses through MainActivity, stores them
 * and rebuilds the list through setLocationAdapter.
 */
package com.lorsara.curetomerv3.home

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.addresslist.AddressList
import com.lorsara.api.data.model.login.response.LoginResponse
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.DeleteAddressViewModel
import com.lorsara.api.utils.CommonUtils
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.CommonUtilsApp
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.address.LocalAddressAdapter
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.ConfirmationAlert

class ProfileFragment : Fragment() {
    lateinit var navController: NavController
    private  lateinit var  viewModelDeleteAddress: DeleteAddressViewModel
    /**
     * Set to true only by the stored-details check in onViewCreated and never reset to false in
     * this class, so once true it stays true for this fragment instance.
     */
    var isLoggedIn = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before any listener fires and before setLocationAdapter runs, because
        // that method hands this controller to the adapter.
        navController = Navigation.findNavController(view);
        view.findViewById<TextView>(R.id.tv_order_his).setOnClickListener {
            navController.navigate(R.id.action_homeFragmentDashboard_to_orderHistoryFragment)
        }
        view.findViewById<TextView>(R.id.tv_change_pass).setOnClickListener {
            navController.navigate(R.id.action_homeFragmentDashboard_to_changePasswordFragment)
        }
        view.findViewById<TextView>(R.id.tv_deactivateAccount).setOnClickListener {
            navController.navigate(R.id.action_homeFragmentDashboard_to_accountDeselect)
        }
        view.findViewById<TextView>(R.id.txtRateUs).setOnClickListener {
            CommonUtils.launchMarket(context)
        }
        view.findViewById<TextView>(R.id.txtShareApp).setOnClickListener {
            CommonUtilsApp.shareAppLink(activity)
        }
        view.findViewById<TextView>(R.id.txtTerms).setOnClickListener {
            // When context is null, url stays null and the web view destination receives a null
            // "Url" argument.
            val url = context?.let { ctx -> SharedPrefUtils().getStringData(ctx, PrefKeys.termUrl) }
            val bundle = bundleOf("Url" to url ,"Title" to "Terms And Condition")
            navController.navigate(R.id.action_homeFragmentDashboard_to_webView,bundle);
        }

        view.findViewById<LinearLayout>(R.id.layAddNewAddressSelcted).setOnClickListener {
            val bundle = bundleOf("from" to "Profile")
           navController.navigate(R.id.action_homeFragmentDashboard_to_updateAddressFragment,bundle)
           }
        view.findViewById<TextView>(R.id.tv_signout).setOnClickListener {
            // The confirm callback ignores both of its integer arguments. The restart is what
            // makes the cleared preferences take effect, since this screen's login state was read
            // only once when the view was created.
            ConfirmationAlert(requireActivity(),getString(R.string.logout),getString(R.string.logout_msg),{ _: Int, _: Int  ->
                // Clear the stored session data, then restart
                SharedPrefUtils().saveData(requireContext(), PrefKeys.key_UserDetails, null)
                SharedPrefUtils().saveData(requireContext(), PrefKeys.key_Profile, null)
                SharedPrefUtils().saveData(requireContext(), PrefKeys.key_Address, null)
                SharedPrefUtils().saveData(requireContext(), PrefKeys.batchNumber, null)
                (activity as MainActivity).restartApp()
            } ,3).show()

        }
        view.findViewById<Button>(R.id.b_login).setOnClickListener {
            val bundle = bundleOf("from" to "profile")
            navController.navigate(R.id.action_homeFragmentDashboard_to_loginFragment,bundle)
        }
        // A non-null stored user-details string is the only login test. Any stored value, even one
        // that later fails to parse, makes the screen take the logged-in branch.
        if(SharedPrefUtils().getStringData(requireContext(), PrefKeys.key_UserDetails) != null)

            isLoggedIn = true
        if (isLoggedIn) {

            // The reward card's visibility follows the flag on the activity's restaurantData
            // rather than anything stored in preferences.
            if((activity as MainActivity).restaurantData.isRewardPoints) {
                view.findViewById<ConstraintLayout>(R.id.cl_reward).visibility = View.VISIBLE
            }else{
                view.findViewById<ConstraintLayout>(R.id.cl_reward).visibility = View.GONE
            }
            view.findViewById<ConstraintLayout>(R.id.detail_layout).setOnClickListener {
               navController.navigate(R.id.action_homeFragmentDashboard_to_updateProfile)
            }
            // When rewardResponse is null, the safe call gives null, and toString passes the text
            // "null" to the formatter. The currency prefix is then joined to whatever the
            // formatter returns.
            view.findViewById<TextView>(R.id.tv_reward).text = (activity as MainActivity).currency+CommonUtils.decimalFormatFromString((activity as MainActivity).rewardResponse?.value.toString())
            view.findViewById<ConstraintLayout>(R.id.detail_layout).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.cl_address).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.ll_settings).visibility = View.VISIBLE
            view.findViewById<CardView>(R.id.cv_order_history).visibility = View.VISIBLE
            view.findViewById<CardView>(R.id.cv_login).visibility = View.GONE
            val gson = Gson()
            // Parses the same preference string that was checked above into a LoginResponse, whose
            // fullName, mobile and email fill the header texts.
            val response = gson.fromJson(SharedPrefUtils().getStringData(
                requireContext(),
                PrefKeys.key_UserDetails
            ), LoginResponse::class.java)
            view.findViewById<TextView>(R.id.tv_name).text = response.fullName
            view.findViewById<TextView>(R.id.tv_mob_no).text = response.mobile
            view.findViewById<TextView>(R.id.tv_emial_id).text = response.email
            // The RecyclerView is configured here before setLocationAdapter attaches the adapter
            // to the same view.
            CommonUtils().setRecyclerView(
                (view.findViewById<RecyclerView>(R.id.recyclerView)),
                requireContext()
            )
            setLocationAdapter()

        }else { view.findViewById<CardView>(R.id.cv_login).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.detail_layout).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.cl_reward).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.cl_address).visibility = View.GONE
            // Settings stay visible in both branches. Address, order history, details and reward
            // sections are hidden for guests.
            view.findViewById<LinearLayout>(R.id.ll_settings).visibility = View.VISIBLE
            view.findViewById<CardView>(R.id.cv_order_history).visibility = View.GONE

        }

    }
    /**
     * Needs navController assigned and a created view, because requireView throws otherwise. It
     * therefore only works after onViewCreated. It replaces the adapter on each call instead of
     * updating the existing one.
     */
    fun setLocationAdapter(){
        val gsonAddressList = Gson()
        // Reads the address list from preferences on every call, so it reflects whatever
        // deleteAddress last saved. When the key holds no string, Gson returns null, and that null
        // goes to the adapter unchanged.
        val locationModel = gsonAddressList.fromJson(SharedPrefUtils().getStringData(requireActivity(), PrefKeys.key_Address), AddressList::class.java)
        val localAddressAdapter =  LocalAddressAdapter(locationModel,"profile",getActivity() as MainActivity,navController,this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter  = localAddressAdapter
        }

    /**
     * Opens a dialog that cannot be cancelled by tapping outside it. Submit only shows a toast,
     * either asking for input when the field is empty or echoing the entered text, and leaves the
     * dialog open. Only the cancel button dismisses it.
     */
    private fun showDialog() {

        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.custom_tip_dialog)
        dialog.setCancelable(false)
        val editText = dialog.findViewById<EditText>(R.id.editTextTextPersonName)
        val submitBtn: Button = dialog.findViewById(R.id.bt_submit)
        val cancelBtn: Button = dialog.findViewById(R.id.bt_cancel)
        submitBtn.setOnClickListener {
            val strTip = editText.text.toString()
            if(strTip.length==0) {
                Toast.makeText(requireContext(), "Please Enter in Field", Toast.LENGTH_SHORT).show()
            }
            else{
                Toast.makeText(requireContext(), "$strTip is Entered", Toast.LENGTH_SHORT).show()
            }
        }

        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()

    }

    fun deleteAddress(id :Int) {
        // The provider is scoped to this fragment, so repeated calls return the same view model
        // instance instead of building a new one.
        viewModelDeleteAddress =
            ViewModelProviders.of(
                this,
                ViewModelFactory(
                    ApiHelper(RetrofitBuilder.getApiService(requireContext()))
                )
            ).get(DeleteAddressViewModel::class.java)
        // Each call observes a new LiveData with the view's lifecycle owner, so the observer is
        // removed when the fragment's view is destroyed.
        viewModelDeleteAddress.deleteAddress(id).observe(viewLifecycleOwner, Observer { resource ->
            if (resource != null) {
                when (resource.status) {
                    Status.SUCCESS -> {
                        getActivity()?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.setVisibility(View.GONE)
                        getActivity()?.findViewById<View>(R.id.view_bg)
                            ?.setVisibility(View.GONE)
                        // On SUCCESS the !! requires both data and hasErrors to be non-null. When
                        // errors are reported, only the first message is shown, and the list is
                        // not reloaded.
                        if(resource.data?.hasErrors!!) {
                            Toast.makeText(requireContext(), resource.data!!.errors[0], Toast.LENGTH_SHORT).show()
                        }else {
                            // Reload the address list and refresh the adapter once it arrives
                            (getActivity() as MainActivity).addressListFromApi.getLocationLiveData().observe(viewLifecycleOwner, Observer {
                                // This observer is registered before getAddressListFromApi is
                                // called, so it can see the fresh result. The list is saved before
                                // setLocationAdapter runs because that method reads the addresses
                                // back from preferences rather than from this value.
                                SharedPrefUtils().saveData(requireContext(),
                                    PrefKeys.key_Address, Gson().toJson(it))
                                setLocationAdapter()
                            })
                            (getActivity() as MainActivity).getAddressListFromApi(this)

                        }
                    }
                    // An error only hides the progress overlay. No message is shown, and the
                    // address list is left as it was.
                    Status.ERROR -> {
                        getActivity()?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.setVisibility(View.GONE)
                        getActivity()?.findViewById<View>(R.id.view_bg)
                            ?.setVisibility(View.GONE)
                    }
                    // The waiting bar and the view_bg overlay belong to the activity's layout, so
                    // the safe calls leave them untouched if the fragment is detached.
                    Status.LOADING -> {
                        getActivity()?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.setVisibility(View.VISIBLE)
                        getActivity()?.findViewById<View>(R.id.view_bg)
                            ?.setVisibility(View.VISIBLE)
                    }
                }
            }
        })
    }
}

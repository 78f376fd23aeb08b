/*
 * Shows the login screen: forgot password, sign up and continue without login navigate away, while
 * login validates the fields and posts a form-style body. On success the response is saved as
 * JSON, batchNumber is saved as null, and the fragment observes the host MainActivity's address
 * LiveData before asking it to fetch addresses. Each address delivered is saved and leads back to
 * the cart or on to the dashboard. Loading and error states toggle the activity's waiting bar and
 * backdrop.
 */
package com.lorsara.curetomerv3.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.LoginViewModel
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.net.URLEncoder

class LoginFragment : Fragment() {
    /**
     * Set in setupViewModel, which onViewCreated calls after attaching the listeners; clicks run
     * only later, so they find it set.
     */
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var navController: NavController


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.lorsara.curetomerv3.R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)

        // Setting Click listeners

        requireView().findViewById<TextView>(com.lorsara.curetomerv3.R.id.et_forgotpassword).setOnClickListener {
            navController.navigate(R.id.action_loginFragment_to_forgotPasswordFragment)
        }
        requireView().findViewById<MaterialButton>(com.lorsara.curetomerv3.R.id.et_sign_up).setOnClickListener {
            navController.navigate(R.id.action_loginFragment_to_signupFragment)
        }
        requireView().findViewById<MaterialButton>(com.lorsara.curetomerv3.R.id.et_continue_without_login)
            .setOnClickListener {
                // Passes from=splash to the dashboard, the same argument key this fragment reads
                // to detect a cart entry.
                val bundle = bundleOf("from" to "splash")
                navController.navigate(
                    R.id.action_loginFragment_to_homeFragmentDashboard,
                    bundle
                )
            }
        requireView().findViewById<MaterialButton>(R.id.btnLogin).setOnClickListener {
            // Only a username and password that both pass validate lead to a network call.
            if (validate()) loginApiCall()
        }

        // Setting Viewmodel
        setupViewModel()

        // When opened with from=cart this button is hidden, and a successful login pops back
        // instead of going to the dashboard.
        if (arguments?.getString("from") == "cart") {
            requireView().findViewById<MaterialButton>(com.lorsara.curetomerv3.R.id.et_continue_without_login).visibility = View.GONE
        }
    }

    private fun setupViewModel() {
        loginViewModel = ViewModelProviders.of(
            this, ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        )[LoginViewModel::class.java]
    }

    private fun loginApiCall() {
        val requestBody = RequestBody.create(
            "text/plain".toMediaTypeOrNull(),
            "userName=${URLEncoder.encode(requireView().findViewById<TextInputEditText>(com.lorsara.curetomerv3.R.id.et_username).text.toString(), "UTF-8")}&password=${URLEncoder.encode(requireView().findViewById<TextInputEditText>(R.id.et_password).text.toString(), "UTF-8")}&grant_type=password"
        )

        // Each login attempt observes a new LiveData tied to viewLifecycleOwner, so updates stop
        // once the view is destroyed.
        loginViewModel.login(requestBody).observe(viewLifecycleOwner,
            Observer {
                it?.let { resource ->
                    when (resource.status) {
                        Status.SUCCESS ->
                        {
                            // The whole response data is stored as JSON under key_UserDetails,
                            // only while the fragment still has a context.
                            context?.let {
                                SharedPrefUtils().saveData(it, PrefKeys.key_UserDetails,Gson().toJson(resource.data))
                            }
                            // The address observer is registered before getAddressListFromApi is
                            // called with this fragment.
                            SharedPrefUtils().saveData(requireContext(),PrefKeys.batchNumber,null)
                            (activity as MainActivity).addressListFromApi.getLocationLiveData().observe(viewLifecycleOwner, Observer { addressItem ->
                                SharedPrefUtils().saveData(requireContext(), PrefKeys.key_Address, Gson().toJson(addressItem))
                                // Runs on each address emission, and at once on observe if the
                                // LiveData already holds a value; every emission saves the address
                                // and navigates again.
                                if (arguments?.getString("from") == "cart") {
                                    navController.popBackStack()
                                } else {
                                    navController.navigate(R.id.action_loginFragment_to_homeFragmentDashboard)
                                }
                            })
                            (activity as MainActivity).getAddressListFromApi(this@LoginFragment)
                        }

                        // Any ERROR status shows the same credentials message on the password
                        // field, whatever the cause.
                        Status.ERROR -> {
                            activity?.findViewById<GeometricProgressView>(com.lorsara.curetomerv3.R.id.waiting_bar)?.visibility = View.GONE
                            activity?.findViewById<View>(com.lorsara.curetomerv3.R.id.view_bg)?.visibility = View.GONE
                            requireView().findViewById<TextInputLayout>(R.id.password_layout).error = "Either email or password is incorrect"
                        }
                        Status.LOADING -> {
                            activity?.findViewById<GeometricProgressView>(com.lorsara.curetomerv3.R.id.waiting_bar)?.visibility = View.VISIBLE
                            activity?.findViewById<View>(com.lorsara.curetomerv3.R.id.view_bg)?.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * Checks the username before the password, so with both blank only the username layout gets an
     * error and the method returns false.
     */
    private fun validate(): Boolean {
        if(requireView().findViewById<TextInputEditText>(R.id.et_username).text.toString().isBlank()) {
            requireView().findViewById<TextInputLayout>(com.lorsara.curetomerv3.R.id.username_layout).error = "User Name is required"
            return false
        }
        if(requireView().findViewById<TextInputEditText>(R.id.et_password).text.toString().isBlank()) {
            requireView().findViewById<TextInputLayout>(R.id.password_layout).error = "Password is required"
            return false
        }
        return true
    }
}

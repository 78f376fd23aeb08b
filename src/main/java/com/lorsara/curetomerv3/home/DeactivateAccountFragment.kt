/*
 * Creates a DeactivateAccountViewModel over the Retrofit API service and, once the user confirms,
 * sends a deactivation request carrying the fixed restaurant id. The LiveData it returns drives
 * the activity's shared progress overlay: shown on LOADING, hidden on SUCCESS and ERROR. A
 * successful body without errors clears the stored session keys and restarts the app through
 * MainActivity. Any other outcome shows a toast.
 */
package com.lorsara.curetomerv3.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.deactivateaccount.DeactivateAccountRequest
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.DeactivateAccountViewModel
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.MainActivity
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment
import com.lorsara.curetomerv3.helper.ConfirmationAlert

/**
 * Deactivates the signed-in account after a confirmation, then signs out the same way the
 * profile's sign-out does.
 */
class DeactivateAccountFragment : BaseFragment() {

    /**
     * Set in onViewCreated before the button's listener exists, so deactivate(), reached only
     * through that listener's dialog, finds it initialised.
     */
    private lateinit var viewModel: DeactivateAccountViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_deselect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setuptoolbar("Deactivate Account", Navigation.findNavController(view))
        // Scoped to this fragment, so the same view model is returned for as long as the fragment
        // lives.
        viewModel = ViewModelProviders.of(
            this, ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        ).get(DeactivateAccountViewModel::class.java)

        view.findViewById<Button>(R.id.btnDeactivate).setOnClickListener {
            // The dialog callback ignores both Int arguments; confirming is all that deactivate()
            // needs.
            ConfirmationAlert(requireActivity(), "Deactivate Account",
                "Are you sure you want to deactivate your account?", { _: Int, _: Int ->
                    deactivate()
                }, 3).show()
        }
    }

    private fun deactivate() {
        // Every confirmation starts a fresh request with its own observer. The observer is tied to
        // the view lifecycle, so it stops when the view is destroyed.
        viewModel.deactivateAccount(DeactivateAccountRequest(DefaultId.restaurantId))
            .observe(viewLifecycleOwner, Observer {
                if (it == null) return@Observer
                // Only SUCCESS, LOADING and ERROR have branches; any other status changes nothing
                // on screen.
                when (it.status) {
                    Status.SUCCESS -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        // True only when a body arrived and its hasErrors is false. A null body or
                        // hasErrors true falls to the toast branch.
                        if (it.data?.hasErrors == false) {
                            // Same as the profile's sign-out: clear the stored session, then restart
                            SharedPrefUtils().saveData(requireContext(), PrefKeys.key_UserDetails, null)
                            SharedPrefUtils().saveData(requireContext(), PrefKeys.key_Profile, null)
                            SharedPrefUtils().saveData(requireContext(), PrefKeys.key_Address, null)
                            SharedPrefUtils().saveData(requireContext(), PrefKeys.batchNumber, null)
                            (activity as MainActivity).restartApp()
                        } else {
                            // Shows the server's first error. An empty or null error list falls
                            // back to the generic text.
                            Toast.makeText(context, it.data?.errors?.firstOrNull() ?: "Something went wrong", Toast.LENGTH_SHORT).show()
                        }
                    }
                    Status.LOADING -> {
                        // The overlay views belong to the activity layout. The ?. calls do nothing
                        // when the activity or a view is absent.
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.VISIBLE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
                    }
                    Status.ERROR -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }
}

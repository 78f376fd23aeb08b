/*
 * Shows the signed-in user's profile for editing and sends the changed name, mobile number and
 * date of birth to the server. On view creation it fills name, mobile and email from the
 * user-details JSON kept in shared preferences, builds the view model, then observes a profile
 * fetch that fills only the date of birth. The update button runs validation, a network check and
 * then the update call; on success the stored user details are rewritten with the edited values
 * and the screen pops back. Both calls drive the same activity-level progress bar and backdrop
 * through LOADING, SUCCESS and ERROR.
 */
package com.lorsara.curetomerv3.updateprofile

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.login.response.LoginResponse
import com.lorsara.api.data.model.profileupdate.UpdateProfileRequest
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.UpdateProfileViewModel
import com.lorsara.api.utils.CommonUtils
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.dialog.AlertMessage
import com.lorsara.curetomerv3.helper.BaseFragment
import java.util.Calendar

class UpdateProfile : BaseFragment() {
    lateinit var navController: NavController
    /**
     * Assigned in setupViewModel; getUserProfile and updateProfile read it, so they must not run
     * before setupViewModel has.
     */
    private lateinit var updateProfileViewModel : UpdateProfileViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_update_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires this fragment's view to sit inside a navigation host; the controller is later
        // used to pop back from the result dialogs.
        navController = Navigation.findNavController(view)
        setuptoolbar(getString(R.string.update_profile), navController)
        setupClicks()
        val gson = Gson()

        // The prefilled name, mobile and email come from the locally saved login copy, not from
        // the server fetch below.
        val loginResponse = gson.fromJson(
            SharedPrefUtils().getStringData(
                requireContext(),
                PrefKeys.key_UserDetails
            ), LoginResponse::class.java
        )
        view.findViewById<TextInputEditText>(R.id.edtUserName)
            .setText(loginResponse.fullName)
        view.findViewById<TextInputEditText>(R.id.edtMobileNumber)
            .setText(loginResponse.mobile)
        view.findViewById<TextInputEditText>(R.id.ed_email)
            .setText(loginResponse.email)
        setupViewModel()
        // Must follow setupViewModel; the lateinit view model is read here.
        getUserProfile()

    }

    fun setupClicks() {
        // The listeners are attached during onViewCreated, when the view exists, so the non-null
        // assertions hold at that point.
        view?.findViewById<AppCompatButton>(R.id.btnupdateprofile)!!.setOnClickListener {
          hitApi()
        }

        view?.findViewById<TextInputEditText>(R.id.edtDOB)!!.setOnClickListener {
            val calendar = Calendar.getInstance()
            val currentYear = calendar[Calendar.YEAR]
            val currentMonth = calendar[Calendar.MONTH]
            val currentDay = calendar[Calendar.DAY_OF_MONTH]

            // The picker opens on today's date; Calendar months are zero-based, so March arrives
            // as 2 and is passed to CommonUtils.formatDate unchanged, along with the picked year
            // and day.
            var datePickerDialog = DatePickerDialog(
                requireContext(),
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    this.year = year
                    this.month = monthOfYear
                    this.day = dayOfMonth
                    getView()?.findViewById<TextInputEditText>(R.id.edtDOB)!!
                        .setText(CommonUtils.formatDate(year, monthOfYear, day))
                },
                currentYear,
                currentMonth,
                currentDay
            )
            // Capping the picker at the current moment stops a future date of birth from being
            // chosen.
            datePickerDialog.datePicker.maxDate = calendar.timeInMillis
            datePickerDialog.show()
        }

    }
    private fun hitApi() {
        // Validation runs before the connectivity check; when offline an alert is shown and no
        // request is made.
        if (validation()) {
            if (!CommonUtils().isNetworkConnected(requireContext())) {
                AlertMessage(

                    requireContext(),
                    getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body)

                ) {}
                    .show()
                return
            }
            updateProfile()
        }
    }


    /**
     * Written only by the date picker listener; the update request takes the date from the field's
     * text instead.
     */
    var year=0;var month=0;var day=0
    private fun setupViewModel() {
        updateProfileViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        )
            .get(UpdateProfileViewModel::class.java)
    }

    private fun getUserProfile() {
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed.
        updateProfileViewModel.getUserProfile().observe(viewLifecycleOwner, Observer {
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.setVisibility(View.GONE)
                        activity?.findViewById<View>(R.id.view_bg)?.setVisibility(View.GONE)
                        try {
                            // A server value such as "1990-05-12T00:00:00" is split on "T",
                            // keeping "1990-05-12".
                            view?.findViewById<TextInputEditText>(R.id.edtDOB)!!
                                .setText(
                                    resource.data?.dob!!.split("T")[0]
                                )
                        }catch (ex:Exception){
                            // a missing date of birth leaves the field unchanged
                        }


                    }
                    // The error case only hides the progress UI; no message is shown.
                    Status.ERROR -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.setVisibility(View.GONE)
                        activity?.findViewById<View>(R.id.view_bg)?.setVisibility(View.GONE)

                    }
                    Status.LOADING -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.setVisibility(View.VISIBLE)
                        activity?.findViewById<View>(R.id.view_bg)?.setVisibility(View.VISIBLE)
                    }
                    else -> {

                    }
                }
            }
        })
    }
    private fun updateProfile() {
        // Arguments go in the order mobile, name, date of birth; mobile and name are trimmed
        // through getText, while the date is sent as the raw field text.
        var updateProfileRequest = UpdateProfileRequest(
            getText(requireView().findViewById<EditText>(R.id.edtMobileNumber)),
            getText(requireView().findViewById<EditText>(R.id.edtUserName)),
           requireView().findViewById<TextInputEditText>(R.id.edtDOB).text.toString()



        )
        updateProfileViewModel.updateProfile(updateProfileRequest).observe(viewLifecycleOwner, Observer {
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.setVisibility(View.GONE)
                        activity?.findViewById<View>(R.id.view_bg)?.setVisibility(View.GONE)
                        // A SUCCESS response can still carry hasErrors; the first server error is
                        // shown under an empty title, and dismissing it pops back without touching
                        // stored data.
                        if (resource.data?.hasErrors!!) {
                            AlertMessage(

                                requireActivity(),
                                "",
                                resource.data?.errors?.get(
                                    0
                                )
                            ) { navController.popBackStack() }
                                .show()
                        } else {
                            AlertMessage(

                                requireActivity(),
                                getString(R.string.update_profile),
                                getString(R.string.profile_update_success)
                            ) {
                                // After the success dialog is dismissed, the stored JSON is read
                                // again, name, mobile and date of birth are replaced with the
                                // trimmed field values, and the result is saved before popping
                                // back, so the next prefill shows the edits; email keeps its
                                // stored value.
                                val gson = Gson()

                                val loginResponse = gson.fromJson(
                                    SharedPrefUtils().getStringData(
                                        requireContext(),
                                        PrefKeys.key_UserDetails
                                    ), LoginResponse::class.java
                                )
                                loginResponse.fullName = getText(
                                    requireView().findViewById<EditText>(R.id.edtUserName)
                                )
                                loginResponse.mobile = getText(
                                    requireView().findViewById<EditText>(R.id.edtMobileNumber)
                                )
                                // The saved date has the field's format: either the
                                // CommonUtils.formatDate output from the picker or the date part
                                // from the server.
                                loginResponse.dob = getText(
                                    requireView().findViewById<EditText>(R.id.edtDOB)
                                )
                                SharedPrefUtils().saveData(
                                    requireContext(),
                                    PrefKeys.key_UserDetails,
                                    Gson().toJson(loginResponse)
                                )
                                navController.popBackStack()
                            }.show()
                        }

                    }
                    Status.ERROR -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.setVisibility(View.GONE)
                        activity?.findViewById<View>(R.id.view_bg)?.setVisibility(View.GONE)
                    }
                    Status.LOADING -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)
                            ?.setVisibility(View.VISIBLE)
                        activity?.findViewById<View>(R.id.view_bg)?.setVisibility(View.VISIBLE)

                    }
                    else -> {

                    }
                }

            }
        }) }


    /**
     * Checks run in order and stop at the first failure, putting the error text on the matching
     * input layout; the date of birth is not checked.
     */
    private fun validation(): Boolean {
        if (getText(requireView().findViewById<EditText>(R.id.edtUserName))
                .isEmpty()
        ) {
            requireView().findViewById<TextInputLayout>(R.id.username_layout)
                .setError(getText(R.string.user_name_required))
            return false
        } else if (getText(requireView().findViewById<EditText>(R.id.edtMobileNumber))
                .isEmpty()
        ) {
            requireView().findViewById<TextInputLayout>(R.id.mobile_layout)
                .setError(getText(R.string.mobile_required))
            return false
        } else if (getText(requireView().findViewById<EditText>(R.id.edtMobileNumber))
                .length != 10
        ) {
            // Only the trimmed length is tested, so "98765432" (8 characters) fails here, and
            // inner characters are not checked to be digits.
            requireView().findViewById<TextInputLayout>(R.id.mobile_layout)
                .setError(getText(R.string.mobile_invalid))
            return false
        }
        return true
    }

    // Returns the field text with leading and trailing characters <= ' ' removed
    private fun getText(editText: EditText): String {
        // The loop trims from both ends, treating every character at or below a space as blank.
        val value: CharSequence = editText.getText().toString()
        var st = 0
        var end = value.length - 1
        var startFound = false
        // The start index moves forward to the first non-blank character, then the end index moves
        // back to the last one. For "  Ana \n", st stops at 2 and end stops at 4.
        while (st <= end) {
            val index = if (startFound) end else st
            val match = value.get(index) <= ' '
            if (!startFound) {
                if (!match) startFound = true else st++
            } else {
                if (!match) break else end--
            }
        }
        // Gives "Ana" for the example above. An all-blank value leaves st one past end, and an
        // empty value never enters the loop, so both yield an empty string, which validation
        // treats as missing.
        return value.subSequence(st, end + 1).toString()
    }
}

/*
 * Runs the change-password screen. A button click runs validate over the three password fields,
 * and only when every check passes does setupObservers send a request through
 * ChangePasswordViewModel and watch the result. onViewCreated builds the view model from an
 * ApiHelper over the Retrofit service before it wires the button, so the view model always exists
 * when the button is pressed. Each result status updates a loading overlay on the host activity.
 * Errors show a toast, and a success opens a dialog whose callback pops this screen off the
 * navigation stack.
 */
package com.lorsara.curetomerv3.changepassword

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.changepassword.request.ChangePasswordRequest
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.ChangePasswordViewModel
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.dialog.AlertMessage
import com.lorsara.curetomerv3.helper.BaseFragment

class ChangePasswordFragment : BaseFragment() {

    private lateinit var navController: NavController
    private lateinit var viewModel: ChangePasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller is stored first because setuptoolbar and the success dialog callback both
        // use it.
        navController = Navigation.findNavController(view)
        setupViewModel()
        // Each click that passes validate calls setupObservers again, which sends a new request
        // and registers another observer on viewLifecycleOwner.
        requireView().findViewById<AppCompatTextView>(R.id.btnChangePass).setOnClickListener {
            if (validate()) {
                setupObservers()
            }
        }
        setuptoolbar("Change Password", navController)
    }

    /**
     * Checks the fields in a fixed order: old, new, confirm, then whether confirm equals new. It
     * stops at the first failure, sets the error on that field's layout and returns false. For
     * example, if old is filled and new is blank, only the new password error appears. Blank means
     * empty or whitespace only.
     */
    private fun validate(): Boolean {
        if (requireView().findViewById<TextInputEditText>(R.id.edtOldPassword).text.toString().isBlank()) {
            requireView().findViewById<TextInputLayout>(R.id.odl_password_layout).error = "Invalid Old Password!!"
            return false
        } else if (requireView().findViewById<TextInputEditText>(R.id.edtNewPassword).text.toString().isBlank()) {
            requireView().findViewById<TextInputLayout>(R.id.new_password_layout).error = "Invalid New Password!!"
            return false
        } else if (requireView().findViewById<TextInputEditText>(R.id.edtConfirmPassword).text.toString().isBlank()) {
            requireView().findViewById<TextInputLayout>(R.id.confi_password_layout).error = "Invalid Confirm Password!!"
            return false
        } else if (requireView().findViewById<TextInputEditText>(R.id.edtConfirmPassword).text.toString() != requireView().findViewById<TextInputEditText>(R.id.edtNewPassword).text.toString()) {
            requireView().findViewById<TextInputLayout>(R.id.confi_password_layout).error = "Password  not same"
            return false
        } else {
            return true
        }
    }

    fun setupViewModel() {
        // ViewModelProviders.of(this, ...) scopes the view model to this fragment, so the same
        // instance is reused while the fragment lives.
        viewModel = ViewModelProviders.of(
            this, ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        ).get(ChangePasswordViewModel::class.java)
    }

    fun setupObservers() {
        // The field values are read when the request is sent. They are passed by position in the
        // order confirm, old, new, and that order must match ChangePasswordRequest's constructor.
        val changePasswordRequest = ChangePasswordRequest(
            requireView().findViewById<TextInputEditText>(R.id.edtConfirmPassword).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.edtOldPassword).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.edtNewPassword).text.toString()
        )
        viewModel.changepassword(changePasswordRequest).observe(viewLifecycleOwner, Observer {
            // Null emissions are ignored, so the overlay and the messages stay as they were.
            if (it == null) return@Observer
            when (it.status) {

                Status.SUCCESS -> {
                    // The overlay views belong to the host activity, and the safe calls do nothing
                    // if the activity is gone or a view is absent.
                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                    // A SUCCESS status can still carry a rejection from the server. hasErrors
                    // selects that case, and only the first entry in errors is shown.
                    if (it.data?.hasErrors!!) {
                        Toast.makeText(context, it.data!!.errors[0], Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, "Password Changed Successfully", Toast.LENGTH_SHORT).show()
                        // fromHtml turns the marked-up string resource into plain text for the
                        // dialog. Its callback then pops this screen off the back stack.
                        AlertMessage(requireContext(), "Change Password", Html.fromHtml(getString(R.string.password_changed_successfully_2))
                            .toString()) {
                            navController.popBackStack()
                        }.show()
                    }
                }
                // The overlay stays visible while the request runs, and the SUCCESS and ERROR
                // branches hide it again.
                Status.LOADING -> {
                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.VISIBLE
                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
                }
                // Hides the overlay and tells the user the password was not changed.
                Status.ERROR -> {
                    activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                    activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

}

/*
 * Runs the signup screen, which checks the name, email, mobile and password fields locally and
 * then submits them through SignupViewModel. The NavController and the view model are set in
 * onViewCreated before any listener can fire. A Next tap reaches setupObservers only when validate
 * passes. Each such tap builds a SignupRequest, calls signup and observes the result, moving
 * through LOADING, SUCCESS or ERROR. Those states show or hide overlay views owned by the activity
 * and end in a toast or a confirmation dialog. A clickable terms line opens a web view with a URL
 * read from shared preferences.
 */
package com.lorsara.curetomerv3.login

import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.signup.request.SignupRequest
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.SignupViewModel
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.dialog.AlertMessage
import kotlinx.android.synthetic.main.fragment_signup.*

class SignupFragment : Fragment() {

    // Both lateinit fields are assigned in onViewCreated, so touching them before that throws
    // UninitializedPropertyAccessException.
    private lateinit var navController: NavController
    private lateinit var viewModel: SignupViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_signup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Found from the inflated view so that the close button, the terms span and the dialog
        // callback can all navigate later.
        navController = Navigation.findNavController(view)

        // The view model must exist before btnNext can lead to setupObservers, which calls
        // viewModel.signup.
        setupViewModel()

        imgClose.setOnClickListener {
            navController.popBackStack()
        }

        btnNext.setOnClickListener {
            if (validate())
                setupObservers()
        }

        // The span below runs from 0 to the full length, so a tap anywhere on this text triggers
        // the navigation.
        val termsText = SpannableString("By Signup you agree to our Terms & Condition")
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                // The URL is read from preferences at tap time, not at setup. If the fragment has
                // no context, the let yields null and Url is passed as null.
                val bundle = bundleOf(
                    "Url" to context?.let { SharedPrefUtils().getStringData(it, PrefKeys.termUrl) },
                    "Title" to "Terms And Condition"
                )
                navController.navigate(R.id.action_signupFragment_to_webView, bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The super call applies the default link styling first, then the underline is
                // forced on.
                ds.isUnderlineText = true
            }

        }
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        tv_tc.movementMethod = LinkMovementMethod.getInstance()
        termsText.setSpan(clickableSpan, 0, termsText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_tc.setText(termsText)


    }

    // Checks run in order and stop at the first failure, which sets an error only on that field's
    // layout. For example, a blank name returns false before the email is looked at. Errors from
    // earlier attempts are not cleared here.
    private fun validate(): Boolean {
        if (et_full_name_signup.text.toString().isBlank()) {
            full_name_layout.error = "Full Name required!!"
            return false
        }
        if (et_email.text.toString().isBlank()) {
            email_layout.error = "Invalid E-Mail Address!!"
            return false
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(et_email.text.toString()).matches()) {
            email_layout.error = "Invalid E-Mail Address!!"
            return false
        }
        if (et_contact_number.text.toString().isBlank()) {
            mobile_layout.error = "Invalid Mobile Number!!"
            return false
        }
        if (et_password_signup.text.toString().isBlank()) {
            password_layout.error = "Password length should be between 6 to 20 character"
            return false

        }

        // Allowed length is 6 to 20 inclusive, so 6 passes, 5 fails and 21 fails.
        if (et_password_signup.text.toString().length < 6 || et_password_signup.text.toString().length > 20) {
            password_layout.error = "Password length should be between 6 to 20 character"
            return false
        }
        return true
    }


    // ViewModelProviders.of(this) scopes the model to this fragment, so later calls get the same
    // instance through the factory.
    fun setupViewModel() {
        viewModel =
            ViewModelProviders.of(
                this,
                ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
            )[SignupViewModel::class.java]
    }

    fun setupObservers() {

        // The confirmPassword field is filled from the same password field, so it always equals
        // password.
        val signupRequest = SignupRequest(
            password = et_password_signup.text.toString(),
            email = et_email.text.toString(),
            mobile = et_contact_number.text.toString(),
            name = et_full_name_signup.text.toString(),
            confirmPassword = et_password_signup.text.toString(),
            restaurantId = DefaultId.restaurantId
        )
        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed.
        viewModel.signup(signupRequest).observe(viewLifecycleOwner, Observer {
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        // The progress overlay lives in the activity layout. The safe calls make
                        // this a no-op when the activity or view is absent.
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE

                        // A successful response can still carry errors. In that case only the
                        // first message, errors[0], is shown and the screen stays open.
                        if (resource.data?.hasErrors!!) {
                            Toast.makeText(context, resource.data!!.errors[0], Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(context, "Signup Successful", Toast.LENGTH_SHORT)
                                .show()
                            // Only the dialog's callback pops the back stack, so the user leaves
                            // this screen after dismissing it.
                            AlertMessage(
                                requireContext(),
                                getString(R.string.registration),
                                (getString(R.string.registration_successfully) +
                                        Html.fromHtml(
                                            resources.getString(R.string.registration_successfully_2)
                                                    + getString(R.string.registration_successfully_3)
                                        )),
                                {
                                    navController.popBackStack()
                                }).show()
                        }
                        resource.data?.errors?.size!!
                    }
                    // On ERROR the overlay is hidden and no message is shown.
                    Status.ERROR -> {

                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE

                    }
                    // The overlay stays visible until SUCCESS or ERROR hides it.
                    Status.LOADING -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.VISIBLE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
                    }
                }
            }
        })
    }
}

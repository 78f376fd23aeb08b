/*
 * Drives the forgot-password screen: the submit button validates the email, builds a request and
 * passes it to the view model, and hitapi observes the returned LiveData. Loading shows the
 * activity's waiting bar and backdrop, and success or error hides them again. After a successful
 * first step, the send-link option shows a confirmation and pops the back stack. The other option
 * opens a details dialog whose three values feed a second request sent with mode 3, and only that
 * reply produces the password-changed message.
 */
package com.lorsara.curetomerv3.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.api.RetrofitBuilder
import com.lorsara.api.data.model.forgotpassword.ForgotpasswordRequest
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.ForgotPasswordViewModel
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment

class ForgotPasswordFragment : BaseFragment() {


    /**
     * Assigned in setupViewModel from onViewCreated; reading it before then throws, since it is
     * lateinit.
     */
    private lateinit var forgotPasswordViewModel: ForgotPasswordViewModel
    private lateinit var navController: NavController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        setupViewModel()
        setupClicks()
    }

    private fun setupClicks() {


        requireView().findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener {
            if (validate()) {
                // Request fields are positional: this first call leaves the first, third, sixth
                // and seventh empty, passes the typed email second and DefaultId.restaurantId
                // fifth, and sets the fourth to 2 when rdRestPassword is checked, otherwise 1.
                val forgotpasswordObject = ForgotpasswordRequest(
                    "",
                    requireView().findViewById<TextInputEditText>(R.id.et_email).text.toString(),
                    "",
                    if (requireView().findViewById<RadioButton>(R.id.rdRestPassword).isChecked) 2 else 1,
                    DefaultId.restaurantId,
                    "",
                    ""
                )
                // Mode 1 marks the first step; hitapi only treats mode 3 as the password-change
                // reply.
                hitapi(forgotpasswordObject, 1)
            }
        }

    }


    /**
     * Each call observes a new LiveData with viewLifecycleOwner, so updates stop once the view is
     * destroyed; mode only picks the success message and is not passed to the view model.
     */
    private fun hitapi(forgotpasswordRequest: ForgotpasswordRequest, mode: Int) {
        forgotPasswordViewModel.forgotPassword(
            forgotpasswordRequest
        ).observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    activity?.findViewById<GeometricProgressView>(com.lorsara.curetomerv3.R.id.waiting_bar)?.visibility =
                        View.GONE
                    activity?.findViewById<View>(com.lorsara.curetomerv3.R.id.view_bg)?.visibility =
                        View.GONE

                    // isSuccess is the server's own verdict inside a transport-level success; when
                    // it is false the first reported error is shown instead.
                    if (it.data?.isSuccess!!) {
                        if (mode == 3) {
                            showDialog("Success", "Password changed successfully!")
                        } else {
                            // The radio button is read when the response arrives, not when submit
                            // was pressed, so the branch follows the current selection.
                            if (requireView().findViewById<RadioButton>(com.lorsara.curetomerv3.R.id.rdSendLink).isChecked) {
                                showDialog(
                                    "Success",
                                    "An email with verification link has been sent on your email address. Please check your email !!"
                                )
                                navController.popBackStack()
                            } else {
                                // The dialog returns three strings in the order (verificationCode,
                                // newPassword, confirmPassword); they fill the seventh, third and
                                // first request fields, so changing their order sends values in the
                                // wrong fields.
                                ForgotPasswordDetailsDialog { verificationCode: String, newPassword: String, confirmPassword: String ->
                                    hitapi(
                                        ForgotpasswordRequest(
                                            confirmPassword,
                                            requireView().findViewById<TextInputEditText>(R.id.et_email).text.toString(),
                                            newPassword,
                                            3,
                                            DefaultId.restaurantId,
                                            it.data?.responses?.get(0),
                                            verificationCode
                                        ), 3
                                    )

                                }.show(childFragmentManager, "")
                            }
                        }
                    } else {
                        // Only the first error message is shown; a null or empty errors list shows
                        // nothing.
                        it.data?.errors?.firstOrNull()?.let { error -> showDialog("", error) }

                    }
                }
                Status.ERROR -> {

                    // Every ERROR status shows this same invalid-email message, whatever caused
                    // the failure, including in the mode 3 step.
                    showDialog("", "Invalid Email address, Please try again!")

                    activity?.findViewById<GeometricProgressView>(com.lorsara.curetomerv3.R.id.waiting_bar)?.visibility =
                        View.GONE
                    activity?.findViewById<View>(com.lorsara.curetomerv3.R.id.view_bg)?.visibility =
                        View.GONE
                }
                Status.LOADING -> {
                    activity?.findViewById<GeometricProgressView>(com.lorsara.curetomerv3.R.id.waiting_bar)?.visibility = View.VISIBLE
                    activity?.findViewById<View>(com.lorsara.curetomerv3.R.id.view_bg)?.visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Checks blank first, then the platform email pattern; for example "user@" passes the blank
     * check but fails the pattern. Only the first failing rule sets an error.
     */
    private fun validate(): Boolean {
        if (requireView().findViewById<TextInputEditText>(com.lorsara.curetomerv3.R.id.et_email).text.toString()
                .isBlank()
        ) {
            requireView().findViewById<TextInputLayout>(com.lorsara.curetomerv3.R.id.email_layout)
                .error = "Please Enter Email"
            return false
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(
                requireView().findViewById<TextInputEditText>(com.lorsara.curetomerv3.R.id.et_email).text.toString()
            ).matches()
        ) {
            requireView().findViewById<TextInputLayout>(com.lorsara.curetomerv3.R.id.email_layout)
                .error = "Invalid E-Mail Address!!"
            return false
        }
        return true
    }

    private fun setupViewModel() {
        // ViewModelProviders.of(this, ...) scopes the view model to this fragment, and the factory
        // builds it around an ApiHelper over the Retrofit API service for this context.
        forgotPasswordViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        ).get(ForgotPasswordViewModel::class.java)
    }
}

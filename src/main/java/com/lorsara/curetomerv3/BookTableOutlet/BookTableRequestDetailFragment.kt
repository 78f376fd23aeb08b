/*
 * Lets a user request a table at one outlet. The outlet arrives as JSON in the fragment arguments
 * and supplies the working days and time slots for two pick-list dialogs. The picks are kept in
 * selectedDate and selectedTime, and stored login details prefill the name, email and mobile
 * fields. Submit runs checkLoginValidation and, only if it passes, setupObservers, which builds
 * the request from the form and the picks and follows the view model's result to show a progress
 * overlay, a toast or a success dialog. setupViewModel runs inside onViewCreated, so viewModel is
 * set before any tap can reach setupObservers.
 */
package com.lorsara.curetomerv3.BookTableOutlet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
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
import com.lorsara.api.data.model.restaurantData.OutListDataItem
import com.lorsara.api.data.model.tableBooking.request.TableBookingRequest
import com.lorsara.api.ui.base.ViewModelFactory
import com.lorsara.api.ui.main.viewmodel.TableBookingViewModel
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils
import com.lorsara.api.utils.Status
import com.lorsara.curetomerv3.R
import com.lorsara.curetomerv3.common.progress.geometricprogressview.GeometricProgressView
import com.lorsara.curetomerv3.helper.BaseFragment

class BookTableRequestDetailFragment : BaseFragment() {

    /**
     * Set to true in onViewCreated when stored user details exist; nothing in the fragment sets it
     * back to false.
     */
    var isLoggedIn: Boolean = false

    private lateinit var viewModel: TableBookingViewModel

    lateinit var navController: NavController

    /**
     * Holds the date value of the picked working day, not the day label shown in the field, and is
     * sent as the booking date; selectedTime is cleared whenever a new date is picked, so a slot
     * from an earlier day is not sent.
     */
    var selectedDate = ""
    var selectedTime = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_book_table, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // navController is needed both by setuptoolbar and by the success dialog, which pops this
        // screen.
        navController = Navigation.findNavController(view)
        setuptoolbar("Book Table", navController)

        val gson = Gson()
        // The outlet comes as a JSON string under "outletDate" and is parsed once; both dialogs
        // below read this same instance.
        val outlet =
            gson.fromJson(
                arguments?.getString("outletDate"),
                OutListDataItem::class.java
            )

        view.findViewById<TextInputEditText>(R.id.et_bookdate).setOnClickListener {
            val builder = android.app.AlertDialog.Builder(requireContext())
            builder.setTitle("Date")


            // These are parallel arrays: index i of dates holds the label shown in the list, and
            // index i of availableDatesId holds the value stored on pick, so which maps one to the
            // other. For example, picking row 1 shows workingDays[1].day and stores
            // workingDays[1].date.
            val dates = arrayOfNulls<CharSequence>(outlet.workingDays.size)
            val availableDatesId = arrayOfNulls<CharSequence>(outlet.workingDays.size)


            for (i in 0 until outlet.workingDays.size) {
                dates[i] = outlet.workingDays[i].day
                availableDatesId[i] = outlet.workingDays[i].date

            }



            builder.setItems(dates) { dialog, which ->
                view.findViewById<TextInputEditText>(R.id.et_bookdate).setText(dates[which])
                // A new date clears the time text and selectedTime because time slots belong to a
                // single working day.
                view.findViewById<TextInputEditText>(R.id.et_booktime).setText("")
                selectedDate = availableDatesId[which].toString()
                selectedTime = ""
                dialog.dismiss()
            }
            // The time field becomes visible as soon as the date field is tapped, even if the
            // dialog is then closed without a choice.
            view.findViewById<TextInputLayout>(R.id.booktime_layout).visibility = View.VISIBLE

            builder.show()
        }


        view.findViewById<TextInputEditText>(R.id.et_booktime).setOnClickListener {
            val builder = android.app.AlertDialog.Builder(requireContext())
            builder.setTitle("Time")

            // time slots of the working day currently shown in the date field
            val selectedDay = outlet.workingDays.filter { it.day == view.findViewById<TextInputEditText>(R.id.et_bookdate).text.toString() }

            // Relies on the date field holding a day label from the date dialog. If the time field
            // is tapped before any date is picked, selectedDay is empty and no time list opens.
            if (selectedDay.isEmpty()) return@setOnClickListener
            // When several working days share the same label, only the first match supplies the
            // slots.
            val timeSlots = arrayOfNulls<CharSequence>(selectedDay[0].pickupTimeSlots.size)

            for (i in 0 until selectedDay[0].pickupTimeSlots.size) {
                timeSlots[i] = selectedDay[0].pickupTimeSlots[i]
            }


            // The chosen slot string is shown in the field and stored unchanged as selectedTime.
            builder.setItems(timeSlots) { dialog, which ->
                view.findViewById<TextInputEditText>(R.id.et_booktime).setText(timeSlots[which])
                selectedTime = timeSlots[which].toString()
                dialog.dismiss()
            }

            builder.show()
        }


        // Each tap that passes validation sends a new request and adds a new observer.
        view.findViewById<AppCompatButton>(R.id.txtSubmit).setOnClickListener {
            if (checkLoginValidation()) {
                setupObservers()
            }
        }

        setupViewModel()

        if (SharedPrefUtils().getStringData(requireContext(), PrefKeys.key_UserDetails) != null) {
            isLoggedIn = true

        }



        // The fields are prefilled but stay editable; the request sends whatever they hold at
        // submit time.
        if (isLoggedIn) {
            val loginDetail =
                Gson().fromJson(
                    SharedPrefUtils().getStringData(
                        requireContext(),
                        PrefKeys.key_UserDetails
                    ), LoginResponse::class.java
                )

            view.findViewById<TextInputEditText>(R.id.et_username)
                .setText(loginDetail?.fullName)
            view.findViewById<TextInputEditText>(R.id.et_email).setText(loginDetail?.email)
            view.findViewById<TextInputEditText>(R.id.et_mobile).setText(loginDetail?.mobile)

        }

    }


    /**
     * Checks the fields from top to bottom and stops at the first failure, setting an error only
     * on that field's layout and returning false. trim { it <= ' ' } drops spaces and control
     * characters, so a field holding only blanks counts as empty. The people count must be
     * non-empty and must not parse to zero: "0" and "00" are both rejected at the last check,
     * while "4" passes.
     */
    private fun checkLoginValidation(): Boolean {
        if (requireView().findViewById<TextInputEditText>(R.id.et_username).text.toString().trim { it <= ' ' }
                == ""
        ) {
            requireView().findViewById<TextInputLayout>(R.id.username_layout).error =
                getString(R.string.name_required)
            return false
        }

        if (requireView().findViewById<TextInputEditText>(R.id.et_email).text.toString().trim { it <= ' ' } == "") {
            requireView().findViewById<TextInputLayout>(R.id.email_layout).error =
                getString(R.string.email_required)
            return false
        }

        if (requireView().findViewById<TextInputEditText>(R.id.et_mobile).text.toString().trim { it <= ' ' } == "") {
            requireView().findViewById<TextInputLayout>(R.id.mobile_layout).error =
                getString(R.string.mobile_required)
            return false
        }

        if (requireView().findViewById<TextInputEditText>(R.id.et_bookdate).text.toString().trim { it <= ' ' }
                == ""
        ) {
            requireView().findViewById<TextInputLayout>(R.id.bookdate_layout).error =
                getString(R.string.booking_date_required)
            return false
        }

        if (requireView().findViewById<TextInputEditText>(R.id.et_booktime).text.toString().trim { it <= ' ' }
                == ""
        ) {
            requireView().findViewById<TextInputLayout>(R.id.booktime_layout).error =
                getString(R.string.booking_time_required)
            return false
        }

        if (requireView().findViewById<TextInputEditText>(R.id.et_numberPeople).text.toString().trim { it <= ' ' }
                == ""
        ) {
            requireView().findViewById<TextInputLayout>(R.id.numberPeople_layout).error =
                getString(R.string.number_of_required)
            return false
        }

        if (requireView().findViewById<TextInputEditText>(R.id.et_numberPeople).text.toString()
                .toInt() == 0
        ) {
            requireView().findViewById<TextInputLayout>(R.id.numberPeople_layout).error =
                getString(R.string.number_of_required)
            return false
        }
        return true

    }


    /**
     * The factory gives the view model an ApiHelper over the Retrofit service, and
     * ViewModelProviders scopes the view model to this fragment.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(RetrofitBuilder.getApiService(requireContext())))
        ).get(TableBookingViewModel::class.java)
    }

    private fun setupObservers() {


        // The overlay is shown before the request is built and is hidden again only by a SUCCESS
        // or ERROR status.
        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility = View.VISIBLE
        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE

        // Values are passed by position, so their order must match the request constructor's
        // parameters. If the arguments hold no "outId", getInt returns 0 and "0" is sent. The
        // people count is sent as raw text.
        val request = TableBookingRequest(
            requireView().findViewById<TextInputEditText>(R.id.et_email).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.et_mobile).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.et_username).text.toString(),
            requireView().findViewById<TextInputEditText>(R.id.et_noteLayout).text.toString(),
            arguments?.getInt("outId").toString(),
            selectedDate,
            selectedTime,
            DefaultId.restaurantId,
            requireView().findViewById<TextInputEditText>(R.id.et_numberPeople).text.toString()
        )

        // Observing with viewLifecycleOwner ties the observer to this view, so it stops when the
        // view is destroyed.
        viewModel.booktable(request).observe(viewLifecycleOwner, Observer {
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                            View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        val tableBookingResponse = resource.data
                        // A success status with no body throws here. If isSuccess is false, the
                        // server's first error is shown.
                        if (tableBookingResponse?.isSuccess!!) {
                            // Only the OK button pops this screen off the back stack.
                            val builder = AlertDialog.Builder(requireContext())
                            builder.setTitle("Success")
                                .setMessage("Request submitted successfully, you will get an email confirmation once it is accepted by restaurant")
                                .setPositiveButton(android.R.string.ok) { _, _ ->
                                    navController.popBackStack()
                                }

                            builder.create().show()
                        } else {
                            // firstOrNull falls back to the generic message when the errors list
                            // is empty.
                            Toast.makeText(context, tableBookingResponse.errors.firstOrNull()?.toString() ?: "Something went wrong", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // The overlay is hidden and the failure told on error; the form keeps its
                    // values, so the user can submit again.
                    Status.ERROR -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                            View.GONE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.GONE
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()

                    }
                    // LOADING shows the overlay again; setupObservers has already made it visible
                    // before the call.
                    Status.LOADING -> {
                        activity?.findViewById<GeometricProgressView>(R.id.waiting_bar)?.visibility =
                            View.VISIBLE
                        activity?.findViewById<View>(R.id.view_bg)?.visibility = View.VISIBLE
                    }
                }
            }
        })
    }
}

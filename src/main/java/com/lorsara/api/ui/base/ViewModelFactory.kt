/*
 * Supplies ViewModelProvider with the app's view models: create compares the requested class
 * against a fixed sequence of 23 view model types and builds the first one that matches. Each view
 * model it returns receives a freshly made MainRepository, and every one of those repositories
 * wraps the same ApiHelper given to the factory. A class that matches none of the checks ends in
 * an IllegalArgumentException.
 */
package com.lorsara.api.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.ui.main.viewmodel.DeactivateAccountViewModel
import com.lorsara.api.ui.main.viewmodel.AddressListViewModel
import com.lorsara.api.ui.main.viewmodel.ChangePasswordViewModel
import com.lorsara.api.ui.main.viewmodel.CouponListViewModel
import com.lorsara.api.ui.main.viewmodel.DeleteAddressViewModel
import com.lorsara.api.ui.main.viewmodel.EventListViewModel
import com.lorsara.api.ui.main.viewmodel.ForgotPasswordViewModel
import com.lorsara.api.ui.main.viewmodel.GetConditionsByDistanceViewModel
import com.lorsara.api.ui.main.viewmodel.GetRewardViewModel
import com.lorsara.api.ui.main.viewmodel.LoginViewModel
import com.lorsara.api.ui.main.viewmodel.MainViewModel
import com.lorsara.api.ui.main.viewmodel.MenuViewModel
import com.lorsara.api.ui.main.viewmodel.NotificationListViewModel
import com.lorsara.api.ui.main.viewmodel.OrderDetailsViewModel
import com.lorsara.api.ui.main.viewmodel.OrderHistoryViewModel
import com.lorsara.api.ui.main.viewmodel.OutletFeaturesViewModel
import com.lorsara.api.ui.main.viewmodel.SaveCartViewModel
import com.lorsara.api.ui.main.viewmodel.SignupViewModel
import com.lorsara.api.ui.main.viewmodel.TableBookingViewModel
import com.lorsara.api.ui.main.viewmodel.TaxesListViewModel
import com.lorsara.api.ui.main.viewmodel.TipListViewModel
import com.lorsara.api.ui.main.viewmodel.UpdateAddressViewModel
import com.lorsara.api.ui.main.viewmodel.UpdateProfileViewModel

/**
 * apiHelper is the factory's only state and is never reassigned, so every view model built by one
 * factory instance reaches the server through the same helper.
 */
class ViewModelFactory(private val apiHelper: ApiHelper) : ViewModelProvider.Factory {

    /**
     * isAssignableFrom is true when modelClass is the listed view model or one of its supertypes,
     * so the order of checks matters. Asking for ViewModel::class.java itself matches the first
     * check and returns a MainViewModel, while a subclass of a listed view model matches nothing
     * and throws. The unchecked cast to T holds because a match means the built object is an
     * instance of modelClass.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
            // A new MainRepository is constructed on every create call, so view models never share
            // a repository object, only the underlying ApiHelper.
            return MainViewModel(MainRepository(apiHelper)) as T
        }
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(MainRepository(apiHelper)) as T
        }
        if (modelClass.isAssignableFrom(MenuViewModel::class.java)) {
            return MenuViewModel(MainRepository(apiHelper)) as T
        }
        if (modelClass.isAssignableFrom(SignupViewModel::class.java)) {
            return SignupViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(OrderHistoryViewModel::class.java)) {
            return OrderHistoryViewModel(MainRepository(apiHelper)) as T
        }
        if (modelClass.isAssignableFrom(ChangePasswordViewModel::class.java)) {
            return ChangePasswordViewModel(MainRepository(apiHelper)) as T
        }
        if (modelClass.isAssignableFrom(GetRewardViewModel::class.java)) {
            return GetRewardViewModel(MainRepository(apiHelper)) as T
        }
        if (modelClass.isAssignableFrom(CouponListViewModel::class.java)) {
            return CouponListViewModel(MainRepository(apiHelper)) as T
        }
        if (modelClass.isAssignableFrom(TableBookingViewModel::class.java)) {
            return TableBookingViewModel(MainRepository(apiHelper)) as T
        }
        if (modelClass.isAssignableFrom(EventListViewModel::class.java)) {
            return EventListViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(AddressListViewModel::class.java)) {
            return AddressListViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(GetConditionsByDistanceViewModel::class.java)) {
            return GetConditionsByDistanceViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(TaxesListViewModel::class.java)) {
            return TaxesListViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(TipListViewModel::class.java)) {
            return TipListViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(SaveCartViewModel::class.java)) {
            return SaveCartViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(OutletFeaturesViewModel::class.java)) {
            return OutletFeaturesViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(UpdateAddressViewModel::class.java)) {
            return UpdateAddressViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(OrderDetailsViewModel::class.java)) {
            return OrderDetailsViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java)) {
            return ForgotPasswordViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(DeleteAddressViewModel::class.java)) {
            return DeleteAddressViewModel(MainRepository(apiHelper)) as T
        }

        if (modelClass.isAssignableFrom(UpdateProfileViewModel::class.java)) {
            return UpdateProfileViewModel(MainRepository(apiHelper)) as T
        }
        if (modelClass.isAssignableFrom(NotificationListViewModel::class.java)) {
            return NotificationListViewModel(MainRepository(apiHelper)) as T
        }

        // A view model added later needs its own check placed before the throw below, or create
        // will reject it.
        if (modelClass.isAssignableFrom(DeactivateAccountViewModel::class.java)) {
            return DeactivateAccountViewModel(MainRepository(apiHelper)) as T
        }


        // Reached only when none of the checks above matched; the message does not name the
        // requested class, so the stack trace is the only clue to which one it was.
        throw IllegalArgumentException("Unknown class name")
    }

}

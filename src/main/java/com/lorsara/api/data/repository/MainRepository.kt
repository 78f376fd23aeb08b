/*
 * Gives the rest of the app one suspend entry point per server call: every function here passes
 * its arguments unchanged to the same-named ApiHelper method and returns that method's result as
 * is. No mapping, caching, retry or error handling happens at this layer, so any exception raised
 * by ApiHelper reaches the caller directly. Each call must be made from a coroutine or another
 * suspend function. The only shared state is the ApiHelper handed to the constructor.
 */
package com.lorsara.api.data.repository

import com.lorsara.api.data.api.ApiHelper
import com.lorsara.api.data.model.address.request.UpdateAddressRequest
import com.lorsara.api.data.model.address.response.AddressResponse
import com.lorsara.api.data.model.addresslist.AddressList
import com.lorsara.api.data.model.appinfo.AppInfoRequest
import com.lorsara.api.data.model.appinfo.AppInfoResponse
import com.lorsara.api.data.model.cart.CartSaveRequest
import com.lorsara.api.data.model.cart.response.CartSaveResponse
import com.lorsara.api.data.model.changepassword.request.ChangePasswordRequest
import com.lorsara.api.data.model.changepassword.response.ChangePasswordResponse
import com.lorsara.api.data.model.coupon.CouponResponse
import com.lorsara.api.data.model.deactivateaccount.DeactivateAccountRequest
import com.lorsara.api.data.model.deactivateaccount.DeactivateAccountResponse
import com.lorsara.api.data.model.distance.request.DistanceRequest
import com.lorsara.api.data.model.distance.response.DistanceResponse
import com.lorsara.api.data.model.event.response.EventResponse
import com.lorsara.api.data.model.features.RestaurantFeatures
import com.lorsara.api.data.model.features.FeaturesResponse
import com.lorsara.api.data.model.forgotpassword.ForgotPasswordResponse
import com.lorsara.api.data.model.forgotpassword.ForgotpasswordRequest
import com.lorsara.api.data.model.login.response.LoginResponse
import com.lorsara.api.data.model.menu.MenuResponse
import com.lorsara.api.data.model.menu.request.MenuRequest
import com.lorsara.api.data.model.notification.NotificationResponse
import com.lorsara.api.data.model.orders.request.OrderHistoryRequest
import com.lorsara.api.data.model.orders.response.OrderHistoryResponse
import com.lorsara.api.data.model.outletListDataRequest.OutletListDataRequest
import com.lorsara.api.data.model.profileupdate.GetUserProfileResponse
import com.lorsara.api.data.model.profileupdate.UpdateProfileRequest
import com.lorsara.api.data.model.profileupdate.UpdateProfileResponse
import com.lorsara.api.data.model.restaurantData.OutListData
import com.lorsara.api.data.model.restaurantData.restaurantData
import com.lorsara.api.data.model.reward.RewardResponse
import com.lorsara.api.data.model.signup.request.SignupRequest
import com.lorsara.api.data.model.signup.response.SignupResponse
import com.lorsara.api.data.model.tableBooking.request.TableBookingRequest
import com.lorsara.api.data.model.tableBooking.response.TableBookingResponse
import com.lorsara.api.data.model.taxes.TaxesResponse
import com.lorsara.api.data.model.tip.TipResponse
import com.lorsara.api.data.model.vieworder.ViewOrderResponse

import okhttp3.RequestBody

/**
 * Holds no state beyond the ApiHelper reference, so this class imposes no call order on its
 * functions. ViewModelFactory builds a fresh instance for each view model it creates.
 */
class MainRepository(private val apiHelper: ApiHelper) {

    suspend fun getRestaurantData(id: Int): restaurantData = apiHelper.getRestaurantData(id)

    /**
     * Distinct from getFeatures further down, which is keyed by an outlet id and returns
     * FeaturesResponse instead of RestaurantFeatures.
     */
    suspend fun getRestaurantFeatures(id: Int): RestaurantFeatures = apiHelper.getRestaurantFeatures(id)

    suspend fun getAppInfo(appInfoRequest: AppInfoRequest): AppInfoResponse = apiHelper.getAppInfo(appInfoRequest)

    suspend fun deactivateAccount(deactivateAccountRequest: DeactivateAccountRequest): DeactivateAccountResponse = apiHelper.deactivateAccount(deactivateAccountRequest)

    /**
     * Both outlet-list functions produce the same OutListData type. This one sends a full
     * OutletListDataRequest, while getOutletListNew needs only an Int id, so callers can switch
     * between them without changing how they read the result.
     */
    suspend fun getOutletList(outletListDataRequest: OutletListDataRequest): OutListData = apiHelper.getOutletList(outletListDataRequest)

    suspend fun getOutletListNew(id: Int): OutListData = apiHelper.getOutletListNew(id)

    /**
     * Unlike the other calls, login takes an okhttp RequestBody rather than a typed request model,
     * so the caller must build and encode the body before it reaches here.
     */
    suspend fun login(loginRequest: RequestBody): LoginResponse = apiHelper.login(loginRequest)

    suspend fun getMenu(menuRequest: MenuRequest): MenuResponse = apiHelper.getMenu(menuRequest)

    suspend fun signup(signupRequest: SignupRequest): SignupResponse = apiHelper.signup(signupRequest)

    suspend fun getMyOrders(orderHistoryRequest: OrderHistoryRequest): OrderHistoryResponse = apiHelper.getMyOrders(orderHistoryRequest)

    suspend fun changepassword(changePasswordRequest: ChangePasswordRequest): ChangePasswordResponse = apiHelper.changepassword(changePasswordRequest)

    /**
     * getReward, getAddressList and getUserProfile take no arguments, so nothing passed in at this
     * layer chooses whose data comes back.
     */
    suspend fun getReward(): RewardResponse = apiHelper.getReward()

    suspend fun getAddressList(): AddressList = apiHelper.getAddressList()

    /**
     * The outlet-keyed lookups (coupons, events, taxes, tips, features) each take a single Int
     * outId and forward it untouched; no check for zero or negative ids happens here.
     */
    suspend fun getCouponList(outId: Int): CouponResponse = apiHelper.getCouponList(outId)

    suspend fun booktable(tableBookingRequest: TableBookingRequest): TableBookingResponse = apiHelper.booktable(tableBookingRequest)

    suspend fun getEventList(outId: Int): EventResponse = apiHelper.getEventList(outId)

    suspend fun getConditionsByDistance(distanceRequest: DistanceRequest): DistanceResponse = apiHelper.getConditionsByDistance(distanceRequest)

    suspend fun getTaxes(outId: Int): TaxesResponse = apiHelper.getTaxes(outId)

    suspend fun getTip(outId: Int): TipResponse = apiHelper.getTip(outId)

    suspend fun getFeatures(outId: Int): FeaturesResponse = apiHelper.getFeatures(outId)

    suspend fun saveCart(request: CartSaveRequest): CartSaveResponse = apiHelper.saveCart(request)

    /**
     * updateAddress and addAddress accept the same UpdateAddressRequest type and return
     * AddressResponse. The only difference at this layer is which ApiHelper function is called, so
     * the types do not catch a call to the wrong one.
     */
    suspend fun updateAddress(updateAddressRequest: UpdateAddressRequest): AddressResponse = apiHelper.updateAddress(updateAddressRequest)

    suspend fun addAddress(updateAddressRequest: UpdateAddressRequest): AddressResponse = apiHelper.addAddress(updateAddressRequest)

    /**
     * getLastOrder and getOrderDetails share a signature, a String batchId in and
     * ViewOrderResponse out. The batchId is passed through with no trimming or empty-string check.
     */
    suspend fun getLastOrder(batchId: String): ViewOrderResponse = apiHelper.getLastOrder(batchId)

    suspend fun getOrderDetails(batchId: String): ViewOrderResponse = apiHelper.getOrderDetails(batchId)

    suspend fun forgotPassword(forgotpasswordRequest: ForgotpasswordRequest): ForgotPasswordResponse = apiHelper.forgotPassword(forgotpasswordRequest)

    suspend fun deleteAddress(addressId: Int): AddressResponse = apiHelper.deleteAddress(addressId)

    suspend fun updateProfile(request: UpdateProfileRequest): UpdateProfileResponse = apiHelper.updateProfile(request)

    suspend fun getUserProfile(): GetUserProfileResponse = apiHelper.getUserProfile()

    /**
     * The restaurant id is passed through as given.
     */
    suspend fun getNotification(restaurantId: Int): NotificationResponse = apiHelper.getNotification(restaurantId)
}

/*
 * Thin suspend facade over ApiService, where each method passes its argument unchanged to one
 * ApiService call and returns that call's result. Nothing is caught, retried or cached here, so
 * network, HTTP and parsing failures reach whichever coroutine called in. The ApiService given to
 * the constructor decides the base URL, timeouts and headers. This class adds no behaviour of its
 * own beyond renaming some calls.
 */
package com.lorsara.api.data.api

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
 * Keeps one ApiService for its whole lifetime. Built with a service from
 * RetrofitBuilder.getApiService, every call carries the client and role headers, plus the bearer
 * token once one is stored.
 */
class ApiHelper(private val apiService: ApiService) {

    /**
     * Delegates under a different name: this maps to ApiService.getRestaurant, a GET with the
     * restaurant id as a path segment.
     */
    suspend fun getRestaurantData(restaurantId: Int): restaurantData {
        return apiService.getRestaurant(restaurantId);
    }
    /**
     * Returns restaurant-level features keyed by restaurant id. Compare getFeatures, which hits a
     * separate per-outlet endpoint and returns FeaturesResponse.
     */
    suspend fun getRestaurantFeatures(restaurantId : Int): RestaurantFeatures {
        return apiService.getRestaurantFeatures(restaurantId);
    }
    suspend fun getOutletList(requestData: OutletListDataRequest): OutListData {

        return  apiService.getOutletList(requestData)
    }

    /**
     * Shares the OutListData result with getOutletList, but this is a GET on the table path keyed
     * by restaurant id, while getOutletList POSTs a request body to the outlet path.
     */
    suspend fun getOutletListNew(restaurantId: Int): OutListData {

        return  apiService.getOutletListNew(restaurantId)
    }

    /**
     * Takes a prebuilt okhttp RequestBody rather than a model, so the caller chooses the encoding
     * and content type. The body is sent as-is to the token endpoint.
     */
    suspend fun login(request:RequestBody): LoginResponse{
        return apiService.login(request)
    }
    suspend fun getMenu(request:MenuRequest): MenuResponse{
        return apiService.getMenu(request)
    }
    suspend fun signup(request: SignupRequest):SignupResponse{
        return apiService.signup(request)
    }
    suspend fun getMyOrders(request: OrderHistoryRequest): OrderHistoryResponse {
        return  apiService.getMyOrders(request)
    }
    suspend fun changepassword(request: ChangePasswordRequest): ChangePasswordResponse{
        return apiService.changepassword(request)
    }
    /**
     * Takes no arguments, so the request carries nothing but the headers added by
     * RetrofitBuilder's interceptor, including the bearer token when one is stored.
     */
    suspend fun getReward():RewardResponse{
        return apiService.getReward()
    }
    suspend fun getAddressList():AddressList{
        return apiService.getAddressList()
    }
    suspend fun getCouponList(outletId: Int): CouponResponse{
        return apiService.getCouponList(outletId)
    }

    suspend fun booktable(table: TableBookingRequest): TableBookingResponse{
        return apiService.booktable(table)
    }
    suspend fun getEventList(outlet: Int): EventResponse{
        return apiService.getEventList(outlet )
    }
    /**
     * The service-side method is named getConditionByDistance, in the singular. It POSTs the
     * DistanceRequest as the body.
     */
    suspend fun getConditionsByDistance(request:DistanceRequest): DistanceResponse{
        return apiService.getConditionByDistance(request)
    }

    suspend fun getTaxes(outlet: Int): TaxesResponse{
        return apiService.getTaxes(outlet)
    }
    suspend fun getTip(outlet: Int): TipResponse{
        return apiService.getTip(outlet)
    }

    /**
     * Maps to ApiService.getFeature, the per-outlet features endpoint, not to
     * getRestaurantFeatures.
     */
    suspend fun getFeatures(outlet: Int): FeaturesResponse{
        return apiService.getFeature(outlet)
    }
    /**
     * Named saveCart here but calls ApiService.saveOrder, which POSTs the cart to the order save
     * path.
     */
    suspend fun saveCart(request: CartSaveRequest): CartSaveResponse{
        return apiService.saveOrder(request)
    }
    /**
     * Uses the same request type and path as addAddress. This one is sent as PUT, while addAddress
     * is sent as POST.
     */
    suspend fun updateAddress(address: UpdateAddressRequest):AddressResponse{
        return apiService.updateAddress(address)
    }
    suspend fun addAddress(address: UpdateAddressRequest):AddressResponse{
        return apiService.addAddress(address)
    }
    /**
     * The id string becomes the batch-number path segment. getOrderDetails uses the same response
     * type on a different path.
     */
    suspend fun getLastOrder(id: String):ViewOrderResponse{
        return apiService.getLastOrder(id)
    }
    suspend fun getOrderDetails(id: String):ViewOrderResponse{
        return apiService.getOrderDetails(id)
    }
    suspend fun forgotPassword(forgetRequest: ForgotpasswordRequest): ForgotPasswordResponse {
        return apiService.forgotPassword(forgetRequest)
    }
    /**
     * Sends a DELETE with the id in the path. The reply is parsed as the same AddressResponse used
     * by add and update.
     */
    suspend fun deleteAddress(id:Int):AddressResponse{
        return apiService.deleteAddress(id)
    }
    suspend fun updateProfile(request: UpdateProfileRequest):UpdateProfileResponse{
        return  apiService.updateProfile(request)
    }
    /**
     * Like getReward, this identifies the user only through the interceptor's headers.
     */
    suspend fun getUserProfile(): GetUserProfileResponse{
        return apiService.getUserProfile()
    }
    suspend fun getNotification(outletId: Int): NotificationResponse{
        return apiService.getNotification(outletId)
    }
    suspend fun getAppInfo(request:AppInfoRequest):AppInfoResponse{
        return apiService.getAppInfo(request)
    }
    /**
     * Posts to the account deactivate endpoint.
     */
    suspend fun deactivateAccount(request:DeactivateAccountRequest):DeactivateAccountResponse{
        return apiService.deactivateAccount(request)
    }
}

/*
 * Retrofit interface declaring the HTTP endpoints reached through ApiHelper, with its
 * implementation generated in RetrofitBuilder.getApiService. Each method is a suspend function
 * whose return type is the Gson-parsed response body, so a non-2xx status is thrown as retrofit2's
 * HttpException rather than returned. Paths have no leading slash and are resolved relative to
 * DefaultId.BASE_URL. Model arguments marked @Body are serialized to JSON by the Gson converter,
 * and @Path values replace the matching braces in the URL.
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

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Several paths are shared and told apart only by HTTP method. On api/address, GET returns the
 * list, POST adds and PUT updates. On api/user, GET reads and PUT updates.
 */
interface ApiService {

    @GET("api/restaurant/{id}")
    suspend fun getRestaurant(@Path("id") id: Int): restaurantData

    @GET("api/restaurant/features/{id}")
    suspend fun getRestaurantFeatures(@Path("id") id: Int): RestaurantFeatures

    @POST("api/outlet")
    suspend fun getOutletList(@Body requestData: OutletListDataRequest):OutListData

    /**
     * GETs api/table/{id}, yet parses the reply into the same OutListData as the POST to
     * api/outlet above.
     */
    @GET("api/table/{id}")
    suspend fun getOutletListNew(@Path("id") id: Int):OutListData

    /**
     * This is the only path outside the api/ prefix. The RequestBody bypasses the Gson converter
     * and is written with its own content type.
     */
    @POST("token")
    suspend fun login(@Body queryString: RequestBody): LoginResponse

    @POST("api/menu")
    suspend fun getMenu(@Body menuRequest: MenuRequest): MenuResponse

    @POST("api/account")
    suspend fun signup(@Body signupRequest:SignupRequest): SignupResponse

    @POST("api/order/list")
    suspend fun getMyOrders(@Body orderRequest: OrderHistoryRequest): OrderHistoryResponse

    @POST("api/account/changePassword")
    suspend fun changepassword(@Body changePasswordRequest: ChangePasswordRequest):ChangePasswordResponse

    @GET("api/reward")
    suspend fun getReward(): RewardResponse

    @GET("api/address")
    suspend fun getAddressList():AddressList

    /**
     * The outlet-scoped reads here put the outlet id in the path rather than in a query or body.
     * They are coupons, events, taxes, tip, features and notifications.
     */
    @GET("api/coupon/{OUTLET_ID}")
    suspend fun getCouponList(@Path("OUTLET_ID") id: Int): CouponResponse

    @GET("api/event/{OUTLET_ID}")
    suspend fun getEventList(@Path("OUTLET_ID") id: Int): EventResponse


    /**
     * Booking a table is a POST with a body to the api/table base, while getOutletListNew GETs a
     * sub-path of it.
     */
    @POST("api/table")
    suspend fun booktable(@Body bookingRequest:  TableBookingRequest): TableBookingResponse

    @POST("api/address/distance")
    suspend fun getConditionByDistance(@Body distanceRequest:  DistanceRequest): DistanceResponse

    @GET("api/payment/feeTaxes/{OUTLET_ID}")
    suspend fun getTaxes(@Path("OUTLET_ID") id: Int): TaxesResponse

    @GET("api/payment/tip/{OUTLET_ID}")
    suspend fun getTip(@Path("OUTLET_ID") id: Int): TipResponse


    @GET("api/outlet/features/{OUTLET_ID}")
    suspend fun getFeature(@Path("OUTLET_ID") id: Int): FeaturesResponse

    @POST("api/order/save")
    suspend fun saveOrder(@Body cartSaveRequest:  CartSaveRequest): CartSaveResponse

    @PUT("api/address")
    suspend fun updateAddress(@Body updateAddressRequest: UpdateAddressRequest): AddressResponse

    @POST("api/address")
    suspend fun addAddress(@Body updateAddressRequest:  UpdateAddressRequest): AddressResponse

    /**
     * String path values are URL-encoded by Retrofit, so a batch number containing slashes or
     * spaces stays a single segment. The customerOrder call below parses into the same
     * ViewOrderResponse.
     */
    @GET("api/order/lastOrder/{BATCH_NUMBER}")
    suspend fun getLastOrder(@Path("BATCH_NUMBER") batchNumber:String): ViewOrderResponse

    @GET("api/order/customerOrder/{BATCH_NUMBER}")
    suspend fun getOrderDetails(@Path("BATCH_NUMBER") batchNumber:String): ViewOrderResponse

    @POST("api/account/forgotPassword")
    suspend fun forgotPassword(@Body request : ForgotpasswordRequest):ForgotPasswordResponse

    /**
     * The DELETE has no body, so apart from headers the address id in the path is the whole
     * request.
     */
    @DELETE("api/address/{Address_ID}")
    suspend fun deleteAddress(@Path("Address_ID") id:Int): AddressResponse

    @PUT("api/user")
    suspend fun updateProfile(@Body updateProfileRequest: UpdateProfileRequest):UpdateProfileResponse

    @GET("api/user")
    suspend fun getUserProfile():GetUserProfileResponse

    @GET("api/notification/{OUTLET_ID}")
    suspend fun getNotification(@Path("OUTLET_ID") id: Int): NotificationResponse

    /**
     * Uses POST with an AppInfoRequest body, even though the reply is informational.
     */
    @POST("api/common/appinfo")
    suspend fun getAppInfo(@Body appInfoRequest:  AppInfoRequest): AppInfoResponse

    @POST("api/account/deactivate")
    suspend fun deactivateAccount(@Body deactivateAccountRequest:  DeactivateAccountRequest): DeactivateAccountResponse

}

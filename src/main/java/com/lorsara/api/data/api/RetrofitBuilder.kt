/*
 * Builds the ApiService as a Gson-converting Retrofit on DefaultId.BASE_URL, over an OkHttp client
 * with long timeouts, debug-only body logging and a header-adding interceptor. Each getApiService
 * call constructs a fresh Retrofit and OkHttpClient. Callers who want one shared connection pool
 * must keep the returned service.
 */
package com.lorsara.api.data.api

import android.content.Context
import android.content.pm.ApplicationInfo

import com.google.gson.Gson
import com.lorsara.api.data.model.login.response.LoginResponse
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.PrefKeys
import com.lorsara.api.utils.SharedPrefUtils

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {

    fun getApiService(context: Context): ApiService = getRetrofit(context).create(ApiService::class.java)


    /**
     * Both the connect and read timeouts are 100 seconds, so a stalled endpoint fails only after
     * that wait.
     */
    private fun getRetrofit(context: Context): Retrofit = Retrofit.Builder()
            .baseUrl(DefaultId.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                    OkHttpClient.Builder()
                            .connectTimeout(100, TimeUnit.SECONDS)
                            .readTimeout(100, TimeUnit.SECONDS)
                            .addInterceptor(HttpLoggingInterceptor().apply {
                                // The logging level is fixed when the client is built. It is BODY
                                // when the application is flagged debuggable and NONE otherwise.
                                this.level = if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
                                    HttpLoggingInterceptor.Level.BODY
                                else
                                    HttpLoggingInterceptor.Level.NONE
                            })
                            // Adds client and role headers, plus the bearer token once a user is logged in
                            .addInterceptor(object : Interceptor{
                                // Runs for every request, so the stored user details are read
                                // again each time and logging in or out takes effect without
                                // rebuilding the client. It was added after the logging
                                // interceptor, so these headers are attached downstream of it and
                                // are missing from the logged request.
                                override fun intercept(chain: Interceptor.Chain): Response {
                                    var request = chain.request()
                                 var tokenData = SharedPrefUtils().getStringData(context,PrefKeys.key_UserDetails)
                                 // With no stored user details the request is anonymous: it gets
                                 // clientId and roleId only, and no Authorization header.
                                 if(tokenData == null){
                                     request = request.newBuilder()
                                         .header("clientId", DefaultId.restaurantId.toString())
                                         .header("roleId",DefaultId.roleId.toString())
                                         .build()
                                 }else
                                 {
                                      // The stored preference is parsed as LoginResponse JSON, and
                                      // only its accessToken is used. The header call replaces any
                                      // existing header of the same name rather than adding a
                                      // second one.
                                      var user = Gson().fromJson(tokenData,LoginResponse::class.java)
                                     request = request.newBuilder()
                                         .header("roleId",DefaultId.roleId.toString())
                                         .header("clientId", DefaultId.restaurantId.toString())
                                         .header("Authorization", "Bearer "+user.accessToken)
                                         .build()

                                 }
                                    return chain.proceed(request)
                                }
                            }).build()
            )
            .build()

}

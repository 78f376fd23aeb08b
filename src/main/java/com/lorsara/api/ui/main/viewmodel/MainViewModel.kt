package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.appinfo.AppInfoRequest
import com.lorsara.api.data.model.appinfo.AppInfoResponse
import com.lorsara.api.data.model.features.RestaurantFeatures
import com.lorsara.api.data.model.outletListDataRequest.OutletListDataRequest
import com.lorsara.api.data.model.restaurantData.OutListData
import com.lorsara.api.data.model.restaurantData.restaurantData
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.DefaultId
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class MainViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * Emits loading, then the app info or an error text; the request runs on the IO dispatcher
     * once observed.
     */
    fun getAppInfo(appInfoRequest: AppInfoRequest): LiveData<Resource<AppInfoResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val appInfoResponse = mainRepository.getAppInfo(appInfoRequest)
            emit(Resource.success(data = appInfoResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * The id is always DefaultId.restaurantId, never one given by the caller.
     */
    fun getRestaurantData(): LiveData<Resource<restaurantData>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val restaurantDataResponse = mainRepository.getRestaurantData(DefaultId.restaurantId)
            emit(Resource.success(data = restaurantDataResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Like getRestaurantData, this always asks for DefaultId.restaurantId.
     */
    fun getRestaurantFeatures(): LiveData<Resource<RestaurantFeatures>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val restaurantFeatures = mainRepository.getRestaurantFeatures(DefaultId.restaurantId)
            emit(Resource.success(data = restaurantFeatures))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Sends the whole request object, unlike getOutletListNew, which sends only its id.
     */
    fun getOutletList(outletListDataRequest: OutletListDataRequest): LiveData<Resource<OutListData>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val outListData = mainRepository.getOutletList(outletListDataRequest)
            emit(Resource.success(data = outListData))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * The repository takes the restaurant id alone, so only the request's id is sent.
     */
    fun getOutletListNew(outletListDataRequest: OutletListDataRequest): LiveData<Resource<OutListData>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val outListData = mainRepository.getOutletListNew(outletListDataRequest.id)
            emit(Resource.success(data = outListData))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.address.request.UpdateAddressRequest
import com.lorsara.api.data.model.address.response.AddressResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class UpdateAddressViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * Adds through the repository; updateAddress takes the same request type but updates instead.
     */
    fun addNewAddress(updateAddressRequest: UpdateAddressRequest): LiveData<Resource<AddressResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val addressResponse = mainRepository.addAddress(updateAddressRequest)
            emit(Resource.success(data = addressResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Same request type and flow as addNewAddress; only the repository call differs.
     */
    fun updateAddress(updateAddressRequest: UpdateAddressRequest): LiveData<Resource<AddressResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val addressResponse = mainRepository.updateAddress(updateAddressRequest)
            emit(Resource.success(data = addressResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.addresslist.AddressList
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class AddressListViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * Each call gives a new LiveData that emits loading, then the list or an error text, once it
     * is observed.
     */
    fun getAddressList(): LiveData<Resource<AddressList>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val addressList = mainRepository.getAddressList()
            emit(Resource.success(data = addressList))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

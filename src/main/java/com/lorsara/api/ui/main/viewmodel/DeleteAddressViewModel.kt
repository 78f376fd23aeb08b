/*
 * Deletes one address through the repository and reports it as a LiveData stream that emits
 * loading, then either the response or an error.
 */
package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.address.response.AddressResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class DeleteAddressViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {


	fun deleteAddress(addressId: Int): LiveData<Resource<AddressResponse>> =  liveData(Dispatchers.IO) {
		emit(Resource.loading(data = null))
		try {
			val addressResponse = mainRepository.deleteAddress(addressId)
			emit(Resource.success(data = addressResponse))
		} catch (exception: Exception) {
			// A null exception message falls back to a fixed text, so the error always carries a
			// string.
			emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
		}
	}


}

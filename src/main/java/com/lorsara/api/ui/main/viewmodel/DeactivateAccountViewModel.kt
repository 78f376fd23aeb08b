package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.deactivateaccount.DeactivateAccountRequest
import com.lorsara.api.data.model.deactivateaccount.DeactivateAccountResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class DeactivateAccountViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * Each call makes a new LiveData and sends a new request; loading comes first, then the answer
     * or an error text.
     */
    fun deactivateAccount(deactivateAccountRequest: DeactivateAccountRequest): LiveData<Resource<DeactivateAccountResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val deactivateAccountResponse = mainRepository.deactivateAccount(deactivateAccountRequest)
            emit(Resource.success(data = deactivateAccountResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

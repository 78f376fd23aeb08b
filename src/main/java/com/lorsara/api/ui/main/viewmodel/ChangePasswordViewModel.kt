package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.changepassword.request.ChangePasswordRequest
import com.lorsara.api.data.model.changepassword.response.ChangePasswordResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class ChangePasswordViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * The request runs off the main thread once the LiveData is observed; each call sends it
     * again.
     */
    fun changepassword(changePasswordRequest: ChangePasswordRequest): LiveData<Resource<ChangePasswordResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val changePasswordResponse = mainRepository.changepassword(changePasswordRequest)
            emit(Resource.success(data = changePasswordResponse))
        } catch (exception: Exception) {
            // An exception without a message still gives the screen a text.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

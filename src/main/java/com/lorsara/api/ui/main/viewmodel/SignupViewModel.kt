package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.signup.request.SignupRequest
import com.lorsara.api.data.model.signup.response.SignupResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class SignupViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * Each call sends one signup request; loading comes first, then the answer or an error.
     */
    fun signup(signupRequest: SignupRequest): LiveData<Resource<SignupResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val signupResponse = mainRepository.signup(signupRequest)
            emit(Resource.success(data = signupResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

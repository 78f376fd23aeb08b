/*
 * Runs the login request on the IO dispatcher and returns LiveData that emits loading first, then
 * either the repository's response or an error.
 */
package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.login.response.LoginResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers
import okhttp3.RequestBody

class LoginViewModel(private val mainRepository: MainRepository) : ViewModel() {

    fun login(loginRequest: RequestBody) = liveData<Resource<LoginResponse>>(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = mainRepository.login(loginRequest)))

        } catch (exception: Exception) {
            // Every failure, including an HTTP 401, becomes a plain error here; there is no logout
            // state.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

}

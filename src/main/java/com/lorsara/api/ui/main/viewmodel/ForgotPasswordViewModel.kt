/*
 * Sends a forgot-password request through the repository and reports the outcome as LiveData:
 * loading, then success with the response or error with a message.
 */
package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.forgotpassword.ForgotPasswordResponse
import com.lorsara.api.data.model.forgotpassword.ForgotpasswordRequest
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class ForgotPasswordViewModel constructor(
	private val mainRepository: MainRepository
) : ViewModel() {

	/**
	 * The request object goes to the repository unchanged, and each call starts a separate request
	 * on Dispatchers.IO once the returned LiveData is observed.
	 */
	fun forgotPassword(forgotpasswordRequest: ForgotpasswordRequest): LiveData<Resource<ForgotPasswordResponse>> = liveData(Dispatchers.IO) {
		emit(Resource.loading(data = null))
		try {
			val forgotpasswordResponse = mainRepository.forgotPassword(forgotpasswordRequest)
			emit(Resource.success(data = forgotpasswordResponse))
		} catch (exception: Exception) {
			// Without a message, the error uses the fixed fallback text.
			emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
		}
	}


}

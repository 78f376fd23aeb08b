package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.profileupdate.GetUserProfileResponse
import com.lorsara.api.data.model.profileupdate.UpdateProfileRequest
import com.lorsara.api.data.model.profileupdate.UpdateProfileResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class UpdateProfileViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * Takes no id; the repository decides whose profile is fetched. Loading comes first, then the
     * profile or an error.
     */
    fun getUserProfile(): LiveData<Resource<GetUserProfileResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val userProfileResponse = mainRepository.getUserProfile()
            emit(Resource.success(data = userProfileResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Loading comes first, then the answer or an error text; each call sends the update once more.
     */
    fun updateProfile(updateProfileRequest: UpdateProfileRequest): LiveData<Resource<UpdateProfileResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val updateProfileResponse = mainRepository.updateProfile(updateProfileRequest)
            emit(Resource.success(data = updateProfileResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

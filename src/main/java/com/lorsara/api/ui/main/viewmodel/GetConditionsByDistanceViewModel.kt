/*
 * Requests conditions for a distance through the repository and wraps the result as LiveData,
 * emitting loading first and then a single success or error state.
 */
package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.distance.request.DistanceRequest
import com.lorsara.api.data.model.distance.response.DistanceResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class GetConditionsByDistanceViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {


    /**
     * The block runs on Dispatchers.IO after an observer attaches, and each call makes a fresh
     * request, so calling it again repeats the network work.
     */
    fun getConditionsByDistance(distanceRequest: DistanceRequest): LiveData<Resource<DistanceResponse>> =  liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val distanceResponse = mainRepository.getConditionsByDistance(distanceRequest)
            emit(Resource.success(data = distanceResponse))
        } catch (exception: Exception) {
            // Data stays null on failure, so observers only get the exception message or the fixed
            // fallback text.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }


}

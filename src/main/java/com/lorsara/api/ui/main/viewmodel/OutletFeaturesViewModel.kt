package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.features.FeaturesResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class OutletFeaturesViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * outId goes to the repository unchanged; loading first, then features or an error.
     */
    fun getFeatures(outId: Int): LiveData<Resource<FeaturesResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val featuresResponse = mainRepository.getFeatures(outId)
            emit(Resource.success(data = featuresResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

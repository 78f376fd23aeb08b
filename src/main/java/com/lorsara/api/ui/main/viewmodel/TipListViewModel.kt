package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.tip.TipResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class TipListViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * outId goes to the repository unchanged; loading first, then the tips or an error.
     */
    fun getTipList(outId: Int): LiveData<Resource<TipResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val tipResponse = mainRepository.getTip(outId)
            emit(Resource.success(data = tipResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

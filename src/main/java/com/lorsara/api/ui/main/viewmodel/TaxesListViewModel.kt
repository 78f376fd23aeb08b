package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.taxes.TaxesResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class TaxesListViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * outId goes to the repository unchanged; loading first, then the taxes or an error.
     */
    fun getTaxList(outId: Int): LiveData<Resource<TaxesResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val taxesResponse = mainRepository.getTaxes(outId)
            emit(Resource.success(data = taxesResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.tableBooking.request.TableBookingRequest
import com.lorsara.api.data.model.tableBooking.response.TableBookingResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class TableBookingViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * Each call sends one booking; calling twice books twice unless the server refuses.
     */
    fun booktable(tableBookingRequest: TableBookingRequest): LiveData<Resource<TableBookingResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val tableBookingResponse = mainRepository.booktable(tableBookingRequest)
            emit(Resource.success(data = tableBookingResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.vieworder.ViewOrderResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class OrderDetailsViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * An order picked from the history list: the customer order endpoint, with the order's id.
     */
    fun getOrderDetailsFromList(batchId: String): LiveData<Resource<ViewOrderResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            // Reaches getOrderDetails, while getOrderDetails below reaches getLastOrder.
            val viewOrderResponse = mainRepository.getOrderDetails(batchId)
            emit(Resource.success(data = viewOrderResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * The last order placed: the last order endpoint, with the stored batch number.
     */
    fun getOrderDetails(batchId: String): LiveData<Resource<ViewOrderResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            // Same argument type as getOrderDetailsFromList, so the two can be swapped unnoticed.
            val viewOrderResponse = mainRepository.getLastOrder(batchId)
            emit(Resource.success(data = viewOrderResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

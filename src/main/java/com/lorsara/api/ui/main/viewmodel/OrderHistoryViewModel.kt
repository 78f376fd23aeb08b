package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.orders.request.OrderHistoryRequest
import com.lorsara.api.data.model.orders.response.OrderHistoryResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class OrderHistoryViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * The request is sent as given; loading comes first, then the orders or an error text.
     */
    fun getMyOrders(orderHistoryRequest: OrderHistoryRequest): LiveData<Resource<OrderHistoryResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val orderHistoryResponse = mainRepository.getMyOrders(orderHistoryRequest)
            emit(Resource.success(data = orderHistoryResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

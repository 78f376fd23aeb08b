package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.cart.CartSaveRequest
import com.lorsara.api.data.model.cart.response.CartSaveResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class SaveCartViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * A new request each call, so calling again after a failure sends the cart again.
     */
    fun saveCart(cartSaveRequest: CartSaveRequest): LiveData<Resource<CartSaveResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val cartSaveResponse = mainRepository.saveCart(cartSaveRequest)
            emit(Resource.success(data = cartSaveResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

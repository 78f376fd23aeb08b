package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.coupon.CouponResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class CouponListViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * outId goes to the repository unchanged; loading comes first, then the coupons or an error.
     */
    fun getCouponList(outId: Int): LiveData<Resource<CouponResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val couponResponse = mainRepository.getCouponList(outId)
            emit(Resource.success(data = couponResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

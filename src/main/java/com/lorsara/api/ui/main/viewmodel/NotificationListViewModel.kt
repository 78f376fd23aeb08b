package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.notification.NotificationResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class NotificationListViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * The restaurant id is passed to the repository as given; loading comes first, then the list
     * or an error.
     */
    fun getNotificationList(restaurantId: Int): LiveData<Resource<NotificationResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val notificationResponse = mainRepository.getNotification(restaurantId)
            emit(Resource.success(data = notificationResponse))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

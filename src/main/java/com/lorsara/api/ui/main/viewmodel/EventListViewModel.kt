/*
 * Loads the event list for one id through the repository and exposes the result as LiveData: a
 * loading state first, then the response or an error message.
 */
package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.event.response.EventResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class EventListViewModel constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    /**
     * Each call returns a new LiveData whose block starts once it is observed and runs on
     * Dispatchers.IO, keeping the repository call off the main thread.
     */
    fun getEventList(outId: Int): LiveData<Resource<EventResponse>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))

            try {

                val eventListResponseContent = mainRepository.getEventList(outId)
                emit(Resource.success(data = eventListResponseContent))

            }catch (exception: Exception) {
                // Any exception ends the stream with an error and null data.
                emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            }
        }
    }
}

/*
 * Fetches the menu for the given request on the IO dispatcher, emitting loading and then success
 * or error through LiveData; nothing is cached, so each call fetches again.
 */
package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.menu.MenuResponse
import com.lorsara.api.data.model.menu.request.MenuRequest
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers

class MenuViewModel(private val mainRepository: MainRepository) : ViewModel() {

    fun getMenu(menuRequest: MenuRequest) = liveData<Resource<MenuResponse>>(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {

            emit(Resource.success(data = mainRepository.getMenu(menuRequest)))
        } catch (exception: Exception) {
            // A null exception message falls back to fixed text, so the error state always carries
            // a message.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

}

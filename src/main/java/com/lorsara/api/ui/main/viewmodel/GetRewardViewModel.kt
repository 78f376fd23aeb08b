/*
 * Fetches the reward through the repository on the IO dispatcher and exposes it as LiveData that
 * emits loading, then success or an error state. The first successful response is kept in the view
 * model and reused by later calls, and an HTTP 401 becomes a logout state instead of a plain
 * error.
 */
package com.lorsara.api.ui.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.lorsara.api.data.model.reward.RewardResponse
import com.lorsara.api.data.repository.MainRepository
import com.lorsara.api.utils.Resource
import kotlinx.coroutines.Dispatchers
import retrofit2.HttpException

class GetRewardViewModel(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * Set by the first successful fetch; if the repository call throws, it stays uninitialized, so
     * the next getReward call retries.
     */
    lateinit var reward :RewardResponse
    fun getReward(): LiveData<Resource<RewardResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            if (::reward.isInitialized){
                emit(Resource.success(data = reward))
            }
            else{
                reward= mainRepository.getReward()
                emit(Resource.success(data = reward))
            }
        }
         catch (exception: Exception) {
            try{
                // A failure that is not an HttpException makes this cast throw, which lands in the
                // inner catch and reports a generic error.
                if((exception as HttpException).code()==401){
                    emit(Resource.logout(data = null, message = exception.message ?: "Login Again" ))
                }
                else{
                    emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
                }
            }
            catch (e: Exception) {
                emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            }

        }
    }

}

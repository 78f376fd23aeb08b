/*
 * Holds the latest AddressList in LiveData; setAddress publishes it and getLocationLiveData
 * exposes it read-only to observers.
 */
package com.lorsara.curetomerv3.address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorsara.api.data.model.addresslist.AddressList

class AddressListFromServerViewModel : ViewModel() {

    private val addressListFromApi = MutableLiveData<AddressList>()

    /**
     * postValue works from any thread, and observers receive only the newest value.
     */
    fun setAddress(addressListItem: AddressList){
        addressListFromApi.postValue(addressListItem)
    }

    fun getLocationLiveData() : LiveData<AddressList> {
        return addressListFromApi
    }
}

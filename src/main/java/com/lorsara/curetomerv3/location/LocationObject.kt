/*
 * Holds the selected address in a MutableLiveData that observers read through getLocationLiveData.
 */
package com.lorsara.curetomerv3.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorsara.api.data.model.addresslist.AddressListItem

class LocationObject : ViewModel() {

    val _location_current: MutableLiveData<AddressListItem> = MutableLiveData<AddressListItem>()

    fun getLocationLiveData(): LiveData<AddressListItem> {
        return _location_current
    }

    fun setAddress(addressListItem: AddressListItem) {
        // postValue hands the value to the main thread, so setAddress may be called from any
        // thread.
        _location_current.postValue(addressListItem)
    }
}

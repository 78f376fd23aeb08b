package com.lorsara.curetomerv3

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.util.Locale

/**
 * Geocoder for tests that use the Places picker (@Config(shadows = [PlacesGeocoder::class])):
 * every look-up answers with [found], as a geocoding service would for the typed address, except
 * look-ups by coordinates while [offline].
 */
@Implements(Geocoder::class)
class PlacesGeocoder {
    companion object {
        @JvmField
        var found: List<Address> = emptyList()

        /** While set, look-ups by coordinates fail as they do with no network. */
        @JvmField
        var offline = false

        /**
         * Replaces found with one US address; the picker's country check passes it when US or no
         * country is asked.
         */
        fun answer(line: String, lat: Double, lng: Double) {
            found = listOf(Address(Locale.US).apply {
                setAddressLine(0, line); latitude = lat; longitude = lng; countryCode = "US"
            })
        }

        /**
         * The picker refuses to look up when isPresent is false.
         */
        @JvmStatic
        @Implementation
        protected fun isPresent() = true
    }

    /**
     * Answers at once on the calling thread, ignoring max.
     */
    @Implementation
    protected fun getFromLocationName(name: String, max: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(found)

    @Implementation
    protected fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
        if (offline) throw IOException("no network") else found
}

package com.lorsara.api.utils

/**
 * Keys of the values kept by SharedPrefUtils. Plain vals in a companion, so Java reads them as
 * PrefKeys.Companion.getKey_UserDetails().
 */
class PrefKeys {
    /**
     * Each key string is also the name stored on disk, so changing one loses the values saved
     * under it.
     */
    companion object {
        // the LoginResponse JSON; null when nobody is logged in
        val key_UserDetails = "key_UserDetails"
        // the AddressList JSON
        val key_Address = "key_Address"
        // the restaurant data Resource JSON
        val key_Profile = "key_Profile"
        val termUrl = "termUrl"
        // batch number of the last order placed
        val batchNumber = "batchNumber"
    }
}

/*
 * Callback that hands back one text answer, which may be null.
 */
package com.lorsara.api.utils

interface EditTextCallback {
    fun edtTextClick(answer: String?)
}

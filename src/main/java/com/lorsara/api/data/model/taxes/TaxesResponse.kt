/*
 * Groups the fee and tax lists parsed from one JSON reply.
 */
package com.lorsara.api.data.model.taxes

import com.google.gson.annotations.SerializedName

data class TaxesResponse(
    @SerializedName("fees")
    val fees: List<Fee>,
    @SerializedName("taxes")
    val taxes: List<Taxe>
)

/*
 * Wraps a HomeData payload, read from the data key, in BaseResponse.
 */
package com.android.echelon.data.models.homemodels

import com.android.echelon.data.models.BaseResponse

data class HomeDataRS(val data: HomeData):
    BaseResponse()
{}

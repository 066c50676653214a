package com.android.echelon.data.models

/**
 * The fields every reply carries: status 1 is success, 3 signed in on another device, 5 an
 * inactive account.
 */
open class BaseResponse(var status: Int? = null, var message: String? = null)

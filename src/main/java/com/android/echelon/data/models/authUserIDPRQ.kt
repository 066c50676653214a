/*
 * Holds vAuthKey and iUserId; iUserId is typed as a String, not a number.
 */
package com.android.echelon.data.models

data class authUserIDPRQ(var vAuthKey:String,var iUserId: String) { }

/*
 * Wraps one required, non-null, mutable email string in a data class with value equality.
 */
package com.android.echelon.data.models

data class inviteEmailPRQ(
    var email:String

)

/*
 * Data holder pairing vAuthKey with eventId, both mutable non-null strings.
 */
package com.android.echelon.data.models

data class acknowledgeEventPRQ(var vAuthKey:String, var eventId:String) {
}

/*
 * Empty event class with no fields, so only its type carries meaning.
 */
package com.android.echelon.data.event

class StrengthEndorseReceived()

/*
 * Pairs an email with an otp as two mutable, non-null Strings.
 */
package com.android.echelon.data.models

data class validateOtpPRQ(var email: String, var otp: String)

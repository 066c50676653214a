package com.android.echelon.presentation.utility

object StringUtils {

    /**
     * True for a non-null string with at least one non-blank character.
     */
    fun isValid(value: String?): Boolean {
        return !value.isNullOrBlank()
    }

    fun isValidEmail(email: String): Boolean {
        return email.isValidEmail()
    }
}

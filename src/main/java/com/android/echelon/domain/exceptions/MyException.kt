/*
 * Defines a sealed hierarchy of six failure kinds, so a when over MyException can cover every
 * subtype without an else branch.
 */
package com.android.echelon.domain.exceptions

sealed class MyException : Exception() {
    class InternetConnectionException(e: Exception) : MyException()
    class JsonException(e: Exception) : MyException()
    class NetworkCallCancelException(e: Exception) : MyException()
    class ServerNotAvailableException(e: Exception) : MyException()
    class DatabaseException(e: Exception) : MyException()
    class UnknownException(e: Exception) : MyException()
}

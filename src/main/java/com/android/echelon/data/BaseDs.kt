/*
 * Wraps a suspend call so that data sources return an Either instead of throwing. The value goes
 * into Right. Any exception is matched against the catch clauses in order and mapped to a
 * MyException subtype in Left.
 */
package com.android.echelon.data

import android.database.SQLException
import com.android.echelon.domain.exceptions.MyException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import retrofit2.HttpException

/**
 * Runs a data source call and turns each failure, an empty reply included, into the MyException
 * kind that BaseViewModel hands on.
 */
open class BaseDs {
    protected suspend fun <T> either(block: suspend () -> T?): Either<MyException, T> =
        try {
            // A null result fails the !! check with a NullPointerException, which only the final
            // Exception clause catches, so an empty reply becomes UnknownException.
            Either.Right(block()!!)
        } catch (e: UnknownHostException) {
            Either.Left(MyException.InternetConnectionException(e))
        } catch (e: ConnectException) {
            Either.Left(MyException.InternetConnectionException(e))
        } catch (e: SocketTimeoutException) {
            Either.Left(MyException.ServerNotAvailableException(e))
        } catch (e: HttpException) {
            Either.Left(MyException.ServerNotAvailableException(e))
        } catch (e: JsonParseException) {
            Either.Left(MyException.JsonException(e))
        } catch (e: MalformedJsonException) {
            Either.Left(MyException.JsonException(e))
        } catch (e: CancellationException) {
            Either.Left(MyException.NetworkCallCancelException(e))
        } catch (e: IOException) {
            // This must stay below UnknownHostException, ConnectException, SocketTimeoutException
            // and MalformedJsonException, which are all IOException subtypes and would otherwise
            // be reported as connection failures.
            Either.Left(MyException.InternetConnectionException(e))
        } catch (e: SQLException) {
            Either.Left(MyException.DatabaseException(e))
        } catch (e: Exception) {
            Either.Left(MyException.UnknownException(e))
        }
}

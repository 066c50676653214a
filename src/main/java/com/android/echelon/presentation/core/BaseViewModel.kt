/*
 * A coroutine scope on the IO dispatcher whose job is cancelled when the ViewModel is cleared.
 * postValue sends an Either result to LiveData. A failure goes to exceptionLiveData. A
 * BaseResponse with no status or message posts -2 to blankLiveData. Status 3 or 5 goes to
 * statusLiveData. Any other value goes to the success LiveData the caller passes in. Every
 * delivery uses LiveData.postValue, so it can be called from IO coroutines.
 */
package com.android.echelon.presentation.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.echelon.data.Either
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.presentation.utility.sendExceptionEvent
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

open class BaseViewModel : ViewModel(), CoroutineScope {

    val exceptionLiveData: MutableLiveData<Exception> = MutableLiveData()
    val statusLiveData: MutableLiveData<Int> = MutableLiveData()
    val blankLiveData: MutableLiveData<Int> = MutableLiveData()

    var job: CompletableJob = Job()

    /**
     * Each coroutine launched here runs on IO as a child of job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine started in this scope.
        job.cancel()
    }

    /**
     * Lets callers write result postValue liveData. The extension compiles to the same JVM
     * signature as the member below, hence the JvmName.
     */
    @JvmName("postValueInfix")
    infix fun <R> Either<MyException, R>.postValue(successLiveData: MutableLiveData<R>) =
        postValue(this, successLiveData)

    fun <R> postValue(either: Either<MyException, R>, successLiveData: MutableLiveData<R>) {
        // The first lambda gets the MyException, and the second gets the success value.
        either.either({
            exceptionLiveData.postValue(it)

        }, {

            // A response without status or message is reported as blank and not delivered further
            var isBlank = false
            try {
                // If the value is not a BaseResponse, the cast throws. The exception is reported,
                // isBlank stays false, and the value still reaches successLiveData below.
                val response = it as BaseResponse
                if (response.status == null || response.message == null) {
                    isBlank = true
                    blankLiveData.postValue(-2)

                }
            } catch (e: Exception) {
                e.printStackTrace()
                sendExceptionEvent(e)
            }

            if (!isBlank) {
                if (it is BaseResponse) {
                    // For example, status 3 posts 3 to statusLiveData and nothing to
                    // successLiveData, while status 1 posts the whole response to successLiveData.
                    if (it.status == 3) {
                        statusLiveData.postValue(it.status)
                    } else if (it.status == 5) {
                        statusLiveData.postValue(it.status)
                    } else {
                        successLiveData.postValue(it)
                    }
                } else {
                    successLiveData.postValue(it)
                }
            }
        })
    }
}

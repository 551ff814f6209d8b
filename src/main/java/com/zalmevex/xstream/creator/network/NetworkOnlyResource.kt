/*
 * Runs a single network call and publishes its outcome as a Resource through mutableResult.
 * Observers first see loading, then either success with the response data or an error built from
 * the response or from defaults. On success, saveCallResult runs on the IO dispatcher and finishes
 * before success is published. Subclasses supply createCall and saveCallResult, and the response
 * and result types are the same, so the response data is returned directly.
 */
package com.zalmevex.xstream.creator.network

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class NetworkOnlyResource<ResultType> constructor(private val coroutineScope: CoroutineScope) :
    BaseNetworkResource<ResultType, ResultType>(coroutineScope) {

    init {
        setResult(Resource.companion.loading(null))
        // Loading is set before the call starts, so observers always see loading first. The call
        // starts once construction is over, when a subclass has set the fields createCall reads.
        coroutineScope.launch(Dispatchers.Main) { fetchFromNetwork() }
    }

    protected abstract fun createCall(): LiveData<ApiResponse<ResultType>?>

    abstract fun saveCallResult(data: ResultType)

    // Data carried by the API response, or null without a response
    protected fun extractData(response: ApiResponse<ResultType>?): ResultType? {
        return response?.data
    }

    private fun fetchFromNetwork() {
        val apiResponse: LiveData<ApiResponse<ResultType>?> = createCall()
        // Only the first emitted response is handled, because the source is removed inside its own
        // callback.
        mutableResult.addSource(apiResponse) { response: ApiResponse<ResultType>? ->
            // Remove the source, only the network result is observed from here
            mutableResult.removeSource(apiResponse)
            if (response != null && response.isSuccessful) {
                coroutineScope.launch(Dispatchers.Main) {
                    val callResultJob = async(Dispatchers.IO) {
                        // A successful response with null data makes the !! throw.
                        saveCallResult(extractData(response)!!)
                    }
                    // Awaiting here ensures the save completes before success is set.
                    callResultJob.await()
                    // Re-adding the same LiveData delivers its latest value again while the result
                    // is observed, so success carries the data of the response just saved.
                    mutableResult.addSource(apiResponse) { newData ->
                        setResult(Resource.companion.success(newData?.data))
                    }
                }
            } else {
                onStart()
                mutableResult.addSource(apiResponse) { newData ->
                    val retryMsg = ServiceProvider.INSTANCE.getGeneralErrorMessage()
                    val retryDetails = ServiceProvider.INSTANCE.getGeneralErrorCta()
                    // A null response gives error code 503 and the default message.
                    val errorCode = response?.code ?: 503
                    val errorMsg = response?.message ?: "Something went wrong!!"
                    // Without a server error object, a 404 response becomes AtvError("404",
                    // message, message, message), and a null response gives the code string
                    // "null".
                    val atvError = response?.error ?: AtvError(
                        "${response?.code}",
                        response?.message ?: "Something went wrong!!",
                        response?.message ?: "Something went wrong!!",
                        response?.message ?: "Something went wrong!!"
                    )
                    val errorDetails = ErrorDetails.companion.create(
                        ErrorDetails.ErrorType.GENERAL_ERROR,
                        errorCode,
                        errorMsg,
                        null,
                        retryMsg,
                        retryDetails, atvError
                    )
                    // The error still carries whatever data the latest response held, which may be
                    // null.
                    setResult(Resource.companion.error(errorDetails, newData?.data))
                }
            }
        }
    }

}

package com.zalmevex.xstream.creator.network

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
 ResultType: Type for the Resource data.
 RequestType: Type for the API response.
 */
abstract class NetworkBoundResource<ResultType, RequestType> constructor(private val coroutineScope: CoroutineScope) :
    BaseNetworkResource<ResultType, RequestType>(coroutineScope) {


    /**
     * Result starts as loading with no data, before the db has answered.
     */
    init {

        setResult(Resource.companion.loading(null))
        // Load initial data from the db
        val dbSource = loadFromDb()

        // Only the first db emission decides whether to fetch. The source is removed at once so
        // later db changes cannot trigger another decision.
        mutableResult.addSource(dbSource) { data ->
            // We don't need to keep db observer for now
            mutableResult.removeSource(dbSource)
            // Call the method which will compare if db data is stale
            if (shouldFetch(data)) {
                // Fetch new data from network
                fetchFromNetwork(dbSource)
            } else {
                // No network call required, set db data as result at this stage
                mutableResult.addSource(dbSource) { newData ->
                    setResult(Resource.companion.success(newData))
                }

            }
        }
    }

    // Called with the data in the database to decide whether to
    // fetch potentially updated data from the network
    protected abstract fun shouldFetch(data: ResultType): Boolean

    // Called to get the data from the db
    protected abstract fun loadFromDb(): LiveData<ResultType>

    // Called to get the fresh data from network
    // Returns a LiveData object.
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>?>

    // Called to save the result of the API response into the db
    protected abstract fun saveCallResult(data: RequestType)

    // Data carried by the API response, or null without a response
    private fun extractData(response: ApiResponse<RequestType>?): RequestType? {
        return response?.data
    }

    /**
     * While the call is pending, every db change is re-emitted as loading with that data.
     */
    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse: LiveData<ApiResponse<RequestType>?> = createCall()
        // While waiting for the API response,
        // send loading status to the result with dbSource data
        mutableResult.addSource(dbSource) { newData ->
            setResult(
                Resource.companion.loading(newData)
            )
        }
        // Source api response
        mutableResult.addSource(apiResponse) { response: ApiResponse<RequestType>? ->
            // Remove sources, only the network result is observed from here
            mutableResult.removeSource(apiResponse)
            // Both sources go before either branch runs, so a late db emission cannot turn the
            // final result back into loading.
            mutableResult.removeSource(dbSource)
            if (response != null && response.isSuccessful) {
                /* For caching response*/
                coroutineScope.launch(Dispatchers.IO) {
                    saveCallResult(extractData(response)!!)
                    // request a new live data from the db after saving
                    coroutineScope.launch(Dispatchers.Main) {
                        // A fresh db query is used so the result reflects what saveCallResult just
                        // stored.
                        mutableResult.addSource(loadFromDb()) { newData ->
                            setResult(Resource.companion.success(newData))
                        }
                    }
                }
            } else {
                onStart()
                // The error is re-emitted with the current db data on every db change, so cached
                // content stays visible beside the error.
                mutableResult.addSource(dbSource) { newData ->
                    val retryMsg = ServiceProvider.INSTANCE.getGeneralErrorMessage()
                    val retryDetails = ServiceProvider.INSTANCE.getGeneralErrorCta()
                    // With no response at all, the code falls back to 503 and the message to the
                    // generic text.
                    val errorCode = response?.code ?: 503
                    val errorMsg = response?.message ?: "Something went wrong!!"
                    // With no response, the interpolated errorCode here is the text "null", while
                    // errorCode above is 503.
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
                    setResult(Resource.companion.error(errorDetails, newData))
                }
            }
        }
    }


}

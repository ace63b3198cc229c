package app.feed.api

import io.reactivex.Observable
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.UnknownHostException

/**
 * A call that never reached the server (no network, timeout, refused connection) fails with
 * UnknownHostException, the error the data layer reads as "server not reachable"; an HTTP error
 * answer passes on as HttpException, and any other error unchanged.
 */
fun <T> Observable<T>.mapErrors(): Observable<T> =
    onErrorResumeNext { error: Throwable ->
        Observable.error<T>(
            if (error is IOException && error !is UnknownHostException)
                UnknownHostException(error.message ?: "server not reachable").apply { initCause(error) }
            else error
        )
    }

/**
 * A 2xx answer gives true; any other answer fails the stream with HttpException.
 */
fun <T> Observable<Response<T>>.successOrError(): Observable<Boolean> =
    map { response ->
        if (response.isSuccessful) true else throw HttpException(response)
    }

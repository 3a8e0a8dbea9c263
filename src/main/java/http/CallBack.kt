/*
 * Parses a typed result from an OkHttp response, then delivers it as success or error.
 */
package http

import okhttp3.Call
import okhttp3.Response

/**
 * http请求结果回调
 */
abstract class CallBack<T> {


    @Throws(Exception::class)
    abstract  fun parseNetworkResponse(response: Response): T

    abstract fun onError( call: Call, e: Exception)

    abstract fun onResponse( response: T?)

    fun onAfter() {

    }
}

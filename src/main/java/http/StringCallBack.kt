/*
 * Parses the response body into one String, delivered to onResponse.
 */
package http

import java.io.IOException

import okhttp3.Response

abstract class StringCallBack : CallBack<Any>() {

    @Throws(IOException::class)
    override fun parseNetworkResponse( response: Response): String {
        return response.body()!!.string()
    }

}

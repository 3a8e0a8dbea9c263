/*
 * Posts JSON requests through one shared OkHttp client and hands the results back on the main
 * thread. Callers obtain the single instance through getOkHttpManager, which also stores the
 * Context that asyncPost later uses for its network check. A request's callback is first parsed on
 * OkHttp's worker thread and then posted through a main-looper Handler, so UI code in the CallBack
 * methods can run there directly.
 */
package http

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import utils.NetworkUtil

/**
 * http请求
 */
class OkHttpManager private constructor() {
    private val okHttpClient: OkHttpClient
    private val handler: Handler

    init {
        // One client, with its connect, read and write timeouts, is built once and shared by every
        // request.
        okHttpClient = OkHttpClient().newBuilder().connectTimeout(5000, TimeUnit.SECONDS)
                .readTimeout(5000, TimeUnit.SECONDS)
                .writeTimeout(5000, TimeUnit.SECONDS).build()
        // OkHttp runs its callbacks on background threads, so results are posted to this
        // main-looper handler.
        handler = Handler(Looper.getMainLooper())


    }

    fun asyncPost( url: String, map: Map<String, Any?>, callback: CallBack<Any>) {
        // The map is serialized by Gson into a JSON object string, for example a map of "id" to 3
        // becomes {"id":3}.
        val s = Gson().toJson(map)
        val body = RequestBody.create(JSON, s)
        val request = Request.Builder()
                .url(url)
                .post(body)
                .build()
        // Without a network connection the request is never sent, and the callback gets neither a
        // response nor an error.
        if (NetworkUtil.IsNet(mContext!!)) {
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {

                    sendFailResultCallBack(call, e, callback)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // A parse exception takes the failure path, so the caller sees it through
                        // onError.
                        val obj = callback.parseNetworkResponse(response)
                        sendSuccessfulCallBack(obj, callback)
                    } catch (e: Exception) {
                        sendFailResultCallBack(call, e, callback)
                    }

                }
            })
        } else {
            NetworkUtil.showDialog(mContext!!)
        }
    }


    /**
     * On success the order is onResponse, then onAfter.
     */
    private fun sendSuccessfulCallBack( result: Any, callback: CallBack<Any>?) {
        if (callback == null) return
        handler.post(object :Runnable{
            override fun run() {
                callback.onResponse(result)
                callback.onAfter()
            }

        })
    }

    /**
     * On failure the order is reversed, with onAfter running before onError.
     */
    private fun sendFailResultCallBack( call: Call, e: Exception, callback: CallBack<*>?) {
        if (callback == null) return
        handler.post(object :Runnable{
            override fun run() {
                callback.onAfter()
                callback.onError(call,e)

            }

        })
    }

    companion object {
        private var okHttpManager: OkHttpManager? = null
        private var mContext: Context? = null
        /**
         * Each call replaces the stored context, so asyncPost uses whichever context was passed
         * most recently.
         */
        fun getOkHttpManager(context: Context): OkHttpManager {
            mContext = context
            // Double-checked locking: the instance is only created under the class lock, and only
            // if no other thread has already created it.
            if (okHttpManager == null) {
                synchronized(OkHttpManager::class.java) {
                    if (okHttpManager == null) {
                        okHttpManager = OkHttpManager()
                    }
                }
            }
            return okHttpManager!!
        }

        val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
    }
}

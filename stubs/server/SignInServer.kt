// Stand-in for the app's sign-in server (ValueUtils.apiURL, path /smt/app), which is not rebuilt here.
// send_code makes a 6-digit code for the phone and "texts" it by printing it; check_Code checks the phone's last code.
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

class SignInServer(port: Int = 0) {
    val codes = ConcurrentHashMap<String, String>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val rootPath get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/smt/app") { exchange ->
            val request = Gson().fromJson(exchange.requestBody.reader().readText(), Map::class.java)
            val phone = request["phone"] as String? ?: ""
            val errMsg = when (request["action"]) {
                "send_code" -> if (!phone.matches(Regex("1\\d{10}"))) "手机号格式不正确" else {
                    val code = "%06d".format(SecureRandom().nextInt(1000000))
                    codes[phone] = code
                    println("SMS to $phone: $code")
                    ""
                }
                "check_Code" -> if (codes[phone] != null && codes[phone] == request["code"]) "" else "验证码错误"
                else -> "未知请求"
            }
            val body = Gson().toJson(mapOf("errMsg" to errMsg)).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
    }

    fun stop() = http.stop(0)
}

fun main(args: Array<String>) {
    val server = SignInServer(args.firstOrNull()?.toInt() ?: 8080)
    println("sign-in stand-in at ${server.rootPath}/smt/app")
}

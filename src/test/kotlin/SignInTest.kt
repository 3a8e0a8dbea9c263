/*
 * Robolectric tests of the welcome screen against the test server. They cover requesting a code,
 * the countdown, sign-in, the error dialogs, having no network, an unparsable reply reaching
 * onError, and skipping sign-in when already signed in. Each test gets a fresh launch through
 * screen, which starts the server first.
 */
package lannotor.myapplication

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Button
import android.widget.EditText
import http.CallBack
import http.OkHttpManager
import okhttp3.Call
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val screen = server.let { launch() }

    @Test
    fun codeIsSentCountedDownAndSignsIn() {
        assertTrue(screen is WelcomeActivity)
        screen.send("13800000001")
        val button = screen.findViewById<Button>(R.id.get_code_btn)
        // toInt turns the ARGB Long literal into the signed Int that currentTextColor returns.
        assertEquals(0xff4b913f.toInt(), screen.findViewById<EditText>(R.id.input_password).currentTextColor)
        // After one second the button shows 59s. Sixty seconds later the countdown has ended and
        // the button offers resending.
        idle(1000)
        assertEquals("59s", button.text.toString())
        idle(60000)
        assertEquals("重新发送", button.text.toString())
        screen.send("13800000001", server.codes["13800000001"]!!)
        assertTrue(next(screen) is MainActivity)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun errorsShowInDialog() {
        screen.send("")
        assertEquals("请输入手机号", dialogMessage())
        screen.send("123")
        assertEquals("手机号格式不正确", dialogMessage())
        // A phone that never asked for a code is refused with the wrong-code reply, whatever code
        // is sent.
        screen.send("10000000000", "123123")
        assertEquals("验证码错误", dialogMessage())
        screen.send("13800000002", "000000")
        assertEquals("验证码错误", dialogMessage())
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun unreadableReplyReachesOnError() {
        var error: Exception? = null
        // The post goes to the server root, where no context is bound. The reply therefore is not
        // JSON, and the parse exception must reach onError.
        OkHttpManager.getOkHttpManager(screen).asyncPost(server.rootPath, mapOf(), object : CallBack<Any>() {
            override fun parseNetworkResponse(response: Response) = JSONObject(response.body()!!.string())
            override fun onError(call: Call, e: Exception) { error = e }
            override fun onResponse(response: Any?) {}
        })
        repeat(250) { if (error == null) { Thread.sleep(20); idle() } }
        assertTrue(error is JSONException)
    }

    @Test
    fun noNetworkShowsDialog() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
        // With no active network the dialog appears, and no request reaches the server, so no code
        // is stored.
        shadowOf(manager as ConnectivityManager).setActiveNetworkInfo(null)
        screen.send("13800000003")
        assertEquals("网络不可用，请检查网络设置", dialogMessage())
        assertTrue(!server.codes.containsKey("13800000003"))
    }

    @Test
    fun signedInUserGoesStraightToCourses() {
        // commit writes synchronously, so the launch that follows already sees the flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putInt("is", 1).commit()
        val welcome = launch()
        assertTrue(next(welcome) is MainActivity)
        assertTrue(welcome.isFinishing)
    }
}

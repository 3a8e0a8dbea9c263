package lannotor.myapplication

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SignInServer

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    companion object {
        val server by lazy { SignInServer().also { System.setProperty("smt.rootPath", it.rootPath) } }
    }

    private val screen = server.let { launch() }

    private fun send(phone: String, code: String = "") {
        screen.findViewById<EditText>(R.id.input_phone_number).setText(phone)
        screen.findViewById<EditText>(R.id.input_password).setText(code)
        val shown = dialog()
        screen.click(if (code == "") R.id.get_code_btn else R.id.login_bt)
        val button = screen.findViewById<Button>(R.id.get_code_btn)
        repeat(250) { if (dialog() === shown && shadowOf(screen).peekNextStartedActivity() == null && button.isClickable) { Thread.sleep(20); idle() } }
    }

    @Test
    fun codeIsSentCountedDownAndSignsIn() {
        assertTrue(screen is WelcomeActivity)
        send("13800000001")
        val button = screen.findViewById<Button>(R.id.get_code_btn)
        assertEquals(0xff4b913f.toInt(), screen.findViewById<EditText>(R.id.input_password).currentTextColor)
        idle(1000)
        assertEquals("59s", button.text.toString())
        idle(60000)
        assertEquals("重新发送", button.text.toString())
        send("13800000001", server.codes["13800000001"]!!)
        assertTrue(next(screen) is MainActivity)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun errorsShowInDialog() {
        send("")
        assertEquals("请输入手机号", dialogMessage())
        send("123")
        assertEquals("手机号格式不正确", dialogMessage())
        send("13800000002", "000000")
        assertEquals("验证码错误", dialogMessage())
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun noNetworkShowsDialog() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
        shadowOf(manager as ConnectivityManager).setActiveNetworkInfo(null)
        send("13800000003")
        assertEquals("网络不可用，请检查网络设置", dialogMessage())
        assertTrue(!server.codes.containsKey("13800000003"))
    }

    @Test
    fun signedInUserGoesStraightToCourses() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putInt("is", 1).commit()
        val welcome = launch()
        assertTrue(next(welcome) is MainActivity)
        assertTrue(welcome.isFinishing)
    }
}

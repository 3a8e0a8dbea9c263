/*
 * A phone-number login screen. It asks the server to send a code, then checks the code the user
 * enters. If the "login" preferences already hold "is" = 1, which MainActivity writes, it jumps
 * straight to MainActivity and closes. Otherwise the code button calls inputNumber, which posts
 * "send_code" and starts a countdown on success. The login button calls inputCode, which posts
 * "check_Code" and opens MainActivity on success. Both requests go to ValueUtils.apiURL through
 * the shared okHttpManager with type "3". A reply whose "errMsg" is empty counts as success, and
 * any other text is shown in a CustomDialog built from the shared builder.
 */
package lannotor.myapplication

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import http.OkHttpManager
import http.StringCallBack
import okhttp3.Call
import org.json.JSONObject
import utils.CountDownTimerUtils
import utils.CustomDialog
import utils.ValueUtils

class WelcomeActivity : AppCompatActivity() {

    private lateinit var okHttpManager: OkHttpManager
    private lateinit var context : Context
    private lateinit var builder: CustomDialog.Builder
    /**
     * Read fresh from the input field by each handler before use, so inputCode does not depend on
     * inputNumber having run first.
     */
    private lateinit var phoneNumber: String
    private lateinit var code: String

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        setContentView(R.layout.activity_welcome)
        context = this

        // finish() does not end this method, so the setup below still runs for the closing screen.
        if (getSharedPreferences("login", Context.MODE_PRIVATE).getInt("is", 0) == 1) {
            startActivity(Intent(context, MainActivity::class.java))
            finish()
        }

        okHttpManager = OkHttpManager.getOkHttpManager(context)
        builder = CustomDialog.Builder(context)

        with(findViewById<Button>(R.id.get_code_btn)) {
            setOnClickListener {
                inputNumber()
            }
        }
        with(findViewById<Button>(R.id.login_bt)) {
            setOnClickListener{
                inputCode()
            }
        }

    }

    /**
     * The number is trimmed first, so input made only of spaces is treated as missing and shows
     * the prompt dialog instead of sending a request.
     */
    private fun inputNumber() {
        phoneNumber = findViewById<EditText>(R.id.input_phone_number).text.toString().trim()
        // LinkedHashMap keeps the parameters in insertion order: action first, then type and
        // phone.
        val params = LinkedHashMap<String,String>()
        params["action"] = "send_code"
        if (phoneNumber != "") {
            params["type"] = "3"
            params["phone"] = phoneNumber
            okHttpManager.asyncPost(ValueUtils.apiURL,params,object : StringCallBack(){
                override fun onResponse(response: Any?) {
                    try {
                        val jsonObject = JSONObject(response as String)
                        val errMsg = jsonObject.getString("errMsg")
                        // getString throws if "errMsg" is absent. That exception, like a
                        // non-string response, is caught below and only logged, so the user sees
                        // nothing.
                        if (errMsg == "") {
                            // Turns the code field's text green once the server accepts the send
                            // request.
                            findViewById<EditText>(R.id.input_password).setTextColor(resources.getColor(R.color.green_4b913f))
                            // Runs a 60 000 ms countdown in 1 000 ms ticks, that is 60 steps, on
                            // the code button.
                            CountDownTimerUtils(findViewById(R.id.get_code_btn), 60000, 1000).start()

                        } else {
                            // A non-empty errMsg is shown to the user exactly as the server sent
                            // it.
                            with(builder){
                                setTitle("温馨提示")
                                setMessage(jsonObject.getString("errMsg"))
                                setPositiveButton("知道了", null)
                                create().show()
                            }
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }

                override fun onError(call: Call, e: Exception) {
                }
            })
        }else{
            with(builder){
                setTitle("温馨提示")
                setMessage("请输入手机号")
                setPositiveButton("知道了", null)
                create().show()
            }
        }
    }

    private fun inputCode() {
        // Both fields are trimmed, so surrounding spaces never reach the server.
        code = findViewById<EditText>(R.id.input_password).text.toString().trim()
        phoneNumber = findViewById<EditText>(R.id.input_phone_number).text.toString().trim()
        // fixed test account skips the server code check, in debuggable builds only
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 && phoneNumber == "10000000000" && code =="123123"){
            startActivity(Intent(context,MainActivity::class.java))
        }else {
            // The phone and code sent here are whatever the fields hold now, which may differ from
            // the number the code was sent to.
            val params = LinkedHashMap<String,String>()
            params["action"] = "check_Code"
            params["phone"] = phoneNumber
            params["code"] = code
            params["type"] = "3"
            okHttpManager.asyncPost(ValueUtils.apiURL,params,object : StringCallBack() {
                override fun onResponse(response: Any?) {
                    try {
                        val jsonObject = JSONObject(response as String)
                        // On success, finish() drops the login screen so Back from MainActivity
                        // does not return here.
                        if (jsonObject.getString("errMsg") == "") {
                            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                            finish()
                        } else {
                            // Server-side rejections such as a wrong code are shown as the errMsg
                            // text from the response.
                            with(builder){
                                setTitle("温馨提示")
                                setMessage(jsonObject.getString("errMsg"))
                                setPositiveButton("知道了", null)
                                create().show()
                            }
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }

                override fun onError(call: Call, e: Exception) {
                }
            })
        }
    }
}

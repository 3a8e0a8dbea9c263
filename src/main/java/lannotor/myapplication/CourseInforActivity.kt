/*
 * Shows one training session in a WebView, chosen by the "index" extra, under the title given by
 * the "name" extra, alongside a countdown. showTime configures the WebView, loads the page or
 * shows a notice, and starts the countdown. It runs from onCreate and again from onRestart, so
 * returning to the activity restarts the session. The session ends in one of two ways: the
 * countdown finishes, or the page calls overFunction through the JavaScript bridge. Either way
 * leads back to MainActivity and finishes this activity. The WebView is paused, resumed and
 * destroyed in step with the activity's lifecycle.
 */
package lannotor.myapplication

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import utils.CountdownView
import utils.CustomDialog

/**
 * 每节课的调用页面
 */
class CourseInforActivity : AppCompatActivity() {
    private var name: String? = null
    private var builder: CustomDialog.Builder? = null
    private var context: Context? = null
    /**
     * A missing "index" extra defaults to 0, which matches no branch in showTime, so no page is
     * loaded.
     */
    private var index: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status flag exists only from API 19, hence the version check.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        setContentView(R.layout.course_infor_activity)
        context = this
        // Keeps the screen awake for the whole timed session.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        index = intent.getIntExtra("index", 0)
        name = intent.getStringExtra("name")
        builder = CustomDialog.Builder(context!!)
        showTime()
        findViewById<ImageButton>(R.id.back_image_bt).setOnClickListener {
            finish()
        }

    }

    override fun onRestart() {
        super.onRestart()
        showTime()
    }

    private fun showTime() {
        // The title is only replaced when a non-empty name was passed; otherwise the layout's own
        // text stays.
        if (name != null) {
            if (name!!.length != 0) {
                findViewById<TextView>(R.id.courseinfo_title_name).text = name
            }
        }
        findViewById<LinearLayout>(R.id.game_below).visibility = View.VISIBLE
        //支持js
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        //让WebView支持可以执行多窗口的JavaScript
        findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        findViewById<WebView>(R.id.webView).settings.setSupportMultipleWindows(true)
        findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        //将图片调整到适合webView的大小
        findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true // 缩放至屏幕的大小

        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to an external browser.
        findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()
        //支持js 设置这个属性能够让 网页支持 alert String等事件
        findViewById<WebView>(R.id.webView).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_DEFAULT
        //开启 DOM storage API 功能
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        //使用软件渲染
        findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // showTime is called from lifecycle callbacks on the main thread, so this block runs
        // immediately.
        runOnUiThread {
            // Index 1 shows a notice dialog instead of a page; 2, 3 and 7 each load a different
            // game page; any other value leaves the WebView empty.
            if (index == 1) {
                builder!!.setTitle("温馨提示")
                builder!!.setMessage("本节训练目前仅支持平板电脑使用。")
                builder!!.setPositiveButton("知道了", null)
                builder!!.create().show()
            } else if (index == 2) {
                findViewById<WebView>(R.id.webView).loadUrl("http://service.example/smt/default_source/game/HitMouse/index_9.html?time=300&bg=rbc0.5s.gif")
            } else if (index == 3) {
                findViewById<WebView>(R.id.webView).loadUrl("http://service.example/smt/default_source/game/lianliankan/index.html?bg=rbc0.5s.gif")

            } else if (index == 7) {
                findViewById<WebView>(R.id.webView).loadUrl("http://service.example/smt/default_source/game/xinliyidao/index.html")

            }
        }
        // Exposes this activity to page scripts under the name "smt", so a page can call
        // smt.overFunction() when it ends the session.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "smt")

        // Starts the countdown with 1000 * 180 = 180000; because showTime runs again on restart,
        // the countdown starts over rather than resuming.
        findViewById<CountdownView>(R.id.down_time).start((1000 * 180).toLong())

        // When time runs out, the activity opens MainActivity and closes itself, the same exit
        // that overFunction offers.
        findViewById<CountdownView>(R.id.down_time).setOnCountdownEndListener { cv ->
            val intent = Intent(context,
                    MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    @JavascriptInterface
    fun overFunction() = runOnUiThread {
        builder!!.setTitle("温馨提示")
        builder!!.setMessage("本节训练已结束!")
        // Only pressing the positive button leaves for MainActivity; until then the finished page
        // stays visible.
        builder!!.setPositiveButton("知道了", DialogInterface.OnClickListener { dialogInterface, i ->
            val intent = Intent(this@CourseInforActivity,
                    MainActivity::class.java)
            startActivity(intent)
            finish()
        })
        builder!!.create().show()
    }


    override fun onResume() {
        super.onResume()

        // Resumes the WebView's timers and media along with the activity, matching the pause
        // below.
        findViewById<WebView>(R.id.webView).onResume()

    }

    override fun onPause() {
        super.onPause()

        findViewById<WebView>(R.id.webView).onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView's resources, then clears every cookie, so the next session starts
        // without the page's stored cookies.
        findViewById<WebView>(R.id.webView).destroy()
        CookieManager.getInstance().removeAllCookie()
    }

}

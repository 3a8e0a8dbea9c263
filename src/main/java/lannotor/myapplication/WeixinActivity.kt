/*
 * A static screen that draws under a translucent status bar on KitKat and later. It fills two text
 * views from string resources, and its image button finishes the activity, returning to whichever
 * screen started it. It has no other state or input.
 */
package lannotor.myapplication

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView

class WeixinActivity : AppCompatActivity() {

    private lateinit var imageButton: ImageButton
    private lateinit var textView: TextView
    private lateinit var textView1: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        setContentView(R.layout.activity_weixin)
        imageButton = findViewById(R.id.imageButton)
        textView = findViewById(R.id.text3)
        textView1 = findViewById(R.id.text1)
        textView1.setText(R.string.weixinhao)
        textView.setText(R.string.weixin)
        // finish() removes this activity from the back stack rather than only hiding it.
        imageButton.setOnClickListener { finish() }
    }
}

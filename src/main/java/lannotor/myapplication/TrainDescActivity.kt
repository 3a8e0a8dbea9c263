/*
 * A static description screen that draws under a translucent status bar on KitKat and later. It
 * fills one text view from a string resource and goes back through onBackPressed when the back
 * image button is tapped.
 */
package lannotor.myapplication

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView

class TrainDescActivity :AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        setContentView(R.layout.train_desc_activity)
        findViewById<TextView>(R.id.desc_desc).setText(R.string.desc)
        findViewById<ImageButton>(R.id.back_image_bt).setOnClickListener {
            onBackPressed()
        }
    }
}

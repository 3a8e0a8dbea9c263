// Stand-in for the Kotlin Android Extensions' synthetic view properties of layout activity_course_item:
// that compiler plugin does not load into kotlin-maven-plugin, so each view is looked up by its id here.
package kotlinx.android.synthetic.main.activity_course_item

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.universalvideoview.UniversalMediaController
import com.universalvideoview.UniversalVideoView
import lannotor.myapplication.R
import utils.CountdownView

/**
 * Each read calls findViewById again, unlike the plugin's properties, which cache the views per
 * activity.
 */
val Activity.videoView: UniversalVideoView get() = findViewById(R.id.videoView)
val Activity.media_controller: UniversalMediaController get() = findViewById(R.id.media_controller)
val Activity.start: ImageView get() = findViewById(R.id.start)
val Activity.down_time: CountdownView get() = findViewById(R.id.down_time)
val Activity.back_image_bt: ImageButton get() = findViewById(R.id.back_image_bt)
val Activity.title_name: TextView get() = findViewById(R.id.title_name)
val Activity.introduction: TextView get() = findViewById(R.id.introduction)
val Activity.video_layout: View get() = findViewById(R.id.video_layout)
val Activity.bottom_layout: View get() = findViewById(R.id.bottom_layout)
val Activity.title_layout: View get() = findViewById(R.id.title_layout)

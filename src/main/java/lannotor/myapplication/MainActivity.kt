/*
 * Shows the main list of eight training courses, built from two parallel arrays, and pops up a
 * full-width image dialog on start and whenever the header image button is tapped. At creation it
 * writes the flag "is" = 1 into the "login" preferences, which WelcomeActivity reads to skip its
 * login step. Each list row keeps its own open counter in the same preferences file. The click
 * handler reads that counter to decide whether to open the course or show a notice, and the row
 * position picks which of two screens opens.
 */
package lannotor.myapplication

import Adapter.CourseAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import com.facebook.drawee.view.SimpleDraweeView
import utils.CustomDialog
import utils.RxDialog

class MainActivity : AppCompatActivity() {

    /**
     * Created once by setData and reused if setData runs again.
     */
    private var adapter: CourseAdapter? = null
    private lateinit var imageButton: ImageButton
    private lateinit var context: Context
    private lateinit var builder: CustomDialog.Builder
    /**
     * Holds the counter value read by the most recent list click.
     */
    private var item :Int = 0
    /**
     * Created lazily by the first dialog.show() in onCreate. The same instance is reused by the
     * image button and dismissed in onDestroy.
     */
    val dialog: RxDialog by lazy {
        RxDialog(this).apply {
            setContentView(R.layout.dialog)
            findViewById<SimpleDraweeView>(R.id.bg)
                    .setImageURI(Uri.parse("http://www.downloads.example/admin/sys/file/downloadFile?fileName=smtAmblyopiaTest.png"))
            findViewById<View>(R.id.close).setOnClickListener {
                hide()
            }
            setFullScreenWidth()
        }
    }

    /**
     * Parallel to images: index i of both arrays describes row i. The row position is also passed
     * to the course screens as "index", so both arrays must keep the eight entries that the when
     * in setData handles.
     */
    private val strings = arrayOf(
            "弱视恒温熏蒸护理",
            "立体视觉训练",
            "精细目力训练1",
            "精细目力训练2",
            "科学远眺",
            "眼肌训练",
            "巩膜强化训练",
            "远视量化训练"
    )

    /**
     * Rows 2 and 3 share the same icon.
     */
    private val images = arrayOf(
            R.drawable.xun_zheng_white,
            R.drawable.shi_jue_white,
            R.drawable.mu_li_white,
            R.drawable.mu_li_white,
            R.drawable.yuan_tiao,
            R.drawable.yan_ji_white,
            R.drawable.guang_bo_white,
            R.drawable.liang_hua_write
    )

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        setContentView(R.layout.activity_main)
        context = this
        builder = CustomDialog.Builder(context)

        // commit writes synchronously, so the flag is already stored before any later launch of
        // WelcomeActivity checks it.
        val sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt("is", 1)
        editor.commit()
        val imageView = ImageView(context).apply {
            setImageResource(R.drawable.erweima)
        }
        // Shown on every creation of the activity, including recreation, not only on first launch.
        dialog.show()

        imageButton = findViewById(R.id.imageView)
        imageButton.setOnClickListener{
            dialog.show()
        }
        setData()
        findViewById<Button>(R.id.game_desc).setOnClickListener{
            val intent = Intent(this,TrainDescActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Both branches attach the same adapter instance, and the click listener is registered again
     * on every call.
     */
    private fun setData(){
        if (adapter == null) {
            adapter = CourseAdapter(context,strings,images)
            val listView = findViewById<ListView>(R.id.course_list)
            listView.adapter = adapter
        } else {
            val listView = findViewById<ListView>(R.id.course_list)
            listView.adapter = adapter
        }
        val listView = findViewById<ListView>(R.id.course_list)

        //关于课程的点击事件
        listView.setOnItemClickListener { parent, view, position, id ->
            val sharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE)
            // The key is the row position as text, and the default is the position itself, not
            // zero. For row 3 the first read gives 3, then the stored value becomes 4, then 5. The
            // third click reads 5, which is not below 3 + 2, so it shows the notice.
            item = sharedPreferences.getInt("$position", position)
            // each course may be opened twice
            if (item >= position + 2) {
                with(builder){
                    setTitle("温馨提示")
                    setMessage("两次体验机会已使用完毕,如有更多需求,请下载弱视训练会员版使用")
                    setPositiveButton("知道了", null)
                    create().show()
                }
            }else{
                val editor = context.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                // The counter is stored before the course screen starts, so every accepted click
                // uses one try.
                editor.putInt("$position",item+1)
                editor.commit()
                // Rows 0, 4, 5 and 6 open CourseItemActivity with only the index. Rows 1, 2, 3 and
                // 7 open CourseInforActivity and also pass the row title. Any other position
                // starts nothing.
                when(position){
                    0,4,5,6 -> {
                        val intent = Intent(this, CourseItemActivity::class.java)
                        intent.putExtra("index", position)
                        startActivity(intent)
                    }
                    1,2,3,7 -> {
                        val intent = Intent(this, CourseInforActivity::class.java)
                        intent.putExtra("index", position)
                        intent.putExtra("name", strings[position])
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Dismisses the dialog before the activity goes away so its window does not stay attached
        // to a destroyed activity.
        dialog.dismiss()
        super.onDestroy()
    }
}

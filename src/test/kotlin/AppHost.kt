/*
 * Shared Robolectric helpers. They start the sign-in server once, launch activities from intents
 * and pump the main looper. They read the latest alert dialog and fill in and submit the welcome
 * screen's phone form. signIn chains these from launch to the course list, and openCourse and
 * press drive that list and its dialogs.
 */
package lannotor.myapplication

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import server.SignInServer
import java.time.Duration

/**
 * The first read starts the server and sets smt.rootPath to its address, so server must be touched
 * before the app launches.
 */
val server by lazy { SignInServer().also { System.setProperty("smt.rootPath", it.rootPath) } }

fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    return open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).get()
}

@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): ActivityController<Activity> =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

fun next(activity: Activity): Activity = open(shadowOf(activity).nextStartedActivity).get()

fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

fun dialogMessage() = shadowOf(dialog()).message.toString()

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.send(phone: String, code: String = "") {
    findViewById<EditText>(R.id.input_phone_number).setText(phone)
    findViewById<EditText>(R.id.input_password).setText(code)
    val shown = dialog()
    click(if (code == "") R.id.get_code_btn else R.id.login_bt)
    val button = findViewById<Button>(R.id.get_code_btn)
    // Polls up to 250 times, 20 ms apart (about 5 s), pumping the looper. It stops early on a new
    // dialog or a started activity, or, for a code request, once the code button stops being
    // clickable.
    repeat(250) { if (dialog() === shown && shadowOf(this).peekNextStartedActivity() == null && (code != "" || button.isClickable)) { Thread.sleep(20); idle() } }
}

fun signIn(): MainActivity = server.let { launch() }.run {
    send("13900000000")
    send("13900000000", server.codes["13900000000"]!!)
    next(this) as MainActivity
}

fun MainActivity.openCourse(position: Int): ActivityController<Activity> {
    shadowOf(findViewById<ListView>(R.id.course_list)).performItemClick(position)
    return open(shadowOf(this).nextStartedActivity)
}

fun press(which: Int) {
    dialog().getButton(which).performClick()
    idle()
}

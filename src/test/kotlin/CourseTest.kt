/*
 * Robolectric tests of the course screens opened by position from the signed-in main list. Video
 * courses must show their title, text and raw video, keep their play position through recreation,
 * switch fullscreen, ask before leaving and time out. Game courses must load their web page with
 * the activity as the smt script bridge, and end or time out back to the main screen.
 */
package lannotor.myapplication

import android.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import com.universalvideoview.UniversalVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CourseTest {
    private val main = signIn()

    @Test
    fun videoCourseShowsItsVideoAndKeepsPosition() {
        for ((index, title, media) in listOf(Triple(0, "恒温熏蒸", R.string.hengwen to R.raw.hengwen),
                Triple(4, "科学远眺", R.string.kexue to R.raw.kexue), Triple(5, "眼肌训练", R.string.yanji to R.raw.yanji),
                Triple(6, "巩膜强化", R.string.gongmo to R.raw.gongmo))) {
            val (text, video) = media
            val course = main.openCourse(index).get()
            assertEquals(title, course.findViewById<TextView>(R.id.title_name).text)
            assertEquals(course.getString(text), course.findViewById<TextView>(R.id.introduction).text)
            // Only the URI's ending, a slash and the raw resource id, is checked.
            assertTrue(shadowOf(course.findViewById<UniversalVideoView>(R.id.videoView)).videoURIString.endsWith("/$video"))
        }
        val controller = main.openCourse(0)
        controller.get().click(R.id.start)
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.start).visibility)
        controller.get().findViewById<UniversalVideoView>(R.id.videoView).seekTo(1500)
        // After pause and recreate the new video view starts at 0. Pressing start again must
        // resume at the 1500 ms reached before.
        controller.pause().recreate()
        val video = controller.get().findViewById<UniversalVideoView>(R.id.videoView)
        assertEquals(0, video.currentPosition)
        controller.get().click(R.id.start)
        assertTrue(video.isPlaying)
        assertEquals(1500, video.currentPosition)
    }

    @Test
    fun fullscreenHidesTitleAndBottom() {
        val course = main.openCourse(5).get()
        val area = course.findViewById<View>(R.id.video_layout)
        course.click(R.id.media_controller)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, area.layoutParams.height)
        assertEquals(View.GONE, course.findViewById<View>(R.id.title_layout).visibility)
        assertEquals(View.GONE, course.findViewById<View>(R.id.bottom_layout).visibility)
        course.onBackPressed()
        // Leaving fullscreen restores a 720:405 height, so a width of 720 px gives 405. Back here
        // must not finish the activity.
        assertEquals(area.width * 405 / 720, area.layoutParams.height)
        assertEquals(View.VISIBLE, course.findViewById<View>(R.id.bottom_layout).visibility)
        assertTrue(!course.isFinishing)
    }

    @Test
    fun leavingVideoAsksFirstAndTimesOut() {
        val course = main.openCourse(6).get()
        course.click(R.id.back_image_bt)
        // The negative button on the leave prompt keeps the course open. The back key then prompts
        // again, and the positive button finishes the course.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(!course.isFinishing)
        course.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(course.isFinishing)
        val timed = main.openCourse(4).get()
        // A video course finishes on its own after 60 s: it is still open at 59 s and finishing
        // one second later.
        idle(59000)
        assertTrue(!timed.isFinishing)
        idle(1000)
        assertTrue(timed.isFinishing)
    }

    @Test
    fun gameLoadsItsPageAndEnds() {
        for ((index, page) in listOf(2 to "HitMouse/", 3 to "lianliankan/", 7 to "xinliyidao/")) {
            val game = main.openCourse(index).get()
            val web = game.findViewById<WebView>(R.id.webView)
            assertTrue(shadowOf(web).lastLoadedUrl.contains("/game/$page"))
            assertTrue(web.settings.javaScriptEnabled)
            assertSame(game, shadowOf(web).getJavascriptInterface("smt"))
            assertEquals(main.findViewById<ListView>(R.id.course_list).adapter.getItem(index),
                    game.findViewById<TextView>(R.id.courseinfo_title_name).text)
        }
        val game = main.openCourse(2).get() as CourseInforActivity
        // overFunction runs on another thread, as script bridge calls do. idle then runs what it
        // posted to the main thread, before the dialog is read.
        Thread { game.overFunction() }.apply { start(); join() }
        idle()
        assertEquals("本节训练已结束!", dialogMessage())
        press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(next(game) is MainActivity)
    }

    @Test
    fun tabletOnlyGameClosesAndGameTimesOut() {
        val tablet = main.openCourse(1).get()
        assertEquals("本节训练目前仅支持平板电脑使用。", dialogMessage())
        // A tablet-only game shows a notice instead of loading any page, and its back button
        // finishes it.
        assertNull(shadowOf(tablet.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        tablet.click(R.id.back_image_bt)
        assertTrue(tablet.isFinishing)
        val timed = main.openCourse(7).get()
        // A game ends after 180 s: nothing has started at 179 s, then the main screen opens and
        // the game finishes.
        idle(179000)
        assertNull(shadowOf(timed).nextStartedActivity)
        idle(1000)
        assertTrue(next(timed) is MainActivity)
        assertTrue(timed.isFinishing)
    }
}

/*
 * Robolectric tests of the course list after sign-in. They cover the saved login flag, the eight
 * rows, the dialog shown on arrival, the two-try limit on a game row, and the description and
 * weixin screens. Each test instance signs in afresh.
 */
package lannotor.myapplication

import android.content.Context
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val main = signIn()
    private val list = main.findViewById<ListView>(R.id.course_list)

    private fun tap(position: Int) = shadowOf(list).performItemClick(position)

    @Test
    fun listsCoursesAndShowsQrCode() {
        // Sign-in leaves 1 under key is in the login preferences. SignInTest shows that this flag
        // makes launch skip straight to the courses.
        assertEquals(1, main.getSharedPreferences("login", Context.MODE_PRIVATE).getInt("is", 0))
        assertEquals(8, list.adapter.count)
        val row = list.adapter.getView(7, null, list)
        assertEquals("远视量化训练", row.findViewById<TextView>(R.id.course_name).text)
        assertEquals(R.drawable.liang_hua_write, shadowOf(row.findViewById<ImageView>(R.id.logo_img).drawable).createdFromResId)
        // The dialog is already showing after sign-in. Its close image hides it, and the imageView
        // brings it back.
        assertTrue(main.dialog.isShowing)
        main.dialog.findViewById<ImageView>(R.id.close).performClick()
        assertTrue(!main.dialog.isShowing)
        main.click(R.id.imageView)
        assertTrue(main.dialog.isShowing)
    }

    @Test
    fun eachCourseOpensTwice() {
        // Row 3 opens CourseInforActivity twice, passing its index and name. A third tap starts
        // nothing and shows a message that both tries are used.
        repeat(2) {
            tap(3)
            val game = shadowOf(main).nextStartedActivity
            assertEquals(CourseInforActivity::class.java.name, game.component!!.className)
            assertEquals(3, game.getIntExtra("index", 0))
            assertEquals("精细目力训练2", game.getStringExtra("name"))
        }
        tap(3)
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(dialogMessage().startsWith("两次体验机会已使用完毕"))
        // Row 4, untouched so far, still opens a CourseItemActivity.
        tap(4)
        assertEquals(CourseItemActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun descriptionOpensAndGoesBack() {
        main.click(R.id.game_desc)
        val desc = next(main)
        assertEquals(main.getString(R.string.desc), desc.findViewById<TextView>(R.id.desc_desc).text)
        desc.click(R.id.back_image_bt)
        assertTrue(desc.isFinishing)
    }

    @Test
    fun weixinShowsAccountAndCloses() {
        val weixin = Robolectric.buildActivity(WeixinActivity::class.java).setup().get()
        assertEquals(main.getString(R.string.weixinhao), weixin.findViewById<TextView>(R.id.text1).text)
        assertEquals(main.getString(R.string.weixin), weixin.findViewById<TextView>(R.id.text3).text)
        weixin.click(R.id.imageButton)
        assertTrue(weixin.isFinishing)
    }
}

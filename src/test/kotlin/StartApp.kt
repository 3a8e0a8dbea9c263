/*
 * Launches the app from its launcher intent and prints the application and first activity class
 * names. It then walks the view tree and prints every shown TextView's text, or its hint when the
 * text is empty.
 */
package lannotor.myapplication

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The host's part: starts the app from its launcher intent and prints what the screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val screen = launch()
        println("${RuntimeEnvironment.getApplication().javaClass.simpleName} started ${screen.javaClass.simpleName}")
        show(screen.window.decorView)
    }

    private fun show(view: View) {
        // isShown skips views hidden by themselves or by an ancestor.
        if (view is TextView && view.isShown) println("[${view.javaClass.simpleName}] ${view.text.ifEmpty { view.hint ?: "" }}")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}

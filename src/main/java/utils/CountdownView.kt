/*
 * A TextView that counts down in seconds: start replaces any running timer and ticks once a
 * second. At the end it shows 0s and calls the end listener. Detaching from the window cancels the
 * timer.
 */
package utils

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView

class CountdownView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private var timer: CountDownTimer? = null
    private var endListener: ((CountdownView) -> Unit)? = null

    fun start(millis: Long) {
        timer?.cancel()
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The value rounds up, so 59,001 ms left shows 60s and 59,000 ms shows 59s.
                text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                text = "0s"
                endListener?.invoke(this@CountdownView)
            }
        }.start()
    }

    fun setOnCountdownEndListener(listener: (CountdownView) -> Unit) {
        endListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
    }
}

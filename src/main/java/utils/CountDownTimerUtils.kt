/*
 * Runs a countdown on a TextView. While it runs, each tick makes the view unclickable, shows the
 * remaining seconds on a gray background and colors the leading digits white. When it finishes, it
 * restores a clickable green "resend" button.
 */
package utils

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import lannotor.myapplication.R

class CountDownTimerUtils(mTextView: TextView, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    private val mTextView: TextView = mTextView

    override fun onTick(millisUntilFinished: Long) {
        mTextView.isClickable = false
        // Integer division drops the remainder, so 4500 ms shows "4s".
        mTextView.text = "${millisUntilFinished / 1000}s"
        mTextView.setBackgroundResource(R.drawable.gray_round_bt)
        val spannableString = SpannableString(mTextView.text.toString())   //获取按钮上的文字
        val span = ForegroundColorSpan(Color.WHITE)
        // The span covers characters 0 to 2: "59s" whitens "59", "5s" whitens the whole text, and
        // "120s" whitens only "12".
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mTextView.text = spannableString
    }

    override fun onFinish() {
        mTextView.text = "重新发送"
        mTextView.isClickable = true
        mTextView.setBackgroundResource(R.drawable.green_shape_bt)
    }

}

/*
 * Checks for a connected active network and shows a one-button notice dialog built through
 * CustomDialog.Builder.
 */
package utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    fun IsNet(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun showDialog(context: Context) {
        with(CustomDialog.Builder(context)) {
            setTitle("温馨提示")
            setMessage("网络不可用，请检查网络设置")
            setPositiveButton("知道了", null)
            create().show()
        }
    }
}

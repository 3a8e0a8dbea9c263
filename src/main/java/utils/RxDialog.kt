/*
 * A Dialog whose window can span the full width, with its height wrapped to its content.
 */
package utils

import android.app.Dialog
import android.content.Context
import android.view.WindowManager

class RxDialog(context: Context) : Dialog(context) {

    fun setFullScreenWidth() {
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}

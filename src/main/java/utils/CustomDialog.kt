/*
 * An AlertDialog made through a nested builder. The builder only stores the title, the message and
 * up to two button labels with their listeners, then applies them all at once in create.
 */
package utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class CustomDialog(context: Context) : AlertDialog(context) {

    class Builder(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        private var positiveText: String? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeText: String? = null
        private var negativeListener: DialogInterface.OnClickListener? = null

        fun setTitle(title: String) { this.title = title }

        fun setMessage(message: String) { this.message = message }

        fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener?) {
            positiveText = text
            positiveListener = listener
        }

        fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener?) {
            negativeText = text
            negativeListener = listener
        }

        fun create() = CustomDialog(context).apply {
            // A title or message that was never set is passed on as null.
            setTitle(title)
            setMessage(message)
            // A button is added only when its label was set. A null listener still gives a working
            // button, and AlertDialog dismisses the dialog after any button click.
            positiveText?.let { setButton(BUTTON_POSITIVE, it, positiveListener) }
            negativeText?.let { setButton(BUTTON_NEGATIVE, it, negativeListener) }
        }
    }
}

/*
 * Binds a course list to list rows, each row showing one name from strings and the image resource
 * at the same index in images. The adapter reuses recycled row views by caching their child views
 * in a ViewHolder stored in the view's tag.
 */
package Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import lannotor.myapplication.R

class CourseAdapter(private val context: Context, private val strings: Array<String>?, private val images: Array<Int>) : BaseAdapter() {

    override fun getCount(): Int {
        // A null names array yields zero rows, so getItem and getView are never asked for a
        // position in that case.
        return if (strings != null) strings.size else 0
    }

    override fun getItem(position: Int): Any {
        return strings!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        // On first use the row is inflated and its views are looked up once; on reuse the cached
        // holder skips the findViewById calls.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.course_adapter_item, null)
            holder = ViewHolder()
            holder.bgLayout = view.findViewById<LinearLayout>(R.id.bg_layout)
            holder.logoImage = view.findViewById<ImageView>(R.id.logo_img)
            holder.nameText = view.findViewById<TextView>(R.id.course_name)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        // images must have at least as many entries as strings, or this index throws for the later
        // rows.
        holder.logoImage!!.setImageResource(images[position])
        holder.nameText!!.text = strings!![position]

        return view
    }

    inner class ViewHolder {
        var bgLayout: LinearLayout? = null
        var logoImage: ImageView? = null
        var nameText: TextView? = null
    }
}

// Stand-in for the UniversalVideoView library's controller: a plain layer over the video;
// a tap on it switches the video view's fullscreen.
package com.universalvideoview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class UniversalMediaController(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

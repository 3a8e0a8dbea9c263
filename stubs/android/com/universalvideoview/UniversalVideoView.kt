// Stand-in for the UniversalVideoView library (com.universalvideoview), which no registry here serves:
// a plain android.widget.VideoView that tells its callback when fullscreen is switched.
package com.universalvideoview

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.VideoView

class UniversalVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs) {
    private var callback: VideoViewCallback? = null
    private var fullscreen = false

    interface VideoViewCallback {
        fun onScaleChange(isFullscreen: Boolean)
        fun onPause(mediaPlayer: MediaPlayer)
        fun onStart(mediaPlayer: MediaPlayer)
        fun onBufferingStart(mediaPlayer: MediaPlayer)
        fun onBufferingEnd(mediaPlayer: MediaPlayer)
    }

    fun setMediaController(controller: UniversalMediaController) {
        controller.setOnClickListener { setFullscreen(!fullscreen) }
    }

    fun setVideoViewCallback(callback: VideoViewCallback) {
        this.callback = callback
    }

    /**
     * Only records the flag and tells the callback. The library's view also changes the activity's
     * orientation and its own size.
     */
    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
        callback?.onScaleChange(fullscreen)
    }
}

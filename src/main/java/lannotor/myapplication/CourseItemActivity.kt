/*
 * Plays one bundled training video, chosen by the integer "index" extra, with a matching title and
 * introduction, and closes itself when a 60-second countdown ends. onCreate wires the controller,
 * the buttons and the countdown, and fills the text at once through setData. setVideoAreaSize
 * waits until after layout to size the player and pick the video URI. The height it computes is
 * shared with onScaleChange, which switches between that height and full screen. The playback
 * position is kept in onPause and in saved state, and is applied when the start button is tapped.
 */
package lannotor.myapplication

import android.content.Context
import android.content.DialogInterface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.universalvideoview.UniversalVideoView

import kotlinx.android.synthetic.main.activity_course_item.*

import utils.CustomDialog

class CourseItemActivity:AppCompatActivity(), UniversalVideoView.VideoViewCallback{
    private lateinit var builder: CustomDialog.Builder
    /**
     * Playback position in milliseconds; 0 means play from the beginning, because the start click
     * seeks only when it is positive.
     */
    private var mSeekPosition:Int=0
    /**
     * Zero until the posted layout runnable runs; onScaleChange reuses it when leaving full
     * screen.
     */
    private var cachedHeight:Int=0
    private var isFullscreen:Boolean=false
    private var index=0//列表传值过来的id
    private lateinit var context: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) // 透明状态栏
        }
        setContentView(R.layout.activity_course_item)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        context=this
        builder= CustomDialog.Builder(context)
        videoView.setMediaController(media_controller)
        setVideoAreaSize()//设置视频布局的宽高并加载视频
        // Defaults to -1 when the extra is absent; then neither setData nor the posted runnable
        // matches a branch, so no video or text is set.
        index=intent.getIntExtra("index",-1)//列表传过来的id，决定显示的视频和介绍
        videoView.setVideoViewCallback(this)//监听视频的缩放和播放状态
        start.setOnClickListener {
            if (mSeekPosition > 0) {
                videoView.seekTo(mSeekPosition)
            }
            start.setVisibility(View.GONE)
            videoView.start()
        }
        // Ends the activity after 60 s whether or not the video is playing.
        down_time.start(60000)//倒计时60000毫秒
        down_time.setOnCountdownEndListener {
            finish()
        }
        setData()
        back_image_bt.setOnClickListener {
            builder.setTitle("温馨提示")
            builder.setMessage("亲爱的用户，您有2次体验的机会。确认退出后记为1次体验结束，是否确认退出?")
            // The builder is shared with onKeyDown, so title, message and buttons are set again on
            // every click; "确定" finishes, and "取消" with a null listener only closes the dialog.
            builder.setPositiveButton("确定") { dialog, which -> finish() }
            builder.setNegativeButton("取消", null)
            builder.create().show()
        }

    }


    private fun setData(){
        // Only indices 0, 4, 5 and 6 have content; any other value leaves the views as the layout
        // defines them.
        if (index!=-1 && index==0){//根据id填充数据
            title_name.setText("恒温熏蒸")
            introduction.setText(R.string.hengwen)
        }else if (index!=-1 && index==4) {
            title_name.setText("科学远眺")
            introduction.setText(R.string.kexue)
        }else if (index!=-1 && index==5) {
            title_name.setText("眼肌训练")
            introduction.setText(R.string.yanji)
        }else if (index!=-1 && index==6) {
            title_name.setText("巩膜强化")
            introduction.setText(R.string.gongmo)
        }
    }
    override fun onPause() {
        super.onPause()

        // Captures the position before pausing, so a later tap on start resumes from it.
        if (videoView != null && videoView.isPlaying()) {
            mSeekPosition = videoView.getCurrentPosition()
            videoView.pause()
        }

    }

    companion object {
        private var SEEK_POSITION_KEY = "SEEK_POSITION_KEY"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the position across activity recreation, such as after rotation.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition)
    }
    override fun onRestoreInstanceState(outState: Bundle) {
        super.onRestoreInstanceState(outState)
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY)
    }
    private fun setVideoAreaSize() {
        // Runs after layout so video_layout.width is measured. Because it runs later, index is
        // already read from the intent when the URI is picked.
        video_layout.post(Runnable {
            val width = video_layout.width
            // Keeps a 720:405 aspect, so a width of 1080 gives 1080 * 405 / 720 = 607.5, which
            // truncates to 607.
            cachedHeight = (width * 405f / 720f).toInt()
            val videoLayoutParams = video_layout.getLayoutParams()
            videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            videoLayoutParams.height = cachedHeight
            video_layout.setLayoutParams(videoLayoutParams)
            if (index!=-1 && index==0) {
                videoView.setVideoURI(Uri.parse("android.resource://"+packageName+"/"+R.raw.hengwen))
            }else if (index!=-1 && index==4) {
                videoView.setVideoURI(Uri.parse("android.resource://"+packageName+"/"+R.raw.kexue))
            }else if (index!=-1 && index==5) {
                videoView.setVideoURI(Uri.parse("android.resource://"+packageName+"/"+R.raw.yanji))
            }else if (index!=-1 && index==6) {
                videoView.setVideoURI(Uri.parse("android.resource://"+packageName+"/"+R.raw.gongmo))
            }
            videoView.requestFocus()
        })
    }
    override fun onScaleChange(isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        // Full screen stretches the video area and hides the title and bottom bars; otherwise the
        // area goes back to cachedHeight.
        if (isFullscreen) {
            val layoutParams = video_layout.getLayoutParams()
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            video_layout.setLayoutParams(layoutParams)
            bottom_layout.visibility = View.GONE
            title_layout.visibility=View.GONE
        } else {
            val layoutParams = video_layout.getLayoutParams()
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = cachedHeight
            video_layout.setLayoutParams(layoutParams)
            bottom_layout.visibility = View.VISIBLE
            title_layout.visibility=View.VISIBLE
        }


    }
    override fun onBackPressed() {
        // While in full screen, back leaves full screen instead of closing the activity.
        if (isFullscreen) {
            videoView.setFullscreen(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * These playback callbacks are required by VideoViewCallback and do nothing here.
     */
    override fun onStart(mediaPlayer: MediaPlayer) {

    }

    override fun onBufferingStart(mediaPlayer: MediaPlayer) {

    }

    override fun onBufferingEnd(mediaPlayer: MediaPlayer) {


    }
    override fun onPause(mediaPlayer: MediaPlayer) {

    }

    /**
     * The back key shows the same confirmation dialog as back_image_bt; every key, back included,
     * returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                builder.setTitle("温馨提示")
                builder.setMessage("亲爱的用户，您有2次体验的机会。确认退出后记为1次体验结束，是否确认退出?")
                builder.setPositiveButton("确定",
                    DialogInterface.OnClickListener { dialog, which -> finish() })

                builder.setNegativeButton("取消", null)

                builder.create().show()
            }
        }
        return false
    }
}

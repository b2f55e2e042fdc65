/*
 * Plays a landscape, full-screen workout: each entry of the play list is shown as a looping GIF
 * read from a local folder, with spoken name and description audio played through the shared
 * MediaUtil player. Callbacks drive the flow: the start sound's completion triggers the name
 * audio, whose completion starts the action. Then either GIF loop counts (count mode) or a seconds
 * countdown (timed mode) decides when nextVideo() moves on, through an optional rest countdown, to
 * the next entry or to the finish screen. pos, step, playTimes and the timer fields are state
 * shared by these callbacks, so pause, resume, stop and the previous/next dialogs each cancel or
 * restart timers and the touch listener. A bottom control bar slides in on touch and hides itself
 * two seconds after appearing.
 */
package com.sydetia.project_android.health.app.sport

import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.core.view.ViewPropertyAnimatorListener

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.MyHelper
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.app.sport.entity.SportPlayListDO
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.AnimatorUtil
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.MediaUtil
import com.sydetia.project_android.health.common.utils.Util

import dialog.GeneralDialog

import java.io.File
import java.util.Timer

import kotlinx.android.synthetic.main.acty_sport_player.*

import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable

/**
 * Registers itself as click, touch, GIF animation and media completion listener, so most
 * transitions arrive through those callbacks rather than through direct calls.
 */
class SportPlayerActy : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View, View.OnClickListener, View.OnTouchListener, AnimationListener, MediaPlayer.OnCompletionListener {

    private lateinit var stageName: String

    /**
     * 音频类型 1表示动作名称,2表示动作描述
     */
    private var step = 0

    /**
     * 休息时间
     */
    private var restTime = 0

    /**
     * 总时间
     */
    private lateinit var totalTime: String

    /**
     * 倒计时器
     */
    private var timer: CountDownTimer? = null

    /**
     * 休息倒计时器
     */
    private var restTimer: CountDownTimer? = null

    /**
     * 计时器
     */
    private var watchTimer: CountDownTimer? = null

    /**
     * 循环次数
     */
    private var playTimes = 1

    /**
     * 动作的总组数
     */
    private var totalLoopNumber = 1

    /**
     * 是否显示控制器
     */
    private var isShow: Boolean = false

    /**
     * Replaced with a new drawable on every loadVideo(); in count mode the animation listener is
     * attached to the drawable that is current at that time.
     */
    private lateinit var gifDrawable: GifDrawable

    /**
     * 运动计划ID
     */
    private lateinit var sportId: String

    /**
     * 动作列表
     */
    private lateinit var playList: List<SportPlayListDO.VideoDetailsIndexDO>

    /**
     * 动作所在位置
     */
    private var pos = 0

    /**
     * 是否已停止
     */
    private var isPause: Boolean = false

    /**
     * 文件地址
     */
    private var path = ""

    /**
     * Becomes true once the opening start sound has finished; from then on every loadVideo()
     * starts the name audio itself, and onCompletion() treats finished audio as narration steps
     * rather than the opening sound.
     */
    private var isStartAudio = false

    /**
     * True only while an action is actually running (set in startVideo()), so GIF loops played
     * during the name audio or after a switch do not count toward playTimes.
     */
    private var isStartScaler = false

    /**
     * 运动定时器
     */
    private var sportTimer: Timer? = null

    private lateinit var currentVideo: SportPlayListDO.VideoDetailsIndexDO

    private var lastTime = 0

    /**
     * 心率上限
     */
    private var heartHighAlarm = 0

    /**
     * 心率下限
     */
    private var heartLowAlarm = 0

    /**
     * Timed mode: set when the entry's measureUnit is anything other than "次", in which case
     * numberFrequency is a number of seconds rather than a loop count.
     */
    private var isWatchOpen = false

    /**
     * Seconds left in the timed countdown; lowered on each tick so resume() can restart from it.
     */
    private var mTimeWatch = 0

    override fun getLayoutId(): Int {
        return R.layout.acty_sport_player
    }

    override fun initPresenter() {

    }

    override fun showErrorTip(msg: String?) {
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
    }

    /**
     * Holds the start time in epoch milliseconds, set in initView(); being in the companion
     * object, it can be read without the activity instance.
     */
    companion object {
        // 播放时长
        var playTimeSpan: Long = 0
    }

    /**
     * Switches to immersive full screen and forces landscape before the layout is set.
     */
    override fun doBeforeSetcontentView() {
        super.doBeforeSetcontentView()
        if (mImmersionBar != null) {
            mImmersionBar.reset().fullScreen(true).init()
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun initView() {
        playTimeSpan = System.currentTimeMillis()
        val isConnected = intent.getBooleanExtra("isConn", false)
        // The starting screen must supply a "bundle" extra; it is asserted non-null, so launching
        // without it throws.
        val bundle = intent.getBundleExtra("bundle")!!

        totalTime = bundle.getString("totalTime", "")!!
        sportId = bundle.getString("sportId", "")!!
        path = bundle.getString("path", "")!!

        MediaUtil.getInstance().getPlayer().setOnCompletionListener(this)

        // The first entry is loaded at once but only its GIF is shown; the action starts after the
        // delayed start countdown and its sound complete (see onCompletion()).
        playList = bundle.getSerializable("playList") as List<SportPlayListDO.VideoDetailsIndexDO>
        loadVideo(playList[pos])
        mHandler.postDelayed(this::playCountDown, 500)

        heartHighAlarm = bundle.getInt("heartHighAlarm", 0)
        heartLowAlarm = bundle.getInt("heartLowAlarm", 0)

        // Counts as connected if either the intent flag or BluetoothUtil says so; the heart alarm
        // is set only when both limits are non-zero.
        val connected = BluetoothUtil.isConnected()
        if (!isConnected && !connected) {
            pl_tv_state.text = "设备未连接"
            pl_tv_state.setBackgroundResource(R.drawable.bg_identify_code_press)
        } else {
            if (heartHighAlarm != 0 && heartLowAlarm != 0) {
                // 设置心率保护
                MyHelper.setHeartAlarm(this, 0, heartHighAlarm, heartLowAlarm)
            }
            pl_tv_state.text = "设备已连接"
            pl_tv_state.setBackgroundResource(R.drawable.bg_identify_code_normal)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.pl_iv_previous -> {
                // pos is moved before the confirmation dialog, and isChangeNextVideo() moves it
                // back if the user declines; at the first entry it is clamped and nothing else
                // happens.
                pos--
                if (pos < 0) {
                    pos = 0
                    showToast("没有更多了")
                    return
                } else {
                    isChangeNextVideo(false)
                }
            }

            R.id.pl_iv_pause -> {
                pause()
            }

            R.id.pl_iv_play -> {
                resume()
            }

            R.id.pl_iv_stop -> {
                stop()
            }
            R.id.pl_iv_next -> {
                // Same pattern as previous: pos is advanced first and clamped at the last index,
                // e.g. with 5 entries pos stays at 4.
                pos++
                if (pos > playList.size - 1) {
                    pos = playList.size - 1
                    showToast("没有更多了")
                    return
                } else {
                    isChangeNextVideo(true)
                }
            }

        }
    }

    /**
     * Count mode only: called by the GIF after each loop. With numberFrequency 3 the label goes
     * 1/3, 2/3, 3/3, and the fourth completion (playTimes 4 > 3) calls nextVideo(), so three full
     * loops are played.
     */
    override fun onAnimationCompleted(loopNumber: Int) {
        if (isStartScaler) {
            playTimes += 1
            if (playTimes > totalLoopNumber) {
                //一组循环结束
                nextVideo()
            } else {
                pl_tv_zu.text = "$playTimes/$totalLoopNumber"
            }
        }
    }

    /**
     * In timed mode the countdown restarts from mTimeWatch and the GIF restarts only if seconds
     * remain; in count mode the GIF simply continues. Touch is re-enabled so taps show the
     * controls again.
     */
    private fun resume() {
        startTask()
        if (isWatchOpen) {
            stopWatch(mTimeWatch)
            if (mTimeWatch > 0) {
                gifDrawable.start()
            }
        } else {
            gifDrawable.start()
        }
        pl_ll_centerControl.visibility = View.GONE
        rl_player_frame.setOnTouchListener(this)
        MediaUtil.getInstance().getPlayer().start()
    }

    /**
     * Freezes the GIF, the timed countdown and the audio, and shows the central pause controls.
     * The touch listener is detached so the bottom bar cannot be toggled while paused; a visible
     * bar is hidden and its auto-hide timer cancelled.
     */
    private fun pause() {
        stopTask()
        gifDrawable.pause()
        watchTimer?.cancel()
        pl_ll_center.visibility = View.VISIBLE
        pl_ll_centerControl.visibility = View.VISIBLE

        MediaUtil.getInstance().getPlayer().pause()

        rl_player_frame.setOnTouchListener(null)
        if (isShow) {
            controlAnim()
            controlTimer?.cancel()
        }
    }

    /**
     * Stops (rather than pauses) the GIF and audio and asks through showTip() whether to continue
     * or end; continuing goes through resume().
     */
    private fun stop() {
        stopTask()
        showTip()
        gifDrawable.stop()
        // resume() starts the timed action's countdown again from the seconds left.
        watchTimer?.cancel()
        isPause = true
        pl_ll_center.visibility = View.GONE
        MediaUtil.getInstance().getPlayer().stop()
    }

    /**
     * 结束运动
     */
    private fun finishSport() {
        // Opens the finish screen with the alarm limits, total time, plan ID and the GIF's current
        // position, then closes this screen so back does not return to the player.
        val intent = Intent(this, SportFinishActy::class.java)
        intent.putExtra("heartHighAlarm", heartHighAlarm)
        intent.putExtra("heartLowAlarm", heartLowAlarm)
        intent.putExtra("total", totalTime)
        intent.putExtra("sportId", sportId)
        intent.putExtra("current", gifDrawable.currentPosition)
        startActivity(intent)
        finish()
    }

    private fun showTip() {
        GeneralDialog(this)
                .create()
                .setTitle("提示")
                .setContent("运动时间还未结束,再坚持一会吧！")
                .setGradientRadius(20f)
                .setCanceledOutside(false)
                .setBgWidth(Util.dp2px(this, 320))
                .setCancelColor(resources.getColor(R.color.gray_999999))
                .setPositive("继续运动", object : GeneralDialog.OnPositiveListener {
                    override fun onPositive(dialog: GeneralDialog) {
                        dialog.dismiss()
                        // Continuing hides the pause controls and re-attaches touch before
                        // resume().
                        pl_ll_centerControl.visibility = View.GONE
                        rl_player_frame.setOnTouchListener(this@SportPlayerActy)
                        resume()
                    }
                })
                .setNegative("结束运动", object : GeneralDialog.OnNegativeListener {
                    override fun onNegative(dialog: GeneralDialog) {
                        finishSport()
                        dialog.dismiss()
                    }
                })
                .show()
    }

    /**
     * Pauses everything like pause() but without showing the pause controls, then asks for
     * confirmation. Confirming resets loop counting and loads the entry at the already moved pos;
     * declining moves pos back and resumes the current action.
     */
    private fun isChangeNextVideo(isNext: Boolean) {
        stopTask()
        gifDrawable.pause()
        rl_player_frame.setOnTouchListener(null)
        watchTimer?.cancel()
        MediaUtil.getInstance().getPlayer().pause()
        if (isShow) {
            controlAnim()
            controlTimer?.cancel()
        }

        GeneralDialog(mContext)
                .create()
                .setCanceledOutside(false)
                .setTitle("提示")
                .setGradientRadius(20f)
                .setCanceledOutside(false)
                .setBgWidth(Util.dp2px(this, 320))
                .setContent("是否切换到${if (isNext) "下" else "上"}一个动作？")
                .setGradientRadius(20f)
                .setPositive(object : GeneralDialog.OnPositiveListener {
                    override fun onPositive(dialog: GeneralDialog) {
                        isStartScaler = false
                        playTimes = 1
                        // loadVideo() adds the listener again to the new drawable in count mode,
                        // so removing it here keeps the old drawable from calling back.
                        gifDrawable.removeAnimationListener(this@SportPlayerActy)
                        nextAction()
                        dialog.dismiss()
                    }
                })
                .setNegative(object : GeneralDialog.OnNegativeListener {
                    override fun onNegative(dialog: GeneralDialog) {
                        dialog.dismiss()
                        if (isNext) pos-- else pos++
                        rl_player_frame.setOnTouchListener(this@SportPlayerActy)
                        resume()
                    }
                })
                .show()
    }

    /**
     * Every touch on the player frame toggles the bottom bar; returning false lets the event
     * continue to other handlers.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        controlAnim()
        return false
    }

    private var controlTimer: CountDownTimer? = null

    /**
     * 显示控制器倒计时
     */
    private fun controlCountDown() {
        // Cancels any earlier timer so only one auto-hide is pending; after 2 s the bar is hidden
        // if it is still shown.
        controlTimer?.cancel()

        controlTimer = object : CountDownTimer(2000, 1000) {
            override fun onTick(l: Long) {
            }

            override fun onFinish() {
                if (isShow) {
                    controlAnim()
                }
            }
        }.apply {
            start()
        }
    }

    /**
     * 显示/隐藏控制器
     */
    private fun controlAnim() {
        // Flips isShow first, then animates, with clicks disabled on the bar while it moves.
        // Showing arms the 2 s auto-hide when the slide-in ends; hiding cancels it.
        isShow = !isShow
        if (isShow) {
            AnimatorUtil.translateShow(pl_ll_bottomControl, object : ViewPropertyAnimatorListener {
                override fun onAnimationStart(v: View) {
                    v.isClickable = false
                }

                override fun onAnimationEnd(v: View) {
                    controlCountDown()
                    v.isClickable = true
                }

                override fun onAnimationCancel(v: View?) {

                }
            })
        } else {
            AnimatorUtil.translateHide(pl_ll_bottomControl, object : ViewPropertyAnimatorListener {
                override fun onAnimationStart(v: View) {
                    v.isClickable = false
                }

                override fun onAnimationEnd(v: View) {
                    controlTimer?.cancel()
                    v.isClickable = true
                }

                override fun onAnimationCancel(v: View?) {

                }
            })
        }
    }

    private fun loadVideo(video: SportPlayListDO.VideoDetailsIndexDO) {
        currentVideo = video
        //动作名
        stageName = video.stageName
        //休息时间
        restTime = video.indexRestTime.toInt()
        //组数
        totalLoopNumber = video.numberFrequency.toInt()
        // Any unit other than "次" selects timed mode. For example, numberFrequency 30 with a time
        // unit shows 30" and later counts down 30 seconds, while with "次" it shows 1/30 and counts
        // 30 GIF loops.
        isWatchOpen = video.measureUnit != "次"
        // The GIF is read from the folder passed as path, joined with the entry's videoName.
        gifDrawable = GifDrawable(path + File.separator + video.videoName)
        gifDrawable.canPause()
        gifView.setImageDrawable(gifDrawable)
        if (isWatchOpen) {
            //计时计时器
            pl_tv_zu.text = video.numberFrequency.toInt().toString() + "\""
            // Timed mode must not count loops, so the animation callback is detached.
            gifDrawable.removeAnimationListener(this)
        } else {
            //次数计时器
            pl_tv_zu.text = "1/" + video.numberFrequency
            gifDrawable.addAnimationListener(this)
        }

        pl_tv_title.text = "$stageName-${video.videoTitle}"

        // Before the opening sound has finished, narration is left to onCompletion(); afterwards
        // each load begins with the name audio (step 1).
        if (isStartAudio) {
            step = 1
            loadAudio(currentVideo)
        }
    }

    /**
     * Plays the name audio for step 1 and the description audio for step 2; any other step plays
     * nothing.
     */
    private fun loadAudio(video: SportPlayListDO.VideoDetailsIndexDO) {
        when (step) {
            1 -> {
                MediaUtil.getInstance().play(path + File.separator + video.videoNameAudio)
            }

            2 -> {
                MediaUtil.getInstance().play(path + File.separator + video.bewriteAudio)
            }
        }
    }

    /**
     * Single completion callback for the shared player. After the start sound (isStartAudio false)
     * it shows 开始 and plays the name audio 500 ms later; the check inside the delayed block stops
     * a second completion from starting it twice. After the name audio the action starts and the
     * description follows; after the description, step returns to 0.
     */
    override fun onCompletion(mp: MediaPlayer) {
        if (isStartAudio) {
            if (step == 1) {
                startVideo()
                step = 2
                loadAudio(currentVideo)
            } else if (step == 2) {
                step = 0
            }
        } else {
            pl_tv_countDown.text = "开始"
            mHandler.postDelayed({
                if (!isStartAudio) {
                    step = 1
                    loadAudio(currentVideo)
                    isStartAudio = true
                }
            }, 500)
        }
    }

    /**
     * Shows the next-action label and loads the entry at pos; the action itself starts when that
     * entry's name audio completes.
     */
    private fun nextAction() {
        startTask()
        pl_tv_countDown.text = "下一个动作"
        pl_tv_countDown.visibility = View.VISIBLE
        loadVideo(playList[pos])
    }

    /**
     * Marks the action as running, hides the countdown text, enables touch, and resets the GIF and
     * loop count. In timed mode it also starts a countdown of numberFrequency seconds.
     */
    private fun startVideo() {
        isStartScaler = true
        pl_tv_countDown.visibility = View.GONE
        rl_player_frame.setOnTouchListener(this)
        reset()
        if (isWatchOpen) {
            stopWatch(totalLoopNumber)
        }
        startTask()
    }

    /**
     * Ends the current action by advancing pos and stopping loop counting. Past the last entry it
     * opens the finish screen; otherwise it first rests for indexRestTime seconds if that is
     * non-zero, else loads the next action directly.
     */
    private fun nextVideo() {
        stopTask()
        pos++
        isStartScaler = false
        rl_player_frame.setOnTouchListener(null)
        if (pos > playList.size - 1) {
            finishSport()
        } else {
            if (restTime != 0) {
                gifDrawable.stop()
                restCountDown(restTime)
            } else {
                nextAction()
            }
        }
    }

    private fun reset() {
        // Restarts the GIF from its first frame so loop counting begins again at 1.
        gifDrawable.reset()
        playTimes = 1
        watchTimer?.cancel()
    }

    /**
     * 开始倒计时
     */
    private fun playCountDown() {
        // Plays the start sound, whose completion begins narration, and shows a 3 s countdown; the
        // remaining time is floored to seconds plus one, e.g. 2900 ms left shows 3.
        MediaUtil.getInstance().play(mContext, R.raw.start)
        pl_tv_countDown.visibility = View.VISIBLE
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(l: Long) {
                pl_tv_countDown.text = (l / 1000 + 1).toString()
            }

            override fun onFinish() {
            }
        }.apply {
            start()
        }
    }

    /**
     * 休息倒计时
     */
    private fun restCountDown(restTime: Int) {
        // Hides the control bar, stops audio and counts down the rest seconds. rest is shown
        // before it is decremented, so with restTime 10 the first tick shows 10. The timer starts
        // after a 1 s delay, and when it finishes nextAction() loads the next entry.
        if (isShow) {
            controlAnim()
            controlTimer?.cancel()
        }
        MediaUtil.getInstance().getPlayer().stop()
        pl_tv_countDown.visibility = View.VISIBLE
        pl_tv_countDown.text = "休息一下"
        var rest = restTime

        restTimer = object : CountDownTimer((restTime * 1000).toLong(), 1000) {
            override fun onTick(l: Long) {
                pl_tv_countDown.text = rest.toString()
                rest--
            }

            override fun onFinish() {
                nextAction()
            }
        }

        mHandler.postDelayed({
            restTimer?.start()
            startTask()
        }, 1000)

    }

    /**
     * 开启计时器
     */
    private fun stopWatch(mTime: Int) {
        // Counts down mTime seconds for a timed action and writes the remaining seconds to the
        // label with a " suffix. Reaching zero stops the GIF and moves on through nextVideo(). A
        // tick that arrives while the current entry is in count mode cancels the timer instead.
        mTimeWatch = mTime
        watchTimer = object : CountDownTimer((mTime * 1000).toLong(), 1000) {
            override fun onTick(l: Long) {
                if (currentVideo.measureUnit == "次") {
                    watchTimer?.cancel()
                    return
                }
                mTimeWatch--
                pl_tv_zu.text = mTimeWatch.toString() + "\""
            }

            override fun onFinish() {
                gifDrawable.stop()
                nextVideo()
            }
        }
        watchTimer?.start()
    }

    /**
     * Releases the shared player and cancels every countdown so none fires after the screen is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaUtil.getInstance().onDestroy()
        gifDrawable.removeAnimationListener(this)
        timer?.cancel()
        removeAllTimer()
    }

    /**
     * 移除所有定时器
     */
    private fun removeAllTimer() {
        restTimer?.cancel()
        watchTimer?.cancel()
        controlTimer?.cancel()
    }

    private fun startTask() {
    }

    private fun stopTask() {
    }
}

/*
 * Runs a portrait-only video capture screen that films with the back camera while RotationUtils
 * tracks the turn, then returns the outcome to the caller. At creation a coroutine probes the back
 * camera for FHD and HD support, and onCreate waits for that probe before binding a preview and a
 * recorder. RotationUtils drives the screen through callbacks: vertical hints reveal the capture
 * button, progress fills the bar, and onFinish stops everything. The state field, the Recording
 * handle and the last record event together decide what a click or a finish does. Once a recording
 * has started, its Finalize event is what sets the result and closes the screen.
 */
package ir.ixrevel.ixrevel.tours.stitch

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExtendableBuilder
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.await
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.utils.AppUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rotation.RotationUtils
import java.io.File
import java.util.concurrent.Executor

class CaptureVideo : AppCompatActivity() {
    /**
     * Pairs the camera chosen by the probe with its supported qualities in preference order; the
     * first entry is the one recorded.
     */
    data class CameraCapability(val camSelector: CameraSelector, val qualities:List<Quality>)

    private val capture: ImageView by lazy { findViewById(R.id.captureButton) }
    private val previewView: PreviewView by lazy { findViewById(R.id.previewView) }
    private val message: TextView by lazy { findViewById(R.id.tvMessageAlbum) }
    private val progressBar: ProgressBar by lazy { findViewById(R.id.progressBar) }
    private val arrow: ImageView by lazy { findViewById(R.id.arrow) }
    /**
     * Main-thread handler whose only queued work is the pending fade-out of the message view, so
     * showMessage can clear it wholesale.
     */
    private val messageHandler = Handler(Looper.getMainLooper())
    /**
     * Main executor, so record events reach the listener on the UI thread, where it may touch
     * views and call finish.
     */
    private val executor: Executor by lazy { ContextCompat.getMainExecutor(this) }
    private val recordingListener: Consumer<VideoRecordEvent> = Consumer(::onRecordingEvent)
    private lateinit var rotationUtils: RotationUtils
    private var state = 0  // 0: none, 1: recording, 2: stopped
    /**
     * Slides the arrow 110 px right, restarting from its origin each second; a repeat count of 5
     * means six runs, about 6000 ms, after which the listener hides the arrow again.
     */
    private fun startArrowAnimation(){
        val anim = TranslateAnimation(
            0f, 110f,
            0f, 0f
        )
        anim.setDuration(1000)
        anim.setRepeatCount(5)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                arrow.visibility= View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                arrow.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        arrow.startAnimation(anim)

    }
    private suspend fun bindCameraUseCases() {
        // Waits for the shared camera provider without blocking the main thread.
        val cameraProvider = ProcessCameraProvider.getInstance(this).await()
        // No back camera, a failed query, or neither FHD nor HD: nothing films, so the capture ends.
        if (!::cameraCapability.isInitialized || cameraCapability.qualities.isEmpty()) return onFinish(7)
        val cameraSelector = cameraCapability.camSelector
        // Index 0 is FHD when the probe found it, otherwise HD, because the probe adds them in
        // that order.
        val quality = cameraCapability.qualities[0]
        val qualitySelector = QualitySelector.from(quality)

        val preview = Preview.Builder().also { builder->
            configureCameraRequest(builder)
            // With FHD or HD this yields 16:9, matching the shape of the recorded frames.
            builder.setTargetAspectRatio(qualityToAspectRatio(quality))
        }.build().apply{
            setSurfaceProvider(previewView.surfaceProvider)
        }

        val recorder = Recorder.Builder()
            .setQualitySelector(qualitySelector)
            .build()
        videoCapture = VideoCapture.withOutput(recorder)

        try {
            // Clears the bare binding left by the capability probe, then binds video capture and
            // preview together on the same camera.
            cameraProvider.unbindAll()
            val useCases = mutableListOf<UseCase>()
            useCases.add(videoCapture)
            useCases.add(preview)
            cameraProvider.bindToLifecycle(this, cameraSelector, *useCases.toTypedArray())

        } catch (exc: Exception) {
            // Any binding failure ends the session with reason 7.
            onFinish(7)
        }
    }
    private lateinit var videoCapture: VideoCapture<Recorder>
    private lateinit var cameraCapability:CameraCapability

    private var recording: Recording? = null
    private var recordingState: VideoRecordEvent? = null
    private var capabilityJob: Job?=null
    /**
     * Starts in the constructor, but whenCreated holds the body until the activity reaches
     * CREATED. The back camera is bound with no use cases just to read its CameraInfo, and only
     * FHD then HD are kept. Any exception leaves cameraCapability unset, which bindCameraUseCases
     * treats as a failed setup.
     */
    init {
        capabilityJob = lifecycleScope.launch {
            whenCreated {
                val cameraProvider = ProcessCameraProvider.getInstance(this@CaptureVideo).await()
                cameraProvider.unbindAll()

                try {
                    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                    if (cameraProvider.hasCamera(cameraSelector)) {
                        val camera = cameraProvider.bindToLifecycle(this@CaptureVideo, cameraSelector)
                        val supportedQualities = mutableListOf<Quality>()

                        with(QualitySelector.getSupportedQualities(camera.cameraInfo)) {
                            if (this.contains(Quality.FHD)){
                                supportedQualities.add(Quality.FHD)
                            }
                            if (this.contains(Quality.HD)){
                                supportedQualities.add(Quality.HD)
                            }
                        }
                        cameraCapability = CameraCapability(cameraSelector, supportedQualities)
                    }

                } catch (exc: Exception) {
                }
            }
        }
    }
    private fun qualityToAspectRatio(quality: Quality):Int{
        return when{
            // UHD, FHD and HD map to 16:9 and LOWEST to 4:3; any other quality throws.
            listOf(Quality.UHD, Quality.FHD, Quality.HD).contains(quality) -> AspectRatio.RATIO_16_9
            quality == Quality.LOWEST -> AspectRatio.RATIO_4_3
            else -> throw UnsupportedOperationException()
        }
    }


    /**
     * Status events arrive repeatedly while recording and are not kept, so recordingState holds
     * the last Start, Pause, Resume or Finalize event, which onCaptureClicked branches on.
     */
    private fun onRecordingEvent(recordEvent: VideoRecordEvent) {
        if (recordEvent !is VideoRecordEvent.Status){
            recordingState = recordEvent
        }
        if (recordEvent is VideoRecordEvent.Finalize){
            lifecycleScope.launch {
                // Only reason -1, which equals Activity.RESULT_OK, returns the three paths. For
                // example, onFinish(5) stores 5, so the caller gets RESULT_CANCELED with an empty
                // Intent.
                if (resultCode==null || resultCode != Activity.RESULT_OK){
                    setResult(Activity.RESULT_CANCELED, Intent())
                    finish()
                }else{
                    setResult(
                        Activity.RESULT_OK, Intent().apply {
                            putExtra("progressPath", progressPath)
                            putExtra("dataPath", dataPath)
                            putExtra("videoPath", videoPath)
                        }
                    )
                    finish()
                }
            }

        }

    }



    private fun onCaptureClicked(){

        val curRecording = recordingState
        // No event yet, or a finished recording, starts a new one unless one is already starting.
        // Start or Resume pauses, and Pause resumes.
        if (curRecording==null || curRecording is  VideoRecordEvent.Finalize){
            if (recording == null) startRecording()
        }else{
            when(curRecording){
                is VideoRecordEvent.Pause ->{
                    recording?.resume()

                }
                is VideoRecordEvent.Resume ->{
                    recording?.pause()
                }
                is VideoRecordEvent.Start ->{
                    recording?.pause()
                }
                else ->{
                    throw IllegalStateException("recordingState in unknown state")

                }

            }
        }
        // These UI steps run on every click, whether it started, paused or resumed the recording.
        animateShow(progressBar)
        animateHide(capture)
        showMessage(getString(R.string.turnRightToCompleteShooting))
        startArrowAnimation()
    }

    /**
     * Fades the view and nudges it 10 px down over 200 ms; its visibility is left unchanged.
     */
    private fun animateHide(v: View?){
        v?.animate()
            ?.translationY(10f)
            ?.alpha(0f)
            ?.setDuration(200)
    }

    /**
     * Joining capabilityJob makes sure the probe has written cameraCapability before binding reads
     * it; the job is then cleared so later calls skip the wait.
     */
    private fun initCameraCapability(){
        lifecycleScope.launch {
            capabilityJob?.let {
                it.join()
                capabilityJob = null
            }
            bindCameraUseCases()
        }
    }

    /**
     * Shows the progress value from RotationUtils on the bar as is.
     */
    private fun onProgress(progress: Int){
        progressBar.progress = progress
    }
    /**
     * Reason passed to the first onFinish call, null until then; read on Finalize to choose the
     * activity result.
     */
    private var resultCode: Int? = null
    /**
     * Called by RotationUtils, by onPause and when the camera can't be set up. The state 2 guard
     * makes repeat calls no-ops, so the first reason wins.
     */
    private fun onFinish(reason: Int){
        if (state == 2)return

        resultCode = reason
        // Each known reason maps to its own toast text, except that 2, 3 and 4 share one; any
        // other code falls through to the last text.
        val message =   when(reason){
            -1      -> "عکسبرداری با موفقیت انجام شد"
            7       -> "عکسبرداری لغو شد"
            1       -> "فقط به سمت راست بچرخید"
            2, 3, 4 -> "هنگام فیلمبرداری گوشی باید کاملا عمودی باشد"
            5       -> "چرخیدن سریع باعث اشکال در عکسبرداری می شود"
            else    -> "نتیجه نا مشحص"
        }
        AppUtils.helper.showToast(this@CaptureVideo, message)
        progressBar.visibility = View.INVISIBLE
        rotationUtils.stop()
        state = 2
        // With no recording there is no Finalize to end the screen, so it ends here as cancelled.
        if (recording == null) finish()
        // Stopping makes CameraX emit Finalize to onRecordingEvent, which sets the result from
        // resultCode and then finishes.
        recording?.stop()
        recording = null

    }
    /**
     * Set only by startRecording and read when Finalize arrives; Finalize needs a started
     * recording, so they are set by then.
     */
    private lateinit var dataPath: String
    private lateinit var videoPath: String
    private lateinit var progressPath: String
    private fun startRecording(){
        // State 1 makes onVerticalChanged show the keep-vertical warning instead of offering the
        // button again.
        state = 1
        // createTempFiles returns the progress, data and video paths in that order; RotationUtils
        // is given the data path before recording begins.
        with(AppUtils.helper.createTempFiles(this)){
            progressPath = this.first
            dataPath = this.second
            videoPath = this.third
        }
        rotationUtils.setDataPath(dataPath)
        // Audio is not enabled on this recording, so the file holds video only.
        recording = videoCapture.output
            .prepareRecording(this, FileOutputOptions.Builder(File(videoPath)).build())
            .start(executor, recordingListener)
    }
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_x)
        requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initCameraCapability()
        capture.setOnClickListener { onCaptureClicked() }
        // RotationUtils reports through these four callbacks: progress, vertical direction, speed
        // hints and finish reasons.
        rotationUtils = RotationUtils(
            this,
            this::onProgress,
            this::onVerticalChanged,
            this::onSpeedChanged,
            this::onFinish,
        )
        showMessage(getString(R.string.keepDeviceVerticallyUntilButtonAppears), true)
    }

    /**
     * Fixes focus instead of using autofocus: AF is off, and in Camera2 a focus distance of 0
     * means infinity. Auto-exposure is held to a frame-rate range of at most 30 fps.
     */
    private fun configureCameraRequest(builder: ExtendableBuilder<*>){
        val ext = Camera2Interop.Extender(builder)
        ext.setCaptureRequestOption(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_OFF
        )
        ext.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(0, 30))
        ext.setCaptureRequestOption(CaptureRequest.LENS_FOCUS_DISTANCE, 0f)
    }
    override fun onPause() {
        super.onPause()
        // Leaving the screen mid-session cancels it with reason 7; once finished, the state check
        // skips this.
        if (state != 2){
            onFinish(7)
        }


    }

    private fun onSpeedChanged(hint:Int){
        // Only hint 1 is acted on; other hints leave the current message in place.
        if (hint==1){
            showMessage(getString(R.string.turnSlower))

        }
    }
    /**
     * Sets visibility first, so a view that is INVISIBLE or GONE can fade back in, rising 10 px
     * over 200 ms.
     */
    private fun animateShow(v :View?){
        v?.visibility=View.VISIBLE
        v?.animate()
            ?.translationY(-10f)
            ?.alpha(1f)
            ?.setDuration(200)
    }



    /**
     * Direction 0 is treated as upright, and in state 0 it reveals the capture button. Any other
     * direction hides the button and warns: permanently before recording, briefly during it. In
     * state 2 the button is only hidden.
     */
    private fun onVerticalChanged(direction: Int) {
        if (direction == 0) {
            if (state==0){
                animateShow(capture)
                showMessage(getString(R.string.touchTheButtonBelowToStartShooting))
            }
        }else{
            when(state){
                0 -> showMessage(getString(R.string.keepDeviceVerticallyUntilButtonAppears), true)
                1 -> showMessage(getString(R.string.keepDeviceVertically))
            }
            animateHide(capture)
        }

    }

    private fun showMessage(
        text: String, showForEver: Boolean = false
    ) {
        message.visibility= View.VISIBLE
        message.text = text
        animateShow(message)



        // Temporary messages fade out after 4000 ms. Permanent ones stay until replaced: each new
        // message drops the fade still pending for the one before.
        messageHandler.removeCallbacksAndMessages(null)
        if (!(showForEver)){
            messageHandler.postDelayed(
                { hideMessageDelayed() }, 4000
            )
        }
    }

    /**
     * Runs from messageHandler 4000 ms after a temporary message was shown.
     */
    private fun hideMessageDelayed() {
        animateHide(message)
    }

}

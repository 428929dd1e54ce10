/*
 * Downloads a package file in the background and shows its progress on this screen. onCreate must
 * fetch the DownloadManager before startDownload runs. startDownload enqueues the URL from
 * Huawei360 into an apk folder under Tour's storage directory and hands polling to a one-thread
 * executor. The poller reads the download's row and posts percents to a main-looper handler, which
 * is the only code that touches the progress bar. A completion broadcast shows a dialog whose
 * button finishes the activity, and onDestroy unregisters both receivers and stops the poll.
 */
package ir.ixrevel.ixrevel.utils

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ProgressBar
import app.tour.Tour
import dialogs.DialogBuilder
import huawei.Huawei360
import ir.ixrevel.ixrevel.R
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DownloadHuawei : Activity() {

    private var downloadManager: DownloadManager? = null
    /**
     * Stays -1 until enqueue returns; the poller filters its query by this id.
     */
    private var downloadId: Long = -1
    private val progressMessageWhat = 1
    /**
     * Resolved on the first progress message, which can only arrive after onCreate has set the
     * layout.
     */
    val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    private val executor: ExecutorService = Executors.newFixedThreadPool(1)

    /**
     * Runs on the main thread, so the worker thread never touches the view; messages with another
     * what code are ignored, and returning true marks every message as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) { progressMessage ->
        if (progressMessage.what == progressMessageWhat) {
            progressBar.progress = progressMessage.arg1
        }
        true
    }

    /**
     * Registered in onCreate for every download-complete broadcast; the intent's download id is
     * not read before the dialog is shown.
     */
    private var completeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            ctxt: Context, intent: Intent
        ) {
            DialogBuilder(
                this@DownloadHuawei, 2131886179, resources
                    .getString(2131886376), false
            ).setPositiveButton(
                2131886537
            ) { finish() }.build().show()
        }
    }

    private fun startDownload(url: String, fileName: String) {
        val uri = Uri.parse(url)
        // Ensures the public Downloads directory exists.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
        // Allows Wi-Fi or mobile data but not roaming; the returned id is stored before the poll
        // is started, so the worker never queries with -1.
        downloadId = downloadManager!!.enqueue(
            DownloadManager.Request(uri).setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
            ).setAllowedOverRoaming(false)
                .setTitle(getString(2131886282))
                .setDescription("نرم افزار مخصوص هوآوی")
                .setDestinationUri(
                    Uri.fromFile(File(File(Tour.getStorageDirectory(), "apk"), fileName))
                )
        )

        // The single-thread executor runs at most one poll at a time, away from the main thread.
        executor.execute { pollDownloadProgress() }
    }

    private var clickReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            ctxt: Context, intent: Intent
        ) {
        }
    }

    /**
     * Loops until the status is successful or failed, the download's row is gone or the screen is
     * destroyed; any other status leaves downloading true and resends the last percent.
     */
    private fun pollDownloadProgress() {
        var downloading = true
        var total = 0L
        while (downloading && !Thread.currentThread().isInterrupted) {
            val cursor = downloadManager!!.query(
                DownloadManager.Query().setFilterById(downloadId)
            )
            // No row for the id (the download was cancelled) sends nothing and ends the loop.
            if (cursor.moveToFirst()) {
                when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        total = 100
                        downloading = false
                    }

                    DownloadManager.STATUS_RUNNING -> {
                        // A size of zero or less means the size is not known yet, and total keeps
                        // its previous value.
                        val totalBytes = cursor.getLong(
                            cursor.getColumnIndex(
                                DownloadManager.COLUMN_TOTAL_SIZE_BYTES
                            )
                        )

                        if (totalBytes > 0) {
                            val downloadedBytes = cursor.getLong(
                                cursor.getColumnIndex(
                                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
                                )
                            )

                            // Multiplying before dividing keeps the fraction: 2,500,000 of
                            // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25, where dividing
                            // first would truncate to 0 in integer math.
                            total = downloadedBytes * 100 / totalBytes
                        }
                    }

                    // A failed download still sends its last percent once below before the loop
                    // ends.
                    DownloadManager.STATUS_FAILED -> downloading = false
                }

                // Message.obtain reuses a pooled message; the handler reads only what and arg1.
                val message = Message.obtain()
                message.what = progressMessageWhat
                message.arg1 = total.toInt()

                handler.sendMessage(message)
            } else downloading = false
            // Closed on every pass, because a new cursor is opened each time round the loop.
            cursor.close()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427402)
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        registerReceiver(
            completeReceiver, IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE
            )
        )
        registerReceiver(
            clickReceiver, IntentFilter(
                DownloadManager.ACTION_NOTIFICATION_CLICKED
            )
        )

        // The file name is fixed, so every run targets the same path in the apk folder.
        val huawei360 = Huawei360(this)
        val url = huawei360.url
        startDownload(url, "huawei.apk")
    }

    /**
     * shutdownNow interrupts a poll already running, which ends it; removing queued messages drops
     * pending progress updates.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Both receivers were registered in onCreate, so both are unregistered here as the
        // activity goes away.
        unregisterReceiver(completeReceiver)
        unregisterReceiver(clickReceiver)
        executor.shutdownNow()
        handler.removeCallbacksAndMessages(null)
    }
}

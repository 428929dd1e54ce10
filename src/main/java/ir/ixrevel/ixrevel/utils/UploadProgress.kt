/*
 * Holds one upload's label and last percent, and posts strings of the form
 * "upload=<label>#<percent>" on the default EventBus. It posts -1 when no label is set or when
 * both the old and new percent are zero. A repeated percent posts nothing. The label is handed to
 * CallbackHolder only when a changed percent is posted and the label differs from the last one
 * sent, and reset clears all three fields.
 */
package ir.ixrevel.ixrevel.utils

import org.greenrobot.eventbus.EventBus

object UploadProgress {
    private var progressText: String? = null
    private var lastProgressText: String? = null
    private var percent = 0

    @JvmStatic
    fun setProgressText(progressTxt: String) {
        AppUtils.helper.logMessage("progressTxt = $progressTxt")
        this.progressText = progressTxt
        // Reposts the stored percent under the new label; while the percent is 0 this posts, for
        // example, "upload=A#-1".
        updatePercent(percent)
    }

    fun updatePercent(newPercent: Int) {
        if (progressText == null) {
            AppUtils.helper.logMessage("progressTxt ==== null")
            EventBus.getDefault().post("upload=$progressText#-1")
            return
        }
        val oldPercent = this.percent
        if (oldPercent == 0 && newPercent == 0) {
            AppUtils.helper.logMessage("oldPercent == 0 && percent == 0")
            EventBus.getDefault().post("upload=$progressText#-1")
            return
        }
        if (oldPercent == newPercent) {
            AppUtils.helper.logMessage("oldPercent == percent")
            return
        }
        // For example, with a stored percent of 0, updatePercent(40) posts "upload=A#40" and
        // stores 40; a second call with 40 returns at the equality check above.
        EventBus.getDefault().post("upload=$progressText#$newPercent")
        this.percent = newPercent
        if (progressText != lastProgressText) {
            sendProgressText(progressText)
            AppUtils.helper.logMessage("progressTxt updates: $progressText")
            lastProgressText = progressText
        }
    }

    fun reset() {
        AppUtils.helper.logMessage("resetProgressText")
        progressText = null
        lastProgressText = null
        percent = 0
    }

    fun sendProgressText(s: String?) {
        CallbackHolder.register(null, s)
    }
}

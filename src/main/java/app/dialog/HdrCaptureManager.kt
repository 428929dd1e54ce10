/*
 * Runs an HDR capture flow: it picks images through MainActivity, finds the two latest captures in
 * the DCIM "CV60" folder, merges two exposures in native code, then runs fixSize on the result
 * while reporting progress to a callback. processHdr hands the merge to the shared executor. On
 * success, onHdrComplete passes the result to trackHdrProgress, which polls a progress file on the
 * main thread through ProgressPoller until fixSize returns. It then resets progress to 0 and
 * registers the file with the media scanner. validateImage turns native height codes into error
 * dialogs.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.main.JniHelper
import ir.ixrevel.ixrevel.main.MainActivity
import ir.ixrevel.ixrevel.utils.AppUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HdrCaptureManager
{

	
	// Asks the media scanner to index the file as a JPEG; any failure is logged, not thrown.
	private fun scanMediaFile(
		context: Context,
		file: File
	)
	{
		try
		{
			MediaScannerConnection.scanFile(
				context, arrayOf(
					file.path
				), arrayOf(
					"image/jpeg"
				), null
			)
		}catch (e: Exception){
			AppUtils.logException(e)
		}
		
	}
	
	
	
	// Re-posts itself on the handler every 200 ms, reads the whole progress file as one integer
	// and passes it to onProgress together with dstPath.
	internal class ProgressPoller internal constructor(
		private val path: String,
		private val handler: Handler,
		private val onProgress: (String, Int) -> Unit,
		private val dstPath: String
	) : Runnable
	{
		// Last reading seen below 99; while it stays 0, polling continues whatever the reading.
		private var lastProgress = 0
		override fun run()
		{
			val file = File(path)
			val text = StringBuilder()
			try
			{
				// The file may not exist yet, so the poller checks again after 200 ms.
				if (!file.exists())
				{
					handler.postDelayed(this, 200)
					return
				}
				val reader = BufferedReader(FileReader(file))
				var line: String?
				while (reader.readLine().also { line = it } != null)
				{
					text.append(line)
				}
				reader.close()
				if (!TextUtils.isEmpty(text.toString()))
				{
					// Text that is not an integer throws, is logged by the catch below, and ends
					// polling because nothing is re-posted.
					val progress = text.toString().toInt()
					onProgress(dstPath, progress)
					AppUtils
						.logMessage("ImageTasks: leveling progress = $progress")
					// Polling stops once a reading of 99 or more follows an earlier nonzero
					// reading under 99: 40 re-posts and stores 40, then 99 stops. A first reading
					// of 99 keeps polling, since lastProgress is still 0.
					if (lastProgress == 0 || progress < 99)
					{
						handler.postDelayed(this, 200)
					}
					if (progress < 99)
					{
						lastProgress = progress
					}
				}
			}
			catch (e: Exception)
			{
				AppUtils.logException(e)
			}
		}
		
	}
	
	// Turns a picker result into a list of Uris, and a single data Uri takes priority over clip
	// data. With no data it shows a toast and yields an empty list. If anything throws, the
	// exception is logged and onResult is never called.
	private class PickResultHandler(
		private val context: Context,
		private val onResult: (List<Uri>) -> Unit
	) : MainActivity.ResultCallback
	{
		override fun onResult(result: ActivityResult?)
		{
			val data = result?.data
			try
			{
				val list = ArrayList<Uri>()
				if (data == null)
				{
					AppUtils.showToast(context, R.string.image_not_selected)
					onResult.invoke(list)
					return
				}
				
				if (data.data != null)
				{
					list.add(data.data!!)
				}
				else if (data.clipData != null)
				{
					val mClipData = data.clipData
					if (mClipData!!.itemCount > 0)
					{
						val totalItemCount = mClipData.itemCount
						for (i in 0 until totalItemCount)
						{
							val uri = mClipData.getItemAt(i).uri
							list.add(uri)
						}
					}
				}
				onResult.invoke(list)
			}
			catch (e: Exception)
			{
				AppUtils.logException(e)
			}
		}
		
	}
	
	companion object
	{
		// One worker runs every merge, one at a time, so no call leaves a thread of its own behind.
		private val executor = AsyncExecutor()
		
		// Progress is reset to 0. A failed merge (false, or null when the task threw) is reported
		// and stops there; otherwise the merged file is passed as both source and destination.
		private fun onHdrComplete(onProgress: (String, Int) -> Unit, path: String, context: Context, destFile: File, result: Any?)
		{
			onProgress(path, 0)
			if (result != true)
			{
				AppUtils.showDialog(context, R.string.action_fail)
				return
			}
			HdrCaptureManager().trackHdrProgress(
				context, destFile.absolutePath, destFile.absolutePath, onProgress
			)
		}
		
		
		// Returns the Boolean from the native merge; any exception thrown here reaches the
		// executor.
		private fun mergeHdrImages(exp0: File, exp12: File, destFile: File): Boolean
		{
			return JniHelper().createHuaweiHDR(
				exp0.absolutePath,
				exp12.absolutePath,
				destFile.absolutePath
			)
		}
		
		private fun reportUnknownProgress(onProgress: (String, Int) -> Unit, path: String)
		{
			onProgress(path, -1)
		}
	}
	
	// context must be a MainActivity, or the cast throws; canPick sets whether several images may
	// be chosen.
	fun pickImages(context: Context, canPick: Boolean, onResult: (List<Uri>) -> Unit)
	{
		
		val intent = Intent()
		intent.type = "image/*"
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, canPick)
		intent.action = Intent.ACTION_GET_CONTENT
		val activity: MainActivity = context as MainActivity
		activity.launchWithResult(intent, PickResultHandler(context, onResult))
	}
	
	// Two things run at once. After 500 ms the main thread reports -1, while the executor merges
	// exp0 and exp12 into destFile and hands the outcome to onHdrComplete.
	fun processHdr(context: Context, path: String, destFile: File, exp0: File, exp12: File, onProgress: (String, Int) -> Unit)
	{
		Handler(Looper.getMainLooper())
			.postDelayed({
				// Report unknown progress after 500ms
				reportUnknownProgress(onProgress, path)
			}, 500)
		
		executor.submit(
			{
				// Create HDR in the JNI by using two images
				mergeHdrImages(exp0, exp12, destFile)
			}, { result: Any? -> onHdrComplete(onProgress,path,context,destFile,result) })
	}
	
	
	
	
	// Returns the two newest PIC_ files in DCIM/CV60 whose name stamp is within the last 9
	// seconds, judged by the name, not file metadata. Either slot may be null when fewer files
	// qualify or the folder can't be listed.
	fun findRecentCaptures(): Array<File?>
	{
		val recentQuickFile = arrayOfNulls<File>(2)
	
		val fList: Array<File>? = File(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "CV60"
		)
			.listFiles()
		var newestTime: Date? = null
		var olderTime: Date? = null
		
		var newestFile: File? = null
		var olderFile: File? = null
		
		if (fList != null)
		{
			for (file in fList)
			{
				val fileName = file.name
				if (fileName.startsWith("PIC_"))
				{
					// Strips the "PIC_" prefix and a four-character suffix such as ".jpg", leaving
					// the yyyyMMdd_HHmmss stamp.
					val name = fileName.substring(4, fileName.length - 4)
					AppUtils.logMessage("FileName:$name")
					val dateFormatter = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
					val calendar = Calendar.getInstance()
					calendar.timeZone = TimeZone.getDefault()
					try
					{
						calendar.time = dateFormatter.parse(name)
						// Formatting and re-parsing gives back the same instant; names that fail
						// to parse are logged and skipped.
						val date = dateFormatter.parse(
							dateFormatter.format(calendar.time)
						)
						AppUtils.logMessage("output date = $date")
						// A newer stamp pushes the current newest down to the older slot, so
						// stamps arriving as 5, 9, 7 end with newest 9 and older 7.
						if (newestTime == null || newestTime.before(date))
						{
							olderFile = newestFile
							newestFile = file
							olderTime = newestTime
							newestTime = date
						}
						else if (olderTime == null || olderTime.before(date))
						{
							olderFile = file
							olderTime = date
						}
					}
					catch (e: Exception)
					{
						AppUtils.logException(e)
						e.printStackTrace()
					}
				}
			}
		}
		
		// Each slot is dropped on its own when its stamp is more than 9000 ms old.
		if (newestTime != null && System.currentTimeMillis() - newestTime.time > 9000)
		{
			newestFile = null
		}
		if (olderTime != null && System.currentTimeMillis() - olderTime.time > 9000)
		{
			olderFile = null
		}
		
		// Index 0 holds the older capture, index 1 the newest one
		recentQuickFile[0] = olderFile
		recentQuickFile[1] = newestFile
		return recentQuickFile
	}
	
	
	// Each getter builds a new File under DCIM/CV60 on every read.
	val tmpFile: File
		get() = File(Environment.getExternalStorageDirectory().toString() + "/DCIM/CV60/tmp.jpg")
	
	val tmpFile1: File
		get() = File(Environment.getExternalStorageDirectory().toString() + "/DCIM/CV60/1tmp.jpg")
	
	val tmpFile2: File
		get() = File(Environment.getExternalStorageDirectory().toString() + "/DCIM/CV60/2tmp.jpg")
	
	// Deletes tmp, 2tmp and 1tmp in that order, and missing files count as success. The result is
	// false if an existing file fails to delete, and the && short circuit means no later file is
	// tried after a failure.
	fun deleteTempFiles(): Boolean
	{
		var result = true
		if (tmpFile.exists())
		{
			result = tmpFile.delete()
		}
		if (tmpFile2.exists())
		{
			result = result && tmpFile2.delete()
		}
		if (tmpFile1.exists())
		{
			result = result && tmpFile1.delete()
		}
		return result
	}
	
	fun trackHdrProgress(
		context: Context,
		srcPath: String,
		dstPath: String,
		onProgress: (String, Int) -> Unit
	)
	{
		// The handler uses the main looper, so the poller and its onProgress calls run on the main
		// thread.
		val handler = Handler(Looper.getMainLooper())
		val homeDir = AppUtils.getProjectDir(context) + "utils/"
		val file = File(homeDir)
		if (!file.exists()) file.mkdir()
		val progressPath = homeDir + "progressPath2.txt"
		AppUtils.logMessage("progressPath = $progressPath")
		// Removing an old progress file keeps the poller from reporting a stale value from an
		// earlier run.
		if (File(progressPath).exists())
		{
			File(progressPath).delete()
		}
		val progressPoller = ProgressPoller(progressPath, handler, onProgress, dstPath)
		handler.post(progressPoller)
		
		
		// fixSize runs off the main thread between two 500 ms pauses. After it returns, the main
		// thread resets progress to 0, scans dstPath and removes the poller, so polling ends here
		// at the latest.
		CoroutineScope(Dispatchers.Default).launch {
			
			delay(500)
			JniHelper().fixSize(srcPath, dstPath)
			
			
			delay(500)
			withContext(Dispatchers.Main)
			{
				onProgress(dstPath, 0)
				scanMediaFile(context, File(dstPath))
				handler.removeCallbacks(progressPoller)
			}
		}
	}
	
	
	// Native codes -5, -4, -3 and -2 each show their own error dialog and return false with the
	// code. A positive height in remoteMode also fails. Any other value, including 0 and -1,
	// returns true with that value.
	fun validateImage(
		context: Context,
		path: String,
		remoteMode: Boolean
	): Pair<Boolean,Int>
	{
		val size = JniHelper().getValidHeight(path)
		if (size == -5)
		{
			AppUtils.showDialogWithButton(
				context,
				context.getString(R.string.error),
				context.getString(R.string.outDated_video_driver),
				path
			)
			return Pair(false, size)
		}
		else if (size == -4)
		{
			AppUtils.showDialog(context, R.string.outDated_firmware)
			return Pair(false, size)
		}
		else if (size == -3)
		{
			AppUtils.showDialogWithButton(
				context,
				context.getString(R.string.error),
				context.getString(R.string.invalid_stereo_firmware),
				path
			)
			return Pair(false, size)
		}
		else if (size == -2)
		{
			AppUtils.showDialogWithButton(
				context,
				context.getString(R.string.error),
				context.getString(R.string.howto_setting_640),
				path
			)
			return Pair(false, size)
		}
		else if (size > 0 && remoteMode)
		{
			AppUtils.showDialogWithButton(
				context,
				context.getString(R.string.error),
				context.getString(R.string.howto_setting),
				path
			)
			return Pair(false, size)
		}
		return Pair(true, size)
	}
}

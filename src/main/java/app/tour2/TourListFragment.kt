/*
 * Shows this device's tours in a RecyclerView and handles the actions on them: export to a zip and
 * share it, import from a zip, delete locally or on the server, extend the cloud term, and upload
 * after readiness and billing checks. Tours flow from a TourViewModel LiveData through
 * updateTourList into ToursAdapter, and item taps come back through the adapter's ActionListener.
 * String events arriving over EventBus while the fragment is resumed refresh or filter the list,
 * drive the upload progress bar, or start an upload. The companion's uploadingTourId is set by
 * startUpload, cleared by its callbacks, and checked by isActionThrottled, while a coroutine job
 * polls the server every five seconds while a listed tour is in state 2. onCreateView must run
 * first, since it sets the lateinit views, view models and adapter that every other method uses.
 */
package app.tour2

import dialogs.CustomDialog
import dialogs.DialogBuilder
import analytics.Analytics
import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiRequest
import api.DeleteTourRequest
import api.ExtendTourBillingRequest
import api.ExtendTourRequest
import api.PrepareTourUploadRequest
import api.TokenManager
import api.TourBillingRequest
import app.tour.Tour
import app.tour.TourViewModel
import app.tourimage.TourImage
import app.tourimage.TourImageViewModel
import app.dialog.ChoiceDialog
import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.main.JniHelper
import ir.ixrevel.ixrevel.main.MainActivity
import ir.ixrevel.ixrevel.splash.SplashScreen
import ir.ixrevel.ixrevel.tours.make.TourFragment
import ir.ixrevel.ixrevel.tours.make.TourNameDialog
import ir.ixrevel.ixrevel.utils.AppUtils
import ir.ixrevel.ixrevel.utils.PersianCalendar
import ir.ixrevel.ixrevel.utils.FileUtils
import ir.ixrevel.ixrevel.utils.ThumbnailUtils
import ir.ixrevel.ixrevel.utils.expandablelayout.ExpandableLayout
import mode.AdvanceMode
import mode.DemoMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import upload.tour.TourUploader
import upload.tour.UploadQueue
import upload.tour.UploadTourInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.ArrayList
import java.util.UUID
import java.util.zip.ZipFile

class TourListFragment : Fragment() {
    /**
     * Latest list from the LiveData, with any demo tours appended to it. It is null until the
     * first emission, and filterTours and the refresh events reread it.
     */
    private var tours: MutableList<Tour>? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ToursAdapter
    private lateinit var textProgress: TextView
    private lateinit var uploadProgress: ProgressBar
    private lateinit var uploadBar: ExpandableLayout
    /**
     * Wall-clock millis of the last action that got past isActionThrottled. At 0 the time test
     * always passes, so the first action is never throttled by time.
     */
    private var lastActionTime: Long = 0
    private lateinit var tourViewModel: TourViewModel
    private lateinit var tourImageViewModel: TourImageViewModel
    private lateinit var newTourButton: Button
    /**
     * Pending poll from pollTourStatus. Each new poll replaces it, and cancelJob stops it when no
     * listed tour is in state 2.
     */
    private var job: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_tours, container, false)
        this.registerForContextMenu(rootView)
        // Both view models are built directly from the application rather than through a
        // ViewModelProvider, so every new view gets fresh instances.
        tourImageViewModel = TourImageViewModel(
            requireActivity().application
        )
        tourViewModel = TourViewModel(
            requireActivity().application
        )

        // Observes this device's tours with state argument 0. LiveData delivers only once
        // viewLifecycleOwner is started, which is after this method returns and initAdapter has
        // set adapter. Each emission replaces this.tours and rebuilds the adapter items.
        val listLiveData: LiveData<MutableList<Tour>?> =
            tourViewModel.observeToursForDeviceAndState(requireActivity(), 0)
        listLiveData.observe(viewLifecycleOwner) { tours ->
            this.tours = tours
            // In demo mode, two sample tours with fixed titles, viewer links and preview images
            // are appended to each list the LiveData emits, before it is shown.
            if (DemoMode.isEnabled(requireContext())) {
                val demoTour = Tour()
                demoTour.setServerId("000000000000000000000000")
                demoTour.setTitle("تور نمونه معمولی")
                demoTour.setTags(ArrayList())
                demoTour.setLink("https://viewer.example/classc")
                demoTour.setPreviewUrl("https://cdn.example/store/c5bf2f6b-c193-4f76-b59a-acf5be616f5a/res/7810f3ab-d0cd-427c-be78-e37ca4fab6dc-thumbnail.jpeg")
                this.tours?.add(demoTour)

                val demoTour2 = Tour()
                demoTour2.setServerId("000000000000000000000000")
                demoTour2.setTitle("تور نمونه سه بعدی")
                demoTour2.setTags(ArrayList())
                demoTour2.setLink("https://viewer.example/sample")
                demoTour2.setPreviewUrl("https://cdn.example/store/1702a2c3-7667-4af8-abd0-a93105fb1ba4/res/268ea890-295b-46fa-95db-6cdb378f664d-thumbnail.jpeg")
                this.tours?.add(demoTour2)
            }
            this.updateTourList(this.tours)
        }
        recyclerView = rootView.findViewById(R.id.recycleview)
        val pullRefreshLayout: SwipeRefreshLayout = rootView.findViewById(R.id.swipe)
        // Only the analytics event depends on the cached token here. A missing or blank token is
        // logged as demo use.
        val token: String? = TokenManager.getCachedToken(requireContext())
        if (token.isNullOrBlank()) {
            Analytics.log(requireActivity(), AnalyticsEvent.TourListDemo)
        } else {
            Analytics.log(requireActivity(), AnalyticsEvent.TourList)
        }
        // The refresh listener hands the layout itself to onSwipeRefresh so that it can stop the
        // spinner.
        pullRefreshLayout.setOnRefreshListener { this.onSwipeRefresh(pullRefreshLayout) }
        val itemAnimator: SimpleItemAnimator? = recyclerView.itemAnimator as SimpleItemAnimator?
        itemAnimator!!.setSupportsChangeAnimations(false)
        val newTourBtn = rootView.findViewById<Button>(R.id.fab)
        this.newTourButton = newTourBtn
        this.newTourButton.setOnClickListener { v: View? -> this.onNewTourClick(v) }
        uploadProgress = rootView.findViewById(R.id.uploadProgress)
        textProgress = rootView.findViewById(R.id.textProgress)
        uploadBar = rootView.findViewById(R.id.uploadBar)

        recyclerView.setHasFixedSize(true)
        // Removes the item animator altogether, so item updates and notifyDataSetChanged redraw
        // rows without animation.
        recyclerView.itemAnimator = null
        // Keeps up to 20 off-screen item views before recycling them, which trades memory for
        // smoother scrolling back.
        recyclerView.setItemViewCacheSize(20)
        recyclerView.isDrawingCacheEnabled = true
        recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        // Must follow the recycler setup above, because initAdapter attaches the adapter to
        // recyclerView.
        initAdapter()
        return rootView
    }

    private fun initAdapter() {
        // Each item gets a third of the screen width. For example, a 1080 px wide screen gives
        // 360.
        val itemWidth: Int = AppUtils.getScreenWidth(requireActivity()) / 3
        adapter = ToursAdapter(activity,
            object : ToursAdapter.ActionListener {
                // Export packs the tour's images, its audio if it has any, and an info.txt into
                // tour.getZipPath(). It asks the media scanner to index the zip and shares the Uri
                // that the scan returns. The import in onNewTourClick reads the same info.txt keys
                // back.
                override fun onDetailsRequested(tour: Tour) {
                    Analytics.log(activity, AnalyticsEvent.ExportTour)
                    val tourImages: List<TourImage> =
                        tourImageViewModel.findByTourId(tour.getId().toLong())
                    // Slots hold one entry per image, info.txt in the last slot, and audio just
                    // before it when present. For example, 3 images with audio give size 5, with
                    // images at 0 to 2, audio at 3 and info at 4. Without audio the size is 4 and
                    // info sits at 3.
                    val files: Array<Pair<String, String>?> =
                        arrayOfNulls(if (tour.hasAudioFile()) tourImages.size + 2 else tourImages.size + 1)
                    val info = JSONObject()
                    info.put("name", tour.getTitle())
                    // Only 0 or 1 is written here. The import reads "type" back into
                    // setType.
                    info.put("type", if (tour.getType() == 0) 0 else 1)
                    val downloadFiles = JSONArray()
                    var i = 0
                    for (image in tourImages) {
                        val imageOb = JSONObject()
                        // Each image gets a fresh UUID, so zip entry names never clash whatever
                        // the local file names are. The same UUID is written as "name" in info.txt
                        // and used as the entry name with ".jpg".
                        val random = UUID.randomUUID().toString()
                        imageOb.put("name", random)
                        imageOb.put("section", image.getLocality())
                        imageOb.put("room", image.getRoomId())
                        imageOb.put("type", image.getType())
                        imageOb.put("height", image.getHeight())
                        downloadFiles.put(imageOb)
                        files[i] = Pair(image.getLocalImagePath(), "$random.jpg")
                        i++
                    }
                    info.put("images", downloadFiles)
                    if (tour.hasAudioFile()) {
                        files[files.size - 2] = Pair(tour.getAudioFilePath(), "audio.m4a")
                    }

                    val outZip: String = tour.getZipPath()
                    val infoFile =
                        File(AppUtils.getTempDirectory(requireContext()), "info.txt")
                    // The temp info.txt is deleted and rewritten on every export, so content from
                    // an earlier export is never packed.
                    if (infoFile.exists()) infoFile.delete()
                    infoFile.writeText(info.toString())
                    files[files.size - 1] = Pair(infoFile.absolutePath, "info.txt")

                    FileUtils.zipFiles(files, outZip)
                    // scanFile reports completion asynchronously with the indexed Uri, and the
                    // share chooser is started only from that callback, so sharing always waits
                    // for the scan.
                    MediaScannerConnection.scanFile(context,
                        arrayOf<String?>(outZip),
                        null,
                        object : MediaScannerConnection.OnScanCompletedListener {
                            override fun onScanCompleted(path: String?, uri: Uri?) {
                                shareZip(uri)
                            }

                            private fun shareZip(uri: Uri?) {
                                val share: Intent = Intent(Intent.ACTION_SEND).apply {
                                    setType("application/zip")
                                    putExtra(
                                        Intent.EXTRA_SUBJECT,
                                        requireContext().getString(R.string.send_file)
                                    )
                                    putExtra(
                                        Intent.EXTRA_TITLE,
                                        requireContext().getString(R.string.send_file)
                                    )
                                    putExtra(Intent.EXTRA_STREAM, uri)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                                }
                                requireContext().startActivity(
                                    Intent.createChooser(
                                        share,
                                        requireContext().getString(R.string.send_file)
                                    )
                                )
                            }
                        })
                }

                override fun onPrimaryRequested(tour: Tour) {
                    // The primary action runs the same readiness, throttle and billing path as the
                    // activateTour event.
                    validateTourImages(tour)
                }

                override fun onItemRequested(tour: Tour) {
                    Analytics.log(activity, AnalyticsEvent.EditTour)
                    AppUtils.showFragment(
                        requireActivity(),
                        fragmentManager,
                        TourFragment.newInstance(tour.getId()),
                        2,
                        true
                    )
                }

                override fun onTagSelected(tag: String) {
                    // The cast and `!!` require the host activity to be MainActivity. The tapped
                    // tag becomes the search query.
                    val mainActivity: MainActivity? = activity as MainActivity?
                    mainActivity!!.openSearchWithQuery(tag)
                }

                override fun onActionRequested(
                    tour: Tour,
                    willUseDeviceSpace: Boolean,
                    isUploadRequired: Boolean,
                    isUploadTypeDisabled: Boolean,
                    isMasterChecked: Boolean
                ) {
                    // The delete event is logged when the confirmation opens, so cancelled deletes
                    // are counted too.
                    Analytics.log(activity, AnalyticsEvent.DeleteTour)
                    val title: String = getString(R.string.RUSureDeleteTour)
                    // All four flags go to ConfirmDialog, but only isUploadRequired reaches
                    // onDeleteChoice, where it arrives as isOnDevice.
                    confirmDelete(tour, title, willUseDeviceSpace, isUploadRequired, isUploadTypeDisabled, isMasterChecked)
                }

                override fun onSecondaryRequested(tour: Tour?) {
                    Analytics.log(context, AnalyticsEvent.ExtendTour)
                    // Extending takes two requests. This billing query fills the confirmation
                    // text, and confirmExtend sends the real extension only after the user agrees.
                    ExtendTourBillingRequest(requireContext(), tour?.getServerId(),
                        object : ApiRequest.ResultCallback {
                            override fun onSuccess(response: String) {
                                val billing: JSONObject = JSONObject(response)
                                // When insufficientCredits is true, the flow ends after
                                // AppUtils.checkForUpdates(requireContext(), true), and no
                                // confirmation dialog is shown.
                                if (billing.has("insufficientCredits") && billing.getBoolean(
                                        "insufficientCredits"
                                    )
                                ) {
                                    Analytics.log(context, AnalyticsEvent.InsufficientExtend)
                                    AppUtils.checkForUpdates(requireContext(), true)
                                    return
                                }

                                // A missing "totalExtensions" leaves 0 in the message. When it is
                                // present, only its "MonthlyCloud" count is read.
                                var totalExtension: Int = 0
                                if (billing.has("totalExtensions")) {
                                    val objExt: JSONObject =
                                        billing.getJSONObject("totalExtensions")
                                    totalExtension = objExt.getInt("MonthlyCloud")
                                }

                                // Without "expireDate" the message shows an empty date. With it,
                                // the ISO date is parsed and shown as a Jalali date, and the `!!`
                                // throws if parseIsoDate returns null.
                                var currentDate: String = ""
                                if (billing.has("expireDate")) {
                                    val dateConverter = PersianCalendar()
                                    val newDate =
                                        AppUtils.parseIsoDate(billing.getString("expireDate"))
                                    currentDate = dateConverter.formatJalaliDate(
                                        requireContext(),
                                        newDate?.time!!
                                    )
                                }

                                val message =
                                    "آیا از تمدید تور خود تا تاریخ $currentDate  اطمینان دارید؟\n منابع تمدید شما: $totalExtension"

                                DialogBuilder(activity, getString(R.string.extend), message, false)
                                    .setPositiveButton(R.string.agree) { dialog: CustomDialog ->
                                        confirmExtend(tour, dialog)
                                    }.setNegativeButton(R.string.cancel_btn, null)
                                    .build().show()
                            }

                            override fun onError(code: Int, message: String) {
                            }
                        })
                }

                // Sends the extension and dismisses the confirmation dialog right away, without
                // waiting for the server's answer.
                fun confirmExtend(tour: Tour?, dialog: CustomDialog) {
                    ExtendTourRequest(activity, tour?.getServerId(), object : ApiRequest.ResultCallback {
                        override fun onSuccess(response: String) {
                            // On success, the new expiry from "expireDate" is formatted as a
                            // Jalali date into the cloudServiceExtendedTil string and tours are
                            // resynced. Any exception in parsing or formatting is logged, and then
                            // no message is shown.
                            try {
                                val jsonResponse = JSONObject(response)
                                val context = requireContext()
                                val message: String = getString(R.string.cloudServiceExtendedTil)
                                val newDate =
                                    AppUtils.parseIsoDate(jsonResponse.getString("expireDate"))
                                val formattedDate = PersianCalendar().formatJalaliDate(
                                    requireContext(), newDate!!.getTime()
                                )
                                val success: String = String.format(message, formattedDate)

                                AppUtils.showAppMessage(context, success)
                                TourSync.syncTours(requireContext())
                            } catch (e: Exception) {
                                AppUtils.logException(e)
                            }
                        }

                        override fun onError(code: Int, message: String) {
                            // Code 402 leads to the same checkForUpdates call used for
                            // insufficient credits. Other error codes are dropped.
                            if (code == 402) {
                                AppUtils.checkForUpdates(activity!!, true)
                            }
                        }
                    })

                    dialog.dismiss()
                }
            },
            itemWidth
        )
        recyclerView.setAdapter(adapter)
    }

    private fun onSwipeRefresh(swipe: SwipeRefreshLayout) {
        // The spinner is hidden at once, so the sync runs with no progress shown here. Without a
        // cached token nothing is synced.
        swipe.isRefreshing = false
        val token: String? = TokenManager.getCachedToken(activity)
        if (token.isNullOrBlank()) return
        TourSync.syncTours(requireActivity())
    }

    private fun onNewTourClick(view: View?) {
        // The checks run in this order: no token leads to the login prompt; a tour from the state
        // 0 query reopens the first one through the name dialog; non-advance mode names a new tour
        // with false as the second dialog argument; advance mode first offers ChoiceDialog, which
        // passes its is360 choice or starts an import.
        val token: String? = TokenManager.getCachedToken(activity)
        if (token.isNullOrBlank()) {
            Analytics.log(requireActivity(), AnalyticsEvent.NewTourDemo)
            DialogBuilder(
                requireContext(),
                R.string.loginRequiredTitle,
                getString(R.string.loginRequiredBody), false
            )
                .setPositiveButton(R.string.loginRequiredTitle) { dialog: CustomDialog -> openLoginFromDemo(dialog) }
                .setNegativeButton(R.string.cancel_btn, null)
                .build().show()
        } else {
            Analytics.log(requireActivity(), AnalyticsEvent.NewTour)
            val draftTours: List<Tour> =
                tourViewModel.getToursForDeviceAndState(requireActivity(), 0)

            if (!draftTours.isEmpty()) {
                // The first tour's local id is passed in, and the callback opens the editor for
                // the id it returns. For new tours, -1 is passed instead.
                val dialog = TourNameDialog(
                    requireActivity(), false, draftTours[0].getId()
                ) { id: Int -> openTourEditor(id) }
                dialog.show()
            } else if (!AdvanceMode.isAdvance(this.requireContext())) {
                AppUtils.logMessage("START TOUR: !AdvanceMode.isAdvance(requireContext())")
                val dialog = TourNameDialog(
                    requireActivity(), false, -1
                ) { id: Int -> openNewTourEditor(id) }
                dialog.show()
            } else {
                AppUtils.logMessage("START TOUR: else")
                val modeDialog = ChoiceDialog(requireActivity(), object : ChoiceDialog.Listener {
                    override fun onChoice(is360: Boolean) {
                        AppUtils.logMessage("START TOUR: onSelect")
                        val dialog = TourNameDialog(
                            requireActivity(), is360, -1
                        ) { id: Int -> openNewTourEditor(id) }
                        dialog.show()
                    }

                    override fun onDetails() {
                        // Import lets the user pick a local zip, unpacks it into a new tour
                        // directory, and recreates the tour and image rows from the info.txt that
                        // export writes.
                        Analytics.log(requireActivity(), AnalyticsEvent.ImportTour)
                        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                            setType("application/zip")
                            addCategory(Intent.CATEGORY_OPENABLE)
                            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                        }
                        val act: MainActivity = activity as MainActivity
                        act.launchWithResult(intent,
                            object : MainActivity.ResultCallback {
                                override fun onResult(result: ActivityResult?) {
                                    if (result != null && result.resultCode == Activity.RESULT_OK) {
                                        val data: Intent? = result.data
                                        val uri: Uri? = data?.getData()

                                        // The picked document is copied to a fixed temp_file.zip,
                                        // so each import overwrites the previous copy. A null
                                        // result from copyUriToFile ends the import silently.
                                        val zipPath: String = FileUtils.copyUriToFile(
                                            requireContext(),
                                            uri!!,
                                            AppUtils.getTempDirectory(requireContext()).absolutePath.toString() + "/temp_file.zip"
                                        ) ?: return
                                        val tour: Tour = Tour()
                                        // nextTourName supplies a new directory. The zip is
                                        // checked before unzipping, so no entry is written when
                                        // any entry would land outside that directory.
                                        tour.setDirectory(AppUtils.nextTourName(requireContext()))
                                        if (!isZipWithinDirectory(File(zipPath), tour.getDirectory())) {
                                            AppUtils.showToast(
                                                requireContext(),
                                                getString(R.string.no_info_for_tour)
                                            )
                                            return
                                        }
                                        ThumbnailUtils.unzip(File(zipPath), tour.getDirectory())
                                        // Imported tours are stored with state 1, not the 0 that
                                        // the list query is given. They are also bound to this
                                        // device before the local path is ensured.
                                        tour.setState(1)
                                        tour.assignDeviceKey(requireContext())
                                        tour.ensureLocalPath()
                                        val id: Long
                                        val infoFile =
                                            File(tour.getDirectory(), "info.txt")
                                        var info: JSONObject? = null
                                        // Reads info.txt line by line. A missing file or invalid
                                        // JSON is logged and leaves info null, which shows the
                                        // same toast as a rejected zip.
                                        try {
                                            val reader = BufferedReader(
                                                FileReader(
                                                    infoFile
                                                )
                                            )
                                            val stringBuilder = StringBuilder()
                                            var line: String? = reader.readLine()
                                            while (line != null) {
                                                stringBuilder.append(line)
                                                stringBuilder.append(System.lineSeparator())
                                                line = reader.readLine()
                                            }
                                            reader.close()
                                            info = JSONObject(stringBuilder.toString())
                                            AppUtils.logMessage("info = $info")
                                        } catch (e: Exception) {
                                            AppUtils.logException(e)
                                        }

                                        if (info == null) {
                                            AppUtils.showToast(
                                                requireContext(),
                                                getString(R.string.no_info_for_tour)
                                            )
                                            return
                                        }
                                        // Reads the "name" and "type" keys written by export. The
                                        // tour is inserted first, because its returned id is what
                                        // links each image row to it.
                                        tour.setTitle(info.getString("name"))
                                        tour.setType(info.getInt("type"))
                                        id = tourViewModel.insertTour(tour)
                                        val images: JSONArray = info.getJSONArray("images")
                                        // Each image keeps the UUID "name" from export, whose
                                        // picture was zipped as that UUID plus ".jpg". Section,
                                        // room, type and height map back to the same setters
                                        // export read them from.
                                        for (i in 0..<images.length()) {
                                            val imageObj: JSONObject = images.getJSONObject(i)
                                            val item: TourImage = TourImage()
                                            item.setName(imageObj.getString("name"))
                                            item.setLocality(imageObj.getString("section"))
                                            item.setRoomId(imageObj.getInt("room"))
                                            item.setType(imageObj.getInt("type"))
                                            item.setHeight(imageObj.getInt("height"))
                                            item.setTourPath(tour.getDirectory())
                                            item.setTourId(id.toInt())
                                            tourImageViewModel.insert(item)
                                        }
                                    }
                                }
                            })
                    }
                })
                modeDialog.show()
            }
        }
    }

    /**
     * Checks every entry's resolved path against the directory before anything is extracted. For
     * example, with base /x/t5, "img/a.jpg" resolves to /x/t5/img/a.jpg and passes, while
     * "../t6/a.jpg" resolves to /x/t6/a.jpg and fails.
     */
    private fun isZipWithinDirectory(zipFile: File, directory: String): Boolean {
        return try {
            val base = File(directory).canonicalFile
            ZipFile(zipFile).use { zip ->
                for (entry in zip.entries()) {
                    val target = File(base, entry.name).canonicalFile
                    // The separator is appended so that a base of /x/t5 does not accept
                    // /x/t50/a.jpg. An entry resolving to the base itself is allowed.
                    if (target != base && !target.path.startsWith(base.path + File.separator)) {
                        return false
                    }
                }
            }
            true
        } catch (e: Exception) {
            AppUtils.logException(e)
            false
        }
    }

    /**
     * Opens SplashScreen with the "navigate" extra set to "login", then closes the prompt.
     */
    private fun openLoginFromDemo(dialog: CustomDialog) {
        val intent: Intent = Intent(requireContext(), SplashScreen::class.java)
        intent.putExtra("navigate", "login")
        startActivity(intent)
        dialog.dismiss()
    }

    private fun openTourEditor(tourId: Int) {
        AppUtils.showFragment(
            requireActivity(), fragmentManager,
            TourFragment.newInstance(tourId), 2, true
        )
    }

    /**
     * Does the same as openTourEditor, and receives the ids of newly named tours.
     */
    private fun openNewTourEditor(tourId: Int) {
        AppUtils.showFragment(
            requireActivity(), fragmentManager,
            TourFragment.newInstance(tourId), 2, true
        )
    }

    /**
     * Sorts the given list in place by Tour's natural order, so passing this.tours reorders the
     * stored list too. A null list returns before the adapter is touched.
     */
    private fun updateTourList(tours: MutableList<Tour>?) {
        if (tours != null) {
            tours.sort()
        }
        if (tours == null) return

        // State 2 marks a tour whose upload is still being processed
        var uploadingTour: Tour? = null
        // The loop keeps the last state 2 tour in sorted order, so at most one tour is polled.
        for (tour: Tour in tours) if (tour.getState() == 2) {
            uploadingTour = tour
        }

        // Every list update with a state 2 tour restarts polling, which cancels the running poll
        // and resets its five-second delay. With no such tour, any running poll is cancelled.
        if (uploadingTour != null) {
            pollTourStatus(uploadingTour)
        } else this.cancelJob()

        adapter.setItems(requireContext(), tours)
    }

    /**
     * A null or empty filter shows the full list again. Otherwise, tours for which matchesQuery is
     * true are kept in their current order. Only the displayed list is filtered, and this.tours
     * keeps every tour.
     */
    private fun filterTours(filter: String?) {
        if (filter.isNullOrEmpty()) {
            updateTourList(tours)
            return
        }
        val tempList: MutableList<Tour> = ArrayList()
        if (tours == null) return
        for (tour: Tour in tours!!) {
            if (tour.matchesQuery(filter)) {
                tempList.add(tour)
            }
        }
        AppUtils.logMessage("tempList.size() = " + tempList.size)
        updateTourList(tempList)
    }

    /**
     * EventBus delivers these events on the main thread, and only between the register in onResume
     * and the unregister in onPause. Payloads are plain strings told apart by exact value or
     * prefix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(payload: String) {
        AppUtils.logMessage("onEvent = $payload")
        if (payload == "deselect") {
            AppUtils.logMessage("deselect")
            adapter.notifyDataSetChanged()
        } else if (payload == "refreshList") {
            AppUtils.logMessage("refreshList")
            updateTourList(tours)
        } else if (payload == "closeSearch") {
            updateTourList(tours)
        } else if (payload.startsWith("notifyItemChange=")) {
            // The position is parsed but not used
            val pos: String = payload.substring("notifyItemChange=".length)
            pos.toInt()
        } else if (payload.startsWith("activateTour=")) {
            val idStr: String = payload.substring("activateTour=".length)
            // A non-numeric id after "activateTour=" throws NumberFormatException from toInt.
            activateTour(idStr.toInt())
        } else if (payload.startsWith("upload=")) {
            // Any payload starting with "upload=started" expands the bar and returns. Only the
            // exact "upload=finished" collapses it.
            if (payload.startsWith("upload=started")) {
                uploadBar.expand()
                return
            }
            if (payload == "upload=finished") {
                uploadBar.collapse()
                return
            }
            if (!uploadBar.isExpanded()) {
                uploadBar.expand()
            }
            // Format: upload=<message>#<progress>, progress -1 means indeterminate
            val uploadDataStr: String = payload.substring("upload=".length)
            // For example, "upload=Sending#45" gives message "Sending" and progress 45, while
            // "upload=#-1" gives an empty message and an indeterminate bar. A payload without "#"
            // throws on index 1.
            val uploadData: Array<String> = uploadDataStr.split("#").toTypedArray()
            val progress: Int = uploadData[1].toInt()
            if (progress == -1) {
                uploadProgress.isIndeterminate = true
            } else {
                uploadProgress.isIndeterminate = false
                uploadProgress.progress = progress
            }
            val message: String = uploadData[0]
            // An empty message or the literal "null" keeps whatever text the bar already shows.
            if (!message.isEmpty() && message != "null") {
                textProgress.text = message
            }
        } else if (payload.startsWith("search=")) {
            val query: String = payload.substring("search=".length)

            filterTours(query)
        }
    }

    private fun confirmDelete(
        tour: Tour,
        message: String,
        willUseDeviceSpace: Boolean,
        isUploadRequired: Boolean,
        isUploadTypeDisabled: Boolean,
        isMasterChecked: Boolean
    ) {
        // The dialog reports only whether to delete from the cloud. The tour and isUploadRequired
        // are captured for onDeleteChoice.
        ConfirmDialog(requireContext(),
            message,
            willUseDeviceSpace,
            isUploadRequired,
            isUploadTypeDisabled,
            isMasterChecked
        ) { deleteFromCloud: Boolean ->
            this.onDeleteChoice(
                tour,
                isUploadRequired,
                deleteFromCloud
            )
        }.show()
    }

    /**
     * Without cloud deletion, only local data is removed. With it, the server delete runs first,
     * and on success local data is removed when isOnDevice is true; otherwise tours are just
     * resynced. A failed server delete changes nothing.
     */
    private fun onDeleteChoice(tour: Tour, isOnDevice: Boolean, deleteFromCloud: Boolean) {
        if (!deleteFromCloud) {
            deleteTourFiles(tour)
            return
        }
        DeleteTourRequest(
            activity, tour.getServerId(),
            object : ApiRequest.ResultCallback {
                override fun onSuccess(response: String) {
                    if (isOnDevice) {
                        deleteTourFiles(tour)
                    } else {
                        TourSync.syncTours(activity)
                    }
                }

                override fun onError(code: Int, message: String) {
                }
            })
    }

    /**
     * Delete local files, database entries, and list
     */
    private fun deleteTourFiles(tour: Tour) {
        // After removing the directory, the tour row, its image rows and the adapter item, the
        // tours are resynced with the server.
        AppUtils.deleteFile(File(tour.getDirectory()))
        tourViewModel.deleteTour(tour.getId().toLong())
        tourImageViewModel.deleteByTourId(tour.getId().toLong())
        adapter.removeItem(tour.getId())
        TourSync.syncTours(activity)
    }

    /**
     * For example, with lastActionTime at 10,000 and now at 12,000, the gap of 2000 is under 5000,
     * so a please_wait toast is shown and true is returned. A running upload also blocks.
     * lastActionTime is refreshed only when the action passes both tests.
     */
    private fun isActionThrottled(): Boolean {
        val DEFAULT_DELAY = 5000L

        if (System.currentTimeMillis() - lastActionTime < DEFAULT_DELAY) {
            AppUtils.showToast(requireContext(), R.string.please_wait)
            return true
        }

        if (uploadingTourId > 0) {
            AppUtils.showToast(requireContext(), R.string.tour_uploading_msg)
            return true
        }

        lastActionTime = System.currentTimeMillis()
        return false
    }

    private fun activateTour(tourId: Int) {
        // The id comes from the activateTour event payload and is looked up as a local tour id.
        val tour: Tour = tourViewModel.getTourById(tourId.toLong())
        validateTourImages(tour)
    }

    private fun validateTourImages(tour: Tour) {
        // Images are loaded on the calling thread before the throttle check. Passing that check
        // counts as an action even when the readiness check later fails.
        val tourImages: List<TourImage> =
            tourImageViewModel.findByTourId(tour.getId().toLong())

        if (isActionThrottled()) {
            return
        }

        // The readiness check runs on the IO dispatcher, and the billing request and dialog then
        // run on Main.
        CoroutineScope(Dispatchers.IO).launch {
            val tourReady: Boolean = checkImagesReady(tourImages)
            if (!tourReady) return@launch
            withContext(Dispatchers.Main) {
                Analytics.log(context, AnalyticsEvent.UploadTour)
                // Billing is quoted from the 3D flag and the image count. The whole response goes
                // to UploadDialog unless insufficientCredits is true.
                TourBillingRequest(
                    activity, tour.isTour3D(), tourImages.size,
                    object : ApiRequest.ResultCallback {
                        override fun onSuccess(response: String) {
                            val billing: JSONObject = JSONObject(response)
                            try {
                                if (billing.has("insufficientCredits") && billing.getBoolean(
                                        "insufficientCredits"
                                    )
                                ) {
                                    AppUtils.checkForUpdates(requireContext(), true)
                                    Analytics.log(activity, AnalyticsEvent.InsufficientTour)
                                } else {
                                    val dialog = UploadDialog(
                                        requireContext(), tour.isTour3D(), billing
                                    ) { height: Int, publish: Boolean ->
                                        var lensHeight: Int = height
                                        // The lens height from the dialog is kept only for
                                        // 3D tours. Any other tour always uploads with -1.
                                        if (!tour.isTour3D()) {
                                            lensHeight = -1
                                        }
                                        startUpload(tour, lensHeight, publish)
                                    }
                                    dialog.show()
                                }
                            } catch (e: JSONException) {
                                AppUtils.logException(e)
                            }
                        }

                        override fun onError(code: Int, message: String) {
                        }
                    })
            }
        }
    }

    /**
     * Shows a message and returns false when an image is unprocessed or missing
     * on disk, or when the tour has no images.
     */
    suspend fun checkImagesReady(tourImages: List<TourImage>): Boolean {
        // Images are checked in list order. The first failing image stops the check with a dialog
        // naming its locality, so later images are never checked. An empty list skips the loop and
        // fails at the final test.
        for (image in tourImages) {
            val file = File(image.getLocalImagePath())
            // A type 3 image always fails. Type 2 fails when JniHelper().getValidHeight returns a
            // negative value, and type 1 fails when it returns anything other than -1. Other types
            // get only the file check below.
            if (image.getType() == 3 ||
                (image.getType() == 2 && JniHelper().getValidHeight(image.getLocalImagePath()) < 0) ||
                (image.getType() == 1 && JniHelper().getValidHeight(image.getLocalImagePath()) != -1)
            ) {
                withContext(Dispatchers.Main) {
                    AppUtils.showDialog(
                        requireContext(),
                        "عکس " + image.getLocality() +
                            "  پردازش نشده است. لطفا به قسمت ویرایش تور رفته دکمه ثبت نهایی را بزنید."
                    )
                }
                return false
            }
            // A file of 5 bytes or less counts as missing, the same as a file that doesn't exist.
            if (!file.exists() || file.length() <= 5L) {
                withContext(Dispatchers.Main) {
                    AppUtils.showDialog(
                        requireContext(),
                        "عکس " + image.getLocality() +
                            "  در حافظه وجود ندارد لطفا به قسمت ویرایش تور رفته و آن را حذف نمایید."
                    )
                }
                return false
            }
        }
        if (tourImages.isEmpty()) {
            withContext(Dispatchers.Main) {
                AppUtils.showDialog(requireContext(), "تور بدون عکس قابل آپلود نیست")
            }
            return false
        }
        return true
    }

    private fun startUpload(tour: Tour, lensHeight: Int, publish: Boolean) {
        Analytics.log(context, AnalyticsEvent.UploadingDialogConfirmed)
        // Set before the request so isActionThrottled blocks further uploads right away. It is
        // reset in onComplete, or in onError when the prepare request fails.
        uploadingTourId = tour.getId()
        adapter.notifyDataSetChanged()
        // A blank local path is created and saved once, before the prepare request sends it.
        if (tour.getLocalPath().isNullOrBlank()) {
            tour.ensureLocalPath()
            tourViewModel.updateTourCount(tour)
        }
        PrepareTourUploadRequest(
            requireContext(), tour.getLocalPath(),
            object : ApiRequest.ResultCallback {
                override fun onSuccess(response: String) {
                    // The prepare response supplies the upload token, the upload id and the dirty
                    // flag. expires_in is in seconds. For example, 3600 at time T gives an expiry
                    // of T plus 3,600,000 ms.
                    val tokenObj: JSONObject = JSONObject(response)
                    val accessToken: String = tokenObj.getString("access_token")
                    val uploadId: String = tokenObj.getString("upload_id")
                    val isDirty: Boolean = tokenObj.getBoolean("is_dirty")
                    val currentTimeMillis = System.currentTimeMillis()
                    val expiresIn: Int = tokenObj.getInt("expires_in")
                    val expiryTime = expiresIn * 1000 + currentTimeMillis
                    val uploadInfo: UploadTourInfo = UploadTourInfo(
                        tour.getId(),
                        accessToken, uploadId, isDirty, expiryTime, publish
                    )
                    // The upload info is queued first, and the upload itself then runs on an IO
                    // coroutine.
                    UploadQueue.enqueue(uploadInfo)
                    CoroutineScope(Dispatchers.IO).launch {
                        val uploader: TourUploader = TourUploader()
                        uploader.uploadTour(
                            requireActivity(),
                            uploadInfo,
                            tour,
                            lensHeight,
                            object : TourUploader.UploadCallback {
                                // Clears the shared id and refreshes the rows whatever the result.
                                // A sync or an error toast follows only while the fragment is
                                // still attached to an activity.
                                override fun onComplete(success: Boolean, message: String?) {
                                    uploadingTourId = 0
                                    adapter.notifyDataSetChanged()
                                    val act: Activity? = activity
                                    if (act == null) return
                                    if (success) TourSync.syncTours(act)
                                    else AppUtils.showToast(
                                        act,
                                        message.toString()
                                    )
                                }
                            })
                    }
                }

                override fun onError(code: Int, message: String?) {
                    uploadingTourId = 0
                    adapter.notifyDataSetChanged()
                }
            })
    }

    private fun pollTourStatus(tour: Tour) {
        // Cancelling first keeps at most one pending poll from this fragment.
        this.cancelJob()

        // Waits 5000 ms on the Default dispatcher and then fetches the tour. While the server
        // still reports state 2, it calls itself again with the original tour, giving a
        // five-second cycle that ends on another state, on not found, on a detached fragment, or
        // on cancelJob.
        this.job = CoroutineScope(Dispatchers.Default).launch {
            delay(5000)
            TourSync.fetchTour(
                context ?: return@launch, tour.getServerId(), tour,
                object : TourSync.TourSyncCallback {
                    override fun onLoaded(t: Tour?) {
                        if (t != null) {
                            if (t.getState() == 2) {
                                pollTourStatus(tour)
                            }
                        }
                    }

                    override fun onNotFound() {
                    }
                })
        }
    }

    private fun cancelJob() {
        // Cancels only a job that is still active. A finished job is left in place and replaced by
        // the next poll.
        if (job != null && job!!.isActive) {
            job!!.cancel()
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here means no events reach the fragment while it is paused. The bar is
        // collapsed so that it stays hidden until the next upload event.
        EventBus.getDefault().unregister(this)
        uploadBar.collapse()
    }

    override fun onResume() {
        // Registers before super.onResume, so events posted from then on reach onEvent.
        EventBus.getDefault().register(this)
        super.onResume()
    }

    /**
     * Shared by every instance of this fragment and kept across view recreation within the
     * process. While an upload runs, it holds the uploading tour's id, and it is 0
     * otherwise.
     */
    companion object {
        @JvmField
        var uploadingTourId: Int = 0
    }
}

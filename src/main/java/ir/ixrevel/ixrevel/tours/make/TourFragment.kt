/*
 * Builds and checks a tour's list of panorama images, grouped into rooms, inside one fragment.
 * onCreateView wires the buttons and calls loadTour, whose LiveData observers keep tour and
 * tourImages current and rebuild the RoomGroupAdapter on every image-list emission. Adding an
 * image runs addImage, which enforces count limits and hands off to chooseImageSource. Each source
 * inserts a row with createTourImage, then fills its file and reports progress back through
 * setProgressByPath. validateTourImages gates both completing the tour and leaving it with the
 * back key, and it refuses while the shared companion activeJob is still running. EventBus
 * delivery is registered only between onResume and onPause.
 */
package ir.ixrevel.ixrevel.tours.make

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ir.ixrevel.ixrevel.R

import ir.ixrevel.ixrevel.main.JniHelper
import ir.ixrevel.ixrevel.main.MainActivity
import ir.ixrevel.ixrevel.tours.ricoh.RicohCaptureActivity
import ir.ixrevel.ixrevel.tours.ricoh.UserGuide
import ir.ixrevel.ixrevel.tours.stitch.CaptureVideo
import ir.ixrevel.ixrevel.utils.AppUtils
import ir.ixrevel.ixrevel.utils.ThumbnailUtils
import ir.ixrevel.ixrevel.utils.expandablelayout.ExpandableLayout

import dialogs.DialogBuilder

import app.tourimage.TourImage
import app.tourimage.TourImageViewModel
import app.tour.Tour
import app.tour.TourViewModel
import app.dialog.HdrCaptureManager
import app.dialog.RoomPickerDialog
import app.dialog.RankedItem
import app.dialog.UserProfile
import app.dialog.UriPathResolver
import databinding.TourBinding
import settings.CrashLogHelper
import settings.GuideUtils
import storage.LongStore
import mode.AdvanceMode
import analytics.Analytics
import analytics.AnalyticsEvent
import camera.HuaweiCameraApp
import rooms.AddLocalityDialog
import order.OrderFragment
import app.recording.RecordFragment
import locality.Locality
import locality.LocalityViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.IOException
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Holds the tour being edited and the latest image list from the database. Most methods
 * dereference tourImages, tour and the view models with !!, so they assume onCreateView has run
 * and the observers in loadTour have delivered.
 */
class TourFragment : Fragment() {
    private var adapter: RoomGroupAdapter? = null
    /**
     * Null until the first emission from observeByTourId. It is replaced wholesale on each
     * emission and read by the complete, back, limit and validation paths.
     */
    private var tourImages: List<TourImage>? = null
    private var tour: Tour? = null
    private var tourViewModel: TourViewModel? = null
    /**
     * Zero means not yet set: onCreateView reads the tourId argument only in that case, and a
     * missing argument gives -1. It is passed to dialogs and child fragments as an Int.
     */
    private var tourId: Long = 0
    private var tourFolder: String? = null
    private var tourImageViewModel: TourImageViewModel? = null
    /**
     * Overwritten with the loaded tour's isTour3D each time the tour observer fires, so a value
     * from setReadOnly lasts only until then.
     */
    private var readOnly: Boolean = false
    private lateinit var binding: TourBinding
    /**
     * Holds every locality name from the last non-empty emission, in order. It is handed to
     * RoomPickerDialog when a room's locality is changed.
     */
    private var localityNames = mutableListOf<String>()
    /**
     * Soft cap used only when the profile sets no panorama limit. Reaching it shows a warning that
     * the user may override.
     */
    private val maxImageCount = 50

    /**
     * Lets the screen rotate freely while attached; onDetach puts the activity back to portrait.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = TourBinding.inflate(layoutInflater)
        val rootView = binding.root

        // A positive profile limit is appended to the guide text through a hard-coded format, and
        // Locale.US keeps the %d digits in ASCII. A limit of zero or below, or no profile, shows
        // the plain guide.
        if (UserProfile.instance != null && UserProfile.instance!!.maxTourPanoramas > 0) {
            binding.guideText.text = java.lang.String.format(
                Locale.US,
                "%s حداکثر تعداد عکس ها %d می باشد.",
                resources.getString(R.string.position_guide),
                UserProfile.instance!!.maxTourPanoramas
            )
        } else {
            binding.guideText.setText(R.string.position_guide)
        }

        // The three quick buttons share one listener that uses the button's current label as the
        // locality; observeLocalities sets those labels. A roomId of -1 makes createTourImage pass
        // true for its room flag.
        val clickListener =
            View.OnClickListener { v -> addImage((v as Button).text.toString(), -1) }
        binding.btnRoom1.setOnClickListener(clickListener)
        binding.btnRoom2.setOnClickListener(clickListener)
        binding.btnRoom3.setOnClickListener(clickListener)
        // The spinner carries every locality past the third, plus an add entry, laid out in two
        // columns. Its popup is 80% of the screen width, e.g. 864 px on a 1080 px display.
        binding.spinner.setSpinnerAdapter(com.skydoves.powerspinner.DefaultSpinnerAdapter(binding.spinner))
        binding.spinner.getSpinnerRecyclerView()
            .layoutManager = GridLayoutManager(requireContext(), 2)
        binding.spinner.lifecycleOwner = this
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        binding.spinner
            .spinnerPopupWidth = (width * 0.8).toInt()

        observeLocalities()
        Analytics.log(activity, AnalyticsEvent.BuildTour)

        (binding.imageList.getItemAnimator() as androidx.recyclerview.widget.SimpleItemAnimator?)!!.setSupportsChangeAnimations(false)
        val manager = LinearLayoutManager(activity)
        binding.imageList.setLayoutManager(manager)
        // After scrolling settles, the expandable header opens when the list is at its top with
        // more content below, and closes whenever the list can still scroll up. A list too short
        // to scroll matches neither case and leaves the header as it is.
        binding.imageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val canScrollDown = recyclerView.canScrollVertically(1)
                val canScrollUp = recyclerView.canScrollVertically(-1)
                AppUtils.helper.logMessage("newState = $newState, b1 = $canScrollDown, b2 = $canScrollUp")
                if (newState == RecyclerView.SCROLL_STATE_IDLE && canScrollDown && !canScrollUp) {
                    if (binding.expandableLayout.getState() == ExpandableLayout.COLLAPSED) binding.expandableLayout.expand()
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && canScrollUp) {
                    if (binding.expandableLayout.getState() == ExpandableLayout.EXPANDED) binding.expandableLayout.collapse()
                }
            }
        })

        // Less than 10 MB of free space
        if (AppUtils.helper.getFreeSpace() < 10485760L) {
            // This is only a warning; adding images is not blocked.
            AppUtils.helper.showAppMessage(requireContext(), getString(R.string.tr_free_space))
        }

        val application = requireActivity().application
        // Both view models are built directly from the application rather than through a provider,
        // so each view creation gets fresh instances.
        tourViewModel = TourViewModel(application)
        tourImageViewModel = TourImageViewModel(requireActivity().application)
        // The argument is read only the first time; on later view recreations tourId keeps the
        // value already stored.
        if (tourId == 0L) tourId = requireArguments().getInt("tourId", -1).toLong()
        // Must follow view model creation, since loadTour observes through them with
        // viewLifecycleOwner.
        loadTour(tourId)

        // The record button shows only in advance mode; setupAdapter reapplies this rule when
        // images are present.
        if (AdvanceMode.isAdvance(requireContext())) binding.btnRecord.visibility = View.VISIBLE
        else binding.btnRecord.visibility = View.GONE

        binding.btnAddMultiple.setOnClickListener { v: View? -> browseMultiplePictures() }
        binding.tourTitle.setOnClickListener { v: View? ->
            TourNameDialog(
                requireActivity(),
                readOnly,
                tourId.toInt(),
                null
            ).show()
        }

        binding.btnRecord.setOnClickListener { v: View? ->
            AppUtils.helper.showFragment(
                requireContext(), parentFragmentManager,
                RecordFragment.newInstance(tourId.toInt(), "$tourFolder/audio.m4a"), 14
            )
        }
        // Completing needs at least one image, with tourImages already loaded, and a passing
        // validateTourImages, which also marks the tour state 1. A tour with exactly one image
        // asks for confirmation when GuideUtils.check is true. Otherwise, and after confirming,
        // the code logs, shows the completion screen and posts an activateTour message one second
        // later.
        binding.btnComplete.setOnClickListener { v: View? ->
            if (tourImages!!.isEmpty()) {
                AppUtils.helper.showToast(requireActivity(), R.string.validate_empty_tour)
                return@setOnClickListener
            }
            if (!validateTourImages(-1)) return@setOnClickListener
            if (tourImages!!.size == 1 && GuideUtils.check(requireContext())){
                DialogBuilder(
                    activity,
                    2131886179,
                    getString(R.string.tr_one_picture_warning),
                    false
                ).setPositiveButton(R.string.tr_ok) { dialog ->
            Analytics.log(activity, AnalyticsEvent.CompleteTour)
            AppUtils.helper.showTourCompleted(requireActivity(), parentFragmentManager)

            Handler(Looper.getMainLooper()).postDelayed({
                // Subscribers receive the plain string activateTour= followed by the id, e.g.
                // activateTour=12; this fragment's own onEvent ignores it.
                EventBus.getDefault().post("activateTour=" + tour!!.id)
            }, 1000)

            dialog.dismiss()
        }.setNegativeButton(R.string.cancel, null).build().show()
            }else{
                Analytics.log(activity, AnalyticsEvent.CompleteTour)
                AppUtils.helper.showTourCompleted(requireActivity(), parentFragmentManager)

                Handler(Looper.getMainLooper()).postDelayed({
                    EventBus.getDefault().post("activateTour=" + tour!!.id)
                }, 1000)

            }
        }

        // The root must be focusable and focused to receive key events. Only the BACK key-down is
        // handled, so one press acts once; other keys return false and pass on.
        rootView.isFocusableInTouchMode = true
        rootView.requestFocus()
        rootView.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
                // Leaving a tour with no images deletes its folder, its tour row and any image
                // rows; a non-empty tour first gets its thumbnail found or created.
                if (tourImages!!.isEmpty()) {
                    AppUtils.helper.deleteFile(File(tour!!.directory))
                    tourViewModel!!.deleteTour(tour!!.id.toLong())
                    tourImageViewModel!!.deleteByTourId(tour!!.id.toLong())
                } else ThumbnailUtils.findOrCreateThumbnail(activity, tour)
                // A failed validation consumes the key and keeps the user here with the problem
                // dialog open.
                if (!validateTourImages(-1)) return@setOnKeyListener true
                requireActivity().onBackPressed()
                true
            } else false
        }

        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Receives any object posted on the default bus while resumed, but acts only on the string
     * changeOrder, opening OrderFragment for this tour. Events posted while paused are not
     * delivered here.
     */
    @Subscribe
    fun onEvent(message: Any) {
        if (message == "changeOrder")
            AppUtils.helper.showFragment(
                requireContext(),
                fragmentManager,
                OrderFragment.newInstance(tourId), 18
            )
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    /**
     * Takes effect only until the tour observer overwrites readOnly with isTour3D.
     */
    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    fun isReadOnly(): Boolean {
        return readOnly
    }

    /**
     * Rebuilds the adapter from the current tourImages and readOnly, so it runs on every
     * image-list emission. Selecting a room group adds an image to it, using the group's priority
     * as the room id. The group action lets the user pick a locality and writes it to every image
     * whose roomId equals that priority.
     */
    private fun setupAdapter() {
        adapter = RoomGroupAdapter(activity, tourImages, readOnly, object : RoomGroupAdapter.GroupClickListener {
            override fun onGroupSelected(room: RankedItem) {
                addImage(room.name, room.priority)
            }

            override fun onGroupAction(room: RankedItem) {
                RoomPickerDialog(context!!, localityNames) { locality: Any? ->
                    for (tour_image in tourImages!!) {
                        if (tour_image.roomId == room.priority) {
                            tour_image.locality = locality as String
                            tourImageViewModel!!.update(tour_image)
                        }
                    }
                }.show()
            }
        })
        // The header icon and buttons follow the image count. With no images, the activity's icon
        // and the complete button are hidden. With one, complete shows but the icon stays hidden.
        // With two or more, complete shows and the icon shows only in advance mode. The icon is
        // looked up in the activity, not in this binding.
        try {
            binding.imageList.setAdapter(adapter)
            if (tourImages == null || tourImages!!.isEmpty()) {
                requireActivity().findViewById<View>(R.id.icon)
                    .visibility = View.INVISIBLE
                binding.btnComplete.visibility = View.INVISIBLE
            } else if (tourImages!!.size == 1) {
                requireActivity().findViewById<View>(R.id.icon)
                    .visibility = View.INVISIBLE
                binding.btnComplete.visibility = View.VISIBLE
                if (AdvanceMode.isAdvance(context)) binding.btnRecord.visibility =
                    View.VISIBLE
                else binding.btnRecord.visibility = View.GONE
            } else {
                requireActivity().findViewById<View>(R.id.icon)
                    .visibility =
                    if (AdvanceMode.isAdvance(activity)) View.VISIBLE else View.INVISIBLE
                binding.btnComplete.visibility = View.VISIBLE
                if (AdvanceMode.isAdvance(context)) binding.btnRecord.visibility =
                    View.VISIBLE
                else binding.btnRecord.visibility = View.GONE
            }

            // The first non-empty list marks the tour state 1 and saves it; the state check keeps
            // later emissions from writing the tour again.
            if (tourImages != null && !tourImages!!.isEmpty() && tour != null && tour!!.state != 1) {
                tour!!.state = 1
                tourViewModel!!.updateTour(tour)
            }

        } catch (e: Exception) {
            AppUtils.helper.logException(e)
        }
    }

    /**
     * Starts two observers bound to the view lifecycle. The tour observer sets title, folder and
     * readOnly; the image observer stores the list and rebuilds the adapter. Because the adapter
     * captures readOnly when built, a change from the tour observer reaches rows only at the next
     * image emission.
     */
    private fun loadTour(tourId: Long) {
        this.tourId = tourId
        val tourLiveData = tourViewModel!!.observeTourById(tourId)
        val lifecycleOwner = viewLifecycleOwner
        tourLiveData.observe(lifecycleOwner) { loadedTour: Tour? ->
            if (loadedTour == null) return@observe
            tour = loadedTour
            binding.tourTitle.text = loadedTour.title
            tourFolder = loadedTour.directory
            readOnly = loadedTour.isTour3D
            if (isReadOnly()) requireActivity().findViewById<View>(
                R.id.icon
            ).visibility = View.VISIBLE
        }
        val images = tourImageViewModel!!.observeByTourId(tourId)
        images.observe(lifecycleOwner) { list: List<TourImage>? ->
            tourImages = list
            setupAdapter()
        }
        // Runs once right away, before any emission, so the list has an adapter and the complete
        // button and icon start hidden while tourImages is still null.
        setupAdapter()
    }

    /**
     * Splits localities between the three quick buttons and the spinner. With five localities A to
     * E, the buttons read A, B and C, the spinner holds D, E and the add entry, and localityNames
     * holds all five. An empty or null list leaves buttons and spinner unchanged. Fewer than three
     * localities leave the remaining buttons with their earlier labels.
     */
    private fun observeLocalities() {
        val viewModel = LocalityViewModel(
            requireActivity().application
        )
        viewModel.getAllLocalities().observe(viewLifecycleOwner) { localities: List<Locality>? ->
            if (localities.isNullOrEmpty()) return@observe
            localityNames.clear()
            val spinnerItems = ArrayList<String>()
            for (i in 0 until localities.size) {
                val locality = localities[i]
                localityNames.add(locality.name)
                when (i) {
                    0 -> binding.btnRoom1.text = locality.name
                    1 -> binding.btnRoom2.text = locality.name
                    2 -> binding.btnRoom3.text = locality.name
                    else -> {
                        // Add the rest to the spinner beside an add button
                        spinnerItems.add(locality.name)
                    }
                }
            }
            val addRoomItem = "(افزودن اتاق)"
            spinnerItems.add(addRoomItem)
            binding.spinner.setItems(spinnerItems)
            // The listener is replaced on each emission. Picking the add entry opens
            // AddLocalityDialog instead of adding an image, and a saved locality comes back
            // through this observer. Items are matched by their text.
            binding.spinner.setOnSpinnerItemSelectedListener<String> {
                    oldIndex, oldItem, newIndex, newItem ->
                if (newItem == addRoomItem) {
                    AddLocalityDialog(requireContext(), Locality.mainCategory).show()
                } else {
                    addImage(newItem, -1)
                }
            }
        }
    }

    /**
     * The order is the read-only warning, then analytics, then the limits. With no profile or a
     * limit of 0, reaching maxImageCount shows a dialog whose positive button still continues. A
     * positive limit is hard: with a limit of 20 and 20 images, the message is shown and no source
     * opens. A negative limit matches neither branch and goes straight to chooseImageSource.
     */
    private fun addImage(locality: String, roomId: Int) {
        showPhotoLimitWarning(this)
        Analytics.log(activity, AnalyticsEvent.SelectRoom)

        if(UserProfile.instance == null || UserProfile.instance!!.maxTourPanoramas == 0) {
            if (tourImages!!.size >= maxImageCount) {
                DialogBuilder(
                    activity, 2131886179,
                    getString(R.string.warn_picture_count),
                    true
                ).setPositiveButton(R.string.continue_anyway) { dialog ->
                    chooseImageSource(
                        this,
                        locality,
                        roomId
                    )
                    dialog.dismiss()
                }.setNegativeButton(R.string.dont_try) { dialog -> dialog.dismiss() }.build().show()
                return
            }
        }
        if (UserProfile.instance != null && UserProfile.instance!!.maxTourPanoramas > 0 ){
            if(tourImages!!.size >= UserProfile.instance!!.maxTourPanoramas){
                AppUtils.helper.showAppMessage(
                    activity,
                    java.lang.String.format(Locale.US,
                        getString(R.string.maxOfflineTourImageIsXX),
                        UserProfile.instance!!.maxTourPanoramas
                    )
                )
                return
            }
        }
        chooseImageSource(this, locality, roomId)
    }

    /**
     * Applies only to read-only tours. It fires when the existing count is 15, 25, 35 and so on,
     * since (size - 15) % 10 must be 0 with size above 14. Because it runs before the new image is
     * added, the 16th, 26th, and later additions on that step get the message.
     */
    private fun showPhotoLimitWarning(fragment: TourFragment) {
        if (!readOnly) return
        if (tourImages == null) return
        if (tourImages!!.size > 14 && (tourImages!!.size - 15) % 10 == 0) {
            AppUtils.helper.showAppMessage(
                fragment.context,
                "افزودن یک عکس دیگر باعث مصرف یک منبع اضافه تور سه بعدی میشود."
            )
        }
    }

    /**
     * Returns false while the shared stitch job is active. Otherwise images are checked in list
     * order, and the first problem stops the loop with a dialog. Type 3, and type 2 with a
     * negative getValidHeight, go to the invalid-image dialog. Others pass only if the file
     * exists, holds at least 5 bytes and, for type 1, getValidHeight returns exactly -1; a
     * still-empty placeholder from createTourImage fails. An empty list, or one where every image
     * passes, saves the tour with state 1 and sets createdAt if it is missing.
     */
    private fun validateTourImages(fixedTourImageId: Int): Boolean {
        if (activeJob != null && activeJob!!.isActive) {
            AppUtils.helper.showToast(requireContext(), R.string.warn_downloading)
            return false
        }
        for (tour_image in tourImages!!) {
            if (tour_image.type != 3 && (tour_image.type != 2 || JniHelper().getValidHeight(tour_image.localImagePath) >= 0)) {
                if (File(tour_image.localImagePath).exists() && File(tour_image.localImagePath).length() >= 5
                    && (tour_image.type != 1 || JniHelper().getValidHeight(tour_image.localImagePath) == -1)
                ) continue
                // The moved-or-removed dialog names the image's locality and path and offers only
                // deletion.
                val dialog =
                    DialogBuilder(
                        activity, 2131886179, String.format(
                            getString(R.string.imageXXMovedOrRemoved),
                            tour_image.locality, tour_image.localImagePath
                        ), false
                    )
                        .setPositiveButton(R.string.delete) { deleteDialog ->
                            tourImageViewModel!!.delete(tour_image)
                            deleteDialog.dismiss()
                            // Validation reruns one second after deletion only to surface the next
                            // problem. Its result is discarded, so the tour is neither completed
                            // nor left from here.
                            Handler(Looper.getMainLooper()).postDelayed({
                                this.validateTourImages(
                                    -1
                                )
                            }, 1000)
                        }
                dialog.build().show()
                return false
            }
            val dialog = DialogBuilder(
                activity,
                2131886179,
                getString(R.string.warn_invalid_image),
                false
            )
                .setPositiveButton(R.string.delete) { deleteDialog ->
                    tourImageViewModel!!.delete(
                        tour_image
                    )
                    deleteDialog.dismiss()
                    Handler(Looper.getMainLooper()).postDelayed({ this.validateTourImages(-1) }, 1000)
                }
            // The fix option appears unless this image was just fixed. Choosing it runs
            // fixImageSize, and the rerun passes the image's id, so that if the image is still
            // invalid, only deletion is offered.
            if (tour_image.id != fixedTourImageId) dialog.setNegativeButton(R.string.no) { fixDialog ->
                fixImageSize(
                    tour_image
                )
                fixDialog.dismiss()
                Handler(Looper.getMainLooper()).postDelayed({
                    this.validateTourImages(
                        tour_image.id
                    )
                }, 1000)
            }
            dialog.build().show()
            return false
        }
        // Reached only when no image raised a dialog.
        if (tour!!.createdAt == null) tour!!.createdAt = Date()
        tour!!.state = 1
        tourViewModel!!.updateTour(tour)
        return true
    }

    /**
     * Has the native helper rewrite the file's size and aspect ratio, then stores the height it
     * reports and marks the image type 2. validateTourImages accepts that type when the height is
     * not negative.
     */
    fun fixImageSize(item: TourImage) {
        JniHelper().setSizeAndAspectRatio(item.localImagePath)
        item.height = JniHelper().getValidHeight(item.localImagePath)
        item.type = 2
        tourImageViewModel!!.update(item)
    }

    /**
     * Inserts a new image row for this tour and creates its empty placeholder file. A negative
     * validHeight is stored as 0. assignRoomAndName gets whether roomId is -1, and any other
     * roomId then replaces the room it set. The id returned by insert becomes the image's id. A
     * failure to create the file is only printed, and the row still exists.
     */
    fun createTourImage(
        locality: String,
        type: Int,
        validHeight: Int,
        roomId: Int
    ): TourImage {
        // mkdir creates only the last folder level; a null tourFolder skips creation.
        if (tourFolder != null && !File(tourFolder!!).exists()) File(tourFolder!!).mkdir()
        val tour_image = TourImage()
        tour_image.tourPath = tourFolder
        tour_image.tourId = tourId.toInt()
        tour_image.height = if (validHeight < 0) 0 else validHeight
        tour_image.assignRoomAndName(activity, roomId == -1, true)
        if (roomId != -1) tour_image.roomId = roomId
        tour_image.locality = locality
        tour_image.type = type
        val insertedId = tourImageViewModel!!.insert(tour_image)
        try { // Create an empty file
            File(tour_image.getLocalImagePath()).createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        tour_image.id = insertedId.toInt()
        return tour_image
    }

    /**
     * Progress is set on the in-memory object only, not saved through the view model, and this
     * needs tourImages to be loaded. A path that matches no name changes nothing.
     */
    fun setProgressByPath(filePath: String, progress: Int) {
        for (i in tourImages!!.indices) {
            val tour_image = tourImages!![i]
            // Rows are matched by the path containing imageName, and the first match wins. The
            // adapter's rows are rooms, not images, so every row is refreshed.
            if (filePath.contains(tour_image.name)) {
                tour_image.progress = progress
                adapter!!.setGroups(tourImages)
                adapter!!.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Imports several picked images at once, and an empty pick shows a toast. Otherwise a
     * coroutine on the default dispatcher, not tied to this fragment's lifecycle, walks the uris.
     * A uri whose path cannot be resolved stops all the remaining ones.
     */
    private fun browseMultiplePictures() {
        Analytics.log(context, AnalyticsEvent.InputMultipleFromGallery)
        fun onResult(uris: List<Uri>) {
            if (uris.isEmpty()) {
                AppUtils.helper.showToast(
                    requireActivity(),
                    R.string.validate_select_multiple_pictures
                )
                return
            }
            CoroutineScope(Dispatchers.Default).launch {
                var i = 0
                for (uri in uris) {
                    val filePath: String = UriPathResolver.getPathFromUri(context, uri)
                        ?: return@launch
                    // Heights are read on the main thread, and a height of -1 or more is accepted.
                    // Above 0, the image is type 2 and copied with fixSize; otherwise it is type 1
                    // and converted through trackHdrProgress, with progress reported by path.
                    val heightCheck =
                        withContext(Dispatchers.Main) {
                            val isValid = JniHelper().getValidHeight(filePath) >= -1
                            val validHeight = JniHelper().getValidHeight(filePath)
                            Pair(isValid, validHeight)
                        }
                    if (heightCheck.first) {
                        // The locality is a hard-coded prefix plus the uri's 1-based position.
                        // Because i grows for rejected uris too, heights of -2, 0 and 512 give
                        // accepted images numbered 2 and 3.
                        val output =
                            createTourImage(
                                "اتـاق " + (i + 1),
                                if (heightCheck.second > 0) 2 else 1,
                                heightCheck.second,
                                -1
                            ).localImagePath
                        if (heightCheck.second <= 0) {
                            val manager = HdrCaptureManager()
                            manager.trackHdrProgress(
                                requireContext(),
                                filePath,
                                output
                            ) { p1: String, p2: Int -> setProgressByPath(p1, p2) }
                        } else {
                            JniHelper().fixSize(filePath, output)
                        }
                        Analytics.log(context, AnalyticsEvent.AddedMultipleFromGallery)
                    }
                    i++
                }
            }
        }
        val manager = HdrCaptureManager()
        // The local onResult is wrapped in ImportResultCallback as the picker's result handler.
        manager.pickImages(requireContext(), true, ImportResultCallback(::onResult))
    }

    /**
     * Routes by the long stored under key 5L. Null or 1 scans attached USB devices and calls
     * pickFromHuawei if any has vendorId 4817, otherwise handleCameraRequest. A value of 2 opens
     * the gallery, and any other value goes to checkRicohPermission.
     */
    private fun chooseImageSource(
        fragment: TourFragment,
        locality: String,
        roomId: Int
    ) {
        val imageSource = LongStore.getLong(fragment.activity, 5L)
        if (imageSource == null || imageSource == 1L) {
            val usbManager = fragment.requireContext().getSystemService(Context.USB_SERVICE) as UsbManager
            val deviceList: HashMap<String, UsbDevice> = usbManager.deviceList
            var cameraFound = false
            // Every device is checked, and one match is enough.
            for (key in deviceList.keys) {
                val device = deviceList[key]
                if (device != null && device.vendorId == 4817) cameraFound = true
            }
            if (cameraFound) pickFromHuawei(fragment, locality, roomId)
            else handleCameraRequest(fragment, locality, roomId)
        } else if (imageSource != 2L) {
            checkRicohPermission(fragment, locality, roomId)
        } else {
            pickFromGallery(fragment, locality, roomId)
        }
    }

    /**
     * ImagePickerDialog offers reuse of an existing tour image or, through onCancelled, the system
     * picker. A chosen existing image is copied into a new row by onSelectedTourImage. Picked
     * files are imported off the main thread by importPicturesFromUris.
     */
    private fun pickFromGallery(
        fragment: TourFragment,
        locality: String,
        roomId: Int
    ) {
        Analytics.log(activity, AnalyticsEvent.InputFromGallery)
        ImagePickerDialog(
            requireContext(), fragment,
            object : ImagePickerDialog.SelectionListener {
                override fun onSelected(positionId: Int) {
                    RoomPickerDialog(
                        context!!, fragment, positionId
                    ) { selected: TourImage -> onSelectedTourImage(fragment, locality, roomId, selected) }
                        .show()
                }

                override fun onCancelled() {
                    val manager = HdrCaptureManager()
                    manager.pickImages(
                        context!!,
                        false
                    ) { uris: List<Uri> -> onPicturesPicked(uris) }
                }

                fun onPicturesPicked(uriList: List<Uri>) {
                    if (uriList.isEmpty()) return
                    CoroutineScope(Dispatchers.Default).launch {
                        importPicturesFromUris(fragment, uriList, locality, roomId)
                    }
                }
            }).show()
    }

    /**
     * Temp captures are deleted first, so the files read after return belong to this capture. The
     * intent's action comes from HuaweiCameraApp, and it carries permitted and a timestamped file
     * name. copyHuaweiFiles runs for any result code. If no activity handles the action, the user
     * is prompted to install the module instead.
     */
    private fun pickFromHuawei(
        fragment: TourFragment,
        locality: String,
        roomId: Int
    ) {
        HdrCaptureManager().deleteTempFiles()
        try {
            val intent = Intent(HuaweiCameraApp(fragment.activity).getIntentAction())
            intent.putExtra("permitted", true)
            intent.putExtra("path", "pic_" + System.currentTimeMillis() + ".jpg")
            Analytics.log(fragment.activity, AnalyticsEvent.InputFromHuawei)
            val activity = fragment.activity as MainActivity
            activity.launchWithResult(intent) { result: ActivityResult? ->
                copyHuaweiFiles(fragment, locality, roomId)
            }
        } catch (e: ActivityNotFoundException) {
            AppUtils().promptModuleInstall(fragment.requireContext(), HuaweiCameraApp(fragment.activity))
        }
    }

    /**
     * Read-only tours cannot use this source, and a device without a gyroscope gets a dialog with
     * only a cancel button. Note that startCameraCapture takes roomId before locality.
     */
    private fun handleCameraRequest(
        fragment: TourFragment,
        locality: String,
        roomId: Int
    ) {
        if (readOnly) {
            AppUtils.helper.showToast(requireContext(), R.string.just_update_warn)
            return
        }
        if (!AppUtils.helper.hasGyroscope(requireContext())) {
            DialogBuilder(activity, 2131886179, resources.getString(R.string.no_gyroscope_warning), false)
                .setNegativeButton(R.string.cancel) { dialog -> dialog.dismiss() }.build().show()
            return
        } else startCameraCapture(
            fragment,
            roomId,
            locality
        )
    }

    /**
     * Shows the UserGuide activity first when GuideUtils.check is true, then starts capture once
     * it returns, whatever its result. Otherwise capture starts at once.
     */
    private fun checkRicohPermission(
        fragment: TourFragment,
        locality: String,
        roomId: Int
    ) {
        if (GuideUtils.check(requireContext())) {
            val activity = activity as MainActivity
            activity.launchWithResult(Intent(getActivity(), UserGuide::class.java)) { result: ActivityResult? ->
                startRicohCapture(
                    fragment,
                    locality,
                    roomId
                )
            }
        } else startRicohCapture(fragment, locality, roomId)
    }

    /**
     * The row and its empty file are created before launch, with type 1 and height 0, and the path
     * is passed to the capture activity. On return, the process network binding is cleared first.
     * RESULT_OK with a valid image converts the file in place, with input and output at the same
     * path and progress reported by path. Any other result code deletes the row.
     */
    private fun startRicohCapture(
        fragment: TourFragment,
        locality: String,
        roomId: Int
    ) {
        val item = createTourImage(
            locality,
            1,
            0,
            roomId
        )
        val imagePath = item.localImagePath
        val intent = Intent(context, RicohCaptureActivity::class.java)
        intent.putExtra("path", imagePath)
        Analytics.log(context, AnalyticsEvent.InputFromRicoh)

        val activity = activity as MainActivity
        activity.launchWithResult(intent) { result: ActivityResult? ->
            resetNetworkBinding(fragment.context)
            if (result != null && result.resultCode == Activity.RESULT_OK) {
                val manager = HdrCaptureManager()
                val status =
                    manager.validateImage(requireContext(), imagePath, fragment.isReadOnly())
                val isValid = status.first
                if (isValid) {
                    val converter = HdrCaptureManager()
                    converter.trackHdrProgress(
                        requireContext(),
                        imagePath,
                        imagePath
                    ) { p1: String, p2: Int -> fragment.setProgressByPath(p1, p2) }
                    Analytics.log(fragment.context, AnalyticsEvent.AddedFromRicoh)
                }
            } else fragment.tourImageViewModel!!.delete(item)
        }
    }

    /**
     * Runs on the caller's dispatcher, which here is the default one, so getValidHeight runs
     * there, while row creation and the fixSize copy switch to the main thread. An unresolvable
     * uri ends the import, and a height below -1 skips just that uri. A height above 0 gives type
     * 2; otherwise the type is 1.
     */
    private suspend fun importPicturesFromUris(
        fragment: TourFragment,
        uris: List<Uri>,
        locality: String,
        roomId: Int
    ) {
        for (uri in uris) {
            val filePath: String = UriPathResolver.getPathFromUri(fragment.context, uri)
                ?: return
            val validHeight = JniHelper().getValidHeight(filePath)
            if (validHeight < -1) continue
            withContext(Dispatchers.Main) {
                val item =
                    fragment.createTourImage(
                        locality,
                        if (validHeight > 0) 2 else 1,
                        validHeight,
                        roomId
                    )
                JniHelper().fixSize(filePath, item.localImagePath)
            }
        }
    }

    /**
     * Type 2 images cannot be reused in a read-only tour, and the message comes from a string
     * resource. Otherwise the new row keeps the selected type and height, and the file is copied
     * with fixSize.
     */
    private fun onSelectedTourImage(
        fragment: TourFragment,
        locality: String,
        roomId: Int,
        selected: TourImage
    ) {
        if (selected.type == 2 && fragment.isReadOnly()) {
            AppUtils.helper.showAppMessage(fragment.activity, fragment.getString(2131886370))
            return
        }
        val item = fragment.createTourImage(locality, selected.type, selected.height, roomId)
        JniHelper().fixSize(selected.localImagePath, item.localImagePath)
    }

    /**
     * On RESULT_OK, a type 3 row with height 100 is created at once. All three extras are needed;
     * if any is missing, only the failure is logged and the row stays. A cancelled or failed
     * capture shows a hard-coded message and logs the failure.
     */
    private fun startCameraCapture(
        fragment: TourFragment,
        roomId: Int,
        locality: String
    ) {
        Analytics.log(fragment.context, AnalyticsEvent.InputFromCamera)
        val intent = Intent(fragment.context, CaptureVideo::class.java)
        val activity = fragment.activity as MainActivity
        activity.launchWithResult(intent) { result: ActivityResult? ->
            if (result != null && result.resultCode == Activity.RESULT_OK) {
                val item =
                    fragment.createTourImage(locality, 3, 100, roomId)
                val dataPath = result.data?.getStringExtra("dataPath")
                val videoPath = result.data?.getStringExtra("videoPath")
                val progressPath = result.data?.getStringExtra("progressPath")
                if (videoPath != null && dataPath != null && progressPath != null) {
                    CrashLogHelper.track(
                        fragment.requireContext(), progressPath
                    )
                    val progressFile = File(progressPath)
                    val mainHandler = Handler(Looper.getMainLooper())
                    // Reads the progress file each second and reschedules itself; the first tick
                    // that finds the file gone stops it for good. This method never posts it: the
                    // poller and its handler are passed to StitchCoroutine.
                    val progressPoller = object : Runnable {
                        override fun run() {
                            if (!progressFile.exists()) return
                            readProgressFile(fragment, item.localImagePath, progressFile)
                            mainHandler.postDelayed(this, 1000)
                        }
                    }
                    // The stitch job runs on the IO dispatcher and is stored in the companion.
                    // validateTourImages therefore refuses while it is active, even from a new
                    // fragment instance.
                    setActiveJobStatic(
                        CoroutineScope(Dispatchers.IO).launch {
                            StitchCoroutine(fragment, videoPath, dataPath, item, progressPath, mainHandler, progressPoller)
                        }
                    )
                } else Analytics.log(fragment.context, AnalyticsEvent.AddedFromCameraFailed)
            } else {
                AppUtils.helper.showAppMessage(fragment.context, "عکسبرداری کامل نشد.")
                Analytics.log(fragment.context, AnalyticsEvent.AddedFromCameraFailed)
            }
        }
    }

    /**
     * Creates a type 1 row first, then fills it from the first source found. Both recent captures
     * go to processHdr, second before first. A lone second capture is tracked as a single file,
     * while a lone first capture is passed over for the temp files. Both temp files go to
     * processHdr, or the plain temp file is tracked alone. With no source, the row keeps its empty
     * file, and analytics is logged in every case.
     */
    private fun copyHuaweiFiles(fragment: TourFragment, locality: String, roomId: Int) {

        val xmpFiles = HdrCaptureManager().findRecentCaptures()

        val nonHdrFile = HdrCaptureManager().tmpFile
        val sourceFile0: File = HdrCaptureManager().tmpFile1
        val sourceFile1: File = HdrCaptureManager().tmpFile2

        // findRecentCaptures is indexed at 0 and 1, and either entry may be null. The checks below
        // depend on this.
        val firstXmpFile =xmpFiles[0]
        val secondXmpFile = xmpFiles[1]

        val item = fragment.createTourImage(
            locality,
            1,
            0,
            roomId
        )
        val destFile = File(item.localImagePath)
        if(secondXmpFile != null && firstXmpFile != null){
            val manager = HdrCaptureManager()
            manager.processHdr(
                fragment.requireContext(),
                item.localImagePath,
                destFile,
                secondXmpFile,
                firstXmpFile,
                fragment::setProgressByPath
            )
        }else if (secondXmpFile != null) {
            val manager = HdrCaptureManager()
            manager.trackHdrProgress(
                fragment.requireContext(),
                secondXmpFile.absolutePath,
                destFile.absolutePath,
                fragment::setProgressByPath
            )
        } else if (sourceFile0.exists() && sourceFile1.exists()) {
            val manager = HdrCaptureManager()
            manager.processHdr(
                fragment.requireContext(),
                item.localImagePath,
                destFile,
                sourceFile0,
                sourceFile1,
                fragment::setProgressByPath
            )
        } else if (nonHdrFile.exists()) {

            val manager = HdrCaptureManager()
            manager.trackHdrProgress(
                fragment.requireContext(),
                nonHdrFile.absolutePath,
                destFile.absolutePath,
                fragment::setProgressByPath
            )
        }
        Analytics.log(fragment.activity, AnalyticsEvent.AddedFromHuawei)
    }

    /**
     * Uses only the first line. An empty file returns early, and text that is not a plain integer
     * is ignored. For example, 42 sets progress 42 on the image whose name is in filePath, while
     * 42% or a leading space does nothing.
     */
    fun readProgressFile(fragment: TourFragment, filePath: String, progressFile: File) {
        val content = progressFile.inputStream().bufferedReader().use { reader ->
            reader.readLine()
        } ?: return
        val p = content.toIntOrNull()
        if (p != null) {
            fragment.setProgressByPath(filePath, p)
        }
    }

    /**
     * activeJob lives in the companion, so every instance shares it and it survives view and
     * fragment recreation.
     */
    companion object {
        private var activeJob: Job? = null

        /**
         * The id is stored as an Int under tourId, the key that onCreateView reads with a default
         * of -1.
         */
        fun newInstance(tourId: Int): TourFragment {
            val fr = TourFragment()
            val bundle = Bundle()
            bundle.putInt("tourId", tourId)
            fr.arguments = bundle
            return fr
        }
        /**
         * Clears any process-wide network binding so traffic returns to the default network. API
         * 23 and later use bindProcessToNetwork, and older versions use the static
         * setProcessDefaultNetwork. context must be non-null on API 23 and later.
         */
        fun resetNetworkBinding(context: Context?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val connectivityManager =
                    context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.bindProcessToNetwork(null)
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null)
            }
        }

        /**
         * Replaces the reference without cancelling any earlier job; a finished job stays stored
         * but reports isActive as false.
         */
        fun setActiveJobStatic(job: Job?) {
            activeJob = job
        }

    }

}

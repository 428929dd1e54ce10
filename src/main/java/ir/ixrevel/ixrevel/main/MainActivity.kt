/*
 * Hosts the main screen: a toolbar, a navigation drawer whose header shows the cached user
 * profile, a collapsible search panel and a fragment area switched by numeric tab codes. onCreate
 * wires the views, then hides the toolbar and locks the drawer when no token is cached. On a fresh
 * start it shows tab 1; after recreation it shows the stored tab again. Search text, order changes
 * and search closing are posted as plain strings on the default EventBus instead of calling
 * fragments directly. Profile results from UserProfile callbacks flow into updateHeaderUi.
 */
package ir.ixrevel.ixrevel.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import app.dialog.UserProfile
import app.profile.ProfileEditFragment
import app.tour2.TourListFragment
import app.tour2.TourSync
import api.ApiRequest
import api.TokenManager
import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ir.ixrevel.ixrevel.R
import ir.ixrevel.ixrevel.splash.SplashScreen
import ir.ixrevel.ixrevel.utils.ActivityResultHelper
import ir.ixrevel.ixrevel.utils.AppUtils
import de.hdodenhof.circleimageview.CircleImageView
import ir.ixrevel.ixrevel.utils.expandablelayout.ExpandableLayout
import dialogs.DialogBuilder
import settings.CrashLogHelper
import device.DeviceIdentifier
import app.listing.ListFragment
import app.settings.SettingsFragment
import com.blankj.utilcode.util.ImageUtils
import org.greenrobot.eventbus.EventBus
import app.locale.LocaleWrapper
import java.io.File
import java.util.Locale

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * The getter is public so other classes can reach the toggle. It is created in onCreate, so it
     * is null before onCreate runs.
     */
    var drawerToggle: ActionBarDrawerToggle? = null
        private set

    /**
     * Created as a field initializer, so it exists before onCreate runs; launchWithResult uses it
     * for every launch that returns a result.
     */
    private val resultLauncher = ActivityResultHelper.registerActivityForResult(this)

    private var drawerLayout: DrawerLayout? = null

    private var searchLayout: ExpandableLayout? = null
    private var searchInput: AutoCompleteTextView? = null
    /**
     * The inflated navigation header. updateHeaderUi reads its stat and avatar views, and
     * setHeaderLayout can replace it.
     */
    private var headerView: View? = null

    /**
     * Wraps the base context before any resources are resolved, so the locale chosen by
     * LocaleWrapper applies to every string and layout of this activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the inflated layout picks up its attributes.
        setTheme(R.style.Theme_VR_NoActionBar)
        setContentView(R.layout.activity_main)

        try {
            // A user id is attached to crash reports only when a token is cached. Any exception
            // from the lookup is logged, and startup continues.
            if (!TextUtils.isEmpty(TokenManager.getCachedToken(this))) {
                FirebaseCrashlytics.getInstance().setUserId(DeviceIdentifier.getDeviceId(this))
            }
        }catch (ex: Exception){
            AppUtils.helper.logException(ex)
        }

        searchLayout = findViewById(R.id.searchPanel)
        searchInput = findViewById(R.id.edt_search)

        findViewById<View>(R.id.imgSearch).setOnClickListener { openSearch() }

        findViewById<View>(R.id.imgCloseSearch).setOnClickListener { closeSearch() }

        val eventBus = EventBus.getDefault()

        // Listeners on the default EventBus receive these plain string events.
        findViewById<View>(R.id.imgChangeOrder).setOnClickListener { eventBus.post("changeOrder") }

        findViewById<View>(R.id.imgBack).setOnClickListener { onBackPressed() }

        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Posts on every change, including the setText calls in openSearch and
                // openSearchWithQuery. Typing abc posts search=a, then search=ab, then search=abc.
                eventBus.post("search=$s")
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.almostLightBlue))
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryColor))
        drawerLayout = findViewById(R.id.drawer_layout)

        // Without a cached token the toolbar stays invisible but keeps its space, and the drawer
        // cannot be swiped open.
        if (TextUtils.isEmpty(TokenManager.getCachedToken(this))) {
            toolbar.visibility = View.INVISIBLE
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            toolbar.visibility = View.VISIBLE
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        // The toggle is registered first, and the listener below is added alongside it, so both
        // receive drawer events.
        drawerLayout?.setDrawerListener(drawerToggle)

        drawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {
                // Each opening runs a non-forced profile request to refresh the header, then hides
                // the keyboard.
                loadUserData(false)
                AppUtils.helper.hideSoftKeyboard(this@MainActivity)
            }

            override fun onDrawerClosed(drawerView: View) {}

            override fun onDrawerStateChanged(newState: Int) {

            }
        })

        val versionCodeText = findViewById<TextView>(R.id.txt_version_code)
        val versionName = AppUtils.helper.getAppVersionName(this)
        val versionCodeNameFormat = "version %s"
        versionCodeText.text = String.format(versionCodeNameFormat, versionName)

        // Hides the hamburger indicator when no token is cached, which matches the locked drawer
        // above.
        drawerToggle!!.isDrawerIndicatorEnabled = !TextUtils.isEmpty(TokenManager.getCachedToken(this))
        drawerToggle!!.syncState()

        val navigationView = findViewById<NavigationView>(R.id.navigation)
        navigationView.setNavigationItemSelectedListener(this)

        // The header is inflated in code, so its views are reached through headerView rather than
        // through findViewById on the activity.
        headerView = navigationView.inflateHeaderView(R.layout.navigation_header)
        headerView?.findViewById<View>(R.id.userImage)?.setOnClickListener {
            // Tapping the avatar opens tab 7, the profile editor, and closes the drawer.
            switchTab(supportFragmentManager, 7)
            drawerLayout?.closeDrawer(GravityCompat.START)
        }
        headerView?.findViewById<View>(R.id.fab_login)?.setOnClickListener {
            // Requests the profile with a callback that only redraws the header, and runs a
            // non-forced update check.
            UserProfile.requestProfile(this, LoginCallback(this))
            AppUtils.helper.checkForUpdates(this@MainActivity, false)
        }

        // On a fresh start currentTab becomes 1 here, so the call below shows tab 1 a second time.
        if (savedInstanceState == null) {
            switchTab(supportFragmentManager, 1)
        }

        // After recreation only this call runs. It shows the tab kept in the companion object,
        // which outlives the previous activity instance.
        switchTab(supportFragmentManager, currentTab)

        handleStartup()
    }

    /**
     * First opens the error screen if a crash report was stored. With no cached token it stops
     * there; otherwise it syncs tours and forces a profile fetch.
     */
    fun handleStartup() {
        val crashError = CrashLogHelper.readCrash(this)
        if(crashError.isNotEmpty()){
            startActivity(
                Intent(this, CustomErrorActivity::class.java)
                    .apply {
                        putExtra("myError", crashError)
                    }
            )
        }

        if(TextUtils.isEmpty(TokenManager.getCachedToken(this))) return

        TourSync.syncTours(this)
        loadUserData(true)
    }

    /**
     * Maps drawer items to tab codes. Returning false leaves the tapped item unselected, and the
     * drawer closes for every item, including help and logout.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_profile -> switchTab(supportFragmentManager, 7)
            R.id.nav_list -> switchTab(supportFragmentManager, 3)
            R.id.nav_settings -> switchTab(supportFragmentManager, 5)
            R.id.nav_help -> AppUtils.helper.openHelp(this)
            R.id.nav_logout -> DialogBuilder(
                this@MainActivity, R.string.dialog_title,
                resources.getString(R.string.logout_message), false
            )
                .setPositiveButton(R.string.btnConfirm) { dialog ->
                    if (File(AppUtils.helper.getAvatarFile(this@MainActivity).path).exists()) {
                        File(AppUtils.helper.getAvatarFile(this@MainActivity).path).delete()
                    }
                    if (File(AppUtils.helper.getLogoFile(this@MainActivity).path).exists()) {
                        File(AppUtils.helper.getLogoFile(this@MainActivity).path).delete()
                    }
                    clearSession(this@MainActivity)
                    dialog.dismiss()
                    startActivity(Intent(this@MainActivity, SplashScreen::class.java))
                    finish()
                }
                .setNegativeButton(R.string.btnCancel, null)
                .build()
                .show()
        }
        (findViewById<View>(R.id.drawer_layout) as DrawerLayout).closeDrawer(GravityCompat.START)
        return false
    }

    /**
     * Returns true only when the panel was expanded and has now collapsed; onBackPressed uses this
     * to decide whether the press was consumed. searchLayout must be set by onCreate before this
     * is called.
     */
    fun closeSearch(): Boolean {
        if (searchLayout!!.isExpanded) {
            searchLayout!!.collapse()
            EventBus.getDefault().post("closeSearch")
            AppUtils.helper.closeSearchPanel(this)
            return true
        }
        return false
    }

    /**
     * Unwinds in order: close the drawer, else close the search panel, else pop a fragment, else
     * ask before exiting.
     */
    override fun onBackPressed() {
        // check if the drawer is open and close it
        if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
            drawerLayout!!.closeDrawer(GravityCompat.START)
        } else {
            if (!closeSearch()) {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    // Popping always resets currentTab to 1, whatever tab lies below on the back
                    // stack.
                    currentTab = 1
                    AppUtils.helper.popFragment(this, supportFragmentManager)
                    AppUtils.helper.logMessage("BackStackEntryCount = " + supportFragmentManager.backStackEntryCount)
                } else {

                    DialogBuilder(
                        this@MainActivity,
                        R.string.dialog_title,
                        resources.getString(R.string.exit_confirm_message),
                        false
                    )
                        .setPositiveButton(R.string.btnConfirm) { dialog ->
                            dialog.dismiss()
                            finish()
                        }
                        .setNegativeButton(R.string.btnCancel, null)
                        .build()
                        .show()
                }
            }
        }
    }

    /**
     * Stores the tab even when no case matches, so a code other than 1, 3, 5 or 7 shows nothing
     * but still changes currentTab. Any open search is closed before the fragment is shown.
     */
    fun switchTab(fm: FragmentManager?, tab: Int) {
        currentTab = tab
        closeSearch()
        when (tab) {
            3 -> {
                AppUtils.helper.showFragment(this, fm, ListFragment(), tab, true)
            }
            7 -> {
                AppUtils.helper.showFragment(this, fm, ProfileEditFragment(), tab, true)
            }
            1 -> {
                AppUtils.helper.showFragment(this, fm, TourListFragment(), tab, true)
            }
            5 -> {
                AppUtils.helper.showFragment(this, fm, SettingsFragment(), tab, true)
            }
        }
    }

    /**
     * Lets callers start an intent and receive its ActivityResult through a ResultCallback; when
     * the callback is null, the result is dropped.
     */
    fun launchWithResult(intent: Intent, callback: ResultCallback?) {
        resultLauncher.launch(
            intent
        ) { result -> callback?.onResult(result) }
    }

    /**
     * A forced update calls fetchProfile, otherwise requestProfile is called. Both report to the
     * same callback, which on success redraws the header and tags crash reports with the user's
     * full name.
     */
    private fun loadUserData(forceUpdate: Boolean) {
        val callback = object : ApiRequest.ResultCallback {
            override fun onError(errorCode: Int, errorMessage: String) {
                AppUtils.helper.showToast(this@MainActivity, "" + errorMessage)
            }

            override fun onSuccess(response: String) {
                updateHeaderUi()
                if (UserProfile.instance != null) FirebaseCrashlytics.getInstance().setCustomKey("name", UserProfile.instance!!.getFullName())
            }
        }
        if (forceUpdate) {
            UserProfile.fetchProfile(this, callback)
        } else {
            UserProfile.requestProfile(this, callback)
        }
    }

    /**
     * Holds the activity until the request finishes. On success it redraws the header; on error it
     * shows the message as a toast.
     */
    private class LoginCallback internal constructor(private val activity: MainActivity) :
        ApiRequest.ResultCallback {
        override fun onError(errorCode: Int, errorMessage: String) {
            AppUtils.helper.showToast(activity, "" + errorMessage)
        }

        override fun onSuccess(response: String) {
            activity.updateHeaderUi()
        }
    }

    /**
     * Replaces the view that updateHeaderUi writes into. If the view is null, the next header
     * update throws, and the exception is caught and logged.
     */
    fun setHeaderLayout(view: View?) {
        headerView = view
    }

    /**
     * A single-method interface, so Kotlin callers can pass a lambda.
     */
    fun interface ResultCallback {
        fun onResult(result: ActivityResult?)
    }

    companion object {

        /**
         * Kept in the companion object, so it outlives a single activity instance; onCreate shows
         * this tab again after recreation.
         */
        private var currentTab = 1

        @JvmStatic
        fun clearSession(context: Context?) {
            TokenManager.clearSession(context)

            UserProfile.clear()
        }
    }

    /**
     * Does nothing until a profile is loaded. Counts are formatted with Locale.US, so the digits
     * do not follow the wrapped locale.
     */
    private fun updateHeaderUi() {

        val profile = UserProfile.instance ?: return

        try{
            AppUtils.helper.logMessage("start reading user stat")
            (headerView!!.findViewById<View>(R.id.v_360Tour) as TextView).text = String.format(Locale.US, "%d", profile.tourCount)
            (headerView!!.findViewById<View>(R.id.v_SuponTour) as TextView).text = String.format(Locale.US, "%d", profile.tour3DCount)
            (headerView!!.findViewById<View>(R.id.v_tourVR) as TextView).text = String.format(Locale.US, "%d", profile.monthlyCloudCount)
            (headerView!!.findViewById<View>(R.id.v_name) as TextView).text = profile.getFullName()


            // Avatar source in priority order: the remote URL through Glide with the default
            // avatar as thumbnail, then the cached avatar file, then the default drawable decoded
            // at 300 by 300.
            if (!TextUtils.isEmpty(profile.getAvatarUrl())) {
                val imageUrl = profile.getAvatarUrl()

                val requestOptions = Glide
                    .with(this)
                    .load(imageUrl)
                    .thumbnail(Glide.with(this).load(R.drawable.ic_default_avatar))

                requestOptions.into(
                    headerView!!.findViewById<View>(R.id.userImage) as CircleImageView
                )
            } else if (AppUtils.helper.getAvatarFile(this).exists()) {

                val bitmap = ImageUtils.getBitmap(AppUtils.helper.getAvatarFile(this))
                (headerView!!.findViewById<View>(R.id.userImage) as CircleImageView)
                    .setImageBitmap(bitmap)
            } else {
                val logoId = R.drawable.ic_default_avatar
                val bitmap = ImageUtils.getBitmap(logoId, 300, 300)
                (headerView!!.findViewById<View>(R.id.userImage) as CircleImageView)
                    .setImageBitmap(bitmap)
            }
        } catch (ex: java.lang.Exception) {
            // Any failure, such as a missing or mistyped header view, is logged and recorded in
            // Crashlytics instead of crashing the activity.
            AppUtils.helper.logException(ex)
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * Expands and focuses only when collapsed, so repeated calls just replace the text; through
     * the text watcher, setText then posts a search event.
     */
    fun openSearchWithQuery(query: String?) {
        if (!searchLayout!!.isExpanded) {
            searchLayout!!.expand(true)
            searchInput!!.requestFocus()
        }
        searchInput!!.setText(query)
    }

    /**
     * Behaves like openSearchWithQuery, but clears any previous text instead of setting a query.
     */
    fun openSearch() {
        if (!searchLayout!!.isExpanded) {
            searchLayout!!.expand(true)
            searchInput!!.requestFocus()
        }
        searchInput!!.setText("")
    }
}

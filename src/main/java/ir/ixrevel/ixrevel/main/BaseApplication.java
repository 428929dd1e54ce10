/*
 * Sets up process-wide services once, when the application process starts. It initialises Firebase
 * and installs a crash handler that records activity history and opens CustomErrorActivity after
 * an uncaught crash; a second crash within 3000 ms does not reopen that screen. It makes
 * IRANSansXBold the default font for views inflated through ViewPump, and sets the log text size
 * that LogConfig applies.
 */
package ir.ixrevel.ixrevel.main;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import ir.ixrevel.ixrevel.R;

import ir.ixrevel.ixrevel.utils.LogConfig;

import cat.ereza.customactivityoncrash.config.CaocConfig;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);

        //init crash report
        CaocConfig.Builder
                .create()
                .trackActivities(true)
                .minTimeBetweenCrashesMs(3000)
                .errorActivity(CustomErrorActivity.class)
                .apply();

        // With Calligraphy, a view can still pick another font through the fontPath attribute; any
        // view without it falls back to the default path set here.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/IRANSansXBold.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        LogConfig.Builder
                .create()
                .setTextSize(12)
                .apply();
    }

}

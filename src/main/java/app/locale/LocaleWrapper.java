/*
 * Copies the base configuration before setting the "fa" locale, so the base context's own
 * configuration is left unchanged. It then wraps the resulting configuration context with ViewPump
 * so that views inflated through it pass through ViewPump.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Gives an activity the app's language (Persian) whatever the device's, and the app's font
 * (ViewPump, set up by BaseApplication).
 */
public class LocaleWrapper {

    public static Context wrap(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale("fa"));
        return ViewPumpContextWrapper.wrap(base.createConfigurationContext(configuration));
    }
}

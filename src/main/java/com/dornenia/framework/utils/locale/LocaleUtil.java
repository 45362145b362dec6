/*
 * Switches the app's locale by a numeric code string, updating the resource configuration of the
 * given context and then of the application context.
 */
package com.dornenia.framework.utils.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleUtil {

    /**
     * update language settings
     * @param context
     * @param language 1,英文 2，中文 3，韩文 4，日文
     */
    public static void setLanguage(Context context, String language) {
        // update the given context
        updateLocale(context, language);
        // update the application context
        updateLocale(context.getApplicationContext(), language);
    }

    public static void updateLocale(final Context context, String language) {
        final Resources resources = context.getResources();

        // The Configuration returned by getResources is changed in place and then pushed back with
        // updateConfiguration.
        final Configuration configuration = resources.getConfiguration();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        if ("1".equals(language)) {
            configuration.locale = Locale.ENGLISH;
        } else if ("2".equals(language)) {
            configuration.locale = Locale.CHINA;
        } else if ("3".equals(language)) {
            configuration.locale = Locale.KOREAN;
        } else if ("4".equals(language)) {
            // Any other value, including null, matches no branch, so the current locale is kept,
            // though the configuration is still re-applied below.
            configuration.locale = Locale.JAPAN;
        }
        resources.updateConfiguration(configuration, dm);
    }

}

package com.tortebex.ocm.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Context whose resources use the language chosen in the app ("cs" or "en").
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /**
     * A null language (none chosen yet) keeps the device's.
     */
    public static ContextWrapper wrap(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return new LocaleContextWrapper(context);
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return new LocaleContextWrapper(context.createConfigurationContext(configuration));
    }
}

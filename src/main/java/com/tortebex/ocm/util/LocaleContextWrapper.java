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
     * A null language (none chosen yet) is Czech, as the language button and the activities assume.
     */
    public static ContextWrapper wrap(Context context, String language) {
        if (language == null || language.isEmpty()) {
            language = "cs";
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return new LocaleContextWrapper(context.createConfigurationContext(configuration));
    }
}

/*
 * Parses a JSON string into a java.util.Date by trying each pattern in DATE_FORMATS in order and
 * returning the first successful result. Both formatters read the text as UTC unless the first
 * pattern's offset overrides it. If no pattern fits, the result is null rather than an exception.
 */
package com.cydanix.api.gson;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class JavaDateJsonDeserializer implements JsonDeserializer<java.util.Date> {
    private static final String[] DATE_FORMATS = new String[]{
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ss"
    };

    private final List<SimpleDateFormat> simpleDateFormats;


    /**
     * Each instance builds its own formatters once, fixed to UTC, and stores them in an immutable
     * list.
     */
    public JavaDateJsonDeserializer() {
        ImmutableList.Builder<SimpleDateFormat> formatsBuilder = ImmutableList.builder();
        for (String format : DATE_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            formatsBuilder.add(sdf);
        }
        simpleDateFormats = formatsBuilder.build();

    }

    @Override
    public java.util.Date deserialize(final JsonElement json,
                                      final Type typeOfT,
                                      final JsonDeserializationContext context) {
        java.util.Date d = null;

        for (SimpleDateFormat sdf : simpleDateFormats) {
            try {
                // parse(String) need not consume the whole text, so the second pattern reads only
                // up to the seconds and ignores any trailing fraction or zone.
                d = sdf.parse(json.getAsString());
                break;
            } catch (final ParseException e) {
                // try the next format
            }
        }

        // Stays null when every pattern throws ParseException.
        return d;
    }
}

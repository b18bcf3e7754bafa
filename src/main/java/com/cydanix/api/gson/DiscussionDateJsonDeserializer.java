/*
 * Turns a JSON date into the discussion model's Date, built from a seconds count. A JSON object
 * supplies its "epochSecond" field directly, and anything else is read as a timestamp string in
 * UTC. An unparsable string yields null.
 */
package com.cydanix.api.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.cydanix.api.model.discussion.Date;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DiscussionDateJsonDeserializer implements JsonDeserializer<Date> {
    private final static SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        Date d = null;
        if (json.isJsonObject()) {
            long epochSecond = json.getAsJsonObject().get("epochSecond").getAsLong();
            d = new Date(epochSecond);
        } else {
            try {
                long millis;
                // One static formatter is shared by all calls, so parsing is serialized, as
                // SimpleDateFormat keeps mutable state.
                synchronized (DATE_FORMAT) {
                    // The 'Z' in the pattern is a literal letter, so this time zone is what makes
                    // the text read as UTC.
                    DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
                    millis = DATE_FORMAT.parse(json.getAsString()).getTime();
                }
                // divides the parsed value by 1000
                long epochSecond = TimeUnit.MILLISECONDS.convert(millis, TimeUnit.MICROSECONDS);
                // For example, a string parsing to 1500 ms becomes 1, since the integer division
                // drops the remainder.
                d = new Date(epochSecond);
            } catch (ParseException e) {
                //swallowed
            }
        }
        return d;
    }
}

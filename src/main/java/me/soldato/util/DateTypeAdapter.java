/*
 * Gson adapter for Date in the site's timestamp format, used where responses carry dates, for
 * example in FileUploader.
 */
package me.soldato.util;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads and writes dates as "yyyy-MM-dd HH:mm:ss" in the default time zone. JSON null and an
 * empty string give null.
 */
public class DateTypeAdapter extends TypeAdapter<Date> {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // A new SimpleDateFormat on each call, because that class is not thread-safe and one
            // adapter may serve several threads.
            out.value(new SimpleDateFormat(FORMAT).format(value));
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        // An empty string counts as no date rather than as a parse error.
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT).parse(text);
        } catch (ParseException e) {
            // A string such as "2017/03/01" does not fit the pattern and comes out as a
            // JsonParseException that names the text.
            throw new JsonParseException(text, e);
        }
    }
}

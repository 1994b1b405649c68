/*
 * Gson adapter that reads a field as an Integer whether the JSON holds a number or a numeric
 * string, and writes the value back as a JSON number.
 */
package com.transsion.gamead.proguard;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class IntegerTypeAdapter extends TypeAdapter<Number> {
    @Override
    public Number read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // nextString also accepts number tokens, so both 12 and "12" yield 12. Blank strings such
        // as " " give null. Text like "1.5", "abc" or " 12" fails parseInt and is rethrown as
        // JsonSyntaxException.
        String stringValue = reader.nextString();
        try {
            if (stringValue.trim().isEmpty()) {
                return null;
            }
            return Integer.parseInt(stringValue);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, Number aLong) throws IOException {
        jsonWriter.value(aLong);
    }
}

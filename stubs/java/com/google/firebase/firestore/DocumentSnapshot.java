/*
 * Stand-in for Firestore's document snapshot (see FirebaseFirestore): a JSON object mapped onto
 * the public fields of the class the caller names, as Firestore maps documents.
 */
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DocumentSnapshot {
    private final JSONObject data;

    private DocumentSnapshot(JSONObject data) {
        this.data = data;
    }

    static DocumentSnapshot read(File file) throws IOException {
        if (!file.isFile()) {
            return new DocumentSnapshot(null);
        }
        try {
            return new DocumentSnapshot(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(file + ": " + e.getMessage(), e);
        }
    }

    public boolean exists() {
        return data != null;
    }

    /** A new valueType whose public fields take the document's values of the same names. */
    public <T> T toObject(Class<T> valueType) {
        if (data == null) {
            return null;
        }
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && data.has(field.getName())) {
                    field.set(object, convert(data.get(field.getName()), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new RuntimeException("Could not map document onto " + valueType.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) throws JSONException {
        if (type == String.class) {
            return value == JSONObject.NULL ? null : String.valueOf(value);
        } else if (type == long.class) {
            return ((Number) value).longValue();
        } else if (type == int.class) {
            return ((Number) value).intValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        } else if (type == boolean.class) {
            return value;
        } else if (Map.class.isAssignableFrom(type)) {
            JSONObject object = (JSONObject) value;
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, String.valueOf(object.get(key)));
            }
            return map;
        }
        throw new JSONException("No mapping for " + type.getName());
    }
}

// Stand-in for the cloud document database SDK: an in-memory database loaded from a JSON file.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * getInstance() reads the JSON file named by the system property "firestore.data": one object
 * from document path ("mangas/m1", "mangas/m1/chapters/c1") to that document's fields. A JSON
 * object {"seconds": N} (optionally with "nanoseconds") becomes a Timestamp, arrays become
 * ArrayLists, numbers stay Integer/Long/Double. No property or no file gives an empty database.
 * A new instance (with an empty cache) is built whenever the file name or its modification time
 * changes; otherwise the same instance is returned.
 */
public class FirebaseFirestore {
    public static final String DATA_PROPERTY = "firestore.data";

    private static FirebaseFirestore instance;
    private static String instanceFileName;
    private static long instanceFileModified;

    /** All documents by path. Never changed after loading. */
    private final Map<String, Map<String, Object>> documents;
    /** Documents returned by DEFAULT/SERVER reads, by path. */
    private final Map<String, Map<String, Object>> cache = new TreeMap<String, Map<String, Object>>();
    private final FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings("localhost");

    private FirebaseFirestore(Map<String, Map<String, Object>> documents) {
        this.documents = documents;
    }

    public static synchronized FirebaseFirestore getInstance() {
        String fileName = System.getProperty(DATA_PROPERTY);
        File file = fileName == null ? null : new File(fileName);
        long modified = (file != null && file.isFile()) ? file.lastModified() : -1L;
        boolean sameName = fileName == null ? instanceFileName == null : fileName.equals(instanceFileName);
        if (instance == null || !sameName || modified != instanceFileModified) {
            instance = new FirebaseFirestore(load(file));
            instanceFileName = fileName;
            instanceFileModified = modified;
        }
        return instance;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Reads one document (DEFAULT read); remembers it in the cache when it exists. */
    synchronized Map<String, Object> readDocument(String path) {
        Map<String, Object> data = documents.get(path);
        if (data != null) {
            cache.put(path, data);
        }
        return data;
    }

    /** The documents a query may look at: all of them, or only the cached ones. */
    synchronized Map<String, Map<String, Object>> documentsFor(Source source) {
        return new TreeMap<String, Map<String, Object>>(source == Source.CACHE ? cache : documents);
    }

    synchronized void remember(String path, Map<String, Object> data) {
        cache.put(path, data);
    }

    // ---- loading ----

    private static Map<String, Map<String, Object>> load(File file) {
        Map<String, Map<String, Object>> docs = new TreeMap<String, Map<String, Object>>();
        if (file == null || !file.isFile()) {
            return docs;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JSONObject root = new JSONObject(text);
            Iterator<String> paths = root.keys();
            while (paths.hasNext()) {
                String path = paths.next();
                Object fields = root.get(path);
                if (!(fields instanceof JSONObject)) {
                    throw new IllegalStateException("Document " + path + " in " + file + " is not a JSON object");
                }
                docs.put(path, toFieldMap((JSONObject) fields));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        } catch (JSONException e) {
            throw new IllegalStateException("Cannot parse " + file, e);
        }
        return docs;
    }

    private static Map<String, Object> toFieldMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return Collections.unmodifiableMap(map);
    }

    private static Object toValue(Object json) throws JSONException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return Collections.unmodifiableList(list);
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if (isTimestamp(object)) {
                return new Timestamp(object.getLong("seconds"), object.optInt("nanoseconds", 0));
            }
            return toFieldMap(object);
        }
        return json; // String, Boolean, Integer, Long, Double
    }

    private static boolean isTimestamp(JSONObject object) {
        if (!(object.opt("seconds") instanceof Number)) {
            return false;
        }
        int allowed = object.opt("nanoseconds") instanceof Number ? 2 : 1;
        return object.length() == allowed;
    }
}

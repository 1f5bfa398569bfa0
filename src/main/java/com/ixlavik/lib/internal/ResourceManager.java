/*
 * Loads a plugin's UI strings and images from the app's assets. Callers register string files and
 * image folders, then call commit to parse each registered XML string file into one map; getString
 * sees only what commit has read. Images are decoded again on every getDrawable call.
 */
package com.ixlavik.lib.internal;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Strings and images of a plugin, kept as assets: strings in <dir>/<file> as
 * &lt;string name="key"&gt;text&lt;/string&gt;, images as <dir>/<name>.
 */
public class ResourceManager {

    private final Context context;
    private final List<String> stringFiles = new ArrayList<>();
    private final List<String> drawableDirs = new ArrayList<>();
    private final Map<String, String> strings = new HashMap<>();

    public ResourceManager(Context context) {
        this.context = context;
    }

    public void addStringPath(String dir, String type, String file) {
        stringFiles.add(dir + "/" + file);
    }

    public void addDrawablePath(String dir, String type) {
        drawableDirs.add(dir);
    }

    /** Reads the string files added so far. */
    public void commit() {
        for (String file : stringFiles) {
            try (InputStream in = context.getAssets().open(file)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    // Each string element is stored under its name attribute; a name seen again,
                    // in the same file or a later one, replaces the earlier text.
                    if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                        String name = parser.getAttributeValue(null, "name");
                        strings.put(name, parser.nextText());
                    }
                }
            } catch (Exception e) {
                // A missing or malformed file stops commit with an IllegalStateException. Files
                // after it are not read, but strings from earlier files stay.
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    public String getString(String key) {
        return strings.get(key);
    }

    public Drawable getDrawable(String name) {
        for (String dir : drawableDirs) {
            try (InputStream in = context.getAssets().open(dir + "/" + name)) {
                // Folders are tried in the order they were added and the first that opens the
                // asset wins; if none has it, null is returned.
                return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                // not in this folder
            }
        }
        return null;
    }
}

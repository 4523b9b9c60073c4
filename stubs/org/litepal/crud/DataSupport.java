/*
 * Stand-in for LitePal's table base class, which is not served: each class's rows are a JSON
 * array in the app's files dir, litepal/the class's full name.json.
 */
package org.litepal.crud;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.litepal.LitePalApplication;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {
    private static final Gson GSON = new Gson();

    private static File table(Class<?> type) {
        return new File(LitePalApplication.getContext().getFilesDir(), "litepal/" + type.getName() + ".json");
    }

    public static <T> List<T> findAll(Class<T> type) {
        List<T> rows = new ArrayList<>();
        File file = table(type);
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                for (JsonElement row : JsonParser.parseReader(reader).getAsJsonArray()) {
                    rows.add(GSON.fromJson(row, type));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return rows;
    }

    public static void deleteAll(Class<?> type) {
        table(type).delete();
    }

    public boolean save() {
        List<DataSupport> rows = new ArrayList<>(findAll(getClass()));
        // Each save adds one more row in this stub, so saving the same object twice stores two
        // copies, unlike LitePal, which updates a row it already saved.
        rows.add(this);
        File file = table(getClass());
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            GSON.toJson(rows, writer);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Stand-in for Bmob's query (see Bmob): reads the table named by the listener's row class, keeps
 * the rows whose columns equal every condition, up to the limit, and answers on the main thread.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {
    private final Map<String, Object> conditions = new LinkedHashMap<>();
    private int limit = Integer.MAX_VALUE;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void addWhereEqualTo(String key, Object value) {
        conditions.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        List<T> rows = new ArrayList<>();
        BmobException error = null;
        try {
            if (Bmob.config == null) {
                throw new IllegalStateException("Bmob.initialize was not called");
            }
            String folder = System.getProperty("bmob.dir",
                    new File(Bmob.config.context.getFilesDir(), "bmob").getPath());
            Gson gson = new Gson();
            // This stub reads a local JSON file named after the row class, where the Bmob SDK
            // queries its cloud service over the network.
            try (Reader reader = new FileReader(new File(folder, type.getSimpleName() + ".json"))) {
                for (JsonElement row : JsonParser.parseReader(reader).getAsJsonArray()) {
                    if (rows.size() < limit && matches(row, gson)) {
                        rows.add(gson.fromJson(row, type));
                    }
                }
            }
        } catch (Exception e) {
            rows = null;
            error = new BmobException(e.toString());
        }
        final List<T> result = rows;
        final BmobException exception = error;
        new Handler(Looper.getMainLooper()).post(() -> listener.done(result, exception));
    }

    private boolean matches(JsonElement row, Gson gson) {
        for (Map.Entry<String, Object> condition : conditions.entrySet()) {
            if (!gson.toJsonTree(condition.getValue()).equals(row.getAsJsonObject().get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }
}

package sprit.preis.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import sprit.preis.models.Favorit;

public class FavoritFileHandler {

    public static final String FAVORITEN_FILE_NAME = "favoriten_new.json";

    /**
     * Converts the old file first and deletes it once converted, then reads the new one; throws
     * when the new file is missing, and may return null for an empty file.
     */
    public static List<Favorit> getFavoriten(Context context) throws IOException {
        File favoritesJson = new File (context.getFilesDir() + "/" + FavoritConverter.FAVORITEN_FILE_NAME_OLD);
        if (favoritesJson.exists()) { // alter storage used, convert
            // Kept when the conversion failed, so old favourites are not lost.
            if (FavoritConverter.convertFavorites(context)) {
                favoritesJson.delete();
            }
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Favorit>>(){}.getType();
        try (FileReader filereader = new FileReader(new File(context.getFilesDir() + "/" + FAVORITEN_FILE_NAME))) {
            return gson.fromJson(filereader, type);
        }
    }

    public static void saveFavoriten(List<Favorit> favoriten, Context context) throws IOException {
        File path = context.getFilesDir();
        File file = new File(path, FAVORITEN_FILE_NAME);
        // The old file is removed before writing; if writing fails, no favourites file remains.
        file.delete();
        FileOutputStream stream = context.openFileOutput(FAVORITEN_FILE_NAME, Context.MODE_PRIVATE);
        String json = new Gson().toJson(favoriten);
        // Prints the full JSON to standard output.
        System.out.println(json);
        stream.write(json.getBytes());
        stream.flush();
        stream.close();
    }

    public enum SuchArt {
        GPS, ORT, BEZIRK, FAVORIT
    }

}

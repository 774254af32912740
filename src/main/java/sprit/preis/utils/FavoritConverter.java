/*
 * Migrates favourites from the old JSON file to the new format. The old list is read with Gson and
 * each entry is mapped to a Favorit. The result is written through
 * FavoritFileHandler.saveFavoriten. FavoritFileHandler.getFavoriten runs the migration whenever
 * the old file exists and deletes that file only when the result is true.
 */
package sprit.preis.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sprit.preis.models.Favorit;
import sprit.preis.models.oldfavorites.Bundesland;
import sprit.preis.models.oldfavorites.FavoritModelOld;
import sprit.preis.models.oldfavorites.Unterregion;
import sprit.preis.networking.region.Region;

public class FavoritConverter {

    public static final String FAVORITEN_FILE_NAME_OLD = "favoriten.json1";


    /**
     * Any failure, including a missing old file or a null list from an empty file, is only
     * printed, no new file is written, and false is returned.
     */
    public static boolean convertFavorites(Context context) {
        try {
            List<FavoritModelOld> favs = getFavoritesOld(context);
            List<Favorit> favsNew = new ArrayList<>();
            for (FavoritModelOld fo : favs) {
                favsNew.add(convertFavorit(fo));
            }
            // Saving replaces any existing new-format file with the converted list.
            FavoritFileHandler.saveFavoriten(favsNew, context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Favorit convertFavorit(FavoritModelOld oldFavorit) {
        Favorit favorit = new Favorit();
        favorit.setSuchArt(oldFavorit.getSuchArt());
        favorit.setName(oldFavorit.getName());
        // Include-closed is true only when the old value is exactly "checked"; a null value
        // throws, and convertFavorites then returns false.
        favorit.setIncludeClosed("checked".compareTo(oldFavorit.getShowClosed()) == 0);

        favorit.setLatitude(oldFavorit.getLatitude());
        favorit.setLongitude(oldFavorit.getLongitude());
        favorit.setDescription(oldFavorit.getStrasse());
        favorit.setSpritart(oldFavorit.getSpritart());
        // Each migrated favourite is marked persistent.
        favorit.setPersistantFavorit(true); // favs defined in old version are never deleted!!


        // Only region searches carry a region; other search kinds keep just name, coordinates and
        // description.
        if (oldFavorit.art == FavoritFileHandler.SuchArt.BEZIRK) {

            // convert Bezirk to region point format
            Region region = new Region();
            Bundesland bl = oldFavorit.getBundesland();
            Unterregion ur = oldFavorit.getRegion();
            if (bl != null) {
                // The numeric code is stored as a string.
                region.setCode(bl.code + "");
                region.setName(bl.bezeichnung);
                favorit.setName(bl.bezeichnung);
                region.setType("BL");

            }
            // When both are present, the sub-region's code, name and type overwrite the state's.
            // With neither present, an empty Region is attached.
            if (ur != null) {
                region.setCode(ur.code + "");
                region.setName(ur.bezeichnung);
                favorit.setName(ur.bezeichnung);
                region.setType("BP");
            }
            favorit.setSelectedRegion(region);
        }
        return favorit;
    }

    private static List<FavoritModelOld> getFavoritesOld(Context context) throws IOException {
        Gson gson = new Gson();
        Type type = new TypeToken<List<FavoritModelOld>>() {
        }.getType();
        // The old file sits directly in the app's private files directory.
        File favoritesJson = new File(context.getFilesDir() + "/" + FAVORITEN_FILE_NAME_OLD);
        try (FileReader filereader = new FileReader(favoritesJson)) {
            return gson.fromJson(filereader, type);
        }
    }

}

/*
 * Turns a map of day keys to opening-time strings into one sorted list of entries. Each entry
 * carries a translated day name. The constructor fills two lookup tables, and both English day
 * names and two-letter codes are accepted as keys. Each setOpeningHours call rebuilds the list,
 * and getSortedList returns it.
 */
package sprit.preis.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sprit.preis.R;

public class OpeningHoursUtils {

    /**
     * Monday is 1 through public holiday as 8; unknown keys get 9 in setOpeningHours.
     */
    private HashMap<String, Integer> sortIndices = new HashMap<>();
    private HashMap<String, Integer> translationID = new HashMap<>();

    private Context context;
    /**
     * Replaced, not cleared, by setOpeningHours, so a list returned earlier keeps its old
     * contents.
     */
    private List<OpeningHourPair> sortedList = new ArrayList<>();

    public OpeningHoursUtils(Context context) {
        this.context = context;
        this.sortIndices.put("monday", 1);
        this.sortIndices.put("MO", 1);

        this.sortIndices.put("tuesday", 2);
        this.sortIndices.put("DI", 2);

        this.sortIndices.put("wednesday", 3);
        this.sortIndices.put("MI", 3);

        this.sortIndices.put("thursday", 4);
        this.sortIndices.put("DO", 4);

        this.sortIndices.put("friday", 5);
        this.sortIndices.put("FR", 5);

        this.sortIndices.put("saturday", 6);
        this.sortIndices.put("SA", 6);

        this.sortIndices.put("sunday", 7);
        this.sortIndices.put("SO", 7);

        this.sortIndices.put("publicHoliday", 8);
        this.sortIndices.put("FE", 8);

        this.translationID.put("monday",       R.string.day_monday);
        this.translationID.put("MO",           R.string.day_monday);

        this.translationID.put("tuesday",      R.string.day_tuesday);
        this.translationID.put("DI",           R.string.day_tuesday);

        this.translationID.put("wednesday",    R.string.day_wednesday);
        this.translationID.put("MI",           R.string.day_wednesday);

        this.translationID.put("thursday",     R.string.day_thursday);
        this.translationID.put("DO",           R.string.day_thursday);

        this.translationID.put("friday",       R.string.day_friday);
        this.translationID.put("FR",           R.string.day_friday);

        this.translationID.put("saturday",     R.string.day_saturday);
        this.translationID.put("SA",           R.string.day_saturday);

        this.translationID.put("sunday",       R.string.day_sunday);
        this.translationID.put("SO",           R.string.day_sunday);

        this.translationID.put("publicHoliday", R.string.day_publicholiday);
        this.translationID.put("FE",           R.string.day_publicholiday);
    }

    public List<OpeningHourPair> getSortedList() {
        return sortedList;
    }

    /**
     * Each key must map to a non-null list. Example: {"SO":["8-12"], "MO":["6-12","14-18"],
     * "xyz":["9-10"]} yields MO 6-12, MO 14-18, SO 8-12, then xyz 9-10.
     */
    public void setOpeningHours(Map<String, List<String>> openingHoursPairMap) {
        this.sortedList = new ArrayList<>();

        for (String key : openingHoursPairMap.keySet()) {
            List<String> openingHourStrings = openingHoursPairMap.get(key);
            for (String timeString : openingHourStrings) {
                OpeningHourPair ohp = new OpeningHourPair();
                ohp.day = key;
                ohp.timeString = timeString;
                Integer sortIndex = this.sortIndices.get(key);
                if (sortIndex == null) {
                    // Unknown days sort after public holidays.
                    ohp.sortIndex = 9;
                } else {
                    ohp.sortIndex = sortIndex;
                }
                Integer value = this.translationID.get(ohp.day);
                if (value == null) {
                    // Without a translation the raw key is shown.
                    ohp.dayTranslated = ohp.day;
                } else {
                    ohp.dayTranslated = context.getString(value);
                }
                this.sortedList.add(ohp);
            }
        }
        // Collections.sort is stable, so times of one day keep their list order. Keys with equal
        // index, such as "monday" and "MO", keep map iteration order.
        Collections.sort(this.sortedList, new ComparatorOpeningHourPair());
    }

    public class OpeningHourPair {
        public String day;
        public String timeString;
        public int sortIndex;
        public String dayTranslated;
    }

    class ComparatorOpeningHourPair implements Comparator<OpeningHourPair>
    {
        @Override
        public int compare(OpeningHourPair a, OpeningHourPair b)
        {
            // Indices lie between 1 and 9, so the subtraction cannot overflow.
            return a.sortIndex - b.sortIndex;
        }
    }
}

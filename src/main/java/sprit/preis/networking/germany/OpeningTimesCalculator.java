/*
 * Decides whether a German station is open at a given moment, in Berlin time. Dated override
 * periods are checked first. After that come the weekly periods whose day set contains today, and
 * any time range in them that covers the current clock time means open. The public method takes
 * the current time; the package-private overload takes any moment, so a time can be fixed from
 * outside.
 */
package sprit.preis.networking.germany;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

import java.util.Date;
import java.util.List;

import sprit.preis.networking.germany.dbfpp.DbPeriodFpp;
import sprit.preis.networking.germany.dbfpp.DbPetrolStationInformation;
import sprit.preis.networking.germany.dbpsp.DbPeriod;
import sprit.preis.networking.germany.dbpsp.DbPetrolStation;
import sprit.preis.networking.germany.dbpsp.DbTimePeriodByHour;

/**
 * Tells whether a German station is open now: an override period (closed before open) wins over
 * the weekly periods. Period times are clock times stored in UTC, as DbPetrolStation shows them.
 */
public class OpeningTimesCalculator {

    /**
     * The current time and the weekday are taken in Berlin time, so the weekly clock times are
     * compared with the German local clock.
     */
    private static final DateTimeZone GERMANY = DateTimeZone.forID("Europe/Berlin");

    public boolean calculateOpen(DbPetrolStation station) {
        return calculateOpen(station, DateTime.now(GERMANY));
    }

    /**
     * Package-private so that code in this package can pass a fixed moment instead of the current
     * time.
     */
    boolean calculateOpen(DbPetrolStation station, DateTime now) {
        DbPetrolStationInformation information = station.getDbPetrolStationInformation();
        if (information != null) {
            // Closed is checked first, so a moment inside both a closed and an open override
            // counts as closed.
            if (contains(information.getOverrideClosed(), now.toDate())) {
                return false;
            }
            if (contains(information.getOverrideOpen(), now.toDate())) {
                return true;
            }
        }
        // With no weekly periods the station counts as closed, unless an override above already
        // said open.
        if (station.getOpeningTimes() == null) {
            return false;
        }
        // Joda numbers weekdays from 1 for Monday to 7 for Sunday, so minus one picks MONDAY
        // through SUNDAY; PUBLIC_HOLIDAY is never chosen here.
        DayEnum today = DayEnum.values()[now.getDayOfWeek() - 1];
        LocalTime time = now.toLocalTime();
        for (DbPeriod period : station.getOpeningTimes()) {
            if (!period.getRecurringDbDayWeekMonthPeriod().contains(today)) {
                continue;
            }
            for (DbTimePeriodByHour hours : period.getRecurringTimePeriodOfDay()) {
                // Reading the stored instant in UTC gives back the clock time it stands for,
                // without shifting it by Berlin's offset.
                LocalTime start = new DateTime(hours.getStartTimeOfPeriod(), DateTimeZone.UTC).toLocalTime();
                LocalTime end = new DateTime(hours.getEndTimeOfPeriod(), DateTimeZone.UTC).toLocalTime();
                // an end at or before the start runs to midnight, so 00:00 - 00:00 is all day
                boolean toMidnight = !end.isAfter(start);
                // The start is inclusive and the end exclusive. With 06:00 to 22:00, 21:59 is open
                // and 22:00 is not. With 22:00 to 02:00, toMidnight is true, so 23:00 is open but
                // 01:00 is not matched by this range.
                if (!time.isBefore(start) && (toMidnight || time.isBefore(end))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null list matches nothing. Each period covers its start up to, but not including, its end.
     */
    private boolean contains(List<DbPeriodFpp> periods, Date date) {
        if (periods == null) {
            return false;
        }
        for (DbPeriodFpp period : periods) {
            if (!date.before(period.getStartTimeOfPeriod()) && date.before(period.getEndTimeOfPeriod())) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Holds one recurring opening rule, made of a set of days and the time windows that apply on each
 * of those days.
 */
package sprit.preis.networking.germany.dbpsp;

import java.util.EnumSet;
import java.util.List;

import sprit.preis.networking.germany.DayEnum;

public class DbPeriod {

    private List<DbTimePeriodByHour> recurringTimePeriodOfDay;

    /**
     * DbPetrolStation.getOpeningHours gives the same list of time windows to every day in this
     * set.
     */
    private EnumSet<DayEnum> recurringDbDayWeekMonthPeriod;

    public List<DbTimePeriodByHour> getRecurringTimePeriodOfDay() {
        return recurringTimePeriodOfDay;
    }

    public void setRecurringTimePeriodOfDay(List<DbTimePeriodByHour> recurringTimePeriodOfDay) {
        this.recurringTimePeriodOfDay = recurringTimePeriodOfDay;
    }

    public EnumSet<DayEnum> getRecurringDbDayWeekMonthPeriod() {
        return recurringDbDayWeekMonthPeriod;
    }

    public void setRecurringDbDayWeekMonthPeriod(EnumSet<DayEnum> recurringDbDayWeekMonthPeriod) {
        this.recurringDbDayWeekMonthPeriod = recurringDbDayWeekMonthPeriod;
    }
}

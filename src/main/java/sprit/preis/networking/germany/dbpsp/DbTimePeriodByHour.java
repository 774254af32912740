/*
 * Holds one time window of a day, as start and end Dates, together with a link back to the
 * DbPeriod it belongs to.
 */
package sprit.preis.networking.germany.dbpsp;

import java.util.Date;

public class DbTimePeriodByHour {

    /**
     * DbPetrolStation.getOpeningHours reads only the UTC time of day from these Dates and ignores
     * their date part.
     */
    private Date startTimeOfPeriod;

    private Date endTimeOfPeriod;

    /**
     * Nothing here keeps this link in step with the period's list of windows.
     */
    private DbPeriod period;

    public DbPeriod getPeriod() {
        return period;
    }

    public void setPeriod(DbPeriod period) {
        this.period = period;
    }

    public Date getStartTimeOfPeriod() {
        return startTimeOfPeriod;
    }

    public void setStartTimeOfPeriod(Date startTimeOfPeriod) {
        this.startTimeOfPeriod = startTimeOfPeriod;
    }

    public Date getEndTimeOfPeriod() {
        return endTimeOfPeriod;
    }

    public void setEndTimeOfPeriod(Date endTimeOfPeriod) {
        this.endTimeOfPeriod = endTimeOfPeriod;
    }
}

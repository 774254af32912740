package sprit.preis.networking.germany.dbfpp;

import java.util.Date;

/**
 * A dated period in which a station is open or closed against its regular opening times.
 */
public class DbPeriodFpp {

    private Date startTimeOfPeriod;

    private Date endTimeOfPeriod;

    public Date getStartTimeOfPeriod() {
        return startTimeOfPeriod;
    }

    public Date getEndTimeOfPeriod() {
        return endTimeOfPeriod;
    }
}

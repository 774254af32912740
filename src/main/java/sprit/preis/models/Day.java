/*
 * Plain holder for one day entry's text, label, order and error fields, read and written only
 * through getters and setters. Nothing is checked or defaulted, so any field never set reads as
 * null.
 */
package sprit.preis.models;

import java.util.List;

public class Day {

    private String day;
    private String dayLabel;
    /**
     * Error code and order are kept as Number, so callers pick the conversion (intValue,
     * doubleValue) themselves.
     */
    private Number errorCode;
    /**
     * Raw List: its element type is not fixed here, so readers must cast each item.
     */
    private List errorItems;
    private Number order;


    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public Number getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Number errorCode) {
        this.errorCode = errorCode;
    }

    public List getErrorItems() {
        return errorItems;
    }

    public void setErrorItems(List errorItems) {
        this.errorItems = errorItems;
    }

    public Number getOrder() {
        return order;
    }

    public void setOrder(Number order) {
        this.order = order;
    }

}

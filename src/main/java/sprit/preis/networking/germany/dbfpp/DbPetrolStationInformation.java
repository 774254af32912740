/*
 * Holds the price data for one petrol station: an id, an fid, a version, and a price with its own
 * timestamp for each of three fuels. It also holds two lists of DbPeriodFpp periods for open and
 * closed overrides. The class has only plain getters and setters, so every field stays null until
 * it is set. DbPetrolStation reads the E5 and Diesel prices from it in getPrice.
 */
package sprit.preis.networking.germany.dbfpp;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class DbPetrolStationInformation {

    private String id;

    private String fid;

    private Long version;

    /**
     * Each fuel has its own timestamp, so the three prices can come from different times.
     */
    private Date dateFuelPriceE5;

    /**
     * BigDecimal keeps the price as an exact decimal. DbPetrolStation.getPrice turns it into a
     * double only when asked, and it reads this field for the fuel code SUP.
     */
    private BigDecimal fuelPriceE5;

    private Date dateFuelPriceE10;

    private BigDecimal fuelPriceE10;

    private Date dateFuelPriceDiesel;

    /**
     * DbPetrolStation.getPrice reads this field for the fuel code DIE. If it is still null when
     * that code is asked for, the call to doubleValue throws a NullPointerException.
     */
    private BigDecimal fuelPriceDiesel;

    /**
     * Both override lists are stored as given and are never copied or checked here.
     */
    private List<DbPeriodFpp> overrideOpen;

    private List<DbPeriodFpp> overrideClosed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public Date getDateFuelPriceE5() {
        return dateFuelPriceE5;
    }

    public void setDateFuelPriceE5(Date dateFuelPriceE5) {
        this.dateFuelPriceE5 = dateFuelPriceE5;
    }

    public BigDecimal getFuelPriceE5() {
        return fuelPriceE5;
    }

    public void setFuelPriceE5(BigDecimal fuelPriceE5) {
        this.fuelPriceE5 = fuelPriceE5;
    }

    public Date getDateFuelPriceE10() {
        return dateFuelPriceE10;
    }

    public void setDateFuelPriceE10(Date dateFuelPriceE10) {
        this.dateFuelPriceE10 = dateFuelPriceE10;
    }

    public BigDecimal getFuelPriceE10() {
        return fuelPriceE10;
    }

    public void setFuelPriceE10(BigDecimal fuelPriceE10) {
        this.fuelPriceE10 = fuelPriceE10;
    }

    public Date getDateFuelPriceDiesel() {
        return dateFuelPriceDiesel;
    }

    public void setDateFuelPriceDiesel(Date dateFuelPriceDiesel) {
        this.dateFuelPriceDiesel = dateFuelPriceDiesel;
    }

    public BigDecimal getFuelPriceDiesel() {
        return fuelPriceDiesel;
    }

    public void setFuelPriceDiesel(BigDecimal fuelPriceDiesel) {
        this.fuelPriceDiesel = fuelPriceDiesel;
    }

    public List<DbPeriodFpp> getOverrideOpen() {
        return overrideOpen;
    }

    public void setOverrideOpen(List<DbPeriodFpp> overrideOpen) {
        this.overrideOpen = overrideOpen;
    }

    public List<DbPeriodFpp> getOverrideClosed() {
        return overrideClosed;
    }

    public void setOverrideClosed(List<DbPeriodFpp> overrideClosed) {
        this.overrideClosed = overrideClosed;
    }
}

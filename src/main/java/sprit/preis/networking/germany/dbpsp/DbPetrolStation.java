/*
 * Turns a station record into the IGasStation view the app uses. It combines the station's master
 * data (name, address, coordinates, opening periods, holiday state) with a
 * DbPetrolStationInformation object for prices. The selected fuelType decides which price getPrice
 * returns, and getPriceString formats that price. getOpeningHours turns the DbPeriod list into
 * text time ranges for each day. Several interface methods return empty objects or null instead of
 * data.
 */
package sprit.preis.networking.germany.dbpsp;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

import sprit.preis.networking.IGasStation;
import sprit.preis.networking.gasstation.Contact;
import sprit.preis.networking.gasstation.OfferInformation;
import sprit.preis.networking.gasstation.PaymentArrangements;
import sprit.preis.networking.gasstation.PaymentMethods;
import sprit.preis.networking.germany.DayEnum;
import sprit.preis.networking.germany.FederalStateEnum;
import sprit.preis.networking.germany.OpeningTimesCalculator;
import sprit.preis.networking.germany.dbfpp.DbPetrolStationInformation;

public class DbPetrolStation implements IGasStation {
    /**
     * psp information
     */
    private VersionId versionId;

    /**
     * This value is not used in this class. It is exposed through a getter, so the opening-times
     * calculator can read it from the station it is given.
     */
    private FederalStateEnum petrolStationPublicHolidayIdentifier;

    private List<DbPeriod> openingTimes;

    private String petrolStationName;

    private String petrolStationBrand;

    private String petrolStationStreet;

    private String petrolStationHouseNumber;

    private String petrolStationPostcode;

    private String petrolStationPlace;

    private double longitude;

    private double latitude;

    /**
     * The distance is stored as a double, but setDistance accepts a boxed Float.
     */
    private double distance;

    /**
     * fpp information
     **/
    private DbPetrolStationInformation dbPetrolStationInformation;

    /**
     * Selects the price that getPrice returns. SUP gives E5 and DIE gives Diesel.
     */
    private String fuelType;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    /**
     * versionId must be set before this is called, otherwise the call throws a
     * NullPointerException.
     */
    @Override
    public String getId() {
        return versionId.getId();
    }

    @Override
    public LatLng getLocation() {
        // LatLng takes latitude first, so the two fields are passed in the opposite order to how
        // they are declared.
        return new LatLng(latitude, longitude);
    }

    @Override
    public String getName() {
        // The brand comes before the station name and the two are joined by one space. For
        // example, brand X and name Y give "X Y".
        return String.format("%s %s", petrolStationBrand, petrolStationName);
    }

    @Override
    public OfferInformation getOfferInformation() {
        // Each call returns a new, empty OfferInformation, so changes made to it are not kept on
        // the station.
        return new OfferInformation();
    }

    @Override
    public Contact getContact() {
        return null;
    }

    @Override
    public String getOtherServiceOffers() {
        return null;
    }

    @Override
    public PaymentArrangements getPaymentArrangements() {
        return new PaymentArrangements();
    }

    @Override
    public PaymentMethods getPaymentMethods() {
        return new PaymentMethods();
    }

    @Override
    public Double getPrice() {
        // Switching on a null fuelType throws a NullPointerException. Any code other than SUP or
        // DIE throws a RuntimeException.
        switch (fuelType) {
            case "SUP":
                return dbPetrolStationInformation.getFuelPriceE5().doubleValue();
            case "DIE":
                return dbPetrolStationInformation.getFuelPriceDiesel().doubleValue();
            default:
                throw new RuntimeException("Unknown fueltype");
        }
    }

    @Override
    public boolean isOpen() {
        // Creates a new calculator on every call and passes this station to it, so the result
        // depends on the current opening periods.
        return new OpeningTimesCalculator().calculateOpen(this);
    }

    @Override
    public String getPriceString() {
        // The German locale uses a comma as the decimal separator and three decimals. For example,
        // a price of 1.699 becomes "1,699".
        return String.format(Locale.GERMAN, "%.3f", getPrice());
    }

    /**
     * A null argument throws a NullPointerException when it is unboxed to double.
     */
    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public VersionId getVersionId() {
        return versionId;
    }

    public void setVersionId(VersionId versionId) {
        this.versionId = versionId;
    }

    public DbPetrolStationInformation getDbPetrolStationInformation() {
        return dbPetrolStationInformation;
    }

    public void setDbPetrolStationInformation(DbPetrolStationInformation dbPetrolStationInformation) {
        this.dbPetrolStationInformation = dbPetrolStationInformation;
    }

    public FederalStateEnum getPetrolStationPublicHolidayIdentifier() {
        return petrolStationPublicHolidayIdentifier;
    }

    public void setPetrolStationPublicHolidayIdentifier(FederalStateEnum petrolStationPublicHolidayIdentifier) {
        this.petrolStationPublicHolidayIdentifier = petrolStationPublicHolidayIdentifier;
    }

    public List<DbPeriod> getOpeningTimes() {
        return openingTimes;
    }

    public void setOpeningTimes(List<DbPeriod> openingTimes) {
        this.openingTimes = openingTimes;
    }

    public String getPetrolStationName() {
        return petrolStationName;
    }

    public void setPetrolStationName(String petrolStationName) {
        this.petrolStationName = petrolStationName;
    }

    public String getPetrolStationBrand() {
        return petrolStationBrand;
    }

    public void setPetrolStationBrand(String petrolStationBrand) {
        this.petrolStationBrand = petrolStationBrand;
    }

    public String getPetrolStationStreet() {
        return petrolStationStreet;
    }

    public void setPetrolStationStreet(String petrolStationStreet) {
        this.petrolStationStreet = petrolStationStreet;
    }

    public String getPetrolStationHouseNumber() {
        return petrolStationHouseNumber;
    }

    public void setPetrolStationHouseNumber(String petrolStationHouseNumber) {
        this.petrolStationHouseNumber = petrolStationHouseNumber;
    }

    public String getPetrolStationPostcode() {
        return petrolStationPostcode;
    }

    public void setPetrolStationPostcode(String petrolStationPostcode) {
        this.petrolStationPostcode = petrolStationPostcode;
    }

    public String getPetrolStationPlace() {
        return petrolStationPlace;
    }

    public void setPetrolStationPlace(String petrolStationPlace) {
        this.petrolStationPlace = petrolStationPlace;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    @Override
    public List<String> getAddresslines() {
        // Returns two lines, "street houseNumber" and "postcode place".
        return Arrays.asList(String.format("%s %s", this.petrolStationStreet, this.petrolStationHouseNumber), String.format("%s %s", this.petrolStationPostcode, this.petrolStationPlace));
    }

    @Override
    public Map<String, List<String>> getOpeningHours() {
        // Maps each day's value to its formatted time ranges. The iteration order of the HashMap
        // is not the order of the week.
        Map<String, List<String>> openingHoursMap = new HashMap<>();

        // openingTimes must not be null here. If a day appears in more than one period, the later
        // period's list replaces the earlier one when put is called.
        for (DbPeriod periodByDays : openingTimes) {
            for (DayEnum day : periodByDays.getRecurringDbDayWeekMonthPeriod()) {
                List<String> openingHoursList = new ArrayList<>();
                for (DbTimePeriodByHour period : periodByDays.getRecurringTimePeriodOfDay()) {
                    // Each Date is read in UTC, and only its time of day is kept. For example, a
                    // Date that is 6 hours and 30 minutes after the epoch gives 06:30.
                    LocalTime startTime = new DateTime(period.getStartTimeOfPeriod(), DateTimeZone.UTC).toLocalTime();
                    LocalTime endTime = new DateTime(period.getEndTimeOfPeriod(), DateTimeZone.UTC).toLocalTime();
                    openingHoursList.add(String.format("%s - %s", startTime.toString("HH:mm"), endTime.toString("HH:mm")));
                }
                // A new list is built for every day, so the days do not share one list even when
                // they come from the same period.
                openingHoursMap.put(day.value(), openingHoursList);
            }
        }
        return openingHoursMap;
    }
}

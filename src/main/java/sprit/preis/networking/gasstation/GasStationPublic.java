/*
 * Maps one station object from the Austrian API response onto IGasStation. It reshapes the raw
 * fields on each call: a LatLng from the nested location, two address lines, a price and its
 * display text, and the opening hours grouped by day. The private nested classes mirror the
 * response's nested objects and have no setters. A missing price gives null from getPrice and a
 * placeholder text from getPriceString.
 */
package sprit.preis.networking.gasstation;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sprit.preis.networking.IGasStation;

/**
 * An Austrian station as the E-Control API sends it. Only the cheapest stations of an answer carry
 * a price; the others have an empty price list.
 */
public class GasStationPublic implements IGasStation {

    private long id;
    private String name;
    private Location location;
    private Contact contact;
    private List<OpeningHour> openingHours;
    private OfferInformation offerInformation;
    private PaymentMethods paymentMethods;
    private PaymentArrangements paymentArrangements;
    private String otherServiceOffers;
    private boolean open;
    private double distance;
    private List<Price> prices;

    @Override
    public String getId() {
        // The numeric id is turned into a String, because the interface uses string ids.
        return String.valueOf(id);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LatLng getLocation() {
        // Builds a new LatLng on each call; a station whose location is missing makes this throw
        // NullPointerException.
        return new LatLng(location.latitude, location.longitude);
    }

    @Override
    public double getDistance() {
        return distance;
    }

    @Override
    public Double getPrice() {
        // Both a missing price list and an empty one mean the station has no price.
        if (prices == null || prices.isEmpty()) {
            return null;
        }
        // Only the first entry is used and its fuelType is not checked. Because amount is a boxed
        // Double, this can still return null.
        return prices.get(0).amount;
    }

    @Override
    public String getPriceString() {
        Double price = getPrice();
        // "_" marks a station without a price for the lists
        return price == null ? "_,___" : String.format(Locale.GERMAN, "%.3f", price);
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public List<String> getAddresslines() {
        // Gives two lines: the street address, then postcode and city joined by a space, for
        // example "8010" and "Graz" become "8010 Graz".
        return Arrays.asList(location.address, location.postalCode + " " + location.city);
    }

    @Override
    public Map<String, List<String>> getOpeningHours() {
        // LinkedHashMap keeps the days in the order they first appear in the response.
        Map<String, List<String>> openingHoursMap = new LinkedHashMap<>();
        // With no opening hours the result is an empty map, never null.
        if (openingHours == null) {
            return openingHoursMap;
        }
        for (OpeningHour openingHour : openingHours) {
            if (!openingHoursMap.containsKey(openingHour.day)) {
                openingHoursMap.put(openingHour.day, new ArrayList<>());
            }
            // Several ranges on one day stack up in order. Two entries for the same day, 06:00 to
            // 12:00 and 13:00 to 20:00, give that day the list ["06:00 - 12:00", "13:00 - 20:00"].
            openingHoursMap.get(openingHour.day).add(openingHour.from + " - " + openingHour.to);
        }
        return openingHoursMap;
    }

    @Override
    public Contact getContact() {
        return contact;
    }

    @Override
    public OfferInformation getOfferInformation() {
        return offerInformation;
    }

    @Override
    public String getOtherServiceOffers() {
        return otherServiceOffers;
    }

    @Override
    public PaymentArrangements getPaymentArrangements() {
        return paymentArrangements;
    }

    @Override
    public PaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    private static class Location {
        String address;
        String postalCode;
        String city;
        double latitude;
        double longitude;
    }

    private static class OpeningHour {
        String day;
        String from;
        String to;
    }

    /**
     * amount is a boxed Double, so a price entry can have no amount.
     */
    private static class Price {
        String fuelType;
        Double amount;
    }
}

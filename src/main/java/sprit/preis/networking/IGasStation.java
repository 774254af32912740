package sprit.preis.networking;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

import sprit.preis.networking.gasstation.Contact;
import sprit.preis.networking.gasstation.OfferInformation;
import sprit.preis.networking.gasstation.PaymentArrangements;
import sprit.preis.networking.gasstation.PaymentMethods;

/**
 * A fuel station as the lists, maps and the info dialog show it, whichever backend delivered it.
 */
public interface IGasStation {

    String getId();

    String getName();

    LatLng getLocation();

    /**
     * Distance from the searched point in km; 0 when unknown.
     */
    double getDistance();

    /**
     * Price of the searched fuel, or null when the station has none.
     */
    Double getPrice();

    String getPriceString();

    boolean isOpen();

    /**
     * Street line first, then postcode and place.
     */
    List<String> getAddresslines();

    /**
     * Day key (as OpeningHoursUtils knows them) to its time ranges.
     */
    Map<String, List<String>> getOpeningHours();

    Contact getContact();

    OfferInformation getOfferInformation();

    String getOtherServiceOffers();

    PaymentArrangements getPaymentArrangements();

    PaymentMethods getPaymentMethods();
}

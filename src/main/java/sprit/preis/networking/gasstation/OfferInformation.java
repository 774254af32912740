package sprit.preis.networking.gasstation;

/**
 * How a station serves: staffed, self service or an unattended machine.
 */
public class OfferInformation {

    private boolean service;
    private boolean selfService;
    private boolean unattended;

    public boolean isService() {
        return service;
    }

    public boolean isSelfService() {
        return selfService;
    }

    public boolean isUnattended() {
        return unattended;
    }
}

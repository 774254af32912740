package sprit.preis.networking.gasstation;

/**
 * Payment arrangements of a station: cooperative membership and club card.
 */
public class PaymentArrangements {

    private boolean cooperative;
    private boolean clubCard;
}

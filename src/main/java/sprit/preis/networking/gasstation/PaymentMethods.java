/*
 * Holds whether a station takes cash, debit or credit cards, plus free text for other methods,
 * with a getter for each.
 */
package sprit.preis.networking.gasstation;

/**
 * Accepted ways to pay; others is free text.
 */
public class PaymentMethods {

    private boolean cash;
    private boolean debitCard;
    private boolean creditCard;
    private String others;

    public boolean isCash() {
        return cash;
    }

    public boolean isDebitCard() {
        return debitCard;
    }

    public boolean isCreditCard() {
        return creditCard;
    }

    public String getOthers() {
        return others;
    }
}

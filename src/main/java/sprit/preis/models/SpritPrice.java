/*
 * Plain holder for one price entry: amount, announce and validity values, fuel id and error
 * fields, read and written only through getters and setters. No field is checked, parsed or
 * defaulted, so unset values read as null.
 */
package sprit.preis.models;

import java.util.List;

public class SpritPrice {

    /**
     * Kept as text; it is never converted to a number here.
     */
    private String amount;
    private String datAnounce;
    /**
     * Stored as a Number, unlike the text datAnounce, so callers convert it themselves.
     */
    private Number datValid;
    private Number errorCode;
    /**
     * Raw List with no fixed element type; readers must cast each item.
     */
    private List errorItems;
    private String spritId;


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDatAnounce() {
        return datAnounce;
    }

    public void setDatAnounce(String datAnounce) {
        this.datAnounce = datAnounce;
    }

    public Number getDatValid() {
        return datValid;
    }

    public void setDatValid(Number datValid) {
        this.datValid = datValid;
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

    public String getSpritId() {
        return spritId;
    }

    public void setSpritId(String spritId) {
        this.spritId = spritId;
    }

}

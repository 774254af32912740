/*
 * Holds a station's telephone, fax, mail and website; only telephone and mail have getters.
 */
package sprit.preis.networking.gasstation;

/**
 * Contact data of an Austrian station.
 */
public class Contact {

    private String telephone;
    private String fax;
    private String mail;
    private String website;

    public String getTelephone() {
        return telephone;
    }

    public String getMail() {
        return mail;
    }
}

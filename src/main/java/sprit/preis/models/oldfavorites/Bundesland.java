/*
 * Named entry with a numeric code and its Unterregion list.
 */
package sprit.preis.models.oldfavorites;

import java.util.List;

public class Bundesland {
    public String bezeichnung = "";
    public int code;
    public List<Unterregion> unterregionen;


}

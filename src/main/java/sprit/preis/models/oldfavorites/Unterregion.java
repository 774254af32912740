package sprit.preis.models.oldfavorites;

/**
 * Name and numeric code of one region, held by FavoritModelOld and Bundesland.
 */
public class Unterregion {

    public String bezeichnung = "";
    public int code;
}

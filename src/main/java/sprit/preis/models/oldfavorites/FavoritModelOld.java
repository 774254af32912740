/*
 * Older favorite record that keeps a search's kind, coordinates, fuel type, request text, address
 * parts and region choice. Unlike Favorit it stores the closed-station choice as a String and adds
 * a Bundesland and Unterregion pair plus a Location. Fuel type changes also rewrite the stored
 * request text, so the two stay in step. Nothing here sends a request; other code reads these
 * fields.
 */
package sprit.preis.models.oldfavorites;

import android.location.Location;

import sprit.preis.utils.FavoritFileHandler;

public class FavoritModelOld {

    private String name = "";
    public String gasType = "";
    public double longitude;
    public double latitude;
    /**
     * Request text whose fuel part setSpritart rewrites; it starts empty and is changed only by
     * setPostData or setSpritart.
     */
    public String postData = "";
    public String strasse = "";
    public String ort = "";
    public FavoritFileHandler.SuchArt art;
    public boolean persistantFavorit = false;
    public Unterregion region;
    /**
     * Kept as text, not a boolean, so callers must read and compare the string themselves.
     */
    private String showClosed = "";
    public Bundesland bundesland;
    /**
     * Only declared here; no method of this class reads or writes it.
     */
    public Location location;

    public FavoritModelOld() {
    }

    /**
     * Sets the address-based fields; postData, ort, region, bundesland and location keep their
     * defaults.
     */
    public FavoritModelOld(String name, String strasse, double lon, double lat, String showClosed, String gasType, FavoritFileHandler.SuchArt art) {
        this.strasse = strasse;
        this.name = name;
        this.longitude = lon;
        this.latitude = lat;
        this.showClosed = showClosed;
        this.gasType = gasType;
        this.art = art;

    }

    /**
     * Same idea as the other constructor but leaves name and strasse empty.
     */
    public FavoritModelOld(FavoritFileHandler.SuchArt art, double longitude, double latitude, String htmlCodeSpritArt, String strShowAll) {
        this.art = art;
        this.longitude = longitude;
        this.latitude = latitude;
        this.gasType = htmlCodeSpritArt;
        this.showClosed = strShowAll;
    }

    public String getPostData() {
        return this.postData;
    }

    public void setPostData(String newPostData) {
        this.postData = newPostData;
    }

    public String getShowClosed() {
        return showClosed;
    }

    public void setShowClosed(String showClosed) {
        this.showClosed = showClosed;
    }

    public Bundesland getBundesland() {
        return bundesland;
    }

    public void setBundesland(Bundesland bundesland) {
        this.bundesland = bundesland;
    }

    public Unterregion getRegion() {
        return region;
    }

    public void setRegion(Unterregion unterregion) {
        this.region = unterregion;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude_) {
        this.longitude = longitude_;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude_) {
        this.latitude = latitude_;
    }

    public String getStrasse() {
        return strasse;
    }

    public void setStrasse(String strasse) {
        this.strasse = strasse;
    }

    public String getOrt() {
        return ort;
    }

    public void setOrt(String ort) {
        this.ort = ort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name_) {
        this.name = name_;
    }

    public FavoritFileHandler.SuchArt getSuchArt() {
        return art;
    }

    public void setSuchArt(FavoritFileHandler.SuchArt art) {
        this.art = art;
    }

    public String getSpritart() {
        return this.gasType;
    }

    /**
     * Replaces every "DIE" and then every "SUP" in postData with the new value before storing it.
     * With the new value "SUP", the first pass turns "DIE" into "SUP" and the second leaves it as
     * it is. Empty or null postData is skipped, and gasType is updated either way.
     */
    public void setSpritart(String newSpritArt) {
        if (this.postData != null && this.postData.length() != 0) {
            this.postData = this.postData.replace("DIE", newSpritArt);
            this.postData = this.postData.replace("SUP", newSpritArt);
        }
        this.gasType = newSpritArt;
    }

    public boolean isPersistantFavorit() {
        return persistantFavorit;
    }

    public void setPersistantFavorit(boolean persistantFavorit) {
        this.persistantFavorit = persistantFavorit;
    }
}

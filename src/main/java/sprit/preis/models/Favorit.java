/*
 * Stores one saved search (a place or a region, fuel type and whether closed stations count) and
 * turns it into a station request. The execute methods read the search kind in art and build
 * either a RequestDataAddress from the coordinates or a RequestDataRegion from selectedRegion.
 * They then hand it to the GasRequest singleton: with no handler the dialog-and-intent variant is
 * used, with a handler the result goes to that callback. Fields are set through constructors or
 * setters before execute is called.
 */
package sprit.preis.models;

import android.content.Context;

import sprit.preis.interfaces.GasRequestResponseHandler;
import sprit.preis.networking.region.Region;
import sprit.preis.tasks.GasRequest;
import sprit.preis.utils.FavoritFileHandler;

public class Favorit {

    private String name = "";
    private String gasType = "";
    /**
     * Copied into each request's includeClosed flag by execute.
     */
    private boolean includeClosed = false;
    public double longitude;
    public double latitude;
    public String description = "";
    public FavoritFileHandler.SuchArt art;
    /**
     * Only stored and returned here; execute never reads it.
     */
    public boolean persistantFavorit = false;
    /**
     * Must be set before executing a BEZIRK search, because execute reads its code and type
     * without a null check.
     */
    public Region selectedRegion;

    public Favorit() {

    }

    /**
     * Sets every search field except selectedRegion and persistantFavorit, which keep their
     * defaults.
     */
    public Favorit(String name, String description, double lon, double lat, boolean showClosed, String gasType, FavoritFileHandler.SuchArt art) {
        this.description = description;
        this.name = name;
        this.longitude = lon;
        this.latitude = lat;
        this.includeClosed = showClosed;
        this.gasType = gasType;
        this.art = art;

    }

    /**
     * Leaves name and description at their empty-string defaults.
     */
    public Favorit(FavoritFileHandler.SuchArt art, double longitude, double latitude, String spritType, boolean showAll) {
        this.art = art;
        this.longitude = longitude;
        this.latitude = latitude;
        this.gasType = spritType;
        this.includeClosed = showAll;
    }


    public boolean isIncludeClosed() {
        return includeClosed;
    }

    public void setIncludeClosed(boolean includeClosed) {
        this.includeClosed = includeClosed;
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

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setSpritart(String newSpritArt) {

        this.gasType = newSpritArt;
    }

    public boolean isPersistantFavorit() {
        return persistantFavorit;
    }

    public void setPersistantFavorit(boolean persistantFavorit) {
        this.persistantFavorit = persistantFavorit;
    }

    /**
     * No handler is passed, so the request takes the dialog-and-intent path.
     */
    public void execute(Context context) {
        execute(context, null);
    }

    /**
     * Same request as execute, but the result goes to the given handler instead of the
     * dialog-and-intent path.
     */
    public void executeRefresh(Context context, GasRequestResponseHandler handler) {
        execute(context, handler);
    }

    /**
     * art picks the branch: GPS and ORT send the coordinates, BEZIRK sends the region, and any
     * other value (including null) sends nothing. Each value matches at most one of the two
     * checks, so one request is sent at most.
     */
    private void execute(Context context, GasRequestResponseHandler handler) {
        if (this.art == FavoritFileHandler.SuchArt.GPS || this.art == FavoritFileHandler.SuchArt.ORT) {

            RequestDataAddress request = new RequestDataAddress();
            request.latitude = this.latitude;
            request.longitude = this.longitude;
            request.fuelType = this.gasType;
            request.includeClosed = this.includeClosed;

            if (handler == null) {
                GasRequest.getInstance().startRequestWithDialogAndIntent(request);
            } else {
                // The third argument is always null here.
                GasRequest.getInstance().startRequest(request, handler, null);
            }
        }
        if (this.art == FavoritFileHandler.SuchArt.BEZIRK) {

            RequestDataRegion requestDataRegion = new RequestDataRegion();
            requestDataRegion.code = selectedRegion.getCode();
            requestDataRegion.type = selectedRegion.getType();
            requestDataRegion.fuelType = this.gasType;
            requestDataRegion.includeClosed = this.includeClosed;

            if (handler == null) {
                GasRequest.getInstance().startRequestRegionWithDialogAndIntent(requestDataRegion);
            } else {
                GasRequest.getInstance().startRequestRegion(requestDataRegion, handler, null);
            }

        }

    }

    public Region getSelectedRegion() {
        return selectedRegion;
    }

    public void setSelectedRegion(Region selectedRegion) {
        this.selectedRegion = selectedRegion;
    }
}

/*
 * Receives a station request's outcome: the stations found, or the searched coordinates when none
 * came back, each with the caller's tag.
 */
package sprit.preis.interfaces;

import java.util.List;

import sprit.preis.networking.IGasStation;

public interface GasRequestResponseHandler {
    void handleGasRequestResponse(List<IGasStation> stations, Object tag);
    void handleStationsEmpty(double latitude, double longitude, Object tag);
}

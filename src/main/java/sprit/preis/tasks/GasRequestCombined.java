/*
 * Merges the replies of several parallel station searches into one result for a wrapped handler.
 * Each reply is counted, and station lists are gathered with public-endpoint stations placed
 * first. When the expected number of replies has arrived, it forwards either the merged list or an
 * empty result.
 */
package sprit.preis.tasks;

import java.util.ArrayList;
import java.util.List;

import sprit.preis.interfaces.GasRequestResponseHandler;
import sprit.preis.models.RequestDataAddress;
import sprit.preis.networking.IGasStation;
import sprit.preis.networking.gasstation.GasStationPublic;

public class GasRequestCombined implements GasRequestResponseHandler {

    /**
     * This must equal the number of requests that report to this instance. Otherwise the done
     * check never matches.
     */
    int allRequests;
    List<IGasStation> iStations = new ArrayList<>();

    int doneRequests = 0;
    /**
     * Null replies are counted as failures. Their stations are simply missing from the merge.
     */
    int failCount = 0;

    final GasRequestResponseHandler handler;
    final Object bundle;
    final RequestDataAddress data;

    public GasRequestCombined(int allRequests, GasRequestResponseHandler handler, Object bundle, RequestDataAddress data) {
        this.allRequests = allRequests;
        this.handler = handler;
        this.bundle = bundle;
        this.data = data;
    }

    @Override
    public void handleGasRequestResponse(List<IGasStation> iStations, Object bundle) {

        // Every reply counts toward completion, whether it failed, was empty or had stations.
        doneRequests++;

        if (iStations == null) {

            failCount++;

            checkAndHandleAllDone();
        }
        else if (iStations.size() > 0) {

            // Only the first element is checked, so each reply list is assumed to hold one station
            // type.
            if (iStations.get(0) instanceof GasStationPublic) { //add every austria station to the beginning
                this.iStations.addAll(0, iStations);
            }
            else {
                this.iStations.addAll(iStations);
            }
            checkAndHandleAllDone();
        }
        else {
            checkAndHandleAllDone();
        }
    }

    @Override
    public void handleStationsEmpty(double latitude, double longitude, Object bundle) {

        doneRequests++;
        checkAndHandleAllDone();
    }

    public void checkAndHandleAllDone() {

        // The result is forwarded exactly when the count reaches allRequests. A later extra reply
        // would not forward it again.
        if (allRequests != doneRequests) {
            return;
        }

        // With no failures an empty list counts as no stations found.
        if (failCount == 0 && iStations.isEmpty()) {
            handler.handleStationsEmpty(data.latitude, data.longitude, bundle);
        }
        else {
            // Example: if one search fails and the other returns three stations, the handler gets
            // those three. If both fail, it gets an empty list rather than null.
            handler.handleGasRequestResponse(iStations, bundle);
        }
    }
}

/*
 * Loads two country outlines from GeoJSON assets into a lazily created singleton and answers
 * whether a point lies inside Austria, inside Germany, or near both. The constructor reads each
 * asset through parseBoundaries, which takes the first feature's MultiPolygon coordinates, and
 * processGeoJson turns them into one LatLng ring per polygon. The queries then test containment
 * polygon by polygon or measure distance to each ring vertex.
 */
package sprit.preis.boundaries;

import android.content.res.AssetManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.geojson.FeatureCollection;
import org.geojson.LngLatAlt;
import org.geojson.MultiPolygon;

public class BoundaryChecker {

    private List<List<LatLng>> boundaryAustria;
    private List<List<LatLng>> boundaryGermany;

    private static BoundaryChecker instance = null;
    private AssetManager assetManager;

    /**
     * The asset manager has to be stored before the two processGeoJson calls, because
     * parseBoundaries opens the files through it.
     */
    private BoundaryChecker(AssetManager assetManager){
        this.assetManager = assetManager;
        this.boundaryAustria = processGeoJson("AT_DP_2P.json");
        this.boundaryGermany = processGeoJson("DE_DP_2P.json");
    }

    /**
     * Only the first call's AssetManager is used; later calls return the already built instance
     * and ignore their argument.
     */
    public static BoundaryChecker getInstance(AssetManager assetManager) {
        if(instance == null){
            instance = new BoundaryChecker(assetManager);
        }
        return instance;
    }

    public boolean isPointInAustria(LatLng point){
        for(List<LatLng> poly: boundaryAustria){
            // The final true makes containment follow geodesic (great-circle) edges rather than
            // straight lines on the map projection.
            if(PolyUtil.containsLocation(point, poly, true)){
                return true;
            }
        }
        return false;
    }

    public boolean isPointInGermany(LatLng point){
        for(List<LatLng> poly: boundaryGermany){
            if(PolyUtil.containsLocation(point, poly, true)){
                return true;
            }
        }
        return false;
    }

    // True if the point lies within 7 km of both the Austrian and the German boundary
    public boolean isPointInBorderAreaDEAndAT(LatLng point){
        boolean isInBorderInAustria = false;
        boolean isInBorderInGermany = false;
        // Only ring vertices are measured, not the edges between them. A point 5 km from the
        // middle of a long edge but more than 7000 m from every vertex is therefore not counted as
        // near that border.
        for(List<LatLng> poly: boundaryAustria){
            for(LatLng vertex: poly){
                if(SphericalUtil.computeDistanceBetween(point,vertex) < 7000){
                    isInBorderInAustria = true;
                }
            }
        }

        for(List<LatLng> poly: boundaryGermany){
            for(LatLng vertex: poly){
                if(SphericalUtil.computeDistanceBetween(point,vertex) < 7000){
                    isInBorderInGermany = true;
                }
            }
        }

        return (isInBorderInAustria && isInBorderInGermany);
    }

    private List<List<LatLng>> processGeoJson(String fileName) {
        List<List<List<LngLatAlt>>> polygons= parseBoundaries(fileName);
        List<List<LatLng>> boundary = new ArrayList<>();
        for(int i = 0; i < polygons.size(); i++) {
            boundary.add(new ArrayList<>());
            // Index 0 is the polygon's outer ring in GeoJSON, so holes are dropped. Coordinates
            // are stored longitude first, so they are swapped into LatLng's latitude-first order.
            for(int j = 0; j < polygons.get(i).get(0).size(); j++){
                LngLatAlt coordinate = polygons.get(i).get(0).get(j);
                boundary.get(i).add(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()));
            }
        }
        return boundary;
    }

    private List<List<List<LngLatAlt>>> parseBoundaries(String fileName) {
        List<List<List<LngLatAlt>>> coordinates = null;
        try(InputStream inputStream = assetManager.open(fileName)){
            ObjectMapper objectMapper = new ObjectMapper();
            FeatureCollection featureCollection =  objectMapper.readValue(inputStream, FeatureCollection.class);
            // Only the first feature is read, and its geometry must be a MultiPolygon or the cast
            // throws and is caught below.
            MultiPolygon multiPolygon =  (MultiPolygon)featureCollection.getFeatures().get(0).getGeometry();
            coordinates = multiPolygon.getCoordinates();
        }catch(Exception e){
            // Parsing failed; null is returned
        }
        return coordinates;
    }
}

/*
 * Stand-in for the servers the app calls (E-Control, the German stations backend, the geocoder,
 * the routing service, the price history service, the update JSON and Firebase Remote Config):
 * a plain HTTP server on a loopback port whose answers are computed from the request and the
 * small data files in stubs/backend/data.
 *
 *   java -cp <app class path> standin.BackendStandIn <port> [data folder]
 *
 * and point the app at it with -Dspritpreis.backend=http://127.0.0.1:<port>.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStandIn {

    /** Stations of an address search lie within this distance (km) of the asked point. */
    static final double SEARCH_RADIUS_KM = 15;
    /** German stations lie within this distance (km) of a posted point. */
    static final double ROUTE_RADIUS_KM = 10;
    static final int PRICED_STATIONS = 5;
    static final String[] DAY_CODES = {"MO", "DI", "MI", "DO", "FR", "SA", "SO"};
    static final Map<String, String> FUEL_LABELS = Map.of("DIE", "Diesel", "SUP", "Super 95", "GAS", "CNG");

    private final HttpServer server;
    private final Path data;
    /** Path and query of every request served, oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public BackendStandIn(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = new BackendStandIn(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/backend/data"));
        System.out.println("Backend stand-in on " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(path + " " + query);
        Object answer;
        try {
            if (path.endsWith("/search/gas-stations/by-address")) {
                answer = byAddress(query);
            } else if (path.endsWith("/search/gas-stations/by-region")) {
                answer = byRegion(query);
            } else if (path.equals("/gasStationRequestRoute/")) {
                answer = germany(JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
            } else if (path.equals("/api/") || path.equals("/api")) {
                answer = places(query);
            } else if (path.equals("/routing3")) {
                answer = route(query);
            } else if (path.startsWith("/logger/getStatsById/") || path.startsWith("/getTankeById/")) {
                answer = history(path.substring(path.lastIndexOf('/') + 1), Integer.parseInt(query.get("duration")));
            } else if (path.endsWith("/version.json")) {
                answer = read("version.json");
            } else if (path.endsWith("/namespaces/firebase:fetch")) {
                answer = read("remote-config.json");
            } else {
                answer = null;
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"error\":\"" + e + "\"}");
            return;
        }
        if (answer == null) {
            send(exchange, 404, "{}");
        } else {
            send(exchange, 200, new Gson().toJson(answer));
        }
    }

    // E-Control

    private JsonArray byAddress(Map<String, String> query) {
        double latitude = Double.parseDouble(query.get("latitude"));
        double longitude = Double.parseDouble(query.get("longitude"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : read("stations-at.json").getAsJsonArray()) {
            JsonObject station = element.getAsJsonObject().deepCopy();
            JsonObject location = station.getAsJsonObject("location");
            double distance = distanceKm(latitude, longitude, location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble());
            if (distance <= SEARCH_RADIUS_KM) {
                station.addProperty("distance", distance);
                found.add(station);
            }
        }
        found.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        return answerStations(found, query);
    }

    private JsonArray byRegion(Map<String, String> query) {
        String code = query.get("code");
        String key = "BL".equals(query.get("type")) ? "state" : "district";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : read("stations-at.json").getAsJsonArray()) {
            if (code.equals(element.getAsJsonObject().get(key).getAsString())) {
                found.add(element.getAsJsonObject().deepCopy());
            }
        }
        return answerStations(found, query);
    }

    /**
     * Drops closed stations unless asked for, gives the asked fuel's price to the five cheapest
     * and lists those first by price.
     */
    private JsonArray answerStations(List<JsonObject> stations, Map<String, String> query) {
        String fuelType = query.get("fuelType");
        boolean includeClosed = Boolean.parseBoolean(query.get("includeClosed"));
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Europe/Vienna"));
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject station : stations) {
            boolean open = isOpen(station.getAsJsonArray("openingHours"), now);
            if (open || includeClosed) {
                station.addProperty("open", open);
                kept.add(station);
            }
        }
        List<JsonObject> withFuel = new ArrayList<>();
        for (JsonObject station : kept) {
            if (station.getAsJsonObject("fuelPrices").has(fuelType)) {
                withFuel.add(station);
            }
        }
        withFuel.sort(Comparator.comparingDouble(s -> s.getAsJsonObject("fuelPrices").get(fuelType).getAsDouble()));
        List<JsonObject> priced = withFuel.subList(0, Math.min(PRICED_STATIONS, withFuel.size()));
        JsonArray answer = new JsonArray();
        for (JsonObject station : priced) {
            JsonObject price = new JsonObject();
            price.addProperty("fuelType", fuelType);
            price.addProperty("amount", station.getAsJsonObject("fuelPrices").get(fuelType).getAsDouble());
            price.addProperty("label", FUEL_LABELS.get(fuelType));
            JsonArray prices = new JsonArray();
            prices.add(price);
            answer.add(econtrolShape(station, prices, answer.size() + 1));
        }
        for (JsonObject station : kept) {
            if (!priced.contains(station)) {
                answer.add(econtrolShape(station, new JsonArray(), answer.size() + 1));
            }
        }
        return answer;
    }

    private static JsonObject econtrolShape(JsonObject station, JsonArray prices, int position) {
        station.remove("fuelPrices");
        station.remove("state");
        station.remove("district");
        station.add("prices", prices);
        station.addProperty("position", position);
        return station;
    }

    static boolean isOpen(JsonArray openingHours, ZonedDateTime now) {
        String today = DAY_CODES[now.getDayOfWeek().getValue() - 1];
        LocalTime time = now.toLocalTime();
        for (JsonElement element : openingHours) {
            JsonObject hours = element.getAsJsonObject();
            if (!today.equals(hours.get("day").getAsString())) {
                continue;
            }
            LocalTime from = LocalTime.parse(hours.get("from").getAsString());
            String to = hours.get("to").getAsString();
            boolean toMidnight = to.equals("24:00") || !LocalTime.parse(to).isAfter(from);
            if (!time.isBefore(from) && (toMidnight || time.isBefore(LocalTime.parse(to)))) {
                return true;
            }
        }
        return false;
    }

    // Germany

    private JsonArray germany(JsonObject request) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : read("stations-de.json").getAsJsonArray()) {
            JsonObject station = element.getAsJsonObject();
            double nearest = Double.MAX_VALUE;
            for (JsonElement point : request.getAsJsonArray("points")) {
                JsonObject p = point.getAsJsonObject();
                nearest = Math.min(nearest, distanceKm(p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble(),
                        station.get("latitude").getAsDouble(), station.get("longitude").getAsDouble()));
            }
            if (nearest <= ROUTE_RADIUS_KM) {
                JsonObject found = station.deepCopy();
                found.addProperty("distance", nearest);
                answer.add(found);
            }
        }
        return answer;
    }

    // geocoder

    private JsonObject places(Map<String, String> query) {
        String q = query.get("q").toLowerCase(Locale.ROOT);
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        double latitude = Double.parseDouble(query.getOrDefault("lat", "0"));
        double longitude = Double.parseDouble(query.getOrDefault("lon", "0"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : read("places.json").getAsJsonArray()) {
            JsonObject place = element.getAsJsonObject();
            String name = place.has("name") ? place.get("name").getAsString().toLowerCase(Locale.ROOT) : "";
            String street = place.has("street") ? place.get("street").getAsString().toLowerCase(Locale.ROOT) : "";
            if (name.contains(q) || street.contains(q)) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distanceKm(latitude, longitude, p.get("lat").getAsDouble(), p.get("lon").getAsDouble())));
        JsonArray features = new JsonArray();
        for (JsonObject place : found.subList(0, Math.min(limit, found.size()))) {
            JsonObject properties = place.deepCopy();
            properties.remove("lat");
            properties.remove("lon");
            JsonArray coordinates = new JsonArray();
            coordinates.add(place.get("lon"));
            coordinates.add(place.get("lat"));
            JsonObject geometry = new JsonObject();
            geometry.addProperty("type", "Point");
            geometry.add("coordinates", coordinates);
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "Feature");
            feature.add("geometry", geometry);
            feature.add("properties", properties);
            features.add(feature);
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("type", "FeatureCollection");
        collection.add("features", features);
        return collection;
    }

    // routing

    /**
     * A straight line between the two points, sampled about every 5 km, as an encoded polyline.
     */
    private JsonObject route(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        JsonArray routes = new JsonArray();
        answer.add("routes", routes);
        // Only origin and destination are read, and every other routing parameter is ignored. The
        // line crosses the map without following any road.
        double[] origin = latLng(query.get("origin"));
        double[] destination = latLng(query.get("destination"));
        if (origin == null || destination == null || (origin[0] == destination[0] && origin[1] == destination[1])) {
            return answer;
        }
        int steps = Math.max(1, (int) Math.ceil(distanceKm(origin[0], origin[1], destination[0], destination[1]) / 5));
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i <= steps; i++) {
            long lat = Math.round((origin[0] + (destination[0] - origin[0]) * i / steps) * 1e5);
            long lng = Math.round((origin[1] + (destination[1] - origin[1]) * i / steps) * 1e5);
            encode(lat - lastLat, encoded);
            encode(lng - lastLng, encoded);
            lastLat = lat;
            lastLng = lng;
        }
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encoded.toString());
        JsonObject route = new JsonObject();
        route.add("overview_polyline", polyline);
        routes.add(route);
        return answer;
    }

    private static double[] latLng(String text) {
        try {
            String[] parts = text.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // price history

    /**
     * The log holds [age in hours, price] per fuel; ages turn into timestamps now.
     */
    private JsonObject history(String id, int durationHours) {
        JsonObject log = read("price-log.json").getAsJsonObject();
        JsonObject result = new JsonObject();
        if (log.has(id)) {
            Instant now = Instant.now().truncatedTo(ChronoUnit.HOURS);
            JsonArray series = new JsonArray();
            for (Map.Entry<String, JsonElement> fuel : log.getAsJsonObject(id).entrySet()) {
                JsonArray values = new JsonArray();
                for (JsonElement entry : fuel.getValue().getAsJsonArray()) {
                    int age = entry.getAsJsonArray().get(0).getAsInt();
                    if (age <= durationHours) {
                        JsonArray value = new JsonArray();
                        value.add(now.minus(age, ChronoUnit.HOURS).toString());
                        value.add(entry.getAsJsonArray().get(1));
                        values.add(value);
                    }
                }
                JsonObject oneSeries = new JsonObject();
                oneSeries.addProperty("name", fuel.getKey());
                oneSeries.add("values", values);
                series.add(oneSeries);
            }
            result.add("series", series);
        }
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer;
    }

    // helpers

    private JsonElement read(String file) {
        try {
            return JsonParser.parseString(Files.readString(data.resolve(file)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

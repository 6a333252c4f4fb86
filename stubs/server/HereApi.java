// Stand-in for the HERE Places service: the place endpoints that com.here.android.mpa.internal's
// requests call (lookup, place by address, media pages, suggest, reverse geocode), over a small
// in-memory place list, answered in the JSON shapes that its Gson models read.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HereApi {
    private static final String ROOT = "/places/v1/";
    private static final int PAGE_SIZE = 2;
    /**
     * A fixed, in-memory list of four places, unlike the HERE Places service, which answers from
     * its own worldwide place data.
     */
    private static final List<Map<String, Object>> PLACES = new ArrayList<>();

    static {
        place("p1", "Eiffel Tower", 48.85837, 2.294481, "Champ de Mars, 75007 Paris, France",
                "sightseeing", "yelp", "eiffel-tower-paris", 4.6, 1520,
                "eiffel-1.jpg", "eiffel-2.jpg", "eiffel-3.jpg");
        place("p2", "Louvre Museum", 48.860611, 2.337644, "Rue de Rivoli, 75001 Paris, France",
                "museum", "yelp", "louvre-paris", 4.7, 980, "louvre-1.jpg");
        place("p3", "Brandenburg Gate", 52.516275, 13.377704, "Pariser Platz, 10117 Berlin, Germany",
                "sightseeing", "yelp", "brandenburger-tor-berlin", 4.5, 760,
                "gate-1.jpg", "gate-2.jpg");
        place("p4", "Eiffel Café", 48.85712, 2.29606, "Avenue Gustave Eiffel, 75007 Paris, France",
                "restaurant", "yelp", "eiffel-cafe-paris", 3.9, 85);
    }

    private HereApi() {
    }

    public static void register(HttpServer server) {
        server.createContext(ROOT, HereApi::handle);
    }

    private static void place(String id, String name, double lat, double lon, String address,
                              String category, String source, String sourceId, double average,
                              int count, String... images) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("placeId", id);
        p.put("name", name);
        p.put("location", map("position", new double[]{lat, lon}, "address", map("text", address)));
        p.put("categories", List.of(map("id", category, "title", category)));
        p.put("references", map(source, map("id", sourceId)));
        List<Object> imageItems = new ArrayList<>();
        for (String image : images) {
            imageItems.add(map("id", image, "src", "/img/" + image, "supplier", map("id", source)));
        }
        p.put("media", map("images", imageItems,
                "ratings", List.of(map("average", average, "count", count, "supplier", map("id", "here")))));
        PLACES.add(p);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /**
     * Any app_id, app_code or other credential parameters in the query are ignored here, so
     * unauthenticated requests still succeed; the HERE Places service rejects requests that lack
     * valid credentials.
     */
    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = query(uri.getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + ROOT;
        String[] path = uri.getPath().substring(ROOT.length()).split("/");
        Object answer = null;
        if (path.length == 1 && path[0].equals("suggest")) {
            answer = suggest(query);
        } else if (path.length == 1 && path[0].equals("revgeocode")) {
            answer = reverseGeocode(query.get("in"));
        } else if (path.length == 2 && path[0].equals("places")) {
            Map<String, Object> p = path[1].equals("lookup")
                    ? lookup(query.get("source"), query.get("id")) : find(path[1]);
            answer = p == null ? null : placeJson(p, base);
        } else if (path.length == 4 && path[0].equals("places") && path[2].equals("media")) {
            Map<String, Object> p = find(path[1]);
            answer = p == null ? null : mediaPage(p, path[3], parse(query.get("offset"), 0),
                    parse(query.get("size"), PAGE_SIZE), base);
        }
        byte[] body = (answer == null ? "{\"message\":\"not found\"}" : new Gson().toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> find(String id) {
        for (Map<String, Object> p : PLACES) {
            if (p.get("placeId").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static Map<String, Object> lookup(String source, String id) {
        for (Map<String, Object> p : PLACES) {
            Map<?, ?> reference = (Map<?, ?>) ((Map<?, ?>) p.get("references")).get(source);
            if (reference != null && reference.get("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    // The place with its own address under "view" and the first page of each media kind.
    private static Map<String, Object> placeJson(Map<String, Object> p, String base) {
        Map<String, Object> json = new LinkedHashMap<>(p);
        json.put("view", base + "places/" + p.get("placeId"));
        Map<String, Object> media = new LinkedHashMap<>();
        for (String kind : ((Map<String, Object>) p.get("media")).keySet()) {
            media.put(kind, mediaPage(p, kind, 0, PAGE_SIZE, base));
        }
        json.put("media", media);
        return json;
    }

    private static Map<String, Object> mediaPage(Map<String, Object> p, String kind, int offset,
                                                 int size, String base) {
        List<Object> items = (List<Object>) ((Map<?, ?>) p.get("media")).get(kind);
        if (items == null) {
            return null;
        }
        int end = Math.min(items.size(), offset + size);
        Map<String, Object> page = map("available", items.size(), "offset", offset,
                "items", items.subList(Math.min(offset, end), end));
        if (end < items.size()) {
            page.put("next", base + "places/" + p.get("placeId") + "/media/" + kind
                    + "?offset=" + end + "&size=" + size);
        }
        if (offset > 0) {
            page.put("previous", base + "places/" + p.get("placeId") + "/media/" + kind
                    + "?offset=" + Math.max(0, offset - size) + "&size=" + size);
        }
        return page;
    }

    // Names holding the text, nearest to "at" first when it is given; "size" of them, 20 by default.
    private static List<String> suggest(Map<String, String> query) {
        String text = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : PLACES) {
            if (((String) p.get("name")).toLowerCase(Locale.ROOT).contains(text)) {
                found.add(p);
            }
        }
        double[] at = coordinates(query.get("at"));
        if (at != null) {
            found.sort(Comparator.comparingDouble(p -> distance(at, position(p))));
        }
        List<String> names = new ArrayList<>();
        for (Map<String, Object> p : found.subList(0, Math.min(found.size(), parse(query.get("size"), 20)))) {
            names.add((String) p.get("name"));
        }
        return names;
    }

    // "in=lat,lon;r=metres": the locations of the places inside the circle, nearest first.
    private static List<Object> reverseGeocode(String in) {
        if (in == null || !in.contains(";r=")) {
            return null;
        }
        double[] center = coordinates(in.substring(0, in.indexOf(';')));
        double radius = Double.parseDouble(in.substring(in.indexOf(";r=") + 3));
        List<Map<String, Object>> inside = new ArrayList<>();
        for (Map<String, Object> p : PLACES) {
            if (distance(center, position(p)) <= radius) {
                inside.add(p);
            }
        }
        inside.sort(Comparator.comparingDouble(p -> distance(center, position(p))));
        List<Object> locations = new ArrayList<>();
        for (Map<String, Object> p : inside) {
            locations.add(p.get("location"));
        }
        return locations;
    }

    private static double[] position(Map<String, Object> p) {
        return (double[]) ((Map<?, ?>) p.get("location")).get("position");
    }

    private static double[] coordinates(String latLon) {
        if (latLon == null) {
            return null;
        }
        String[] parts = latLon.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    // Great-circle distance in metres.
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static int parse(String value, int fallback) {
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}

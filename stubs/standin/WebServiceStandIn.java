package standin;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the web services the app calls and that no machine here reaches: Google's Geocoding,
 * Elevation and Routes APIs and a WMS map server. It listens on this machine's loopback address and
 * answers in the shapes the app parses, computed from each request: elevations interpolated from the
 * height grid in stubs/standin/heights.txt, addresses from the places in stubs/standin/places.txt, a
 * route as the path through the asked points (its length, and its duration at 50 km/h), a map tile as
 * a plain image. The app is pointed at it with the setting "web_service_base" of "myPref"
 * (AppSettings3.serviceUrl). Tests start it, and the start command when asked.
 */
public final class WebServiceStandIn implements HttpHandler {
    private final HttpServer server;
    private final double gridLat0, gridLon0, gridStep;
    private final double[][] heights;
    private final List<String[]> places = new ArrayList<>();

    private WebServiceStandIn(File dataDir) throws IOException {
        List<String> grid = lines(new File(dataDir, "heights.txt"));
        String[] head = grid.get(0).trim().split("\\s+");
        gridLat0 = Double.parseDouble(head[0]);
        gridLon0 = Double.parseDouble(head[1]);
        gridStep = Double.parseDouble(head[2]);
        heights = new double[Integer.parseInt(head[3])][];
        for (int r = 0; r < heights.length; r++) {
            String[] row = grid.get(r + 1).trim().split("\\s+");
            heights[r] = new double[row.length];
            for (int c = 0; c < row.length; c++) heights[r][c] = Double.parseDouble(row[c]);
        }
        for (String line : lines(new File(dataDir, "places.txt"))) places.add(line.split(";", 3));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a server on a free port of the loopback address with the data files of dataDir. */
    public static WebServiceStandIn start(File dataDir) throws IOException {
        return new WebServiceStandIn(dataDir);
    }

    /** The value for the setting "web_service_base": scheme, host and port of this server. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static List<String> lines(File file) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) out.add(line);
        }
        return out;
    }

    /** Height at a point: bilinear between the four grid nodes around it; points outside take the edge. */
    public double elevation(double lat, double lon) {
        double r = Math.max(0, Math.min(heights.length - 1, (lat - gridLat0) / gridStep));
        double c = Math.max(0, Math.min(heights[0].length - 1, (lon - gridLon0) / gridStep));
        int r0 = (int) Math.min(Math.floor(r), heights.length - 2), c0 = (int) Math.min(Math.floor(c), heights[0].length - 2);
        double fr = r - r0, fc = c - c0;
        return heights[r0][c0] * (1 - fr) * (1 - fc) + heights[r0][c0 + 1] * (1 - fr) * fc
                + heights[r0 + 1][c0] * fr * (1 - fc) + heights[r0 + 1][c0 + 1] * fr * fc;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(pair.substring(0, eq).toUpperCase(Locale.ROOT), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            if (path.endsWith("/elevation/json")) {
                reply(exchange, 200, "application/json", elevations(query.get("LOCATIONS")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/geocode/json")) {
                reply(exchange, 200, "application/json", geocode(query).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("v2:computeRoutes")) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                reply(exchange, 200, "application/json", route(new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GetCapabilities".equalsIgnoreCase(query.get("REQUEST"))) {
                reply(exchange, 200, "text/xml", capabilities(exchange).getBytes(StandardCharsets.UTF_8));
            } else if ("GetMap".equalsIgnoreCase(query.get("REQUEST"))) {
                reply(exchange, 200, "image/png", tile(query));
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject elevations(String locations) throws Exception {
        JSONArray results = new JSONArray();
        for (String location : locations.split("\\|")) {
            String[] ll = location.split(",");
            double lat = Double.parseDouble(ll[0].trim()), lon = Double.parseDouble(ll[1].trim());
            results.put(new JSONObject().put("elevation", elevation(lat, lon))
                    .put("location", new JSONObject().put("lat", lat).put("lng", lon))
                    .put("resolution", gridStep * 111320));
        }
        return new JSONObject().put("results", results).put("status", "OK");
    }

    private JSONObject geocode(Map<String, String> query) throws Exception {
        JSONArray results = new JSONArray();
        if (query.containsKey("LATLNG")) {
            String[] ll = query.get("LATLNG").split(",");
            LatLng at = new LatLng(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
            String[] nearest = null;
            double best = Double.MAX_VALUE;
            for (String[] place : places) {
                double d = SphericalUtil.computeDistanceBetween(at, latLng(place));
                if (d < best) {
                    best = d;
                    nearest = place;
                }
            }
            if (nearest != null) results.put(place(nearest));
        } else if (query.containsKey("ADDRESS")) {
            String asked = query.get("ADDRESS").toLowerCase(Locale.ROOT);
            for (String[] place : places) {
                if (place[2].toLowerCase(Locale.ROOT).contains(asked)) results.put(place(place));
            }
        }
        return new JSONObject().put("results", results).put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
    }

    private static LatLng latLng(String[] place) {
        return new LatLng(Double.parseDouble(place[0]), Double.parseDouble(place[1]));
    }

    private static JSONObject place(String[] place) throws Exception {
        return new JSONObject().put("formatted_address", place[2])
                .put("geometry", new JSONObject().put("location", new JSONObject()
                        .put("lat", Double.parseDouble(place[0])).put("lng", Double.parseDouble(place[1]))));
    }

    private static LatLng waypoint(JSONObject waypoint) throws Exception {
        JSONObject latLng = waypoint.getJSONObject("location").getJSONObject("latLng");
        return new LatLng(latLng.getDouble("latitude"), latLng.getDouble("longitude"));
    }

    private static JSONObject route(JSONObject request) throws Exception {
        List<LatLng> path = new ArrayList<>();
        path.add(waypoint(request.getJSONObject("origin")));
        JSONArray intermediates = request.optJSONArray("intermediates");
        for (int i = 0; intermediates != null && i < intermediates.length(); i++) path.add(waypoint(intermediates.getJSONObject(i)));
        path.add(waypoint(request.getJSONObject("destination")));
        double meters = SphericalUtil.computeLength(path);
        JSONObject route = new JSONObject().put("distanceMeters", Math.round(meters))
                .put("duration", Math.round(meters / (50000.0 / 3600.0)) + "s")
                .put("polyline", new JSONObject().put("encodedPolyline", PolyUtil.encode(path)));
        return new JSONObject().put("routes", new JSONArray().put(route));
    }

    private String capabilities(HttpExchange exchange) {
        String url = baseUrl() + exchange.getRequestURI().getPath();
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<WMS_Capabilities version=\"1.3.0\" xmlns=\"http://www.opengis.net/wms\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n"
                + "<Service><Name>WMS</Name><Title>Stand-in map server</Title></Service>\n"
                + "<Capability><Request>\n"
                + "<GetCapabilities><Format>text/xml</Format><DCPType><HTTP><Get><OnlineResource xlink:href=\"" + url + "\"/></Get></HTTP></DCPType></GetCapabilities>\n"
                + "<GetMap><Format>image/png</Format><DCPType><HTTP><Get><OnlineResource xlink:href=\"" + url + "\"/></Get></HTTP></DCPType></GetMap>\n"
                + "</Request>\n"
                + "<Layer><Title>Stand-in layers</Title><CRS>EPSG:3857</CRS><CRS>EPSG:4326</CRS>\n"
                + "<Layer queryable=\"0\"><Name>relief</Name><Title>Relief</Title></Layer>\n"
                + "<Layer queryable=\"0\"><Name>roads</Name><Title>Roads</Title></Layer>\n"
                + "</Layer></Capability></WMS_Capabilities>\n";
    }

    /** A plain tile of the asked size, one colour per layer name. */
    private static byte[] tile(Map<String, String> query) throws IOException {
        int width = Integer.parseInt(query.getOrDefault("WIDTH", "256"));
        int height = Integer.parseInt(query.getOrDefault("HEIGHT", "256"));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int argb = query.getOrDefault("LAYERS", "").contains("roads") ? 0xA0C85028 : 0xA03C8C3C;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, argb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

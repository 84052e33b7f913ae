/*
 * Answers each connection with one reply and then closes it, reading no header but Content-Length
 * and ignoring the API key, while the Google APIs check the key and the Routes API also requires a
 * field mask header.
 */
package standin;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
 * (AppSettings3.serviceUrl). Tests start it, and the start command when asked. It reads request targets
 * as sent, so the unencoded '|' separators of the Google APIs' query strings reach it.
 */
public final class WebServiceStandIn {
    private final ServerSocket server;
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
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "web-service-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts a server on a free port of the loopback address with the data files of dataDir. */
    public static WebServiceStandIn start(File dataDir) throws IOException {
        return new WebServiceStandIn(dataDir);
    }

    /** The value for the setting "web_service_base": scheme, host and port of this server. */
    public String baseUrl() {
        return "http://localhost:" + server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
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

    /** One HTTP/1.1 exchange: request line, headers and body in, one reply out, then the connection closes. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            int length = 0;
            for (String header; !(header = readLine(in)).isEmpty(); ) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
            }
            byte[] body = new byte[length];
            for (int read = 0; read < length; ) read += in.read(body, read, length - read);
            String target = requestLine[1];
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = new HashMap<>();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(pair.substring(0, eq).toUpperCase(Locale.ROOT), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            reply(s.getOutputStream(), handle(path, query, new String(body, StandardCharsets.UTF_8)));
        } catch (Exception ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /** The reply to one request: status, content type and body. */
    private Object[] handle(String path, Map<String, String> query, String body) {
        try {
            if (path.endsWith("/elevation/json")) {
                // Without SAMPLES a path gets two samples here, while the Elevation API rejects a
                // path request that lacks it.
                String locations = query.containsKey("PATH") ? samples(query.get("PATH"), Integer.parseInt(query.getOrDefault("SAMPLES", "2"))) : query.get("LOCATIONS");
                return new Object[]{200, "application/json", elevations(locations).toString().getBytes(StandardCharsets.UTF_8)};
            } else if (path.endsWith("/geocode/json")) {
                return new Object[]{200, "application/json", geocode(query).toString().getBytes(StandardCharsets.UTF_8)};
            } else if (path.endsWith("v2:computeRoutes")) {
                return new Object[]{200, "application/json", route(new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8)};
            } else if ("GetCapabilities".equalsIgnoreCase(query.get("REQUEST"))) {
                return new Object[]{200, "text/xml", capabilities(path).getBytes(StandardCharsets.UTF_8)};
            } else if ("GetMap".equalsIgnoreCase(query.get("REQUEST"))) {
                // GetMap ignores BBOX, CRS and FORMAT and always sends a one-colour PNG, unlike a
                // WMS server, which draws the asked area in the asked format.
                return new Object[]{200, "image/png", tile(query)};
            }
            return new Object[]{404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)};
        } catch (Exception e) {
            // Bad input, such as a missing parameter or a malformed number, gives a 400 with the
            // exception as plain text, not the JSON status the Google APIs send.
            return new Object[]{400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)};
        }
    }

    /** A path request: count points evenly spaced along the path "lat,lng|lat,lng|...", as locations. */
    private static String samples(String path, int count) {
        List<LatLng> points = new ArrayList<>();
        for (String location : path.split("\\|")) {
            String[] ll = location.split(",");
            points.add(new LatLng(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())));
        }
        double length = SphericalUtil.computeLength(points);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            double along = count == 1 ? 0 : length * i / (count - 1);
            int leg = 0;
            double legLength = points.size() > 1 ? SphericalUtil.computeDistanceBetween(points.get(0), points.get(1)) : 0;
            while (leg < points.size() - 2 && along > legLength) {
                along -= legLength;
                leg++;
                legLength = SphericalUtil.computeDistanceBetween(points.get(leg), points.get(leg + 1));
            }
            LatLng at = points.size() == 1 ? points.get(0) : SphericalUtil.interpolate(points.get(leg), points.get(leg + 1), legLength == 0 ? 0 : Math.min(1, along / legLength));
            if (i > 0) out.append('|');
            out.append(at.latitude).append(',').append(at.longitude);
        }
        return out.toString();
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
            // Only the nearest place is returned, however far away, where the Geocoding API gives
            // several results or none.
            if (nearest != null) results.put(place(nearest));
        } else if (query.containsKey("ADDRESS")) {
            String asked = query.get("ADDRESS").toLowerCase(Locale.ROOT);
            for (String[] place : places) {
                if (place[2].toLowerCase(Locale.ROOT).contains(asked)) results.put(place(place));
            }
        }
        // A request with neither latlng nor address gives ZERO_RESULTS here; the Geocoding API
        // answers INVALID_REQUEST.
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
        // Whatever travel mode or fields are asked, the route holds only the distance, a duration
        // at 50 km/h (5000 m gives 360s) and the polyline.
        JSONObject route = new JSONObject().put("distanceMeters", Math.round(meters))
                .put("duration", Math.round(meters / (50000.0 / 3600.0)) + "s")
                .put("polyline", new JSONObject().put("encodedPolyline", PolyUtil.encode(path)));
        return new JSONObject().put("routes", new JSONArray().put(route));
    }

    private String capabilities(String path) {
        String url = baseUrl() + path;
        // The capabilities are fixed at WMS 1.3.0 with two layers, whatever VERSION the request
        // names.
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

    private static void reply(OutputStream out, Object[] reply) throws IOException {
        byte[] body = (byte[]) reply[2];
        String head = "HTTP/1.1 " + reply[0] + ((int) reply[0] == 200 ? " OK" : " Error") + "\r\nContent-Type: " + reply[1]
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}

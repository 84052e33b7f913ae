/*
 * Static helpers for a map app: snapping a point onto encoded polylines, polygons or JTS
 * geometries, downloading and parsing WMS GetCapabilities documents, and small string and number
 * formatters. fetchCapabilities drives the network path: normalizeWmsUrl cleans the input,
 * appendQuery adds the GetCapabilities parameters, fetchWithRedirects downloads the body, and the
 * XML is then checked and read into a WmsCapabilities object. Transport and parse failures throw
 * IOException, while content problems go to ErrorReporter and return null. The snapping methods
 * treat latitude as x and longitude as y, and return arrays in that same order.
 */
package unnamed;

import com.google.maps.android.PolyUtil;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.operation.distance.DistanceOp;

import java.util.Objects;
import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.AudioManager;
import android.media.ImageWriter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.google.maps.android.SphericalUtil;

public abstract class WmsMapUtils {

    /**
     * Turns a string like "12.5%" into 0.125; a missing trailing % or a non-numeric remainder
     * throws NumberFormatException.
     */
    public static float parsePercentage(String size) {
        if (!size.endsWith("%")) {
            throw new NumberFormatException("Percentages must end with %");
        }
        return Float.parseFloat(size.substring(0, size.length() - 1)) / 100.0f;
    }

    /**
     * Given vertices and a point, finds the closest location on the line through the vertices
     * (closed into a polygon when {@code snapToPolygon} is set).
     */
    public static double[] snapPointToPolyline(String vertices, double centerLatitude, double centerLongitude, boolean snapToPolygon) {
        GeometryFactory factory = new GeometryFactory();
        // Latitude goes in x and longitude in y to match the vertex coordinates below, so JTS
        // measures distance in planar degrees, not meters.
        Point centerPoint = factory.createPoint(new Coordinate(centerLatitude, centerLongitude));
        List<LatLng> vertexLatLngs = PolyUtil.decode(vertices);
        int vertexCount = vertexLatLngs.size();
        List<Coordinate> coordinates = new ArrayList<>();
        for (int i = 0; i < vertexCount; i++) {
        	coordinates.add(new Coordinate(vertexLatLngs.get(i).latitude, vertexLatLngs.get(i).longitude));
        }
        Geometry shape;
        if (snapToPolygon){
        	// Repeating the first vertex closes the ring, as LinearRing requires; an empty vertex
        	// list fails here on get(0), and JTS rejects rings with fewer than four points.
        	coordinates.add(new Coordinate(vertexLatLngs.get(0).latitude, vertexLatLngs.get(0).longitude));
        	GeometryFactory ringFactory = new GeometryFactory();
        	// Because a polygon is an area, a center inside it is its own nearest point, so the
        	// result equals the input rather than a point on the edge.
        	shape = factory.createPolygon(new LinearRing(new CoordinateArraySequence(coordinates.toArray(new Coordinate[coordinates.size()])), ringFactory));
        } else {
        	Coordinate[] vertexCoords = coordinates.toArray(new Coordinate[coordinates.size()]);
            // JTS rejects a LineString built from a single vertex.
            shape = new LineString(new CoordinateArraySequence(vertexCoords), factory);
        }
        // nearestPoints returns one coordinate per argument, so index 0 is the point on the shape
        // and index 1 would be the center itself.
        Coordinate[] snappedCoordinates = DistanceOp.nearestPoints(shape, centerPoint);
        double[] snappedLatLng = new double[]{0,0};
        snappedLatLng[0] = snappedCoordinates[0].x;
        snappedLatLng[1] = snappedCoordinates[0].y;
        return snappedLatLng;

    }


    /**
     * Given a polygon shape and a point, finds the closest location on the polygon shape
     * to the centered point given
     */
    public static double[] snapPointToShape(Geometry shape, double centerLatitude, double centerLongitude) {
        Coordinate[] snappedCoordinates = DistanceOp.nearestPoints(shape, new GeometryFactory().createPoint(new Coordinate(centerLatitude, centerLongitude)));
        double[] snappedLatLng = new double[]{0,0,0};
        snappedLatLng[0] = snappedCoordinates[0].x;
        snappedLatLng[1] = snappedCoordinates[0].y;
        // Coordinates without a z value give NaN here.
        snappedLatLng[2] = snappedCoordinates[0].z;
        return snappedLatLng;
    }

    /**
     * Given a polygon shape and a point, finds the closest vertex on the polygon shape
     * to the centered point given
     */
    public static double[] nearestVertex(Geometry shape, double centerLatitude, double centerLongitude) {
    	// An empty geometry makes coordinates[0] throw.
    	Coordinate[] coordinates = shape.getCoordinates();
        Coordinate nearestVertex = coordinates[0];
        LatLng centerLatLng = new LatLng(centerLatitude, centerLongitude);
        // SphericalUtil gives great-circle meters, unlike the planar degree distance used by the
        // snap methods; the strict comparison below keeps the earliest vertex on ties.
        double minDistance =  SphericalUtil.computeDistanceBetween(new LatLng(nearestVertex.x, nearestVertex.y), centerLatLng);
		for (Coordinate latLngAlt : coordinates) {	
			double distance = SphericalUtil.computeDistanceBetween(new LatLng(latLngAlt.x, latLngAlt.y), centerLatLng);
			if (distance < minDistance){
				minDistance = distance;
				nearestVertex = latLngAlt;
			}
		}
        double[] nearestVertexLatLng = new double[]{0,0,0};
        nearestVertexLatLng[0] = nearestVertex.x;
        nearestVertexLatLng[1] = nearestVertex.y;
        nearestVertexLatLng[2] = nearestVertex.z;
        return nearestVertexLatLng;
    }

	/**
	 * Examples: "h/wms" with "A=1" gives "h/wms?A=1", "h/wms?x=1" gives "h/wms?x=1&A=1", and
	 * "h/wms?" gives "h/wms?A=1"; an empty query returns base unchanged.
	 */
	public static String appendQuery(String base, String query) {
        if (query.isEmpty()) return base;
        if (base.indexOf('?') < 0) return DialogUtils.concat(base, "?", query);
        // Avoid a doubled separator when the URL already ends in ? or &
        if (base.endsWith("?") || base.endsWith("&")) return base + query;
        return DialogUtils.concat(base, "&", query);
    }

	/** Normalize raw user input into a fetchable WMS URL. */
    public static String normalizeWmsUrl(String raw) {
        // Null is treated like blank input; the return null after the reporter call is reached
        // only if that call returns normally.
        String url = raw == null ? "" : raw.trim();
        if (url.isEmpty()) {
            ErrorReporter.throwIllegalArgument("Enter a WMS URL");
            return null;
        }
        if (!url.matches("(?i)^https?://.*")) url = "https://" + url;
        int hash = url.indexOf('#');
        // The fragment is cut before the query is split, so it cannot stick to the last parameter
        // value.
        if (hash >= 0) url = url.substring(0, hash);
        int q = url.indexOf('?');
        if (q < 0) return url;
        // Strip client-supplied SERVICE/REQUEST/VERSION before appending ours.
        StringBuilder kept = new StringBuilder();
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.isEmpty()) continue;
            String key = pair.split("=", 2)[0].trim().toUpperCase(Locale.ROOT);
            if (key.equals("SERVICE") || key.equals("REQUEST") || key.equals("VERSION")) continue;
            kept.append(kept.length() == 0 ? "" : "&").append(pair);
        }
        String base = url.substring(0, q);
        // When every parameter is removed, no bare "?" is left on the base.
        return kept.length() == 0 ? base : base + "?" + kept;
    }

	public static WmsCapabilities fetchCapabilities(String rawWmsUrl) throws IOException {
		String requestUrl = normalizeWmsUrl(rawWmsUrl);
		String getCaps = appendQuery(requestUrl, "SERVICE=WMS&REQUEST=GetCapabilities&VERSION=1.3.0");
		// The body is capped at 33554432 bytes (32 MiB).
		WmsHttpResponse response = fetchWithRedirects(33554432, getCaps);
		if (response.statusCode != 200) {
			// The message uses just the host when the final URL parses, otherwise the full URL.
			String host = (String) response.requestUrl;
			try {
				host = new URL(host).getHost();
			} catch (Exception ignored) {
			}
			throw new IOException("HTTP " + response.statusCode + " from "
					+ host + responseBodySnippet((byte[]) response.body));
		}
		byte[] body = (byte[]) response.body;
		// Normalizing the final URL after redirects removes the SERVICE/REQUEST/VERSION parameters
		// added above, leaving the endpoint that served the document.
		String serverOriginUrl = normalizeWmsUrl((String) response.requestUrl);
		// ISO-8859-1 maps each byte to one char, so the first 512 bytes can be sniffed without
		// knowing the real encoding.
		String headText = new String(body, 0, Math.min(body.length, 512), StandardCharsets.ISO_8859_1).trim()
				.toLowerCase(Locale.ROOT);
		if (headText.startsWith("<!doctype html") || headText.startsWith("<html")) {
			ErrorReporter.report("The server returned a web page, not WMS capabilities. Check the URL.");
			return null;
		}
		// Under that decoding a UTF-8 byte order mark shows up as the three chars checked last,
		// and trim does not remove it.
		if (!(headText.startsWith("<") || headText.startsWith("\uFEFF") || headText
		.startsWith("\u00EF\u00BB\u00BF"))) {
			ErrorReporter.report("The server did not return XML" + responseBodySnippet(body));
			return null;
		}
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setValidating(false);
			// Each feature is set separately and its failure ignored, so a parser lacking one
			// feature still disables the others and still parses.
			try {
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception ignored) {
			}
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			} catch (Exception ignored) {
			}
			try {
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setEntityResolver(new NoopEntityResolver());
			db.setErrorHandler(null);
			doc = db.parse(new ByteArrayInputStream(body));
		} catch (Exception e) {
			// Configuration and parse errors alike surface as IOException, keeping the caller's
			// error handling to one type.
			throw new IOException("Invalid capabilities XML: " + e.getMessage(), e);
		}
		Element root = doc.getDocumentElement();
		String rootName = WmsCapabilities.localNameOf(root);
		if (rootName.equals("ServiceExceptionReport") || rootName.equals("ExceptionReport")) {
			// Whitespace is collapsed so a multi-line exception report reads as one message.
			String report = root.getTextContent().replaceAll("\\s+", " ").trim();
			ErrorReporter.report(report, "WMS server error: ");
			return null;
		}
		if (!rootName.equals("WMS_Capabilities") && !rootName.equals("WMT_MS_Capabilities")) {
			ErrorReporter.report(DialogUtils.concat("Not a WMS capabilities document (root element <", rootName, ">)"));
			return null;
		}
		WmsCapabilities caps = new WmsCapabilities((byte) 15);
		String version = root.getAttribute("version");
		// With no version attribute, the root name decides: WMS_Capabilities implies 1.3.0, the
		// older root 1.1.1.
		if (version.isEmpty()) version = rootName.equals("WMS_Capabilities") ? "1.3.0" : "1.1.1";
		caps.version = version;
		// Optional advertised title.
		Element service = WmsCapabilities.findChild(root, "Service");
		if (service != null) {
			caps.title = WmsCapabilities.textOf(WmsCapabilities.findChild(service, "Title"));
		}
		Element capability = WmsCapabilities.findChild(root, "Capability");
		if (capability == null) {
			ErrorReporter.report("Capabilities document has no <Capability> section");
			return null;
		}
		// Map request endpoint: the Format list and the Get URL live under Request/GetMap
		// or Request/Map.
		Element request = WmsCapabilities.findChild(capability, "Request");
		Element getMap = (request == null) ? null : WmsCapabilities.findChild(request, "GetMap");
		// A request without GetMap is searched again for a Map element.
		if (getMap == null && request != null) {
			getMap = WmsCapabilities.findChild(request, "Map");
		}
		String onlineUrl = null;
		if (getMap != null) {
			// Formats are kept in document order and blank entries are skipped.
			for (Element format : (List<Element>) WmsCapabilities.findChildren(getMap, "Format")) {
				String f = WmsCapabilities.textOf(format);
				if (!f.isEmpty()) ((ArrayList) caps.formats).add(f);
			}
			Element getEl = getMap;
			for (String part : new String[]{"DCPType", "HTTP", "Get", "OnlineResource"}) {
				// Once any step of the DCPType/HTTP/Get/OnlineResource path is missing, getEl
				// stays null and no advertised URL is used.
				getEl = getEl == null ? null : WmsCapabilities.findChild(getEl, part);
			}
			if (getEl != null) onlineUrl = WmsCapabilities.getUrl(getEl);
		}
		// Keep the client's URL unless the advertised one is on the same host.
		if (onlineUrl != null && !onlineUrl.trim().isEmpty()) {
			try {
				URL advertised = new URL(onlineUrl.trim());
				URL source = new URL(serverOriginUrl);
				if (advertised.getHost().equalsIgnoreCase(source.getHost())) {
					String candidate = normalizeWmsUrl(onlineUrl);
					// Keep map requests on https when the capabilities were fetched over https.
					if (source.getProtocol().equalsIgnoreCase("https") && advertised.getProtocol().equalsIgnoreCase("http")) {
						// candidate starts with the advertised http scheme in whatever case, so
						// dropping its first four chars and prefixing "https" keeps the rest
						// intact.
						candidate = "https" + candidate.substring(4);
					}
					onlineUrl = candidate;
				} else {
					onlineUrl = serverOriginUrl;
				}
			} catch (Exception e) {
				onlineUrl = serverOriginUrl;
			}
		} else {
			onlineUrl = serverOriginUrl;
		}
		caps.onlineUrl = onlineUrl;
		// The version flag is passed to collectLayers for each top-level Layer element.
		boolean is13 = ((String) caps.version).startsWith("1.3");
		for (Element layerEl : (List<Element>) WmsCapabilities.findChildren(capability, "Layer")) {
			WmsCapabilities.collectLayers(layerEl, null, 0, is13, (ArrayList) caps.layers);
		}
		// layerItems receives the names of the displayable layers in the order
		// getDisplayableLayers returns them.
		for (WmsCapabilities layer : caps.getDisplayableLayers()) caps.layerItems.add(layer.name);
		if (caps.getDisplayableLayers().isEmpty()) {
			ErrorReporter.report("The WMS has no layers that can be displayed");
			return null;
		}
		return caps;
	}

    /**
     * first must be as long as second or one char longer; for example "ace" and "bd" give "abcde".
     */
    public static String interleaveStrings(String first, String second){
        int diff = first.length() - second.length();
        if ((diff < 0) || (diff > 1)) {
            ErrorReporter.throwIllegalArgument("Invalid input received");
            return null;
        }
        StringBuilder ret = new StringBuilder(first.length() + second.length());
        for (int j = 0; j < first.length(); j++) {
            ret.append(first.charAt(j));
            if (second.length() > j) {
                ret.append(second.charAt(j));
            }
        }
        return ret.toString();
    }

    public static String formatDecimal(double value) {
        // valueOf goes through the double's shortest decimal string, so 1.50 gives "1.5" and 100.0
        // gives "100" after stripping; NaN or infinity throws NumberFormatException.
        BigDecimal decimal = BigDecimal.valueOf(value);
        if (decimal.signum() == 0) {
            // Zero, including -0.0, is replaced with a scale-0 zero so the output is always "0".
            decimal = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            decimal = decimal.stripTrailingZeros();
        }
        return decimal.toPlainString();
    }

	/** Best-effort short excerpt of a response body for a more useful message. */
    public static String responseBodySnippet(byte[] body) {
        if (body == null || body.length == 0) return "";
        // Only the first 400 bytes are decoded, so a multi-byte char cut at the end becomes a
        // replacement char; tags turn into spaces, so "<p>Not found</p>" yields ": Not found".
        String text = new String(body, 0, Math.min(body.length, 400), StandardCharsets.UTF_8)
                .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        return text.isEmpty() ? "" : ": " + text;
    }

    public static String urlEncode(String value) {
        try {
            // Form encoding turns spaces into "+" rather than "%20".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.reportException(e);
            return null;
        }
    }

	public static WmsHttpResponse fetchWithRedirects(int maxBytes, String url) throws IOException {
		String current = url;
		// Hops 0 to 5 allow six requests, so at most five redirects are followed before the loop
		// gives up.
		for (int hop = 0; hop <= 5; hop++) {
			HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
			try {
				// Redirects are followed by hand so the final URL is recorded in requestUrl and
				// moves between http and https are still followed.
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setRequestProperty("User-Agent", "UTMGeoMap-WMS/1.0 (Android)");
				conn.setRequestProperty("Accept", "*/*");
				int code = conn.getResponseCode();
				if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
					String location = conn.getHeaderField("Location");
					if (location == null)
						throw new IOException("HTTP " + code + " redirect without a Location header");
					// A relative Location is resolved against the URL that returned it.
					current = new URL(new URL(current), location).toString();
				} else {
					WmsHttpResponse out = new WmsHttpResponse((byte) 5, false);
					out.contentType = "";
					out.body = new byte[0];
					out.statusCode = code;
					out.requestUrl = current;
					String responseType = conn.getContentType();
					out.contentType = responseType != null ? responseType.toLowerCase(Locale.ROOT) : "";
					// Error responses are read from the error stream so their body can feed
					// responseBodySnippet; a null stream leaves the empty body set above.
					InputStream stream = (code >= 400) ? conn.getErrorStream() : conn.getInputStream();
					if (stream != null) {
						try {
							ByteArrayOutputStream buffer = new ByteArrayOutputStream();
							byte[] chunk = new byte[16384];
							int total = 0, read;
							while ((read = stream.read(chunk)) > 0) {
								total += read;
								// The running total is checked before each write, so the buffer
								// never holds more than maxBytes.
								if (total > maxBytes)
									throw new IOException("Response is too large");
								buffer.write(chunk, 0, read);
							}
							out.body = buffer.toByteArray();
						} finally {
							stream.close();
						}
					}
					return out;
				}
			} finally {
				// Each connection is released in this finally, whether the hop redirects, returns
				// or throws.
				conn.disconnect();
			}
		}
		String host = url;
		try {
			host = new URL(url).getHost();
		} catch (Exception ignored) {
		}
		throw new IOException("Too many redirects for " + host);
	}
}

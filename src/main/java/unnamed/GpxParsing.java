/*
 * Reads a GPX document from a stream into a TrackData holding waypoints, routes and tracks in
 * document order. parseGpxStream builds a namespace-aware pull parser, moves to the root tag and
 * hands it to parseGpx, which walks the children and passes points to parsePoint and leaf elements
 * to parseTextElement, readText and parseTime. Every reader expects the parser on its element's
 * start tag and leaves it on the matching end tag, checked with require, so the caller's loop
 * resumes at the next sibling. Unknown elements go to skipElement, and many known values such as
 * metadata, links and times are checked for format but not stored.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.core.app.AppOpsManagerCompat;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
/**
 * Static GPX reading helpers built on XmlPullParser.
 */
public final class GpxParsing {
    /**
     * Reads a <link> element and advances the parser to its end tag. Its href, text and type are
     * not kept.
     */
    public static void parseLink(XmlPullParser parser) throws IOException, XmlPullParserException {
        // In XmlPullParser event code 2 is START_TAG and 3 is END_TAG; every require in this class
        // uses them to pin the parser to an element's start or end.
        parser.require(2, null, "link");
        parser.getAttributeValue(null, "href");
        // Each child reader consumes through its own end tag, so the first END_TAG this loop meets
        // is the one closing link.
        while (isContentEvent(parser.next())) {
            if (parser.getEventType() == 2) {
                String tag = parser.getName();
                if (!tag.equals("text")) {
                    if (!tag.equals("type")) {
                        skipElement(parser);
                    } else {
                        parseTextElement(parser, "type");
                    }
                } else {
                    parseTextElement(parser, "text");
                }
            }
        }
        parser.require(3, null, "link");
    }
    /**
     * Expects the parser on the gpx start tag and returns with it on the gpx end tag; a root other
     * than gpx fails the first require.
     */
    public static TrackData parseGpx(XmlPullParser parser) throws IOException, XmlPullParserException {
        ArrayList<Waypoint> waypoints = new ArrayList<>();
        ArrayList<GpxTrack> tracks = new ArrayList<>();
        ArrayList<GpxRouteWrapper> routes = new ArrayList<>();
        parser.require(2, null, "gpx");
        TrackData builder = new TrackData();
        // version and creator are read but not kept.
        parser.getAttributeValue(null, "version");
        parser.getAttributeValue(null, "creator");
        while (isContentEvent(parser.next())) {
            // Only START_TAG events dispatch; text and whitespace between children are passed over
            // by the loop.
            if (parser.getEventType() == 2) {
                String tag = parser.getName();
                switch (tag) {
                    case "rte":
                        // Raw list; each parsed route point is cast before it is added.
                        ArrayList points = new ArrayList();
                        parser.require(2, null, "rte");
                        GpxRouteWrapper routeData = new GpxRouteWrapper();
                        while (isContentEvent(parser.next())) {
                            if (parser.getEventType() == 2) {
                                String tag2 = parser.getName();
                                switch (tag2) {
                                    case "rtept":
                                        // Builder byte 0 is used for route points, and the cast
                                        // requires its build() result to be a GpxRoutePoint,
                                        // otherwise a ClassCastException ends the parse.
                                        points.add((GpxRoutePoint) parsePoint(new GpxPointBuilder((byte) 0), parser, "rtept"));
                                        break;
                                    case "desc":
                                        // Of the route's children only desc, name and the points
                                        // are stored; the rest are read and dropped.
                                        routeData.description = parseTextElement(parser, "desc");
                                        break;
                                    case "name":
                                        routeData.name = parseTextElement(parser, "name");
                                        break;
                                    case "link":
                                        parseLink(parser);
                                        break;
                                    case "src":
                                        parseTextElement(parser, "src");
                                        break;
                                    case "number":
                                        parser.require(2, null, "number");
                                        // The number is not stored, but text that is not an
                                        // integer throws NumberFormatException, and so does an
                                        // empty element, since readText then gives "".
                                        Integer.valueOf(readText(parser));
                                        parser.require(3, null, "number");
                                        break;
                                    case "type":
                                        parseTextElement(parser, "type");
                                        break;
                                    case "cmt":
                                        parseTextElement(parser, "cmt");
                                        break;
                                    default:
                                        skipElement(parser);
                                        break;
                                }
                            }
                        }
                        parser.require(3, null, "rte");
                        // Points are attached only after the rte end tag is verified, so a route
                        // that fails midway never reaches the result.
                        routeData.points = points;
                        routes.add(routeData);
                        break;
                    case "metadata":
                        parser.require(2, null, "metadata");
                        // Nothing from metadata is stored; known children are still read so
                        // malformed content fails the parse, and unknown ones are skipped.
                        while (isContentEvent(parser.next())) {
                            if (parser.getEventType() == 2) {
                                String tag3 = parser.getName();
                                switch (tag3) {
                                    case "bounds":
                                        parser.require(2, null, "bounds");
                                        // Bounds values are discarded, yet a missing or
                                        // non-numeric attribute throws and stops the parse.
                                        Double.valueOf(parser.getAttributeValue(null, "minlat"));
                                        Double.valueOf(parser.getAttributeValue(null, "minlon"));
                                        Double.valueOf(parser.getAttributeValue(null, "maxlat"));
                                        Double.valueOf(parser.getAttributeValue(null, "maxlon"));
                                        // nextTag lets bounds hold only whitespace before its end
                                        // tag; any other text throws.
                                        parser.nextTag();
                                        parser.require(3, null, "bounds");
                                        break;
                                    case "desc":
                                        parseTextElement(parser, "desc");
                                        break;
                                    case "name":
                                        parseTextElement(parser, "name");
                                        break;
                                    case "link":
                                        parseLink(parser);
                                        break;
                                    case "author":
                                        parser.require(2, null, "author");
                                        // Author children are read for validity only; email, link
                                        // and name are checked, others skipped.
                                        while (isContentEvent(parser.next())) {
                                            if (parser.getEventType() == 2) {
                                                String tag4 = parser.getName();
                                                switch (tag4) {
                                                    case "email":
                                                        parser.require(2, null, "email");
                                                        parser.getAttributeValue(null, "id");
                                                        parser.getAttributeValue(null, "domain");
                                                        // A single next() means email must close right after
                                                        // its start tag; any content, even whitespace,
                                                        // yields a TEXT event and the following require
                                                        // throws.
                                                        parser.next();
                                                        parser.require(3, null, "email");
                                                        break;
                                                    case "link":
                                                        parseLink(parser);
                                                        break;
                                                    case "name":
                                                        parseTextElement(parser, "name");
                                                        break;
                                                    default:
                                                        skipElement(parser);
                                                        break;
                                                }
                                            }
                                        }
                                        parser.require(3, null, "author");
                                        break;
                                    case "time":
                                        // The time is parsed for validity only; the returned
                                        // DateTime is dropped.
                                        parseTime(parser);
                                        break;
                                    case "keywords":
                                        parseTextElement(parser, "keywords");
                                        break;
                                    case "extensions":
                                        skipElement(parser);
                                        break;
                                    case "copyright":
                                        parser.require(2, null, "copyright");
                                        parser.getAttributeValue(null, "author");
                                        while (isContentEvent(parser.next())) {
                                            if (parser.getEventType() == 2) {
                                                String tag5 = parser.getName();
                                                if (!tag5.equals("year")) {
                                                    if (!tag5.equals("license")) {
                                                        skipElement(parser);
                                                    } else {
                                                        parseTextElement(parser, "license");
                                                    }
                                                } else {
                                                    parser.require(2, null, "year");
                                                    String readText = readText(parser);
                                                    // The year text is cut at the first '+' (char 43)
                                                    // or, if there is none, the first '-' (char 45), so
                                                    // "123-04" becomes "123"; a leading sign as in
                                                    // "-123" leaves "" and Integer.valueOf throws.
                                                    int indexOf = readText.indexOf(43);
                                                    if (indexOf == -1) {
                                                        indexOf = readText.indexOf(45);
                                                    }
                                                    if (indexOf != -1) {
                                                        readText = readText.substring(0, indexOf);
                                                    }
                                                    Integer.valueOf(readText);
                                                    parser.require(3, null, "year");
                                                }
                                            }
                                        }
                                        parser.require(3, null, "copyright");
                                        break;
                                    default:
                                        skipElement(parser);
                                        break;
                                }
                            }
                        }
                        parser.require(3, null, "metadata");
                        break;
                    case "trk":
                        // A track keeps only its trkseg children; name, desc, number and the rest
                        // are read and dropped.
                        GpxTrack trackData = new GpxTrack();
                        ArrayList segments = new ArrayList();
                        parser.require(2, null, "trk");
                        while (isContentEvent(parser.next())) {
                            if (parser.getEventType() == 2) {
                                String tag6 = parser.getName();
                                switch (tag6) {
                                    case "trkseg":
                                        // Each trkseg gets its own point list, and children other
                                        // than trkpt are skipped.
                                        ArrayList segmentPoints = new ArrayList();
                                        parser.require(2, null, "trkseg");
                                        while (isContentEvent(parser.next())) {
                                            if (parser.getEventType() == 2) {
                                                if ("trkpt".equals(parser.getName())) {
                                                    // Builder byte 1 is used for track points, so its
                                                    // build() result must be a GpxTrackPoint for the
                                                    // cast.
                                                    segmentPoints.add((GpxTrackPoint) parsePoint(new GpxPointBuilder((byte) 1), parser, "trkpt"));
                                                } else {
                                                    skipElement(parser);
                                                }
                                            }
                                        }
                                        parser.require(3, null, "trkseg");
                                        // The segment is made after the trkseg end tag checks out,
                                        // so an empty trkseg still adds a segment with no points.
                                        GpxSegment segmentData = new GpxSegment();
                                        segmentData.points = segmentPoints;
                                        segments.add(segmentData);
                                        break;
                                    case "desc":
                                        parseTextElement(parser, "desc");
                                        break;
                                    case "name":
                                        parseTextElement(parser, "name");
                                        break;
                                    case "src":
                                        parseTextElement(parser, "src");
                                        break;
                                    case "link":
                                        parseLink(parser);
                                        break;
                                    case "number":
                                        parser.require(2, null, "number");
                                        Integer.valueOf(readText(parser));
                                        parser.require(3, null, "number");
                                        break;
                                    case "type":
                                        parseTextElement(parser, "type");
                                        break;
                                    case "cmt":
                                        parseTextElement(parser, "cmt");
                                        break;
                                    default:
                                        skipElement(parser);
                                        break;
                                }
                            }
                        }
                        parser.require(3, null, "trk");
                        trackData.segments = segments;
                        tracks.add(trackData);
                        break;
                    case "wpt":
                        // Builder byte 2 is used for waypoints, which are added in the order they
                        // appear.
                        waypoints.add((Waypoint) parsePoint(new GpxPointBuilder((byte) 2), parser, "wpt"));
                        break;
                    default:
                        skipElement(parser);
                        break;
                }
            }
        }
        // The loop ends on an END_TAG or END_DOCUMENT; require rejects anything other than the gpx
        // end tag.
        parser.require(3, null, "gpx");
        // The lists are attached only after the whole gpx element is read, so an exception
        // anywhere yields no partial TrackData.
        builder.waypoints = waypoints;
        builder.routes = routes;
        builder.tracks = tracks;
        return builder;
    }

    /**
     * Fills the given point from one element named str and returns point.build(); str lets the
     * same reader serve wpt, rtept and trkpt, starting on that start tag and ending on its end
     * tag.
     */
    public static GpxPoint parsePoint(GpxPoint point, XmlPullParser parser, String str) throws IOException, XmlPullParserException {
        parser.require(2, null, str);
        // lat and lon are required: a missing attribute or a non-numeric value throws before any
        // child is read.
        point.latitude = Double.valueOf(parser.getAttributeValue(null, "lat"));
        point.longitude = Double.valueOf(parser.getAttributeValue(null, "lon"));
        while (isContentEvent(parser.next())) {
            if (parser.getEventType() == 2) {
                String tag = parser.getName();
                switch (tag) {
                    case "name":
                        // Of the children only name and ele are stored on the point.
                        point.name = parseTextElement(parser, "name");
                        break;
                    case "desc":
                        parseTextElement(parser, "desc");
                        break;
                    case "ele":
                        parser.require(2, null, "ele");
                        // Unlike speed below, an invalid or empty ele throws NumberFormatException
                        // and aborts the whole parse.
                        Double parsedEle = Double.valueOf(readText(parser));
                        parser.require(3, null, "ele");
                        point.elevation = parsedEle;
                        break;
                    case "sym":
                        parser.require(2, null, "sym");
                        readText(parser);
                        parser.require(3, null, "sym");
                        break;
                    case "extensions":
                        // Only speed is looked at inside extensions; every other extension element
                        // is skipped whole.
                        parser.require(2, null, "extensions");
                        while (isContentEvent(parser.next())) {
                            if (parser.getEventType() == 2) {
                                String tag2 = parser.getName();
                                if (tag2.equals("speed")) {
                                    parser.require(2, null, "speed");
                                    try {
                                        // A malformed speed is swallowed so the point still
                                        // parses; a valid speed is not stored either.
                                        Double.parseDouble(readText(parser));
                                    } catch (NumberFormatException e) {
                                        // Ignore
                                    }
                                    parser.require(3, null, "speed");
                                } else {
                                    skipElement(parser);
                                }
                            }
                        }
                        parser.require(3, null, "extensions");
                        break;
                    case "time":
                        parseTime(parser);
                        break;
                    case "type":
                        parseTextElement(parser, "type");
                        break;
                    case "cmt":
                        parseTextElement(parser, "cmt");
                        break;
                    default:
                        skipElement(parser);
                        break;
                }
            }
        }
        parser.require(3, null, str);
        return point.build();
    }

    /**
     * Reads a leaf element's text, checking the start tag first and the end tag after; a nested
     * child element leaves the parser off the end tag, so the second require throws.
     */
    public static String parseTextElement(XmlPullParser parser, String str) throws IOException, XmlPullParserException {
        parser.require(2, null, str);
        String readText = readText(parser);
        parser.require(3, null, str);
        return readText;
    }

    /**
     * Steps once past the current start tag: if that lands on TEXT (event 4) it keeps the text and
     * nextTag moves on to the closing tag; otherwise it returns "" and leaves the parser where
     * next() stopped, such as on the end tag of an empty <name/>.
     */
    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == 4) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Parses the text of a <time> element with Joda-Time's ISO parser. The entire string must be
     * consumed.
     */
    public static DateTime parseTime(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(2, null, "time");
        // An empty element gives "", which the ISO parser below rejects with
        // IllegalArgumentException.
        String text = readText(parser);
        // An ISO 8601 date-time; a zone given in the text is kept. A malformed time throws
        // IllegalArgumentException with the failure position.
        DateTime dateResult = ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(text.trim());
        parser.require(3, null, "time");
        return dateResult;
    }

    /**
     * Consumes the current element and all its descendants by counting depth from 1, up on each
     * start tag and down on each end tag, stopping on the end tag that brings it to 0; for
     * <a><b/></a> the depth goes 2, 1, 0. Called off a start tag it throws IllegalStateException.
     */
    public static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        if (eventType == 2) {
            int depth = 1;
            while (depth != 0) {
                int nextType = parser.next();
                if (nextType == 2) {
                    depth++;
                } else if (nextType == 3) {
                    depth--;
                }
            }
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * The stream is closed in every case, even when parsing throws, so callers must not reuse it
     * afterwards.
     */
    public static TrackData parseGpxStream(InputStream input) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces processed, getName gives the local name, so prefixed GPX elements
            // still match the plain tag names checked here.
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
            // A null encoding lets the parser detect it from the document.
            parser.setInput(input, null);
            // Moves from the document start to the root start tag, which parseGpx then requires to
            // be gpx.
            parser.nextTag();
            return parseGpx(parser);
        } finally {
            input.close();
        }
    }

    /**
     * False on END_TAG (3) or END_DOCUMENT (1); child loops stop there and leave the enclosing
     * require to check which end was reached.
     */
    public static boolean isContentEvent(int eventType) {
        return eventType != 3 && eventType != 1;
    }
}

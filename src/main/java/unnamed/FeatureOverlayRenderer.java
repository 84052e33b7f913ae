/*
 * Draws map features and remembers which map objects each feature produced, so they can be found
 * or removed later. addFeature first clears any earlier drawing of the same record. renderInto
 * then walks the geometry, recursing into collections, and turns points, lines, polygons and
 * ground overlays into map objects gathered into one list per record. Each object goes through a
 * matching manager when one was supplied, otherwise straight to the map controller, and
 * removeFeature undoes this the same way. Marker and overlay images missing from the bitmap cache
 * are loaded by coroutines launched on this renderer's scope.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FeatureOverlayRenderer {
    /**
     * Static, so one bitmap value is shared by all renderers; it serves as the hidden ground
     * overlay image while the real one loads.
     */
    public static final LazyValue2 placeholder = new LazyValue2(new DispatchingFunction((byte) 22));
    /**
     * Any of the four managers may be null; adding then falls back to the map controller, and
     * removal falls back to the object's own remove call.
     */
    public final OverlayLayer polygonManager;
    public final MapOverlay clusterManager;
    public final OverlayManager overlayManager;
    public final DrawingLayer polylineManager;
    /**
     * Owns its own job on the main dispatcher; the icon and overlay image loads launched in
     * renderInto run in it.
     */
    public final AsyncScope scope;
    public final MapController mapDelegate;
    public final CameraHelper cameraDelegate;
    /**
     * Bitmaps keyed by image URI; a hit lets markers and overlays show the image at once instead
     * of launching a load.
     */
    public final LinkedHashMap<String, Bitmap> bitmapCache = new LinkedHashMap<>();
    /**
     * Marker icon descriptors keyed by icon URI; a hit skips both building a hue-tinted default
     * marker and the image load.
     */
    public final LinkedHashMap<String, IconDescriptor> iconCache = new LinkedHashMap<>();
    /**
     * Keyed by record identity rather than equals, so two equal records are tracked separately;
     * each list holds the map objects drawn for that record.
     */
    public final IdentityHashMap<FeatureRecord, List<Object>> renderedObjects = new IdentityHashMap<>();

    public FeatureOverlayRenderer(MapController mapDelegate, CameraHelper cameraDelegate, MapOverlay markerLayer, OverlayLayer polygonManager, DrawingLayer polylineManager, OverlayManager overlayManager) {
        this.mapDelegate = mapDelegate;
        this.cameraDelegate = cameraDelegate;
        this.clusterManager = markerLayer;
        this.polygonManager = polygonManager;
        this.polylineManager = polylineManager;
        this.overlayManager = overlayManager;
        this.scope = Objects2.createScope(CoroutineContexts.plus(AddressService.newJob(), MainDispatcherHolder.dispatcher));
    }

    public final void addFeature(FeatureRecord record) {
        // Clearing first stops a re-added record from leaving its old map objects on the map.
        removeFeature(record);
        ArrayList<Object> objects = new ArrayList<>();
        renderInto(record.geometry, record, objects);
        // Records that drew nothing, such as an empty collection, get no entry, so later lookups
        // and removals find nothing for them.
        if (!objects.isEmpty()) renderedObjects.put(record, objects);
    }

    /**
     * Branches on the geometry type and appends each created map object to collector. The style
     * comes from the record, and for points, lines and polygons a CompositeStyle supplies the
     * sub-style for that geometry kind. Any other geometry type reaches WhenBranches.noMatch.
     */
    public final void renderInto(MapFeature feature, FeatureRecord record, ArrayList<Object> collector) {
        FeatureStyle style;
        style = record.style;
        if (feature instanceof PointFeature) {
            PointFeature point = (PointFeature) feature;
            LatLngPoint loc = point.coordinate;
            PointStyle pointStyle = null;
            if (style instanceof PointStyle) {
                pointStyle = (PointStyle)style;
            }
            if (pointStyle == null && style instanceof CompositeStyle) {
                pointStyle = ((CompositeStyle)style).pointStyle;
            }

            LinkedHashMap<String,Object> obj = record.properties;

            MarkerSettings mo = new MarkerSettings();
            mo.position = new LatLng(loc.latitude, loc.longitude);

            // Title precedence is style title, then the title property, then name; e.g. no style
            // title and properties {name=Pier} give the title Pier.
            String title = null ;
            if(pointStyle != null && pointStyle.title != null) title = pointStyle.title ;
            if(title == null && obj.get("title") != null) title = obj.get("title").toString() ;
            if (title == null && obj.get("name") != null) title = obj.get("name").toString();

            // Description follows the same order: style description, then description, then
            // snippet.
            String description =null ;
            if(pointStyle != null && pointStyle.description != null) description = pointStyle.description ;
            if(description == null && obj.get("description") != null) description = obj.get("description").toString() ;
            if (description == null && obj.get("snippet") != null) description = obj.get("snippet").toString() ;


            if (title != null) mo.title = title;
            if (description != null) mo.snippet = description;

            // Icons are cached by their URI.
            IconDescriptor iconState = null;
            Map<String, IconDescriptor> cache = iconCache;

            // Only styled points get an icon, alpha, anchors and flags; unstyled points keep
            // MarkerSettings defaults.
            if (pointStyle != null) {
                int color = pointStyle.color;
                String iconUri = pointStyle.iconUri;
                // Without a URI, or on a cache miss, the icon is a default marker tinted with the
                // hue of the style colour.
                iconState = iconUri != null ? cache.get(iconUri) : null;
                if (iconState == null) {
                    float[] hsv = null;

                    // colorToHSV fills hue, saturation and value, but only the hue in hsv[0] is
                    // sent, so the colour's saturation and brightness do not affect the icon.
                    hsv = new float[3];
                    android.graphics.Color.colorToHSV(color, hsv);

                    float[] finalHsv = hsv;
                    // Asks the remote descriptor factory for a default marker tinted with the hue.
                    try {
                        DescriptorFactory factory = AppUtils2.factory;
                        StateChecks.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized");
                        BinderProxy proxy = (DescriptorFactoryProxy) factory;
                        // The hue is written into a request parcel and sent over the factory's
                        // binder; the binder in the reply is wrapped as the icon descriptor after
                        // the reply is recycled.
                        Parcel request = proxy.obtainRequest();
                        request.writeFloat(finalHsv[0]);
                        Parcel reply = proxy.transactAndRead(request, 5);
                        RemoteObject remote = RemoteObjectStub.asInterface(reply.readStrongBinder());
                        reply.recycle();
                        iconState = new IconDescriptor(remote);
                    } catch (RemoteException e) {
                        // If RemoteFailures.rethrow returns, renderInto returns without adding a
                        // marker for this point.
                        RemoteFailures.rethrow(e);
                        return;
                    }
                }
                mo.icon = iconState;
                if (pointStyle.alpha != null) mo.alpha = pointStyle.alpha.floatValue();
                mo.anchorU = pointStyle.anchorU;
                mo.anchorV = pointStyle.anchorV;
                mo.infoWindowAnchorU = pointStyle.infoWindowAnchorU;
                mo.infoWindowAnchorV = pointStyle.infoWindowAnchorV;
                // Opacity comes from the colour's alpha byte, separately from the optional alpha
                // field; e.g. alpha 0x80 gives 128 / 255, about 0.502.
                mo.opacity = android.graphics.Color.alpha(color) / 255.0f;
                mo.pinned = pointStyle.pinned;
                mo.draggable = pointStyle.draggable;
                mo.flat = pointStyle.flat;
                mo.geodesic = pointStyle.geodesic;
            }

            // A marker added through the cluster manager is later offered back to it by
            // removeFeature.
            MarkerState marker = clusterManager != null ? clusterManager.addMarker(mo) : mapDelegate.addMarker(mo);
            collector.add(marker);

            if (pointStyle != null) {
                String iconUri = pointStyle.iconUri;
                // A URI found in iconCache already supplied the icon above. Otherwise the marker
                // keeps its tinted icon until a cached bitmap replaces it here, or until a
                // launched coroutine loads the image.
                if (iconUri != null && !cache.containsKey(iconUri)) {
                    Bitmap cachedBitmap = bitmapCache.get(iconUri);
                    if (cachedBitmap != null) {
                        marker.setIcon((AppUtils2.fromBitmap(cachedBitmap)));
                        return;
                    }
                    CoroutineScopeUtils.launch(scope, null, null, new CoroutineTask(this, iconUri, marker, null, (byte) 8), 3);
                }
            }
            return;
        }
        if (feature instanceof LineStringValue) {
            LineStringValue line = (LineStringValue) feature;
            // Only a PolylineStyle or a CompositeStyle's line style applies; any other style
            // leaves the line unstyled.
            PolylineStyle geometry = null;

                if (style instanceof PolylineStyle) {
                    geometry = (PolylineStyle) style;
                } else if (style instanceof CompositeStyle) {
                    geometry = ((CompositeStyle) style).lineStyle;
                }

            LineStyle lineOptions = new LineStyle();
            ArrayList linePoints = line.points;
            // Coordinates are converted to LatLng first and then added one by one, so vertex order
            // is kept.
            ArrayList<LatLng> lineLatLngs = new ArrayList<>(CollectionSizes.sizeOrDefault(linePoints, 10));
            for (Object linePoint : linePoints) {
                LatLngPoint vertex = (LatLngPoint) linePoint;
                lineLatLngs.add(new LatLng(vertex.latitude, vertex.longitude));
            }
            for (LatLng latLng : lineLatLngs) {
                lineOptions.addPoint(latLng);
            }
            // An unstyled line stays visible and keeps LineStyle's other defaults.
            lineOptions.visible = (geometry != null ) ? geometry.visible : true ;
                if (geometry != null) {
                    lineOptions.color = geometry.color;
                    lineOptions.width = geometry.width;
                    lineOptions.zIndex = geometry.zIndex;
                    lineOptions.geodesic = geometry.geodesic;
                    lineOptions.clickable = geometry.clickable;
                }

            collector.add(polylineManager != null ? polylineManager.addPolyline(lineOptions) : mapDelegate.addPolyline(lineOptions));
            return;
        }

        if (feature instanceof PolygonFeature) {
            PolygonFeature poly = (PolygonFeature) feature;
            PolygonStyle polyStyle = null;


                if (style instanceof PolygonStyle) {
                    polyStyle = (PolygonStyle) style;
                } else if (style instanceof CompositeStyle) {
                    polyStyle = ((CompositeStyle) style).polygonStyle;
                }

            PolygonOptionsBuilder polygonOptions = new PolygonOptionsBuilder();

            ArrayList outline = poly.exterior;
            ArrayList<LatLng> outlineLatLngs = new ArrayList<>(CollectionSizes.sizeOrDefault(outline, 10));
            for (Object outlinePoint : outline) {
                LatLngPoint vertex = (LatLngPoint) outlinePoint;
                outlineLatLngs.add(new LatLng(vertex.latitude, vertex.longitude));
            }
            for (LatLng latLng : outlineLatLngs) {
                StateChecks.checkNotNull(latLng, "point must not be null.");
                polygonOptions.points.add(latLng);
            }

            // Each hole is its own ring, converted the same way and added separately, so holes
            // stay distinct from the outline and from each other.
            ArrayList holes = poly.holes;
            for (Object hole : holes) {
                List holePoints = (List) hole;
                ArrayList<LatLng> holeLatLngs = new ArrayList<>(CollectionSizes.sizeOrDefault(holePoints, 10));
                for (Object holePoint : holePoints) {
                    LatLngPoint vertex = (LatLngPoint) holePoint;
                    holeLatLngs.add(new LatLng(vertex.latitude, vertex.longitude));
                }
                polygonOptions.addHole(holeLatLngs);
            }

                // As with lines, an unstyled polygon is visible and keeps the builder's defaults.
                polygonOptions.visible = polyStyle != null ? polyStyle.visible : true;
                if (polyStyle != null) {
                    polygonOptions.fillColor = polyStyle.fillColor;
                    polygonOptions.strokeColor = polyStyle.strokeColor;
                    polygonOptions.strokeWidth = polyStyle.strokeWidth;
                    polygonOptions.zIndex = polyStyle.zIndex;
                    polygonOptions.geodesic = polyStyle.geodesic;
                    polygonOptions.clickable = polyStyle.clickable;
                }

            collector.add(polygonManager != null ? polygonManager.addPolygon(polygonOptions) : mapDelegate.addPolygon(polygonOptions));
            return;
        }

        if (feature instanceof CollectionFeature) {
            // Children are drawn with the same record and collector, so nested objects land in one
            // list and removeFeature clears them together.
            for (Object child : ((CollectionFeature) feature).children) {
                renderInto((MapFeature) child, record, collector);
            }
            return;
        }

        if (feature instanceof GroundOverlayFeature) {
            GroundOverlayFeature groundOverlay = (GroundOverlayFeature) feature;
            OverlayStyle overlayStyle = null;
            // Only a direct OverlayStyle applies; a CompositeStyle leaves ground overlays
            // unstyled.
            overlayStyle = style instanceof OverlayStyle ? (OverlayStyle) style : null;

            GroundOverlayOptionsBuilder tileOptions = new GroundOverlayOptionsBuilder();
            // Bounds run from the south-west corner to the north-east corner.
            LatLngBounds gb= new LatLngBounds(new LatLng(groundOverlay.south,groundOverlay.west), new LatLng(groundOverlay.north,groundOverlay.east));
            LatLng currentPosition = tileOptions.position;
            // checkState requires that no position is set, since the overlay is placed by bounds.
            StateChecks.checkState("Position has already been set using position: ".concat(String.valueOf(currentPosition)), currentPosition == null);
            tileOptions.bounds = gb;
            // Normalises any rotation into [0, 360): e.g. -90 gives (-90 + 360) % 360 = 270, and
            // 450 gives (90 + 360) % 360 = 90.
            tileOptions.bearing = ((groundOverlay.rotation % 360f)+360f ) % 360f;

            Map<String, Bitmap> cachedBitmaps = null;
            cachedBitmaps = bitmapCache;

            GroundOverlayState tileOverlay;
            if (overlayStyle != null) {
                tileOptions.zIndex = overlayStyle.zIndex;
                tileOptions.transparency = 0.0f;
                tileOptions.visible = overlayStyle.visible;
                String assetUri = overlayStyle.imageUri;
                if (assetUri != null) {
                    Bitmap imageBitmap = cachedBitmaps.get(assetUri);
                    if (imageBitmap != null) {
                        tileOptions.image = (AppUtils2.fromBitmap(imageBitmap));
                        // With an overlay manager, the overlay is added through the map of the
                        // manager's owner and tracked under the GroundOverlay tag, so the manager
                        // can remove it later.
                        if (overlayManager != null) {
                            tileOverlay = ((MapController) overlayManager.owner.map).addGroundOverlay(tileOptions);
                            overlayManager.track(tileOverlay, "GroundOverlay");
                        } else {
                            tileOverlay = mapDelegate.addGroundOverlay(tileOptions);
                        }
                        // A null result from addGroundOverlay is not collected.
                        if (tileOverlay != null) collector.add(tileOverlay);
                        return;
                    }
                    // Show a hidden placeholder until the real image has been loaded.
                    tileOptions.image = (AppUtils2.fromBitmap((Bitmap) placeholder.getValue()));
                    tileOptions.visible = false;
                    if (overlayManager != null) {
                        tileOverlay = ((MapController) overlayManager.owner.map).addGroundOverlay(tileOptions);
                        overlayManager.track(tileOverlay, "GroundOverlay");
                    } else {
                        tileOverlay = mapDelegate.addGroundOverlay(tileOptions);
                    }
                    // The image load is launched only for a created overlay, since the task
                    // receives that overlay and its style.
                    if (tileOverlay != null) {
                        collector.add(tileOverlay);
                        CoroutineScopeUtils.launch(scope, null, null, new GroundOverlayImageTask(this, assetUri, tileOverlay, overlayStyle, null), 3);
                    }
                    return;
                }
            }

            // Reached when there is no OverlayStyle or the style has no image URI; the overlay is
            // added without an image set here.
            if (overlayManager != null) {
                tileOverlay = ((MapController) overlayManager.owner.map).addGroundOverlay(tileOptions);
                overlayManager.track(tileOverlay, "GroundOverlay");
            } else {
                tileOverlay = mapDelegate.addGroundOverlay(tileOptions);
            }
            if (tileOverlay != null) collector.add(tileOverlay);
            return;
        }

        WhenBranches.noMatch();
    }

    public final FeatureRecord findFeature(Object node) {
        // Scans every tracked record's list with List.contains, so matching uses equals on map
        // objects, and returns the owning record or null; the cost grows with the number of drawn
        // objects.
        return renderedObjects.entrySet().stream().filter(obj->{return obj.getValue().contains(node);}).findFirst().map(entry->{return entry.getKey();}).orElse(null) ;
    }

    public final void removeFeature(FeatureRecord record) {
        // Each drawn object is offered to its manager first; with no manager, or when the manager
        // returns false, the object removes itself. The record's entry is dropped last.
        List<Object> objects = renderedObjects.get(record);
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof MarkerState) {
                    if (clusterManager == null || !clusterManager.remove(object)) {
                        ((MarkerState) object).remove();
                    }
                } else if (object instanceof DrawingState) {
                    if (polylineManager == null || !polylineManager.remove(object)) {
                        ((DrawingState) object).remove();
                    }
                } else if (object instanceof OverlayState) {
                    if (polygonManager == null || !polygonManager.remove(object)) {
                        ((OverlayState) object).remove();
                    }
                } else if (object instanceof GroundOverlayState) {
                    if (overlayManager == null || !overlayManager.remove(object)) {
                        GroundOverlayState overlay = (GroundOverlayState) object;
                        // Removes the ground overlay through its remote binder.
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            // Ground overlays are removed by a binder transaction on the overlay's
                            // delegate.
                            BinderProxy proxy = (GroundOverlayProxy) overlay.delegate;
                            proxy.transactAndCheck(proxy.obtainRequest(), 1);
                        } catch (RemoteException e) {
                            // A remote failure returns early, leaving the remaining objects and
                            // the record's entry in place.
                            RemoteFailures.rethrow(e);
                            return;
                        }
                    }
                }
            }
        }
        renderedObjects.remove(record);
    }

}

/*
 * Acts on the choice a user makes in the dialog for a selected map feature: the mode byte says
 * which geometry type the feature has, and which says what to do with it. A saved point is written
 * to the activity's point database as latitude/longitude text, DMS, UTM, MGRS and a projected or
 * CRS form, and the map data is reset afterwards. The polygon choices build a JTS polygon through
 * the activity's projection and add a marker at its centroid or interior point.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.kml.KmlPoint;
import com.google.maps.android.data.kml.KmlPolygon;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

/**
 * OnClickListener for dialogs shown when a user selects a feature on the map.
 * The mode picks the kind of feature:
 * - a polyline (add all of its vertices as points)
 * - a point (add it as a point, or navigate to it with the compass)
 * - a polygon (add its centroid, its interior point or all of its vertices)
 */
public final class MapMarkerDialogListener implements DialogInterface.OnClickListener
{
	public final Feature source;
	public final MapFullscreenActivity activity;
	public final byte mode;
	
	public MapMarkerDialogListener(final MapFullscreenActivity parentActivity, final Feature sourceMarker, final byte mode)
	{
		this.mode = mode;
		activity = parentActivity;
		source = sourceMarker;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		switch(mode)
		{
			case 0: // polyline; add a point for every vertex
			{
				dialog.dismiss();
				
				// Only the first item does anything; any other choice just closes the dialog.
				if(which == 0)
				{
					// The geometry is cast to a line string, so a feature of another geometry type
					// would throw ClassCastException here.
					final com.google.maps.android.data.kml.KmlLineString mapLine = (com.google.maps.android.data.kml.KmlLineString)source.getGeometry();
					for(LatLng loc: mapLine.getGeometryObject())
					{
						final double y = loc.latitude;
						final double x = loc.longitude;
						// The global utmLetter setting decides between the UTM form with a zone
						// letter and the one without.
						final String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(y, x) : CoordinateFormatter.toUtm(y, x);
						final String projected = activity.formatProjectedCoordinates(y, x);
						// Each vertex becomes its own row labelled "Vertex"; nothing filters
						// duplicates, so repeated coordinates give repeated rows.
						activity.pointDatabase.insertCoordinateDefault(StringFormatter2.joinCoordinates(y, x, ","), CoordinateFormatter.toDms(y, x), utm, CoordinateFormatter.toMgrs(y, x), null, null, projected, null, "Vertex", null);
					}
					activity.resetMapData();
				}
				break;
			}
			case 1: // single point; save it or navigate to it
			{
				final com.google.maps.android.data.Geometry mapFeature = source.getGeometry();
				dialog.dismiss();
				switch(which)
				{
					case 0: // add the point to the database
						String description, name;
						
						// A missing property is stored as null instead of an empty string.
						if(source.hasProperty("description"))
						{
							description = source.getProperty("description");
						}
						else
						{
							description = null;
						}
						if(source.hasProperty("name"))
						{
							name = source.getProperty("name");
						}
						else
						{
							name = null;
						}
						final LatLng position = ((KmlPoint)mapFeature).getGeometryObject();
						final double y = position.latitude;
						final double x = position.longitude;
						final String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(y, x) : CoordinateFormatter.toUtm(y, x);
						// Unlike the vertex paths, this insert stores the CRS conversion and the
						// feature's description and name, and it uses the variant without
						// elevation.
						activity.pointDatabase.insertCoordinateNoElev(StringFormatter2.joinCoordinates(y, x, ","), CoordinateFormatter.toDms(y, x), utm, CoordinateFormatter.toMgrs(y, x), description, CoordinateFormatter.convertToCrs(y, x), name);
						activity.resetMapData();
						break;
					case 1: // go to marker
						// The target is put on the activity as "lat,long" text before the compass
						// check, so it is set even when no compass is present.
						activity.isLabelled = true;
						final LatLng target = ((KmlPoint)mapFeature).getGeometryObject();
						activity.searchQuery = StringFormatter2.joinCoordinates(target.latitude, target.longitude, ",");
						// Without compass hardware the compass screen is not opened; a message is
						// shown instead.
						if(activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS))
						{
							activity.openTargetCompass();
						}
						else
						{
							activity.showMessageDialog(activity.getString(R.string.no_compass));
						}
						break;
				}
				break;
			}
			default: // polygon; add its centroid, its interior point or every vertex
			{
				final com.google.maps.android.data.Geometry mapFeature = source.getGeometry();
				dialog.dismiss();
				switch(which)
				{
					case 0: // show centroid
						// Coordinates are built with x as latitude and y as longitude, and the
						// same order is kept for every polygon path.
						final ArrayList<Coordinate> polygonPoints = new ArrayList<>();
						for(LatLng point: ((KmlPolygon)mapFeature).getOuterBoundaryCoordinates())
						{
							polygonPoints.add(new Coordinate(point.latitude, point.longitude));
						}
						// A JTS polygon needs a closed ring whose last point equals its first; for
						// corners A, B, C, D the list becomes A, B, C, D, A. An empty boundary
						// would fail on get(0).
						if(!CoordinateFormatter.isClosed(polygonPoints))
						{
							polygonPoints.add(new Coordinate(polygonPoints.get(0).x, polygonPoints.get(0).y));
						}
						// The centroid of a concave polygon can fall outside the shape.
						activity.addCoordinateMarkers(activity.projection.createPolygon(MapFullscreenActivity.toGeometryArray(polygonPoints)).getCentroid(), "Centroid Point");
						break;
					case 1: // show interior point
						final ArrayList<Coordinate> anotherPolygonPoints = new ArrayList<>();
						for(LatLng point: ((KmlPolygon)mapFeature).getOuterBoundaryCoordinates())
						{
							anotherPolygonPoints.add(new Coordinate(point.latitude, point.longitude));
						}
						if(!CoordinateFormatter.isClosed(anotherPolygonPoints))
						{
							anotherPolygonPoints.add(new Coordinate(anotherPolygonPoints.get(0).x, anotherPolygonPoints.get(0).y));
						}
						// JTS guarantees that the interior point lies inside the polygon, unlike
						// the centroid.
						activity.addCoordinateMarkers(activity.projection.createPolygon(MapFullscreenActivity.toGeometryArray(anotherPolygonPoints)).getInteriorPoint(), "Interior Point");
						break;
					case 2: // add every point
						// If the boundary already repeats its first point at the end, that point
						// is stored twice.
						for(LatLng point: ((KmlPolygon)mapFeature).getOuterBoundaryCoordinates())
						{
							final double y = point.latitude;
							final double x = point.longitude;
							final String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(y, x) : CoordinateFormatter.toUtm(y, x);
							final String projected = activity.formatProjectedCoordinates(y, x);
							activity.pointDatabase.insertCoordinateDefault(StringFormatter2.joinCoordinates(y, x, ","), CoordinateFormatter.toDms(y, x), utm, CoordinateFormatter.toMgrs(y, x), null, null, projected, null, "Vertex", null);
						}
						activity.resetMapData();
						break;
				}
				break;
			}
		}
	}
}

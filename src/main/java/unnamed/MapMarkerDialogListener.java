package unnamed;
import org.locationtech.jts.geom.Coordinate;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * OnClickListener for dialogs shown when a user selects a feature on the map.
 * The mode picks the kind of feature:
 * - a polyline (add all of its vertices as points)
 * - a point (add it as a point, or navigate to it with the compass)
 * - a polygon (add its centroid, its interior point or all of its vertices)
 */
public final class MapMarkerDialogListener implements DialogInterface.OnClickListener
{
	public final KmlLayerItem source;
	public final MapFullscreenActivity activity;
	public final byte mode;
	
	public MapMarkerDialogListener(final MapFullscreenActivity parentActivity, final KmlLayerItem sourceMarker, final byte mode)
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
				
				if(which == 0)
				{
					final KmlPolyline mapLine = (KmlPolyline)source.feature;
					for(LatLng loc: mapLine.getPoints())
					{
						final double y = loc.latitude;
						final double x = loc.longitude;
						final String decFormat = AppSettings3.useDms ? CoordinateFormatter.formatDms(y, x) : CoordinateFormatter.formatDecimal(y, x);
						final String utmFormat = activity.formatProjectedCoordinates(y, x);
						activity.pointDatabase.addPoint(StringFormatter2.joinCoordinates(y, x, ","), CoordinateFormatter.formatCoordinateLabel(y, x), decFormat, CoordinateFormatter.formatGridReference(y, x), null, null, utmFormat, null, "Vertex", null);
					}
					activity.resetMapData();
				}
				break;
			}
			case 1: // single point; save it or navigate to it
			{
				final KmlGeometry mapFeature = (KmlGeometry)source.feature;
				dialog.dismiss();
				switch(which)
				{
					case 0: // add the point to the database
						String description, name;
						final HashMap properties = (HashMap)source.properties;
						
						if(properties.containsKey("description"))
						{
							description = source.getProperty("description");
						}
						else
						{
							description = null;
						}
						if(properties.containsKey("name"))
						{
							name = source.getProperty("name");
						}
						else
						{
							name = null;
						}
						final LatLng position = (LatLng)((KmlPoint)mapFeature).geometry;
						final double y = position.latitude;
						final double x = position.longitude;
						final String decFormat = AppSettings3.useDms ? CoordinateFormatter.formatDms(y, x) : CoordinateFormatter.formatDecimal(y, x);
						activity.pointDatabase.addPointWithDetails(StringFormatter2.joinCoordinates(y, x, ","), CoordinateFormatter.formatCoordinateLabel(y, x), decFormat, CoordinateFormatter.formatGridReference(y, x), description, CoordinateFormatter.formatCompactCoordinates(y, x), name);
						activity.resetMapData();
						break;
					case 1: // go to marker
						activity.isLabelled = true;
						final LatLng target = (LatLng)((KmlPoint)mapFeature).geometry;
						activity.searchQuery = StringFormatter2.joinCoordinates(target.latitude, target.longitude, ",");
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
				final KmlGeometry mapFeature = (KmlGeometry)source.feature;
				dialog.dismiss();
				switch(which)
				{
					case 0: // show centroid
						final ArrayList<Coordinate> polygonPoints = new ArrayList<>();
						for(LatLng point: ((KmlPolygon)mapFeature).points)
						{
							polygonPoints.add(new Coordinate(point.latitude, point.longitude));
						}
						if(!CoordinateFormatter.isClosed(polygonPoints))
						{
							polygonPoints.add(new Coordinate(polygonPoints.get(0).x, polygonPoints.get(0).y));
						}
						activity.addCoordinateMarkers(activity.projection.createPolygon(MapFullscreenActivity.toGeometryArray(polygonPoints)).getCentroid(), "Centroid Point");
						break;
					case 1: // show interior point
						final ArrayList<Coordinate> anotherPolygonPoints = new ArrayList<>();
						for(LatLng point: ((KmlPolygon)mapFeature).points)
						{
							anotherPolygonPoints.add(new Coordinate(point.latitude, point.longitude));
						}
						if(!CoordinateFormatter.isClosed(anotherPolygonPoints))
						{
							anotherPolygonPoints.add(new Coordinate(anotherPolygonPoints.get(0).x, anotherPolygonPoints.get(0).y));
						}
						activity.addCoordinateMarkers(activity.projection.createPolygon(MapFullscreenActivity.toGeometryArray(anotherPolygonPoints)).getInteriorPoint(), "Interior Point");
						break;
					case 2: // add every point
						for(LatLng point: ((KmlPolygon)mapFeature).points)
						{
							final double y = point.latitude;
							final double x = point.longitude;
							final String decFormat = AppSettings3.useDms ? CoordinateFormatter.formatDms(y, x) : CoordinateFormatter.formatDecimal(y, x);
							final String utmFormat = activity.formatProjectedCoordinates(y, x);
							activity.pointDatabase.addPoint(StringFormatter2.joinCoordinates(y, x, ","), CoordinateFormatter.formatCoordinateLabel(y, x), decFormat, CoordinateFormatter.formatGridReference(y, x), null, null, utmFormat, null, "Vertex", null);
						}
						activity.resetMapData();
						break;
				}
				break;
			}
		}
	}
}

/*
 * Handles the item chosen in a dialog opened for a KML feature on OverlayActivity. The type byte
 * picks the feature's geometry: 0 for a point, 1 for a polygon and any other value for a line
 * string. For a point, index 0 adds it as a vertex, 1 saves it to the project database and 2 opens
 * a buffer dialog. For a polygon or line, 0 loads its vertices for drawing, 1 opens a buffer
 * dialog and 2 starts moving a copy of the shape. Every branch dismisses the dialog first; other
 * indices do nothing more.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.LinearRing;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.kml.KmlPoint;
import com.google.maps.android.data.kml.KmlPolygon;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.List;

public final class MapDialogClickListener implements DialogInterface.OnClickListener {
	public final OverlayActivity activity;
	public final Feature data;
	/**
	 * Selects the geometry branch in onClick. The feature's geometry must match it, since each
	 * branch casts without checking.
	 */
	public final byte type;

	public MapDialogClickListener(OverlayActivity activity, Feature overlay, byte type) {
		this.type = type;
		this.activity = activity;
		this.data = overlay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		com.google.maps.android.data.Geometry feature;
		OverlayActivity activity;
		switch (this.type) {
			case 0:
				feature = this.data.getGeometry();
				activity = this.activity;
				dialog.dismiss();
				LatLng position;
				double latitude;
				double longitudes;
				switch (which) {
					case 0:
						// JTS Coordinate takes x then y, so x holds latitude and y holds longitude
						// here and in every other Coordinate built in this class.
						position = ((KmlPoint) feature).getGeometryObject();
						latitude = position.latitude;
						longitudes = position.longitude;
						activity.addVertex(new Coordinate(
								latitude,
								longitudes));
						return;
					case 1: {
						// A missing property is set to null so that a name or description left
						// from an earlier point is not stored with this one.
						if (this.data.hasProperty("description")) {
							activity.pointDescription = this.data.getProperty("description");
						} else {
							activity.pointDescription = null;
						}

						if (this.data.hasProperty("name")) {
							activity.pointName = this.data.getProperty("name");
						} else {
							activity.pointName = null;
						}

						position = ((KmlPoint) feature).getGeometryObject();
						latitude = position.latitude;
						longitudes = position.longitude;
						// The UTM text includes the zone letter only when the
						// AppSettings3.utmLetter setting is on.
						String formatted = AppSettings3.utmLetter
								? CoordinateFormatter.toUtmWithLetter(latitude, longitudes)
								: CoordinateFormatter.toUtm(latitude, longitudes);
						// Stores the point once in several notations: the comma-joined latitude
						// and longitude, DMS, UTM, MGRS, the description, the CRS conversion and
						// the name.
						activity.projectDatabase.insertCoordinateNoElev(
								StringFormatter2.joinCoordinates(latitude, longitudes, ","),
								CoordinateFormatter.toDms(latitude, longitudes),
								formatted,
								CoordinateFormatter.toMgrs(latitude, longitudes),
								activity.pointDescription,
								CoordinateFormatter.convertToCrs(latitude, longitudes),
								activity.pointName);
						activity.resetMeasurements();
						break;
					}
					case 2: {
						position = ((KmlPoint) feature).getGeometryObject();
						final LatLng bufferCenter = new LatLng(position.latitude, position.longitude);
						// The buffer dialog is built only while the activity is not finishing.
						if (!activity.isFinishing()) {
							MaterialAlertDialogBuilder confirmdialog = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
							View customdialog = activity.getLayoutInflater().inflate(R.layout.custom_dialog_buffer, null);
							confirmdialog.setView(customdialog);
							confirmdialog.setTitle(activity.getString(R.string.create_buffer));
							confirmdialog.setMessage(activity.getString(R.string.create_buffer_from_selected_object));
							final EditText edit_buffer = customdialog.findViewById(R.id.editText_bufferdistance);
							// The positive listener is given the distance field and the centre so
							// it can read the entered value when clicked.
							confirmdialog.setPositiveButton(activity.getString(R.string.create_buffer), new DeleteByNameListener(activity, edit_buffer, bufferCenter, (byte) 27));
							confirmdialog.setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte) 29));
							confirmdialog.show();
						}
					}
				}

				return;
			case 1:
				feature = this.data.getGeometry();
				activity = this.activity;
				dialog.dismiss();
				switch (which) {
					case 0: {
						activity.resetMeasurements();
						// Switches to polygon mode and turns off free drawing before the outer
						// ring's points are added one by one as vertices; inner rings are not used
						// here.
						activity.geometryType = "POLYGON";
						activity.allowDrawing = false;
						List polygonPoints = ((KmlPolygon) feature).getOuterBoundaryCoordinates();
						int size = polygonPoints.size();
						for (int j = 0; j < size; j++) {
							LatLng vertex = (LatLng) polygonPoints.get(j);
							activity.addVertex(new Coordinate(
									vertex.latitude,
									vertex.longitude));
						}

						return;
					}
					case 1:
						// Passes only the outer ring; the line branch calls the same dialog with
						// false instead of true.
						activity.showSelectedBufferDialog((ArrayList) ((KmlPolygon) feature).getOuterBoundaryCoordinates(), true);
						return;
					case 2: {
						activity.resetMeasurements();
						KmlPolygon polygon = (KmlPolygon) feature;
						if (this.data.hasProperty("description")) {
							this.data.getProperty("description");
						}

						if (this.data.hasProperty("name")) {
							this.data.getProperty("name");
						}

						activity.circleOverlayActive = true;
						activity.isCopyObject3D2 = true;
						// Inner rings become JTS holes. Each KML hole list is turned into a
						// LinearRing, and ringIndex and holeIndex advance together so holes keeps
						// the KML order.
						List innerHoles = polygon.getInnerBoundaryCoordinates();
						List outerRing = polygon.getOuterBoundaryCoordinates();
						int holeCount = innerHoles.size();
						Polygon geometry;
						if (holeCount > 0) {
							LinearRing[] holes = new LinearRing[holeCount];
							int count = innerHoles.size();
							int ringIndex = 0;
							int holeIndex = 0;
							while (holeIndex < count) {
								List hole = (List) innerHoles.get(holeIndex);
								holeIndex++;
								Coordinate[] holePoints = new Coordinate[hole.size()];
								for (int j = 0; j < hole.size(); j++) {
									holePoints[j] = new Coordinate(((LatLng) hole.get(j)).latitude, ((LatLng) hole.get(j)).longitude);
								}
								holes[ringIndex] = activity.geometryFactory.createLinearRing(holePoints);
								ringIndex++;
							}

							Coordinate[] shellPoints = new Coordinate[outerRing.size()];
							for (int j = 0; j < outerRing.size(); j++) {
								shellPoints[j] = new Coordinate(((LatLng) outerRing.get(j)).latitude, ((LatLng) outerRing.get(j)).longitude);
							}

							LinearRing shell = activity.geometryFactory.createLinearRing(shellPoints);
							// With holes, the Polygon constructor takes the shell, the hole array
							// and the factory; without holes, createPolygon(shell) is used. Both
							// results are kept in movingGeometry.
							geometry = new Polygon(shell, holes, activity.geometryFactory);
							activity.movingGeometry = geometry;
						} else {
							Coordinate[] shellPoints = new Coordinate[outerRing.size()];
							for (int j = 0; j < outerRing.size(); j++) {
								shellPoints[j] = new Coordinate(((LatLng) outerRing.get(j)).latitude, ((LatLng) outerRing.get(j)).longitude);
							}

							LinearRing shell = activity.geometryFactory.createLinearRing(shellPoints);
							geometry = activity.geometryFactory.createPolygon(shell);
							activity.movingGeometry = geometry;
						}

						// Starts moving the copy from the activity's current latitude and
						// longitude, shows the area button and tells the user to move the cursor
						// and click when done.
						activity.offsetFeature(geometry, new LatLng(activity.latitude, activity.longitude));
						activity.areaButton.setVisibility(View.VISIBLE);
						DialogUtils.showToast(activity, R.string.move_cursor_and_click_when_done2, activity, Toast.LENGTH_SHORT);
					}
				}

				return;
			default:
				feature = this.data.getGeometry();
				activity = this.activity;
				dialog.dismiss();
				switch (which) {
					case 0: {
						activity.resetMeasurements();
						// Same as polygon case 0, but in line-string mode with the line's points
						// as the vertices.
						activity.geometryType = "LINESTRING";
						activity.allowDrawing = false;
						ArrayList linePoints = ((com.google.maps.android.data.kml.KmlLineString) feature).getGeometryObject();
						int size = linePoints.size();
						for (int j = 0; j < size; j++) {
							LatLng vertex = (LatLng) linePoints.get(j);
							activity.addVertex(new Coordinate(
									vertex.latitude,
									vertex.longitude));
						}

						return;
					}
					case 1: {
						ArrayList linePoints = ((com.google.maps.android.data.kml.KmlLineString) feature).getGeometryObject();
						activity.showSelectedBufferDialog(linePoints, false);

						return;
					}
					case 2: {
						activity.resetMeasurements();
						com.google.maps.android.data.kml.KmlLineString line = (com.google.maps.android.data.kml.KmlLineString) feature;
						if (this.data.hasProperty("description")) {
							this.data.getProperty("description");
						}

						if (this.data.hasProperty("name")) {
							this.data.getProperty("name");
						}

						activity.circleOverlayActive = true;
						activity.isCopyObject3D2 = true;
						ArrayList geometryPoints = line.getGeometryObject();
						// A line needs no ring handling: its points go straight into one
						// LineString, which is stored in movingGeometry and offset like the
						// polygon copy.
						Coordinate[] points = new Coordinate[geometryPoints.size()];

						for (int j = 0; j < geometryPoints.size(); j++) {
							points[j] = new Coordinate(
									((LatLng) geometryPoints.get(j)).latitude, ((LatLng) geometryPoints.get(j)).longitude);
						}

						activity.offsetFeature(activity.movingGeometry = activity.geometryFactory.createLineString(points), new LatLng(activity.latitude, activity.longitude));
						activity.areaButton.setVisibility(View.VISIBLE);
						DialogUtils.showToast(activity, R.string.move_cursor_and_click_when_done2, activity, Toast.LENGTH_SHORT);
					}
				}

				return;
		}
	}
}

package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapDialogClickListener implements DialogInterface.OnClickListener {
	public final OverlayActivity activity;
	public final KmlLayerItem data;
	public final byte type;

	public MapDialogClickListener(OverlayActivity activity, KmlLayerItem overlay, byte type) {
		this.type = type;
		this.activity = activity;
		this.data = overlay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		KmlFeature feature;
		OverlayActivity activity;
		Map properties;
		switch (this.type) {
			case 0:
				feature = (KmlFeature) this.data.geometry;
				activity = this.activity;
				dialog.dismiss();
				LatLng position;
				double latitude;
				double longitudes;
				switch (which) {
					case 0:
						position = (LatLng) ((ValueWrapper) feature).value;
						latitude = position.latitude;
						longitudes = position.longitude;
						activity.addVertex(new GeoPoint(
								latitude,
								longitudes));
						return;
					case 1: {
						properties = (HashMap) this.data.properties;
						if (properties.containsKey("description")) {
							activity.exportPath = this.data.getProperty("description");
						} else {
							activity.exportPath = null;
						}

						if (properties.containsKey("name")) {
							activity.lastError = this.data.getProperty("name");
						} else {
							activity.lastError = null;
						}

						position = (LatLng) ((ValueWrapper) feature).value;
						latitude = position.latitude;
						longitudes = position.longitude;
						String formatted = AppSettings3.useSecondaryFormat
								? CoordinateFormatter.formatSecondary(latitude, longitudes)
								: CoordinateFormatter.formatPrimary(latitude, longitudes);
						activity.projectDatabase.insertPoint(
								StringFormatter2.joinCoordinates(latitude, longitudes, ","),
								CoordinateFormatter.formatProjected(latitude, longitudes),
								formatted,
								CoordinateFormatter.formatGridReference(latitude, longitudes),
								activity.exportPath,
								CoordinateFormatter.formatAlternateGrid(latitude, longitudes),
								activity.lastError);
						activity.resetMeasurements();
						break;
					}
					case 2: {
						position = (LatLng) ((ValueWrapper) feature).value;
						final LatLng bufferCenter = new LatLng(position.latitude, position.longitude);
						if (!activity.isFinishing()) {
							DialogBuilder confirmdialog = new DialogBuilder(activity, R.style.NormalButtonDialogTheme);
							DialogParams params = (DialogParams) confirmdialog.params;
							View customdialog = params.view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_buffer, null);
							params.title = activity.getString(R.string.create_buffer);
							params.message = activity.getString(R.string.create_buffer_from_selected_object);
							final EditText edit_buffer = customdialog.findViewById(R.id.editText_bufferdistance);
							confirmdialog.setPositiveButton(activity.getString(R.string.create_buffer), new DeleteByNameListener(activity, edit_buffer, bufferCenter, (byte) 27));
							confirmdialog.setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte) 29));
							confirmdialog.show();
						}
					}
				}

				return;
			case 1:
				feature = (KmlFeature) this.data.geometry;
				activity = this.activity;
				dialog.dismiss();
				switch (which) {
					case 0: {
						activity.resetMeasurements();
						activity.geometryType = "POLYGON";
						activity.allowDrawing = false;
						ArrayList polygonPoints = ((PolygonData) feature).outerRing;
						int size = polygonPoints.size();
						for (int j = 0; j < size; j++) {
							LatLng vertex = (LatLng) polygonPoints.get(j);
							activity.addVertex(new GeoPoint(
									vertex.latitude,
									vertex.longitude));
						}

						return;
					}
					case 1:
						activity.showSelectedBufferDialog((ArrayList) ((PolygonData) feature).outerRing, true);
						return;
					case 2: {
						activity.resetMeasurements();
						properties = (HashMap) this.data.properties;
						PolygonData polygon = (PolygonData) feature;
						if (properties.containsKey("description")) {
							this.data.getProperty("description");
						}

						if (properties.containsKey("name")) {
							this.data.getProperty("name");
						}

						activity.circleOverlayActive = true;
						activity.isCopyObject3D2 = true;
						ArrayList innerHoles = polygon.holes;
						ArrayList outerRing = polygon.outerRing;
						int holeCount = innerHoles.size();
						PolygonGeometry geometry;
						if (holeCount > 0) {
							RingGeometry[] holes = new RingGeometry[holeCount];
							int count = innerHoles.size();
							int ringIndex = 0;
							int holeIndex = 0;
							while (holeIndex < count) {
								List hole = (List) innerHoles.get(holeIndex);
								holeIndex++;
								GeoPoint[] holePoints = new GeoPoint[hole.size()];
								for (int j = 0; j < hole.size(); j++) {
									holePoints[j] = new GeoPoint(((LatLng) hole.get(j)).latitude, ((LatLng) hole.get(j)).longitude);
								}
								holes[ringIndex] = activity.geometryFactory.createRing(holePoints);
								ringIndex++;
							}

							GeoPoint[] inners = new GeoPoint[outerRing.size()];
							for (int j = 0; j < outerRing.size(); j++) {
								inners[j] = new GeoPoint(((LatLng) outerRing.get(j)).latitude, ((LatLng) outerRing.get(j)).longitude);
							}

							RingGeometry shell = activity.geometryFactory.createRing(inners);
							geometry = new PolygonGeometry(shell, holes, activity.geometryFactory);
							activity.progressTracker = geometry;
						} else {
							GeoPoint[] inners = new GeoPoint[outerRing.size()];
							for (int j = 0; j < outerRing.size(); j++) {
								inners[j] = new GeoPoint(((LatLng) outerRing.get(j)).latitude, ((LatLng) outerRing.get(j)).longitude);
							}

							RingGeometry shell = activity.geometryFactory.createRing(inners);
							geometry = activity.geometryFactory.createPolygon(shell);
							activity.progressTracker = geometry;
						}

						activity.offsetFeature(geometry, new LatLng(activity.latitude, activity.longitude));
						activity.areaButton.setVisibility(View.VISIBLE);
						DialogUtils.showMessage(activity, R.string.move_cursor_and_click_when_done2, activity, 0);
					}
				}

				return;
			default:
				feature = (KmlFeature) this.data.geometry;
				activity = this.activity;
				dialog.dismiss();
				switch (which) {
					case 0: {
						activity.resetMeasurements();
						activity.geometryType = "LINESTRING";
						activity.allowDrawing = false;
						ArrayList linePoints = ((LineData) feature).getPoints();
						int size = linePoints.size();
						for (int j = 0; j < size; j++) {
							LatLng vertex = (LatLng) linePoints.get(j);
							activity.addVertex(new GeoPoint(
									vertex.latitude,
									vertex.longitude));
						}

						return;
					}
					case 1: {
						ArrayList linePoints = ((LineData) feature).getPoints();
						activity.showSelectedBufferDialog(linePoints, false);

						return;
					}
					case 2: {
						activity.resetMeasurements();
						properties = (HashMap) this.data.properties;
						LineData line = (LineData) feature;
						if (properties.containsKey("description")) {
							this.data.getProperty("description");
						}

						if (properties.containsKey("name")) {
							this.data.getProperty("name");
						}

						activity.circleOverlayActive = true;
						activity.isCopyObject3D2 = true;
						ArrayList geometryPoints = line.getPoints();
						GeoPoint[] points = new GeoPoint[geometryPoints.size()];

						for (int j = 0; j < geometryPoints.size(); j++) {
							points[j] = new GeoPoint(
									((LatLng) geometryPoints.get(j)).latitude, ((LatLng) geometryPoints.get(j)).longitude);
						}

						activity.offsetFeature(activity.progressTracker = activity.geometryFactory.createLine(points), new LatLng(activity.latitude, activity.longitude));
						activity.areaButton.setVisibility(View.VISIBLE);
						DialogUtils.showMessage(activity, R.string.move_cursor_and_click_when_done2, activity, 0);
					}
				}

				return;
		}
	}
}

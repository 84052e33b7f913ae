/*
 * Handles the positive button of several dialogs in the map activity, and the kind byte fixed at
 * construction picks which one. Kind 0 saves the current coordinate with the typed note, choosing
 * the altitude fields by purchase, animation and contour settings. Kind 1 builds a WMS source from
 * the typed URL and the spinner choices. Kind 2 parses a typed two-number coordinate, converts it
 * to WGS84 and moves the camera. Every other kind exports a shapefile according to the activity's
 * crsMode. Each branch dismisses the dialog first and then reads and writes the activity's public
 * fields directly.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   /**
    * Selects the branch in onClick: 0, 1 and 2 are handled explicitly, and any other value falls
    * to the export branch.
    */
   public final byte kind;
   public final MapsGpsActivity activity;
   /**
    * The dialog's text field, read when the button is clicked and not at construction.
    */
   public final EditText input;

   public DialogClickListener(MapsGpsActivity activity, EditText input, byte kind) {
      this.kind = kind;
      this.activity = activity;
      this.input = input;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      boolean saved;
      byte mode = this.kind;
      EditText aux = this.input;
      MapsGpsActivity aRoot = this.activity;
      String text;
      String[] parts;
      switch (mode) {
         case 0:
            dialog.dismiss();
            text = aux.getText().toString();
            // With the elevation purchase, an animating activity saves its altitude override,
            // accuracy and altitude text. Otherwise altitudeText2 goes in the altitude slot and
            // the accuracy and second altitude are null.
            if (AppSettings3.elevationPurchased) {
               if (aRoot.animating) {
                  saved = aRoot.dbHelper
                          .insertCoordinateDefault(
                                  aRoot.coordinateLabel,
                                  aRoot.dmsText,
                                  aRoot.utmText,
                                  aRoot.mgrsText,
                                  aRoot.altitudeOverride,
                                  aRoot.addressText,
                                  aRoot.gridReference,
                                  aRoot.accuracyValue,
                                  text,
                                  aRoot.altitudeText
                          );
               } else {
                  saved = aRoot.dbHelper
                          .insertCoordinateDefault(
                                  aRoot.coordinateLabel,
                                  aRoot.dmsText,
                                  aRoot.utmText,
                                  aRoot.mgrsText,
                                  aRoot.altitudeText2,
                                  aRoot.addressText,
                                  aRoot.gridReference,
                                  null,
                                  text,
                                  null
                          );
               }
            } else if (aRoot.animating) {
               // Animating is checked before elevation sampling, so without the elevation purchase
               // an animating save still stores the same fields as the purchased branch.
               saved = aRoot.dbHelper
                       .insertCoordinateDefault(
                               aRoot.coordinateLabel,
                               aRoot.dmsText,
                               aRoot.utmText,
                               aRoot.mgrsText,
                               aRoot.altitudeOverride,
                               aRoot.addressText,
                               aRoot.gridReference,
                               aRoot.accuracyValue,
                               text,
                               aRoot.altitudeText
                       );
            } else if (AppSettings3.elevationFromContours) {
               // Contour elevation is sampled only when the activity has elevation enabled. If it
               // is off, the row is saved with the altitude fields null, the same as the plain
               // branch further down.
               if (aRoot.elevationEnabled) {
                  Coordinate point = new Coordinate(aRoot.latitude.doubleValue(), aRoot.longitude.doubleValue());
                  // The point is built from latitude then longitude, in the order the
                  // interpolation receives it.
                  double elevationValue = CoordinateFormatter.interpolateElevation(aRoot.contourTriangulation, point);
                  // A NaN result means no elevation could be interpolated for the point, and the
                  // row is saved without altitude.
                  if (Double.isNaN(elevationValue)) {
                     saved = aRoot.dbHelper
                             .insertCoordinateDefault(
                                     aRoot.coordinateLabel,
                                     aRoot.dmsText,
                                     aRoot.utmText,
                                     aRoot.mgrsText,
                                     null,
                                     aRoot.addressText,
                                     aRoot.gridReference,
                                     null,
                                     text,
                                     null
                             );
                  } else {
                     // The " asl." text is written first and replaced with " bsl." when the value
                     // is negative. For example, -12 m ends as a " m bsl." string, and zero stays
                     // " asl.".
                     if (AppSettings3.elevationMetric) {
                        aRoot.altitudeText2 = Lists.formatValue(elevationValue, " m asl.", new StringBuilder());
                        if (elevationValue < 0.0) {
                           aRoot.altitudeText2 = Lists.formatValue(elevationValue, " m bsl.", new StringBuilder());
                        }
                     } else {
                        StringBuilder builder = new StringBuilder();
                        // Dividing metres by the metre length of one foot gives feet, so 100 m
                        // gives about 328.08 ft. The sign is still tested on the metre value.
                        double feet = elevationValue / 0.30480000376701355;
                        aRoot.altitudeText2 = Lists.formatValue(feet, " ft asl.", builder);
                        if (elevationValue < 0.0) {
                           aRoot.altitudeText2 = Lists.formatValue(feet, " ft bsl.", new StringBuilder());
                        }
                     }

                     // The computed altitudeText2 stays on the activity after the save.
                     saved = aRoot.dbHelper
                             .insertCoordinateDefault(
                                     aRoot.coordinateLabel,
                                     aRoot.dmsText,
                                     aRoot.utmText,
                                     aRoot.mgrsText,
                                     aRoot.altitudeText2,
                                     aRoot.addressText,
                                     aRoot.gridReference,
                                     null,
                                     text,
                                     null
                             );
                  }
               } else {
                  saved = aRoot.dbHelper
                          .insertCoordinateDefault(
                                  aRoot.coordinateLabel,
                                  aRoot.dmsText,
                                  aRoot.utmText,
                                  aRoot.mgrsText,
                                  null,
                                  aRoot.addressText,
                                  aRoot.gridReference,
                                  null,
                                  text,
                                  null
                          );
               }
            } else {
               saved = aRoot.dbHelper
                       .insertCoordinateDefault(
                               aRoot.coordinateLabel,
                               aRoot.dmsText,
                               aRoot.utmText,
                               aRoot.mgrsText,
                               null,
                               aRoot.addressText,
                               aRoot.gridReference,
                               null,
                               text,
                               null
                       );
            }

            // insertCoordinateDefault reports success as a boolean. Only a successful save runs
            // the activity's pending actions; a failure shows a short error toast.
            if (saved) {
               aRoot.applyPendingActions();
            } else {
               DialogUtils.showToast(aRoot, R.string.error_saving_data, aRoot, Toast.LENGTH_SHORT);
            }
            break;
         case 1:
            dialog.dismiss();
            text = aux.getText().toString();
            // Holds the layer names picked for the multiple-layer choice; it is only used when
            // that choice is selected.
            ArrayList layers = aRoot.pointList;
            // The style and layer spinner selections are stored on the activity before any branch,
            // so they are kept even when the layer list is empty.
            aRoot.selectedWmsStyle = aRoot.formatSpinner.getSelectedItem().toString();
            aRoot.lastQuery = aRoot.layerSpinner.getSelectedItem().toString();
            String joined;
            int index;
            StringBuilder builder;
            WmsLayerSource helper;
            // This literal must match the extra entry that ImportTask2 appends to the layer
            // spinner.
            if (aRoot.layerSpinner.getSelectedItem().toString().equals("Show Multiple Layer")) {
               if (layers.size() > 0) {
                  joined = "";

                  // Every layer except the last goes through ToastUtils.concat with a comma, and
                  // the last is appended bare, so no separator follows the final name.
                  for(index = 0; index < layers.size(); ++index) {
                     if (index == layers.size() - 1) {
                        builder = new StringBuilder(joined);
                        joined = builder.append((String) layers.get(index)).toString();
                     } else {
                        joined = ToastUtils.concat(new StringBuilder(joined), (String) layers.get(index), ",");
                     }
                  }

                  // "No Style" clears the global wmsUseStyles flag and leaves the source's styles
                  // unset. Any other selection sets the flag and copies the style name into the
                  // source.
                  if (aRoot.selectedWmsStyle.equals("No Style")) {
                     AppSettings3.wmsUseStyles = false;
                     helper = new WmsLayerSource();
                     // The typed text is used as the base URL as entered, with no validation here.
                     helper.baseUrl = text;
                     helper.layers = joined;
                     helper.crs = aRoot.selectedWmsCrs;
                     aRoot.wmsSource = helper;
                  } else {
                     AppSettings3.wmsUseStyles = true;
                     helper = new WmsLayerSource();
                     helper.baseUrl = text;
                     helper.layers = joined;
                     helper.crs = aRoot.selectedWmsCrs;
                     helper.styles = aRoot.selectedWmsStyle;
                     aRoot.wmsSource = helper;
                  }

                  aRoot.applyPendingActions();
               } else {
                  // With an empty list, wmsSource keeps its previous value and pending
                  // actions do not run.
                  DialogUtils.showToast(aRoot, R.string.no_layers_selected, aRoot, Toast.LENGTH_SHORT);
               }
            } else if (aRoot.selectedWmsStyle.equals("No Style")) {
               AppSettings3.wmsUseStyles = false;
               helper = new WmsLayerSource();
               helper.baseUrl = text;
               helper.layers = aRoot.lastQuery;
               helper.crs = aRoot.selectedWmsCrs;
               aRoot.wmsSource = helper;
               aRoot.applyPendingActions();
            } else {
               AppSettings3.wmsUseStyles = true;
               helper = new WmsLayerSource();
               helper.baseUrl = text;
               helper.layers = aRoot.lastQuery;
               helper.crs = aRoot.selectedWmsCrs;
               helper.styles = aRoot.selectedWmsStyle;
               aRoot.wmsSource = helper;
               aRoot.applyPendingActions();
            }
            break;
         case 2:
            dialog.dismiss();
            // Empty input only shows a toast, and gridReference is left unchanged.
            if (aux.getText().length() == 0) {
               DialogUtils.showToast(aRoot, R.string.crs_empty, aRoot, Toast.LENGTH_SHORT);
            } else {
               // gridReference is stored before parsing, so it keeps the typed text even when
               // parsing fails.
               aRoot.gridReference = aux.getText().toString();

               try {
                  // The input must hold two numbers separated by a single space, such as "500000
                  // 4649776". Input like "500000" throws on parts[1], and a non-number throws in
                  // parseDouble. Either exception is caught below and shows the wrong-coordinates
                  // toast.
                  parts = aRoot.gridReference.split(" ");
                  double firstValue = Double.parseDouble(parts[0]);
                  double secondValue = Double.parseDouble(parts[1]);
                  text = CoordinateFormatter.transformToWgs84(firstValue, secondValue);

                  // transformToWgs84 reports failure through the strings "NaN NaN" and "Error". On
                  // success it returns longitude first, then latitude.
                  if (text.equals("NaN NaN")) {
                     Toast.makeText(aRoot.getApplicationContext(), aRoot.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
                  } else if (text.equals("Error")) {
                     Toast.makeText(aRoot.getApplicationContext(), aRoot.getString(R.string.error), Toast.LENGTH_SHORT).show();
                  } else {
                     parts = text.split(" ");
                     aRoot.longitude = Double.parseDouble(parts[0]);
                     aRoot.latitude = Double.parseDouble(parts[1]);
                     // The bounds are strict, so a latitude of exactly 90 or a longitude of
                     // exactly 180 is rejected as out of range. The parsed values have already
                     // been written to the activity before this check.
                     if (aRoot.latitude > -90.0 && aRoot.latitude < 90.0 && aRoot.longitude > -180.0 && aRoot.longitude < 180.0) {
                        aRoot.moveCamera(aRoot.latitude, aRoot.longitude);
                     } else {
                        Toast.makeText(aRoot.getApplicationContext(), aRoot.getString(R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
                     }
                  }
               } catch (Exception e) {
                  DialogUtils.showToast(aRoot, R.string.wrong_crs_coordinates, aRoot.getApplicationContext(), Toast.LENGTH_SHORT);
               }
            }
            break;
         default:
            dialog.dismiss();
            // crsMode 0 and 1 export at once. Mode 2 first stores the typed text as the default
            // CRS code, and any exception from that step or the export shows a message dialog. Any
            // other mode only dismisses the dialog.
            byte crsMode = aRoot.crsMode;
            if (crsMode != 0) {
               if (crsMode != 1) {
                  if (crsMode == 2) {
                     try {
                        aRoot.defaultCrsCode = aux.getText().toString();
                        aRoot.exportShapefile();
                     } catch (Exception e) {
                        aRoot.showMessageDialog("Error: check your input data");
                     }
                  }
               } else {
                  aRoot.exportShapefile();
               }
            } else {
               aRoot.exportShapefile();
            }
      }

   }
}

/*
 * Reacts to spinner selections on the measuring screen by writing the meaning of the chosen
 * position into a field of the activity, with the mode byte fixed at construction deciding which
 * field. Positions are mapped one by one, so the order of items in each spinner's array must match
 * the mapping here, and a position beyond the mapped ones returns without a change. Modes 6 and
 * above ignore the position and instead open the layer dialog when the WMS layer spinner currently
 * shows a multiple-layer entry. Losing the selection leaves every field as it was.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.measureActivity;

public final class MeasureSpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * Picks the field written: 0 selectInside, 1, 2 and 4 altitudeMode, 3 csvSeparator, 5
     * coordinateFormat, and any other value the WMS layer check.
     */
    public final byte mode;
    /**
     * The activity whose public fields the selection handlers write directly.
     */
    public final measureActivity activity;
    public MeasureSpinnerListener(measureActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        switch (mode) {
            // Position 0 sets selectInside true and position 1 sets it false. Any other position
            // leaves it unchanged.
            case 0:
                if (i != 0) {
                    if (i == 1) {
                        this.activity.selectInside = false;
                        return;
                    }
                    return;
                }
                this.activity.selectInside = true;
                return;
            // Maps positions to KML altitude mode names: 0 relativeToGround, 1 absolute, 2
            // relativeToSeaFloor, 3 clampToGround, 4 clampToSeaFloor. For example, picking the
            // fourth item (i = 3) stores "clampToGround".
            case 1:
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4) {
                                    this.activity.altitudeMode = "clampToSeaFloor";
                                    return;
                                }
                                return;
                            }
                            this.activity.altitudeMode = "clampToGround";
                            return;
                        }
                        this.activity.altitudeMode = "relativeToSeaFloor";
                        return;
                    }
                    this.activity.altitudeMode = "absolute";
                    return;
                }
                this.activity.altitudeMode = "relativeToGround";
                return;
            // Uses the same mapping as mode 1 and writes the same altitudeMode field, so the
            // spinner changed last decides the value.
            case 2:
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4) {
                                    this.activity.altitudeMode = "clampToSeaFloor";
                                    return;
                                }
                                return;
                            }
                            this.activity.altitudeMode = "clampToGround";
                            return;
                        }
                        this.activity.altitudeMode = "relativeToSeaFloor";
                        return;
                    }
                    this.activity.altitudeMode = "absolute";
                    return;
                }
                this.activity.altitudeMode = "relativeToGround";
                return;
            // Mode 3 stores the position itself as csvSeparator, 0 to 4. Higher positions leave it
            // unchanged.
            case 3:
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4) {
                                    this.activity.csvSeparator = 4;
                                    return;
                                }
                                return;
                            }
                            this.activity.csvSeparator = 3;
                            return;
                        }
                        this.activity.csvSeparator = 2;
                        return;
                    }
                    this.activity.csvSeparator = 1;
                    return;
                }
                this.activity.csvSeparator = 0;
                return;
            // Uses the mode 1 mapping again, so a change here overwrites a value set through mode
            // 1 or mode 2.
            case 4:
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4) {
                                    this.activity.altitudeMode = "clampToSeaFloor";
                                    return;
                                }
                                return;
                            }
                            this.activity.altitudeMode = "clampToGround";
                            return;
                        }
                        this.activity.altitudeMode = "relativeToSeaFloor";
                        return;
                    }
                    this.activity.altitudeMode = "absolute";
                    return;
                }
                this.activity.altitudeMode = "relativeToGround";
                return;
            // Coordinate format names by position: 0 latlong, 1 utm, 2 mgrs, 3 crs. Position 4 or
            // higher leaves coordinateFormat as it was.
            case 5:
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                this.activity.coordinateFormat = "crs";
                                return;
                            }
                            return;
                        }
                        this.activity.coordinateFormat = "mgrs";
                        return;
                    }
                    this.activity.coordinateFormat = "utm";
                    return;
                }
                this.activity.coordinateFormat = "latlong";
                return;
            case 6:
                // Checks the WMS spinner's current item, not the position i, against the exact
                // text "Show Multiple Layer", so an item with a translated or reworded label does
                // not open the dialog.
                if (activity.wmsLayerSpinner.getSelectedItem().toString().equals("Show Multiple Layer"))
                    activity.showLayerDialog();
                break;
            default:
                // Does exactly what mode 6 does for every mode value not handled above.
                if (activity.wmsLayerSpinner.getSelectedItem().toString().equals("Show Multiple Layer"))
                    activity.showLayerDialog();
                break;
        }
    }

    private void onStyleNothingSelected(AdapterView<?> adapterView) {
    }

    private void onKmlAltitudeNothingSelected(AdapterView<?> adapterView) {
    }

    private void onAltitudeNothingSelected(AdapterView<?> adapterView) {
    }

    private void onModeNothingSelected(AdapterView<?> adapterView) {
    }

    private void onAltitudeModeNothingSelected(AdapterView<?> adapterView) {
    }

    private void onCoordinateFormatNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Nothing is reset when the selection is cleared, and each field keeps its last written value.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    private void onLayerNothingSelected(AdapterView<?> adapterView) {
    }

    private void onLayerFilterNothingSelected(AdapterView<?> adapterView) {
    }

}

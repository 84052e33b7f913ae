/*
 * Handles clicks in the map's export dialogs. The type 0 chooser builds a file name and either
 * starts KML document creation straight away (which 0) or opens a second dialog (which 1). That
 * second dialog picks a coordinate system for DXF and carries the name into a type 1 listener on
 * its Save button. The save branch starts document creation with a request code taken from
 * map.exportCoordinateType, so the spinner must have set that field before Save is pressed.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompassMap;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Type 0 is the export format chooser. Any other type saves, with map.exportCoordinateType picking the request
 * code.
 */
public final class ExportDialogClickListener implements DialogInterface.OnClickListener {
	public final TargetCompassMap map;

	/**
	 * File name passed to document creation. It is null on the chooser when the user gave no name,
	 * and for the save listener it already holds the DXF name built by the chooser.
	 */
	public final String name;

	public final byte type;

	public ExportDialogClickListener(TargetCompassMap map, String name, byte type) {
		this.type = type;
		this.map = map;
		this.name = name;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		byte type = this.type;
		String name = this.name;
		TargetCompassMap map = this.map;
		float[] matrix;
		switch (type) {
			case 0:
				matrix = TargetCompassMap.rotationMatrix;
				dialog.dismiss();
				// Choice 0 (KML) is handled in the else branch. Choice 1 opens the DXF dialog, and
				// any other index only dismisses the dialog.
				if (which != 0) {
					// No dialog is built if the activity is finishing, because showing one on a
					// closing activity would fail.
					if (which == 1 && !map.isFinishing()) {
						// With no name a generated file name is used. A given name is passed with
						// a whitespace pattern and an underscore replacement, and gets the .dxf
						// suffix.
						if (name == null) {
							StringBuilder builder = new StringBuilder();
							name = Lists.buildFileName(".dxf", builder);
						} else {
							name = Lists.sanitizedName(name, "\\s+", "_", ".dxf", new StringBuilder());
						}

						ArrayList<String> items = new ArrayList<>();
						// The spinner choices come from a string array resource. The listener of
						// type 10 reacts to the selection inside this dialog's view.
						Collections.addAll(items, map.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
						MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(map, R.style.NormalButtonDialogTheme);
						/* Layout */
						LayoutInflater inflater = map.getLayoutInflater();
						View view = inflater.inflate(R.layout.custom_dialog_export_crs, null);
						dialogBuilder.setView(view);
						dialogBuilder.setTitle(map.getString(R.string.export_to_dxf));
						ArrayAdapter<String> adapter = new ArrayAdapter<>(map, android.R.layout.simple_spinner_item, items);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						Spinner spinner = (Spinner) view.findViewById(R.id.spinner_coordinates);
						spinner.setAdapter(adapter);
						spinner.setOnItemSelectedListener(new DataTypeSelectionListener(map, view, (byte) 10));
						/* Select CRS dialog initial text */
						TextView header = (TextView) view.findViewById(R.id.text_header_export_crs_dialog);
						header.setText(map.getString(R.string.export_to_dxf_content_selected_id));
						/* Dialog text notes */
						TextView warning = (TextView) view.findViewById(R.id.text_crsexportwarning);
						StringBuilder notes = new StringBuilder();
						notes.append(map.getString(R.string.export_to_dxf_notes));
						// The notes text ends with the code of the currently active coordinate
						// system, so the user sees what the export refers to.
						notes.append(AppSettings3.activeCrsCode);
						warning.setText(notes.toString());
						// Save creates a new listener of type 1 that keeps this sanitized name, so
						// the name reaches the default branch unchanged.
						dialogBuilder.setPositiveButton(map.getString(R.string.save), new ExportDialogClickListener(map, name, (byte) 1));
						dialogBuilder.setNegativeButton(map.getString(R.string.cancel), new CancelListener4((byte) 28));
						dialogBuilder.show();
					}
				} else {
					if (name == null) {
						name = Lists.buildFileName(".kml", new StringBuilder());
					} else {
						name = Lists.sanitizedName(name, "\\s+", "_", ".kml", new StringBuilder());
					}

					// Request code 1444 marks a KML export, which needs no coordinate-system
					// choice.
					this.map.startCreateDocument(1444, name);
				}
				return;
			default:
				matrix = TargetCompassMap.rotationMatrix;
				dialog.dismiss();
				// Maps the chosen coordinate type to a request code: 0 gives 1443, 1 gives 1442
				// and 2 gives 1441. Any other value starts no document, so the dialog only closes.
				int tag = map.exportCoordinateType;
				if (tag != 0) {
					if (tag != 1) {
						if (tag == 2) {
							map.startCreateDocument(1441, name);
						}
					} else {
						map.startCreateDocument(1442, name);
					}
				} else {
					map.startCreateDocument(1443, name);
				}
		}
	}
}

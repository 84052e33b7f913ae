/*
 * Drives the coordinate-entry form on nine screens from one AdapterView selection listener. The
 * mode byte chosen at construction decides which activity class the stored activity is cast to,
 * and which of its fields receives the selected position. The position then picks one of six
 * layouts. Each layout sets a visibility for all seven input views, for addressInput together with
 * the DMS panel through ViewUtils.setVisibilities, and for the CRS panel, so the result does not
 * depend on what was shown before. The nothing-selected callback routes through the same mode
 * table to per-screen handlers whose bodies are empty.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.measureActivity;

/**
 * Holds only final references set once in the constructor, so a listener stays bound to one
 * selector, one activity and one set of views. The only data it writes lives outside it, in a
 * field of the activity.
 */
public final class CoordinateModeListener implements AdapterView.OnItemSelectedListener {
	/**
	 * Selects the branch in both callbacks: 0 contour, 1 elevation profile, 2 gridding, 3 KML, 4
	 * fullscreen map, 5 GPS map, 6 overlay, 7 TIN, and every other value, negatives included, the
	 * measure branch. The activity's runtime class must match the branch, otherwise the cast
	 * throws ClassCastException on the first selection.
	 */
	public final byte mode;
	/**
	 * Declared as BaseActivity, but every branch of onItemSelected downcasts it, so its runtime
	 * class, not this declared type, is what the mode must agree with.
	 */
	public final BaseActivity activity;
	/**
	 * Visible together with secondInput only for position 0; every other position hides both.
	 */
	public final EditText firstInput;
	public final EditText secondInput;
	/**
	 * thirdInput, fourthInput, fifthInput and sixthInput change as one group and are visible only
	 * for position 2.
	 */
	public final EditText thirdInput;
	public final EditText fourthInput;
	public final EditText fifthInput;
	/**
	 * A CheckBox rather than an EditText; only its visibility is changed here, and its checked
	 * state is never read or written.
	 */
	public final CheckBox sixthInput;
	/**
	 * Assigned from the constructor's singleInput parameter; visible only for position 3.
	 */
	public final EditText mgrsInput;
	/**
	 * Assigned from the constructor's dmsInput parameter. It is handed to
	 * ViewUtils.setVisibilities with VISIBLE only for position 4; position 1 asks for the DMS
	 * panel to be shown while keeping this view GONE.
	 */
	public final EditText addressInput;
	/**
	 * Searched with findViewById on every selection for the DMS and CRS panels. It must contain a
	 * view with each id, because findViewById returns null for a missing id and the chained
	 * setVisibility call would then throw NullPointerException.
	 */
	public final View panelRoot;

	/**
	 * Only stores references, so nothing becomes visible or hidden until onItemSelected first
	 * runs. The arguments are positional: singleInput ends up in mgrsInput and dmsInput in
	 * addressInput. No null check happens here, so a null view fails later at its first
	 * setVisibility call.
	 */
	public CoordinateModeListener(BaseActivity activity, EditText firstInput, EditText secondInput, EditText thirdInput, EditText fourthInput, EditText fifthInput, CheckBox sixthInput, EditText singleInput, EditText dmsInput, View panelRoot, byte mode) {
		this.mode = mode;
		this.activity = activity;
		this.firstInput = firstInput;
		this.secondInput = secondInput;
		this.thirdInput = thirdInput;
		this.fourthInput = fourthInput;
		this.fifthInput = fifthInput;
		this.sixthInput = sixthInput;
		this.mgrsInput = singleInput;
		this.addressInput = dmsInput;
		this.panelRoot = panelRoot;
	}

	/**
	 * The position is written to the activity before any view changes, so the activity field holds
	 * the new value even if a later findViewById lookup fails. Positions 0 to 5 each have a full
	 * layout. Any other position still updates the field but matches no case, which leaves the
	 * previous layout on screen. Example: mode 3 with position 2 sets KMLActivity.inputType to 2
	 * and shows thirdInput through sixthInput only.
	 */
	@Override
	public void onItemSelected(AdapterView parentView, View selectedView, int position, long id) {
		// The selected position is stored on the owning activity, then the matching input fields are shown
		switch (mode) {
			// Contour branch: the position lands in colorIndex rather than in an inputType field,
			// but the six layouts are the same as in every other branch.
			case (byte) 0:
				((ContourActivity) activity).colorIndex = position;
				// Every case assigns all nine visibility targets, so the outcome never depends on
				// the prior layout. A view added to this form needs a line in all six cases of all
				// nine branches to keep that property.
				switch (position) {
					// Position 0: firstInput and secondInput are visible; the four grouped views,
					// mgrsInput, addressInput and both panels are hidden.
					case 0:
						firstInput.setVisibility(View.VISIBLE);
						secondInput.setVisibility(View.VISIBLE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						// The first visibility argument pairs with addressInput, and the second
						// with the DMS panel looked up under panelRoot.
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 1:
						// Position 1 hides every individual field and relies on the DMS panel
						// alone. addressInput stays hidden even though its panel is shown.
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.VISIBLE); // tampilkan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 2 is the only layout with more than two views shown at once:
					// thirdInput to sixthInput, including the CheckBox.
					case 2:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.VISIBLE);
						fourthInput.setVisibility(View.VISIBLE);
						fifthInput.setVisibility(View.VISIBLE);
						sixthInput.setVisibility(View.VISIBLE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 3: the six grouped fields and both panels are hidden, so mgrsInput
					// stands alone.
					case 3:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						// Position 3 is the only layout that shows mgrsInput.
						mgrsInput.setVisibility(View.VISIBLE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 4:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						// Position 4 is the inverse of position 1. The addressInput argument is
						// VISIBLE while the DMS panel argument stays GONE, which is why the
						// trailing comment still says the panel is hidden.
						ViewUtils.setVisibilities(addressInput, View.VISIBLE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 5: the CRS panel is the only thing shown; every individual view and
					// the DMS panel are hidden.
					case 5:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						// Looked up by id on every call instead of being cached in a field, so
						// panelRoot's contents at selection time, not at construction, decide
						// which view is changed.
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.VISIBLE);
						break;
				}
				// Needed: without it, control would fall into the next branch, whose cast to
				// ElevationProfileActivity throws ClassCastException for a contour activity.
				break;

			// Elevation-profile branch: the position goes into ElevationProfileActivity.inputType,
			// and the layouts below repeat the contour table case for case.
			case (byte) 1:
				((ElevationProfileActivity) activity).inputType = position;
				switch (position) {
					case 0:
						firstInput.setVisibility(View.VISIBLE);
						secondInput.setVisibility(View.VISIBLE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 1 hides all seven individual views and shows only the DMS panel,
					// leaving addressInput GONE.
					case 1:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.VISIBLE); // tampilkan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 2 again shows the four grouped views; sixthInput, the CheckBox,
					// appears alongside the three EditText fields.
					case 2:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.VISIBLE);
						fourthInput.setVisibility(View.VISIBLE);
						fifthInput.setVisibility(View.VISIBLE);
						sixthInput.setVisibility(View.VISIBLE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 3:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.VISIBLE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 4:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.VISIBLE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 5 of this branch shows the CRS panel and nothing else.
					case 5:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.VISIBLE);
						break;
				}
				// Ends the elevation-profile branch before the gridding cast can run.
				break;

			// Gridding branch: the field written is dtmState. The raw adapter position is stored
			// with no mapping, so the order of items in the selector's adapter fixes which number
			// GriddingActivity receives for each choice.
			case (byte) 2:
				((GriddingActivity) activity).dtmState = position;
				// Same six-layout table as the branches above; a position outside 0 to 5 leaves
				// dtmState updated but the views untouched.
				switch (position) {
					case 0:
						firstInput.setVisibility(View.VISIBLE);
						secondInput.setVisibility(View.VISIBLE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 1:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.VISIBLE); // tampilkan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 2:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.VISIBLE);
						fourthInput.setVisibility(View.VISIBLE);
						fifthInput.setVisibility(View.VISIBLE);
						sixthInput.setVisibility(View.VISIBLE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 3:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.VISIBLE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 4: addressInput is the single view requested VISIBLE, through the
					// first visibility argument of ViewUtils.setVisibilities.
					case 4:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.VISIBLE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 5:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.VISIBLE);
						break;
				}
				// Ends the gridding branch so that the KML cast which follows never runs on a
				// gridding activity.
				break;

			// KML branch: KMLActivity.inputType takes the position as is. Example: choosing the
			// fifth item, position 4, stores 4 and shows addressInput with everything else hidden.
			case (byte) 3:
				((KMLActivity) activity).inputType = position;
				switch (position) {
					// Position 0 here, as in every branch, restores the two-field layout with
					// firstInput and secondInput.
					case 0:
						firstInput.setVisibility(View.VISIBLE);
						secondInput.setVisibility(View.VISIBLE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 1:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.VISIBLE); // tampilkan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 2:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.VISIBLE);
						fourthInput.setVisibility(View.VISIBLE);
						fifthInput.setVisibility(View.VISIBLE);
						sixthInput.setVisibility(View.VISIBLE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 3:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.VISIBLE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 4:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.VISIBLE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 5 shows the CRS panel; the DMS call passes GONE for both
					// addressInput and its panel.
					case 5:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.VISIBLE);
						break;
				}
				break;

			// Fullscreen-map branch: MapFullscreenActivity.inputType receives the position before
			// the layout is applied.
			case (byte) 4:
				((MapFullscreenActivity) activity).inputType = position;
				// Identical layout table. Changing a case here without changing the other branches
				// makes the same position show different fields on different screens.
				switch (position) {
					case 0:
						firstInput.setVisibility(View.VISIBLE);
						secondInput.setVisibility(View.VISIBLE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 1:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.VISIBLE); // tampilkan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 2:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.VISIBLE);
						fourthInput.setVisibility(View.VISIBLE);
						fifthInput.setVisibility(View.VISIBLE);
						sixthInput.setVisibility(View.VISIBLE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 3:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.VISIBLE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 4:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.VISIBLE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 5: only the CRS panel remains visible.
					case 5:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.VISIBLE);
						break;
				}
				break;

			// GPS-map branch: writes MapsGpsActivity.inputType, then applies the shared layouts.
			case (byte) 5:
				((MapsGpsActivity) activity).inputType = position;
				// The position-to-layout mapping is fixed, so the order of the adapter's items
				// decides which fields appear for each choice on this screen.
				switch (position) {
					case 0:
						firstInput.setVisibility(View.VISIBLE);
						secondInput.setVisibility(View.VISIBLE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 1:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.VISIBLE); // tampilkan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 2:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.VISIBLE);
						fourthInput.setVisibility(View.VISIBLE);
						fifthInput.setVisibility(View.VISIBLE);
						sixthInput.setVisibility(View.VISIBLE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 3:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.VISIBLE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 4: addressInput is visible, and the DMS panel and CRS panel are
					// hidden.
					case 4:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.VISIBLE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 5:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.VISIBLE);
						break;
				}
				break;

			// Overlay branch: the position is written to iconSize instead of inputType. The same
			// layout switch still follows, so position 0 shows firstInput and secondInput here
			// too.
			case (byte) 6:
				((OverlayActivity) activity).iconSize = position;
				// Positions above 5 change iconSize without touching any view.
				switch (position) {
					case 0:
						firstInput.setVisibility(View.VISIBLE);
						secondInput.setVisibility(View.VISIBLE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 1:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.VISIBLE); // tampilkan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 2 shows thirdInput through sixthInput for this screen as well.
					case 2:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.VISIBLE);
						fourthInput.setVisibility(View.VISIBLE);
						fifthInput.setVisibility(View.VISIBLE);
						sixthInput.setVisibility(View.VISIBLE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 3:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.VISIBLE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 4:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.VISIBLE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 5:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.VISIBLE);
						break;
				}
				break;

			// TIN branch: TINActivity.inputType takes the position, followed by the shared
			// layouts.
			case (byte) 7:
				((TINActivity) activity).inputType = position;
				switch (position) {
					case 0:
						firstInput.setVisibility(View.VISIBLE);
						secondInput.setVisibility(View.VISIBLE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 1: the DMS panel is shown, with addressInput and every other
					// individual view hidden.
					case 1:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.VISIBLE); // tampilkan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 2:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.VISIBLE);
						fourthInput.setVisibility(View.VISIBLE);
						fifthInput.setVisibility(View.VISIBLE);
						sixthInput.setVisibility(View.VISIBLE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 3:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.VISIBLE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 4:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.VISIBLE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 5:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.VISIBLE);
						break;
				}
				// Ends the TIN branch before the default measure branch.
				break;
			// Reached for every mode outside 0 to 7, including 8 and negative bytes such as -1.
			// The activity must then be a measureActivity, or the cast throws.
			default:
				((measureActivity) activity).inputType = position;
				// Last copy of the six-layout table; it must stay in step with the eight copies
				// above.
				switch (position) {
					case 0:
						firstInput.setVisibility(View.VISIBLE);
						secondInput.setVisibility(View.VISIBLE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 1:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.VISIBLE); // tampilkan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 2:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.VISIBLE);
						fourthInput.setVisibility(View.VISIBLE);
						fifthInput.setVisibility(View.VISIBLE);
						sixthInput.setVisibility(View.VISIBLE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					case 3:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.VISIBLE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 4: only addressInput is visible.
					case 4:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.VISIBLE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
						break;
					// Position 5: the CRS panel is shown and everything else is hidden.
					case 5:
						firstInput.setVisibility(View.GONE);
						secondInput.setVisibility(View.GONE);
						thirdInput.setVisibility(View.GONE);
						fourthInput.setVisibility(View.GONE);
						fifthInput.setVisibility(View.GONE);
						sixthInput.setVisibility(View.GONE);
						mgrsInput.setVisibility(View.GONE);
						ViewUtils.setVisibilities(addressInput, View.GONE, panelRoot, R.id.DMSPanel_custom_dialog, View.GONE); // sembunyikan panel DMS
						panelRoot.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.VISIBLE);
						break;
				}
				break;
		}
	}

	/**
	 * Invoked by the AdapterView when it loses its selection. Dispatches on mode with the same
	 * table as onItemSelected, but every target handler has an empty body, so the activity field
	 * keeps its last stored position and every view keeps its last visibility.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parentView) {

		// Modes outside 0 to 7 reach the measure handler here as well, matching the default branch
		// of onItemSelected.
		switch (mode) {
			case (byte) 0:
				onNothingSelectedContour(parentView);
				break;
			case (byte) 1:
				onNothingSelectedElevationProfile(parentView);
				break;
			case (byte) 2:
				onNothingSelectedGridding(parentView);
				break;
			case (byte) 3:
				onNothingSelectedKml(parentView);
				break;
			case (byte) 4:
				onNothingSelectedMapFullscreen(parentView);
				break;
			case (byte) 5:
				onNothingSelectedMapsGps(parentView);
				break;
			case (byte) 6:
				onNothingSelectedOverlay(parentView);
				break;
			case (byte) 7:
				onNothingSelectedTin(parentView);
				break;
			default:
				onNothingSelectedMeasure(parentView);
				break;
		}
	}

	/**
	 * Empty: the contour screen's colorIndex and views are left as the last selection set them.
	 */
	private void onNothingSelectedContour(AdapterView parentView) {
	}

	/**
	 * Empty: ElevationProfileActivity.inputType keeps its previous value.
	 */
	private void onNothingSelectedElevationProfile(AdapterView parentView) {
	}

	/**
	 * Empty: dtmState and the gridding views stay unchanged.
	 */
	private void onNothingSelectedGridding(AdapterView parentView) {
	}

	/**
	 * Empty: the KML input type and layout stay as last selected.
	 */
	private void onNothingSelectedKml(AdapterView parentView) {
	}

	/**
	 * Empty: the fullscreen-map screen keeps its previous inputType and layout.
	 */
	private void onNothingSelectedMapFullscreen(AdapterView parentView) {
	}

	/**
	 * Empty: the GPS-map screen keeps its previous inputType and layout.
	 */
	private void onNothingSelectedMapsGps(AdapterView parentView) {
	}

	/**
	 * Empty: iconSize keeps its last value.
	 */
	private void onNothingSelectedOverlay(AdapterView parentView) {
	}

	/**
	 * Empty: TINActivity.inputType is left unchanged.
	 */
	private void onNothingSelectedTin(AdapterView parentView) {
	}

	/**
	 * Empty: reached for every mode outside 0 to 7, and measureActivity.inputType is left
	 * unchanged.
	 */
	private void onNothingSelectedMeasure(AdapterView parentView) {
	}

}

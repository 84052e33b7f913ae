/*
 * Routes a tap on an entry of a list dialog to the follow-up action for one of five screens,
 * chosen by the variant byte. In each branch the menu dialog is dismissed first. The tapped
 * position then either launches another activity with intent extras, or builds a confirmation or
 * edit dialog. Those dialogs' buttons go to listener classes built from the activity, or from this
 * handler, plus a byte code that selects their behaviour. For variants 0 to 2 the screen is
 * reached through an ItemClickHandler's target. Variant 3 and the default branch treat owner as
 * the activity itself, and only those two read index.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import info.evdeza.utmgeomap.DTM3DViewActivity;
import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.MapsActivityKt;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;

/**
 * One listener class serves several unrelated menus. The runtime type of owner must match the
 * variant, or the cast at the top of that branch throws ClassCastException.
 */
public final class DialogClickHandler4 implements DialogInterface.OnClickListener {

    /**
     * 0 is the measure recycle list, 1 the point recycle list, 2 the route list and 3 the TIN
     * screen; any other value goes to the measure screen.
     */
    public final byte variant;
    /**
     * For variants 0 to 2 this is an ItemClickHandler whose target field holds the list activity.
     * For variant 3 it is a TINActivity, and for any other variant a measureActivity.
     */
    public final Object owner;
    /**
     * Read only by variant 3, where it marks the menu position that opens the 3D view, and by the
     * default branch, where it is passed as text to splitObject.
     */
    public final int index;

    public DialogClickHandler4(final Object obj, int idx, byte variant ) {
        this.variant = variant;
        this.owner = obj;
        this.index = idx;
    }

    @Override
    public final void onClick(DialogInterface dialog, int pos) {
        switch( this.variant )
        {
            case 0:
                // The measure recycle screen is taken from the target field of the
                // ItemClickHandler owner.
                ListRecycleMeasureActivity activity = (ListRecycleMeasureActivity) ((ItemClickHandler) owner).target;
                // The menu is dismissed before the position is examined, so even unhandled
                // positions close it.
                dialog.dismiss();
                switch (pos) {
                    case 0: {
                        // Nothing is shown while the activity is finishing, because a dialog
                        // cannot be attached to a window that is going away.
                        if (activity.isFinishing()) return;
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                        builder.setTitle(activity.getString(R.string.confirmation));

                        builder.setMessage(activity.getString(R.string.restore_this_data));

                        // RestoreMeasureListener with code 0 is wired to the restore confirmation.
                        // Position 2 below reuses the same class with code 1 for the
                        // permanent-delete confirmation.
                        builder.setPositiveButton(activity.getString(R.string.yes), new RestoreMeasureListener(activity, (byte) 0));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 10));
                        builder.show();
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(activity, MapsActivityKt.class);
                        // The ida extra names the kind of object, here PolygonRecycle, and id
                        // carries the activity's recordId.
                        intent.putExtra("ida", "PolygonRecycle");
                        intent.putExtra("id", activity.recordId);
                        activity.startActivity(intent);
                        break;
                    }
                    // Permanent delete gets its own warning dialog with the same red button theme
                    // as restore.
                    case 2:
                        if (activity.isFinishing()) return;
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                        builder.setTitle(activity.getString(R.string.warning));

                        builder.setMessage(activity.getString(R.string.are_you_sure_to_permanently_delete_this_data));

                        builder.setPositiveButton(activity.getString(R.string.yes), new RestoreMeasureListener(activity, (byte) 1));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 11));
                        builder.show();

                        break;
                }
                // Leaves the outer switch; nothing follows it, so this acts like the returns used
                // in the point branch.
                break;

            case 1:
                // The point recycle screen, reached the same way as the measure screen through the
                // ItemClickHandler target.
                ListRecyclePointActivity activity2 = (ListRecyclePointActivity) ((ItemClickHandler) owner).target;
                dialog.dismiss();
                switch( pos ) {
                    case 0:
                        if( activity2.isFinishing() )
                            return;
                        MaterialAlertDialogBuilder restoreDialog = new MaterialAlertDialogBuilder( activity2, R.style.RedButtonDialogTheme );
                        restoreDialog.setTitle(activity2.getString( R.string.confirmation ));
                        restoreDialog.setMessage(activity2.getString( R.string.restore_this_data ));
                        // RestorePointListener code 0 is used for restore here, and code 1 for the
                        // delete confirmation at position 2.
                        restoreDialog.setPositiveButton( activity2.getString( R.string.yes ), new RestorePointListener(activity2, (byte) 0));
                        restoreDialog.setNegativeButton( activity2.getString( R.string.cancel ), new DismissDialogClickListener((byte) 13));

                        restoreDialog
                                .show();

                        // return instead of break; since nothing follows the outer switch, the
                        // effect is the same.
                        return;
                    case 1:
                        Intent i = new Intent( activity2, MapsActivityKt.class );
                        // Points are sent to the map as the activity's latitude and longitude, not
                        // as a record id.
                        i.putExtra( "ida", "Marker" );
                        i.putExtra( "lat", activity2.latitude );
                        i.putExtra( "lon", activity2.longitude );
                        activity2.startActivity( i );

                        return;

                    case 2:
                        if( activity2.isFinishing() )
                            return;
                        MaterialAlertDialogBuilder deleteDialog = new MaterialAlertDialogBuilder( activity2, R.style.RedButtonDialogTheme );
                        deleteDialog.setTitle(activity2.getString( R.string.confirmation ));
                        deleteDialog.setMessage(activity2.getString( R.string.are_you_sure_to_permanently_delete_this_data ));
                        deleteDialog.setPositiveButton( activity2.getString( R.string.yes ), new RestorePointListener(activity2, (byte) 1));
                        deleteDialog.setNegativeButton( activity2.getString( R.string.cancel ), new DismissDialogClickListener((byte) 14));

                        deleteDialog
                                .show();

                        return;
                }
                break;
            case 2:
                // Route list screen: positions 0 to 5 cover detail, name, note, photo, map and
                // delete.
                ListRoute activity3 = (ListRoute) ((ItemClickHandler) owner).target;
                dialog.dismiss();
                switch( pos ) {
                    case 0:  // detail
                        Intent intent = new Intent( activity3, RouteDetailActivity.class );
                        // The route id travels under the extra key "1".
                        intent.putExtra( "1", activity3.routeId );
                        activity3.startActivity( intent );
                        break;
                    case 1:  // edit name
                        // routeId and pendingName are copied into locals before the finishing
                        // check. The save listener receives rid, not a later read of the field.
                        String rid = activity3.routeId;
                        String name = activity3.pendingName;

                        if( activity3.isFinishing() ) return;
                        MaterialAlertDialogBuilder editNameDialog = new MaterialAlertDialogBuilder(activity3, R.style.NormalButtonDialogTheme);
                        LayoutInflater factory = activity3.getLayoutInflater();
                        final View dialogView = factory.inflate(R.layout.update_name_measure, null);
                        editNameDialog.setView(dialogView);

                        final EditText editName = (EditText) dialogView.findViewById(R.id.editTextFeatureName_measure);
                        // A null or empty name shows the word "Route" (as the menu title does)
                        // instead, so the field never opens blank.
                        if( name != null && !name.equals( "" ) ) {
                            editName.setText(name);
                        } else {
                            editName.setText(activity3.getString(R.string.route));
                        }

                        editNameDialog.setTitle(activity3.getString(R.string.create_edit_feature_name));
                        // SaveNameListener is given the edit field and route id with code 0. The
                        // note dialog below passes code 1 to the same class.
                        editNameDialog.setPositiveButton(activity3.getString(R.string.save), new SaveNameListener(activity3, editName, rid, (byte) 0));
                        editNameDialog.setNegativeButton(activity3.getString(R.string.cancel), new DismissDialogClickListener((byte) 22));

                        editNameDialog.show();

                        break;
                    case 2:  // edit note
                        String rid2 = activity3.routeId;
                        String note = activity3.pendingNote;

                        if( activity3.isFinishing() )     return;
                        MaterialAlertDialogBuilder editDialog = new MaterialAlertDialogBuilder(activity3, R.style.NormalButtonDialogTheme);

                        LayoutInflater factory2 = activity3.getLayoutInflater();
                        final View dialogView2 = factory2.inflate(R.layout.update_note, null);
                        editDialog.setView(dialogView2);

                        final EditText editNote = (EditText) dialogView2.findViewById(R.id.editTextNote);
                        // A null note leaves the field as the layout defines it. The name field,
                        // by contrast, always gets a value.
                        if( note != null )
                            editNote.setText( note );

                        editDialog.setTitle(activity3.getString(R.string.create_edit_note));
                        editDialog.setPositiveButton(activity3.getString(R.string.save), new SaveNameListener(activity3, editNote, rid2, (byte) 1));
                        editDialog.setNegativeButton(activity3.getString(R.string.cancel), new DismissDialogClickListener((byte) 16));
                        editDialog.show();

                        break;
                    case 3:  // add photo
                        if( activity3.isFinishing() ) return;

                        // Uses the platform AlertDialog builder rather than the Material one. Its
                        // item taps go to ItemClickListener, which receives this handler with code
                        // 1 instead of the activity.
                        AlertDialog.Builder popDialog = new AlertDialog.Builder( activity3 );
                        // The submenu entries come from the menu_array_add_photo string array
                        // resource.
                        String[] menuArray = activity3.getResources().getStringArray( R.array.menu_array_add_photo );
                        popDialog.setTitle( activity3.getString( R.string.edit_add_photo ) );
                        popDialog.setItems( menuArray, new ItemClickListener(this, (byte) 1) );
                        popDialog.create().show();
                        break;
                    case 4:  // view route in map
                        Intent mapIntent = new Intent( activity3, MapsActivityKt.class );
                        // The map is told to show a Route with the activity's routeId, matching
                        // the extras pattern of the recycle lists.
                        mapIntent.putExtra( "ida", "Route" );
                        mapIntent.putExtra( "id", activity3.routeId );
                        activity3.startActivity( mapIntent );
                        break;
                    case 5:  // delete
                        if( activity3.isFinishing() ) return;

                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity3, R.style.RedButtonDialogTheme);
                        builder.setTitle(activity3.getString(R.string.confirmation));
                        builder.setMessage(activity3.getString(R.string.are_you_sure_to_permanently_delete_this_object));
                        // DialogActionListener4 gets this handler and code 21 rather than the
                        // activity. owner and index are public here, so they stay reachable from
                        // it.
                        builder.setPositiveButton(activity3.getString(R.string.yes), new DialogActionListener4(this, (byte) 21));
                        builder.setNegativeButton(activity3.getString(R.string.no), new DismissDialogClickListener((byte) 20));
                        builder.show();

                        break;
                }
                break;
            case 3:
                // For variant 3 the owner is the TINActivity itself, not an ItemClickHandler.
                TINActivity activity4 = (TINActivity) owner;
                ArrayList<double[]> pointDataXYZ = activity4.surfacePoints;
                dialog.dismiss();
                // index is compared before the switch, so if it equals a position from 0 to 5,
                // that entry opens the 3D view instead of running its own case.
                if( pos == this.index ) {
                    // The 3D view needs the surface shown, a built tinSurface and more than two
                    // points. With exactly two points, for example, only the message appears.
                    if( !activity4.showSurface || activity4.tinSurface == null || pointDataXYZ.size() <= 2 )
                        activity4.showMessage( activity4.getString( R.string.you_have_to_generate_surface ) );
                    else {
                        ArrayList<double[]> points = DTM3DViewActivity.pendingPoints;
                        // The points reach the 3D activity through a static field rather than the
                        // intent. A new list is stored, so later adds or removes on surfacePoints
                        // do not change it, but the double[] arrays are shared.
                        DTM3DViewActivity.pendingPoints = new ArrayList<double[]>( pointDataXYZ );
                        Intent setIntent = new Intent( activity4, DTM3DViewActivity.class );
                        activity4.startActivity( setIntent );
                    }
                } else {
                    switch( pos ) {
                        case 0:
                            if( !activity4.isFinishing() ) {
                                MaterialAlertDialogBuilder refineDialog = new MaterialAlertDialogBuilder( activity4, R.style.NormalButtonDialogTheme );
                                final View refineView = activity4.getLayoutInflater().inflate( R.layout.custom_dialog_tin_refinement, null );
                                refineDialog.setView(refineView);

                                EditText inputn = (EditText)refineView.findViewById( R.id.editTextNRefinement );
                                // The refinement count starts at 1 and the minimum area at 1000.
                                // The area field and its header are hidden below but still hold
                                // 1000 when GridFromTinListener reads them.
                                inputn.setText( "1" );
                                EditText inputminArea = (EditText)refineView.findViewById( R.id.editTextMinArea );
                                inputminArea.setText( "1000" );
                                refineView.findViewById( R.id.editTextMinArea ).setVisibility( View.GONE );
                                refineView.findViewById( R.id.text_header_min_area ).setVisibility( View.GONE );
                                CheckBox tinChk2 = (CheckBox)refineView.findViewById( R.id.checkBox_regenerateTin_tin_refinement );
                                // Equivalent to setChecked(regenerateTin); the same pattern
                                // repeats in the grid and random dialogs.
                                if( activity4.regenerateTin )    tinChk2.setChecked( true );
                                else    tinChk2.setChecked( false );
                                CheckBox miniTriangle = (CheckBox)refineView.findViewById( R.id.checkBox_minimum_triangle );
                                // CheckChangeListener with code 6 is handed the whole dialog view
                                // rather than a single field.
                                miniTriangle.setOnCheckedChangeListener( new CheckChangeListener( refineView, (byte) 6 ) );

                                refineDialog
                                        .setPositiveButton( activity4.getString( R.string.ok ), new GridFromTinListener( activity4, inputn, inputminArea, tinChk2, miniTriangle, (byte) 0 ) );
                                refineDialog.setNegativeButton( activity4.getString( R.string.cancel ), new DismissDialogClickListener((byte) 1) );
                                // TinDialogClickListener is built from the activity with code 8
                                // for the help button.
                                refineDialog.setNeutralButton( activity4.getString( R.string.help ), new TinDialogClickListener(activity4, (byte) 8));

                                refineDialog.show();
                            }
                            break;
                        case 1:
                            if( !activity4.isFinishing() ) {
                                MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder( activity4, R.style.NormalButtonDialogTheme );
                                alert.setTitle(activity4.getString( R.string.manual_tin_refinement ));
                                alert.setMessage(activity4.getString( R.string.manual_tin_refinement_caption ));
                                // These buttons go to TinDialogClickListener3, built from this
                                // handler rather than the activity: OK uses code 0 and help code
                                // 1.
                                alert.setPositiveButton( activity4.getString( R.string.ok ), new TinDialogClickListener3(this, (byte) 0) );
                                alert.setNegativeButton( activity4.getString( R.string.cancel ), new DismissDialogClickListener((byte) 14) );
                                alert.setNeutralButton( activity4.getString( R.string.help ), new TinDialogClickListener3(this, (byte) 1));

                                alert.show();
                            }
                            break;

                        case 2:
                            if( !activity4.isFinishing() ) {
                                MaterialAlertDialogBuilder gridDialog2 = new MaterialAlertDialogBuilder( activity4, R.style.NormalButtonDialogTheme );
                                final View gridView = activity4.getLayoutInflater().inflate( R.layout.custom_dialog_grid_from_tin, null );
                                gridDialog2.setView(gridView);

                                EditText inputNx = (EditText)gridView.findViewById( R.id.editTextNx_grid_from_tin_dialog );
                                // The grid size defaults to 14 by 14 cells in the two fields.
                                inputNx.setText( "14" );
                                EditText inputNy = (EditText)gridView.findViewById( R.id.editTextNy_grid_from_tin_dialog );
                                inputNy.setText( "14" );
                                CheckBox tinChk = (CheckBox)gridView.findViewById( R.id.checkBox_regenerateTin_grid_from_tin_dialog );
                                if( activity4.regenerateTin )    tinChk.setChecked( true );
                                else    tinChk.setChecked( false );
                                CheckBox gridChk = (CheckBox)gridView.findViewById( R.id.checkBox_save_grid_to_gridFile );
                                // The save-grid box starts from pointCaptureEnabled, and the
                                // regenerate box from regenerateTin.
                                gridChk.setChecked( activity4.pointCaptureEnabled );

                                gridDialog2
                                        .setPositiveButton( activity4.getString( R.string.ok ), new GridFromTinListener( activity4, inputNx, inputNy, tinChk, gridChk, (byte) 1 ) );
                                gridDialog2.setNegativeButton( activity4.getString( R.string.cancel ), new DismissDialogClickListener((byte) 11) );

                                gridDialog2.show();
                            }
                            break;

                        case 3:
                            if( !activity4.isFinishing() ) {
                                MaterialAlertDialogBuilder random = new MaterialAlertDialogBuilder( activity4, R.style.NormalButtonDialogTheme );
                                final View randomView = activity4.getLayoutInflater().inflate( R.layout.custom_dialog_random_points, null );
                                random.setView(randomView);

                                EditText inputNp = (EditText)randomView.findViewById( R.id.editTextNumberOfPoints );
                                // The number of random points defaults to 50.
                                inputNp.setText( "50" );
                                CheckBox tinRand = (CheckBox)randomView.findViewById( R.id.checkBox_regenerateTin_random_points );
                                if( activity4.regenerateTin )    tinRand.setChecked( true );
                                else    tinRand.setChecked( false );
                                CheckBox raccRand = (CheckBox)randomView.findViewById( R.id.checkBox_save_random_points_to_csv );
                                // The CSV box starts from unusedFlag.
                                raccRand.setChecked( activity4.unusedFlag );

                                random.
                                        setPositiveButton( activity4.getString( R.string.ok ), new DialogClickHandler2( activity4, inputNp, tinRand, raccRand, (byte) 25 ) );
                                random.setNegativeButton( activity4.getString( R.string.cancel ), new DismissDialogClickListener((byte) 12) );

                                random.show();
                            }
                            break;

                        case 4:
                            ArrayList<Double> topoElevation = activity4.surfaceElevations;
                            // An empty elevation list has no first element to seed the minimum and
                            // maximum, so the message is shown and the case ends.
                            if( topoElevation.isEmpty() ) {
                                activity4.showMessage( activity4.getString( R.string.you_have_to_generate_surface ) );
                                break;
                            }
                            if( !activity4.isFinishing() ) {
                                // The comparison-surface choice and any import uri are cleared
                                // each time this dialog opens, so an earlier selection does not
                                // carry into a new run.
                                activity4.useComparisonSurface = false;
                                activity4.importUri = null;
                                MaterialAlertDialogBuilder calC = new MaterialAlertDialogBuilder( activity4,
                                        R.style.NormalButtonDialogTheme );
                                LayoutInflater inflater = activity4.getLayoutInflater();
                                // The inflated view is kept on the activity rather than in a
                                // local, and its comparisonText view is stored there too.
                                activity4.contentView = inflater.inflate( R.layout.custom_dialog_cut_and_fill, null );
                                calC.setView(activity4.contentView);

                                double summ = 0.0d;
                                for( int i = 0; i < topoElevation.size(); i++ ) {
                                    summ += topoElevation.get( i ).doubleValue();
                                }
                                // The mean of all elevations; for example, 100, 110 and 120 give
                                // summ 330 and optimalElev 110.
                                double optimalElev = summ / topoElevation.size();
                                // The minimum and maximum both start from the first element and
                                // are scanned separately. With 100, 110 and 120 the minimum ends
                                // at 100 and the maximum at 120.
                                activity4.minElevation = topoElevation.get( 0 );
                                for( int i2 = 0; i2 < topoElevation.size(); i2++ ) {
                                    if( activity4.minElevation > topoElevation.get( i2 ) ) {
                                        activity4.minElevation = topoElevation.get( i2 );
                                    }
                                }
                                activity4.maxElevation = topoElevation.get( 0 );
                                for( int i3 = 0; i3 < topoElevation.size(); i3++ ) {
                                    if( activity4.maxElevation < topoElevation.get( i3 ) ) {
                                        activity4.maxElevation = topoElevation.get( i3 );
                                    }
                                }
                                TextView minText = (TextView)activity4.contentView.findViewById( R.id.text_min_elev );
                                TextView maxText = (TextView)activity4.contentView.findViewById( R.id.text_max_elev );
                                EditText inputRef = (EditText)activity4.contentView.findViewById( R.id.editTextElevationReference );
                                minText.setText( CoordinateFormatter.formatNumber( activity4.minElevation ) + " m" );
                                StringBuilder str = new StringBuilder();
                                StringFormatter2.setFormattedText( activity4.maxElevation, str, " m", maxText );
                                // The reference elevation field is pre-filled with the formatted
                                // mean.
                                inputRef.setText( String.valueOf( CoordinateFormatter.formatNumber( optimalElev ) ) );
                                Button openTxt = (Button)activity4.contentView.findViewById( R.id.button_open_txt );
                                // The open-file button and the comparison text start hidden. The
                                // use-surface checkbox listener, with code 15, is attached
                                // alongside them.
                                openTxt.setVisibility( View.GONE );
                                openTxt.setOnClickListener( new ButtonClickListener( activity4, (byte) 14 ) );
                                activity4.comparisonText = (TextView)activity4.contentView.findViewById( R.id.text_surface_txt_Uri );
                                activity4.comparisonText.setVisibility( View.GONE );
                                activity4.comparisonText.setText( activity4.getString( R.string.comparison_surface_hint ) );
                                CheckBox useTopologySurface = (CheckBox)activity4.contentView.findViewById( R.id.checkBox_use_tin_surface );
                                useTopologySurface.setChecked( false );
                                useTopologySurface.setOnClickListener( new ButtonClickListener( activity4, (byte) 15 ) );
                                // fixedElev holds the pre-filled mean as text before any user
                                // edit. The optimal-balance listener, code 4, receives it together
                                // with the field.
                                String fixedElev = inputRef.getText().toString();
                                CheckBox optimalBalance = (CheckBox)activity4.contentView.findViewById( R.id.checkBox_optimal_balance );
                                optimalBalance.setChecked( false );
                                optimalBalance.setOnCheckedChangeListener( new CheckChangeHandler( activity4, inputRef, fixedElev, (byte) 4 ) );
                                calC.
                                        setPositiveButton( activity4.getString( R.string.ok ), new DialogClickListener4(activity4, optimalBalance, inputRef, (byte)0 ) );
                                calC.setNegativeButton( activity4.getString( R.string.cancel ), new DismissDialogClickListener((byte) 8) );

                                calC.show();
                                // Both exits leave the case. A finishing activity skips the resets
                                // and the dialog entirely.
                                break;
                            }
                            break;

                        case 5:
                            // Only showSurface is checked here, not tinSurface or the point count
                            // used for the 3D view.
                            if( !activity4.showSurface ) {
                                activity4.showMessage( activity4.getString( R.string.you_have_to_generate_surface ) );
                            } else {
                                // The three input modes are switched off and the stop-refinement
                                // button is hidden before the finishing check, so they change even
                                // if no dialog appears.
                                activity4.lineMode = false;
                                activity4.pointMode = false;
                                activity4.pointPlacementMode = false;
                                activity4.stopRefinementButton.setVisibility( View.GONE );
                                if( !activity4.isFinishing() ) {
                                    MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder( activity4, R.style.NormalButtonDialogTheme );
                                    builder2.setTitle(activity4.getString( R.string.title_elevation_profile ));
                                    builder2.setMessage(activity4.getString( R.string.define_section_line ));
                                    // OK, Cancel and help all go to TinDialogClickListener3 with
                                    // this handler, using codes 2, 3 and 4. Cancel is therefore
                                    // not a plain dismiss here.
                                    builder2.setPositiveButton( activity4.getString( R.string.ok ), new TinDialogClickListener3(this, (byte) 2) );
                                    builder2.setNegativeButton( activity4.getString( R.string.cancel ), new TinDialogClickListener3(this, (byte) 3) );
                                    builder2.setNeutralButton( activity4.getString( R.string.help ), new TinDialogClickListener3(this, (byte) 4));
                                    builder2.show();
                                }
                            }
                            break;
                    }
                }
                break;
            default:

                // Any variant other than 0 to 3 expects owner to be the measure screen itself.
                measureActivity activity5 = (measureActivity)owner;
                dialog.dismiss();
                switch( pos ) {
                    case 0:
                        // Positions 0 and 1 call splitObject with mode 1 or 2, the pending feature
                        // id, and index as text; index 3, for example, becomes "3".
                        activity5.splitObject( activity5.pendingFeatureId, 1, String.valueOf( this.index ) );
                        break;
                    case 1:
                        activity5.splitObject( activity5.pendingFeatureId, 2, String.valueOf( this.index ) );
                        break;
                }
                break;
        }

    }

}

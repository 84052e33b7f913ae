/*
 * Handles clicks in a direction dialog for the measuring screen, choosing behavior by a mode byte
 * fixed at construction. Mode 0 turns the first and last points of the activity's point stack into
 * "x,y" strings. Then, depending on the purchase state, a stored demo marker and the point count,
 * it computes a route, asks for confirmation, or shows a premium or error dialog. Any other mode
 * opens a help page in the in-app web view.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.maps.model.BitmapDescriptor;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;
import info.evdeza.utmgeomap.measureActivity;

import java.util.Stack;

public final class DirectionDialogListener implements DialogInterface.OnClickListener
{
	public final byte mode;
	public final DirectionButtonListener owner;

	public DirectionDialogListener(DirectionButtonListener outerInstance, byte mode)
	{
		this.mode = mode;
		this.owner = outerInstance;
	}

	@Override
	public final void onClick(DialogInterface d, int i)
	{
		byte mode = this.mode;
		DirectionButtonListener owner = this.owner;
		switch (mode) {
			case 0:
				d.dismiss();
				measureActivity activity = owner.activity;
				BitmapDescriptor markerIcon = measureActivity.markerIcon;
				Stack pointStack = activity.pointStack;
				// An empty stack yields null for both ends, and they are used only when more than
				// one point exists; points (1.0,2.0) then (3.0,4.0) give "1.0,2.0" and "3.0,4.0".
				String fromStr = pointStack.isEmpty() ? null : Double.toString(((Coordinate) pointStack.firstElement()).x) + "," + Double.toString(((Coordinate) pointStack.firstElement()).y);
				String toStr = pointStack.isEmpty() ? null : Double.toString(((Coordinate) pointStack.lastElement()).x) + "," + Double.toString(((Coordinate) pointStack.lastElement()).y);
				if (AppSettings3.directionPurchased)
				{
					if (pointStack.size() > 1)
					{
						if (pointStack.size() == 2)
						{
							activity.calculateDirection(fromStr, toStr);
						}
						// With more than two vertices only the first and last are routed, so the
						// user confirms first; isFinishing keeps a dialog off a closing activity.
						if ((pointStack.size() > 2) && (!activity.isFinishing()))
						{
							MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
							builder.setTitle(activity.getString(R.string.confirmation));
							builder.setMessage(activity.getString(R.string.you_have_more_than_2_vertex));
							builder.setPositiveButton(activity.getString(R.string.yes), new ConfirmClickListener(activity, fromStr, toStr, (byte) 0));
							builder.setNegativeButton(activity.getString(R.string.no), new ConfirmClickListener(activity, fromStr, toStr, (byte) 1));
							builder.show();
						}
					} else
					{
						activity.showErrorDialog(activity.getString(R.string.direction_needs_2_vertex));
					}
				} else if (activity.directionDemoPrefs.contains("done"))
				{
					activity.showPremiumDirectionDialog();
				} else if (pointStack.size() > 1)
				{
					if (pointStack.size() == 2)
					{
						activity.calculateDirection(fromStr, toStr);
					}
					// The unpurchased path routes only two-point stacks and offers premium for
					// more.
					if (pointStack.size() > 2)
					{
						activity.showPremiumDirectionDialog();
					}
				} else
				{
					activity.showErrorDialog(activity.getString(R.string.direction_needs_2_vertex));
				}
				return;
			default:
				activity = owner.activity;
				d.dismiss();
				try
				{
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtra("url", "https://mapping-app.example/blog/direction_route.html");
					activity.startActivity(intent);
				} catch (Exception e)
				{
					// A failed activity start is reported in an error dialog instead of
					// propagating.
					activity.showErrorDialog(activity.getString(R.string.failed_to_open_browser));
				}
		}
	}
}

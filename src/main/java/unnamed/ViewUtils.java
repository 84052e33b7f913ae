package unnamed;

import android.view.View;

/** Shows and hides the input fields and panels of the coordinate dialogs. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Sets field's visibility, then the visibility of the panel with panelId under root, for
     * example View.GONE (8) or View.VISIBLE (0).
     */
    public static void setVisibilities(View field, int fieldVisibility, View root, int panelId, int panelVisibility) {
        field.setVisibility(fieldVisibility);
        root.findViewById(panelId).setVisibility(panelVisibility);
    }

    /** Finds two views under root and sets their visibilities. */
    public static void setChildVisibilities(View root, int firstId, int firstVisibility, int secondId, int secondVisibility) {
        root.findViewById(firstId).setVisibility(firstVisibility);
        root.findViewById(secondId).setVisibility(secondVisibility);
    }
}

package unnamed;

/**
 * The library branches of ItemClickHandler (mode 0 DropDownDialog, 6 AutoCompleteField, any other
 * value SearchView), moved here as nothing in the app calls them. Out of the build.
 */
final class ItemClickHandlerUncalled {
    final void onItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode == 1) {
            } else if (mode == 6) {
                // Take over the selected entry of the suggestion popup and pass the click on.
                AutoCompleteField field = (AutoCompleteField) this.target;
                PopupList popup = field.popup;
                // A negative position means the click did not come from an adapter row. Then the
                // popup's selected item is used, or null when the popup is hidden.
                field.setText(AutoCompleteField.selectionToText(field,
                        position < 0 ? !popup.popupWindow.isShowing() ? null : popup.dropDownList.getSelectedItem()
                                : field.getAdapter().getItem(position)),
                        false);
                AdapterView.OnItemClickListener listener = field.getOnItemClickListener();
                if (listener != null) {
                    View selectedView = null;
                    // A real row click is forwarded unchanged. Otherwise position and id come from
                    // the drop-down list. When the popup is hidden they are -1 and Long.MIN_VALUE,
                    // AdapterView's invalid position and row id.
                    if (view != null && position >= 0) {
                        selectedView = view;
                    } else {
                        if (popup.popupWindow.isShowing()) {
                            selectedView = popup.dropDownList.getSelectedView();
                        }
                        position = !popup.popupWindow.isShowing() ? -1 : popup.dropDownList.getSelectedItemPosition();
                        id = !popup.popupWindow.isShowing() ? Long.MIN_VALUE : popup.dropDownList.getSelectedItemId();
                    }
                    // The listener receives the drop-down list as parent, not the field. It runs
                    // after the text is set and before the popup is dismissed.
                    listener.onItemClick(popup.dropDownList, selectedView, position, id);
                }
                popup.dismiss();
            } else {
                ((SearchView) this.target).n(position);
            }
        } else {
            // Select the clicked entry in the drop-down and close it.
            DropDownDialog dropDownDialog = (DropDownDialog) this.target;
            AdapterView listView = dropDownDialog.listView;
            // Selecting first keeps the list's selection in step with the click forwarded below.
            listView.setSelection(position);
            if (listView.getOnItemClickListener() != null) {
                // The id comes from the list's own adapter, not from the id passed in.
                listView.performItemClick(view, position, dropDownDialog.adapter.getItemId(position));
            }
            dropDownDialog.dismiss();
        }
    }
}

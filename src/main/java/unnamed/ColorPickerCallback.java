package unnamed;

/** Told the colour picked in a ColorPickerDialog when its OK button is pressed. */
public interface ColorPickerCallback {
    void onColorChosen(int color);
}

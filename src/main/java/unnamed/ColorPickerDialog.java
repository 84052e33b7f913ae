/*
 * A modal picker that edits a colour through red, green, blue and optional alpha seek bars, and
 * shows the result as a swatch and as hex text. The constructors clamp the start values, onCreate
 * binds the layout's views, and show() pushes the stored components into the bars. Because
 * onProgressChanged ignores fromUser, those programmatic moves flow back through the same path as
 * user drags. OK calls chooseColor, which reports currentColor() to colorCallback. Fields set by
 * the constructors must be in place before show(), which reads them after super.show() has created
 * the views.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import info.evdeza.utmgeomap.R;

public final class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
    public boolean selectionMade;
    public final Activity activity;
    public int alpha;
    public SeekBar alphaSeekBar;
    public int blue;
    public SeekBar blueSeekBar;
    public ColorPickerCallback colorCallback;
    /** Set by the callers after show(): OK then also closes the dialog. */
    public boolean autoClose;
    public EditText hexCode;
    public SeekBar greenSeekBar;
    public int red;
    public int green;
    public View colorView;
    public boolean withAlpha;
    public SeekBar redSeekBar;

    /**
     * Each component is kept within 0 to 255. alpha stays 255 and withAlpha
     * stays false, so the color is opaque.
     */
    public ColorPickerDialog(Activity activity, int red, int green, int blue) {
        this(activity);
        this.red = Math.max(0, Math.min(255, red));
        this.green = Math.max(0, Math.min(255, green));
        this.blue = Math.max(0, Math.min(255, blue));
    }

    /**
     * Enables alpha editing: the alpha bar stays visible in show() and the hex field takes 8
     * digits instead of 6. Every value is clamped, so 300 becomes 255 and -5 becomes 0.
     */
    public ColorPickerDialog(Activity activity, int alpha, int red, int green, int blue) {
        this(activity);
        this.alpha = Math.max(0, Math.min(255, alpha));
        this.red = Math.max(0, Math.min(255, red));
        this.green = Math.max(0, Math.min(255, green));
        this.blue = Math.max(0, Math.min(255, blue));
        this.withAlpha = true;
    }

    /**
     * Base state that the other constructors start from: opaque black, alpha bar hidden, no
     * selection made.
     */
    public ColorPickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.alpha = 255;
        this.red = 0;
        this.green = 0;
        this.blue = 0;
        this.withAlpha = false;
        this.selectionMade = false;
    }

    /**
     * With alpha off, Color.rgb forces the alpha byte to 0xFF, so the stored alpha field has no
     * effect on the result.
     */
    public final int currentColor() {
        if (this.withAlpha) {
            return Color.argb(this.alpha, this.red, this.green, this.blue);
        }
        return Color.rgb(this.red, this.green, this.blue);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.materialcolorpicker__layout_color_picker);
        this.colorView = this.findViewById(R.id.colorView);
        this.hexCode = (EditText) this.findViewById(R.id.hexCode);
        this.alphaSeekBar = (SeekBar) this.findViewById(R.id.alphaSeekBar);
        this.redSeekBar = (SeekBar) this.findViewById(R.id.redSeekBar);
        this.greenSeekBar = (SeekBar) this.findViewById(R.id.greenSeekBar);
        this.blueSeekBar = (SeekBar) this.findViewById(R.id.blueSeekBar);
        this.alphaSeekBar.setOnSeekBarChangeListener(this);
        this.redSeekBar.setOnSeekBarChangeListener(this);
        this.greenSeekBar.setOnSeekBarChangeListener(this);
        this.blueSeekBar.setOnSeekBarChangeListener(this);
        // Caps typed hex input at the digit count of the active format: AARRGGBB (8) with alpha,
        // RRGGBB (6) without.
        this.hexCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.withAlpha ? 8 : 6)});
        // Typed hex is handled by EditorActionHandler with kind 0, not by this class.
        this.hexCode.setOnEditorActionListener(new EditorActionHandler(this, (byte) 0));
        Button okButton = (Button) this.findViewById(R.id.okColorButton);
        okButton.setOnClickListener(view -> chooseColor());
    }

    /** OK hands the current colour to colorCallback, then closes the dialog when autoClose is set. */
    public final void chooseColor() {
        if (this.colorCallback != null) {
            this.colorCallback.onColorChosen(this.currentColor());
        }
        // Without autoClose the dialog stays open after OK, so each further press calls the
        // callback again.
        if (this.autoClose) {
            this.dismiss();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the bar whose id matches updates its component; any other id still repaints the
        // swatch and text with unchanged values.
        if (seekBar.getId() == R.id.alphaSeekBar) {
            this.alpha = progress;
        } else if (seekBar.getId() == R.id.redSeekBar) {
            this.red = progress;
        } else if (seekBar.getId() == R.id.greenSeekBar) {
            this.green = progress;
        } else if (seekBar.getId() == R.id.blueSeekBar) {
            this.blue = progress;
        }
        this.colorView.setBackgroundColor(this.currentColor());
        TextView textView = this.hexCode;
        if (this.withAlpha) {
            // Progress values go straight into the format: alpha 128, red 255, green 128 and blue
            // 0 give "80FF8000".
            textView.setText(String.format("%02X%02X%02X%02X", this.alpha, this.red, this.green, this.blue));
            return;
        }
        // Without alpha the same components give "FF8000", and the alpha byte is left out.
        textView.setText(String.format("%02X%02X%02X", Math.max(0, Math.min(255, this.red)), Math.max(0, Math.min(255, this.green)), Math.max(0, Math.min(255, this.blue))));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void show() {
        // super.show() runs onCreate on the first call, so the bars and hexCode exist before the
        // lines below touch them.
        super.show();
        this.colorView.setBackgroundColor(this.currentColor());
        // A setProgress that moves a bar triggers onProgressChanged, which stores the same value
        // back into its field and refreshes the swatch and hex text.
        this.alphaSeekBar.setProgress(this.alpha);
        this.redSeekBar.setProgress(this.red);
        this.greenSeekBar.setProgress(this.green);
        this.blueSeekBar.setProgress(this.blue);
        // The alpha bar stays hidden unless alpha editing was requested.
        if (!this.withAlpha) {
            this.alphaSeekBar.setVisibility(View.GONE);
        }
        TextView textView = this.hexCode;
        if (this.withAlpha) {
            textView.setText(String.format("%02X%02X%02X%02X", this.alpha, this.red, this.green, this.blue));
            return;
        }
        textView.setText(String.format("%02X%02X%02X", Math.max(0, Math.min(255, this.red)), Math.max(0, Math.min(255, this.green)), Math.max(0, Math.min(255, this.blue))));
    }

}

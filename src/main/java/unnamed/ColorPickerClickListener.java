package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import info.evdeza.utmgeomap.MainActivity;

/**
 * Each instance opens one colour picker; the type byte picks which stored colour seeds it and
 * which listener receives the chosen hex value.
 */
public final class ColorPickerClickListener implements View.OnClickListener {
    public final byte type;
    public final MainActivity activity;
    public final Button button;

    /**
     * The type is fixed at construction: 0 and 3 edit the primary colour, 1 and 4 the secondary,
     * and 2 and any other value the accent.
     */
    public ColorPickerClickListener(MainActivity activity, Button button, byte type) {
        this.type = type;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // The colour is split into channels for the dialog. For example, 0x80FF0000 gives
            // alpha 128, red 255, green 0 and blue 0.
            case 0:
                int alpha1 = Color.alpha(AppSettings3.primaryColor);
                int red1 = Color.red(AppSettings3.primaryColor);
                int green1 = Color.green(AppSettings3.primaryColor);
                int blue1 = Color.blue(AppSettings3.primaryColor);
                ColorPickerDialog d1 = new ColorPickerDialog(this.activity, alpha1, red1, green1, blue1);
                d1.show();
                // autoDismiss and the listener are set only after show(), on a dialog that is
                // already visible.
                d1.autoClose = true;
                d1.hexListener = new WebMessageRouter(this, (byte) 23);
                return;
            case 1:
                int alpha2 = Color.alpha(AppSettings3.secondaryColor);
                int red2 = Color.red(AppSettings3.secondaryColor);
                int green2 = Color.green(AppSettings3.secondaryColor);
                int blue2 = Color.blue(AppSettings3.secondaryColor);
                ColorPickerDialog d2 = new ColorPickerDialog(this.activity, alpha2, red2, green2, blue2);
                d2.show();
                d2.autoClose = true;
                d2.hexListener = new MultiRoleHandler2(this, (byte) 21);
                return;
            case 2:
                int alpha3 = Color.alpha(AppSettings3.accentColor);
                int red3 = Color.red(AppSettings3.accentColor);
                int green3 = Color.green(AppSettings3.accentColor);
                int blue3 = Color.blue(AppSettings3.accentColor);
                ColorPickerDialog d3 = new ColorPickerDialog(this.activity, alpha3, red3, green3, blue3);
                d3.show();
                d3.autoClose = true;
                d3.hexListener = new mi5(this, (byte) 22);
                return;
            case 3:
                int alpha4 = Color.alpha(AppSettings3.primaryColor);
                int red4 = Color.red(AppSettings3.primaryColor);
                int green4 = Color.green(AppSettings3.primaryColor);
                int blue4 = Color.blue(AppSettings3.primaryColor);
                ColorPickerDialog d4 = new ColorPickerDialog(this.activity, alpha4, red4, green4, blue4);
                d4.show();
                d4.autoClose = true;
                d4.hexListener = new MultiHandler(this, (byte) 23);
                return;
            case 4:
                int alpha5 = Color.alpha(AppSettings3.secondaryColor);
                int red5 = Color.red(AppSettings3.secondaryColor);
                int green5 = Color.green(AppSettings3.secondaryColor);
                int blue5 = Color.blue(AppSettings3.secondaryColor);
                ColorPickerDialog d5 = new ColorPickerDialog(this.activity, alpha5, red5, green5, blue5);
                d5.show();
                d5.autoClose = true;
                d5.hexListener = new TypedDelegate(this, (byte) 18);
                return;
            // Any type outside 0 to 4 lands here, so an unknown value still opens an accent-colour
            // picker rather than doing nothing.
            default:
                int alpha6 = Color.alpha(AppSettings3.accentColor);
                int red6 = Color.red(AppSettings3.accentColor);
                int green6 = Color.green(AppSettings3.accentColor);
                int blue6 = Color.blue(AppSettings3.accentColor);
                ColorPickerDialog d6 = new ColorPickerDialog(this.activity, alpha6, red6, green6, blue6);
                d6.show();
                d6.autoClose = true;
                d6.hexListener = new ActionHandler2(this, (byte) 21);
                return;
        }
    }
}

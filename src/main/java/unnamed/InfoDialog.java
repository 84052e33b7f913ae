package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.R;

/**
 * The exit dialog of the main screen for users without premium (MainActivity.showInfoDialog): it
 * asks whether to leave the app and shows the loaded native ad, if any. OK closes the dialog and
 * finishes the activity; Cancel only closes the dialog.
 */
public final class InfoDialog extends Dialog {
    /**
     * Both must be set before the dialog is first shown, because onCreate reads them only once.
     */
    public MainActivity activity;
    public NativeAd nativeAd;

    public InfoDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info_exit);
        Button buttonCancel = findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new DismissDialogListener(this, (byte) 0));
        Button buttonOk = findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(new ExitDialogListener(activity, this, (byte) 1));
        TemplateView adView = findViewById(R.id.ad_template_file_dialog);
        // Without an ad, the template is GONE and takes no space in the layout.
        if (nativeAd == null) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.setNativeAd(nativeAd);
        }
    }
}

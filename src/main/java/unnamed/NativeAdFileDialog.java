/*
 * Shows a title-less file dialog with an OK button that dismisses it and a native ad template. The
 * ad template is shown only when an ad was assigned before the dialog was created.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import info.evdeza.utmgeomap.R;

public final class NativeAdFileDialog extends Dialog {
    /**
     * Must be set before onCreate runs, because its value is read only once, while the content
     * view is being built.
     */
    public NativeAd nativeAd;

    @Override
public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_dialog);
        Button button = findViewById(R.id.btn_ok_file_dialog);
        button.setOnClickListener(new DismissDialogListener(this, (byte) 2));
        TemplateView adView = findViewById(R.id.ad_template_file_dialog);
        NativeAd ad = nativeAd;
        // Without an ad, the template is set to GONE so it takes no space in the layout.
        if (ad == null) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.setNativeAd(ad);
        }
    }

    public NativeAdFileDialog(Context context) {
        super(context);
    }
}

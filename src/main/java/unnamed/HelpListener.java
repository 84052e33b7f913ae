package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import org.cts.CRSFactory;
import org.cts.registry.EPSGRegistry;

/**
 * The extra button of two dialogs in the main screen's CRS menu. Kind 2 (Help of the CRS help
 * dialog) opens the CRS help page. Kind 4 ("WKT" of the active CRS dialog) shows the WKT text of
 * the active CRS: the custom WKT when one is in use, otherwise the EPSG definition.
 */
public final class HelpListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Context context;

    public HelpListener(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Context context = this.context;
        dialogInterface.dismiss();
        switch (this.kind) {
            case 2:
                try {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", "https://docs.example/blog/crs.html");
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.failed_to_open_browser), Toast.LENGTH_SHORT).show();
                }
                return;
            case 4: {
                String wkt;
                if (AppSettings3.useCustomPrj) {
                    wkt = AppSettings3.customPrjText;
                } else {
                    try {
                        CRSFactory factory = new CRSFactory();
                        factory.getRegistryManager().addRegistry(new EPSGRegistry());
                        wkt = factory.getCRS(AppSettings3.activeCrsCode).toWKT();
                    } catch (Exception e) {
                        wkt = context.getString(R.string.error_) + e;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("WKT");
                builder.setMessage(wkt);
                builder.setPositiveButton(context.getString(R.string.ok), new DismissDialogClickListener((byte) 8));
                builder.create().show();
                return;
            }
            default:
                return;
        }
    }
}

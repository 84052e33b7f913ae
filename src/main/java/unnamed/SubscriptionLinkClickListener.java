package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

/**
 * The two links under the subscription choice (BillingManager.showSubscriptionDialog). Kind 0,
 * the terms, opens the app's premium page in WebViewActivity, as the premium dialog's help button
 * does; kind 1 opens Google Play's page for managing subscriptions. A failure only shows a
 * message.
 */
public final class SubscriptionLinkClickListener implements View.OnClickListener {
    public final byte kind;
    public final BillingManager manager;

    public SubscriptionLinkClickListener(BillingManager manager, byte kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (kind) {
                case 0: {
                    Intent intent = new Intent(manager.context, WebViewActivity.class);
                    intent.putExtra("url", "https://app.example/premium.html");
                    manager.context.startActivity(intent);
                    return;
                }
                default: {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                    manager.context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            manager.showMessage(manager.context.getResources().getString(R.string.failed_to_open_browser));
        }
    }
}

/*
 * Click listener on the error TextView added to a SplasherActivity's WebView. client.host must be
 * that SplasherActivity, as the cast in onClick requires.
 */
package ui;

import android.view.View;
import android.widget.TextView;

import app.web.NavigationClient;

import com.cyterex.bt.SplasherActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final NavigationClient client;
    public final TextView text;

    public ViewClickListener(NavigationClient client, TextView text) {
        this.client = client;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // Drop the error text and load the page again
        SplasherActivity activity = (SplasherActivity) client.host;
        // The text is removed before the reload so it does not stay over the reloaded page.
        activity.webView.removeView(text);
        activity.webView.reload();
    }
}

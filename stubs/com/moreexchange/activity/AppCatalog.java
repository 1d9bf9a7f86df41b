// Stand-in for the MoreExchange SDK (com.moreexchange), not the SDK itself: its catalogue screen,
// here a plain screen with a title, as the catalogue is fetched from a server that is not here.
package com.moreexchange.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AppCatalog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("More Games");
        setContentView(title);
    }
}

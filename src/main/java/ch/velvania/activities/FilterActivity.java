/*
 * Screen that only shows the filter layout; it sets no listeners and keeps no state.
 */
package ch.velvania.activities;

import android.app.Activity;
import android.os.Bundle;

import ch.velvania.lernapp.R;

public class FilterActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_activity);

    }
}

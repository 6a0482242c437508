/*
 * Activity subclass that adds nothing to Activity itself.
 */
package app.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}

package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens. The screens use it through the AppCompatActivity API only
 * (support action bar, back dispatcher, menus and lifecycle), and the listeners and tasks that
 * serve several screens take it as their common type.
 */
public class BaseActivity extends AppCompatActivity {
}

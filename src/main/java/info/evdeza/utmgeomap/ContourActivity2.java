package info.evdeza.utmgeomap;

import unnamed.BaseActivity;

public class ContourActivity2 extends BaseActivity {
}

package in.accountmaster.agecalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The About screen opened from the main menu: the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}

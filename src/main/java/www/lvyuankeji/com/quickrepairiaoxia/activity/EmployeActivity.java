/*
 * Shows the activity_employe layout and nothing more; there is no logic beyond setting the content
 * view.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class EmployeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employe);
    }
}

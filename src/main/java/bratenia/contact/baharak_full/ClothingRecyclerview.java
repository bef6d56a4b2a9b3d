/*
 * Sets up the shared list layout, records this activity's FragmentManager in a static field,
 * starts ClothingBackgroundTask with this activity, and closes when the back button is tapped.
 */
package bratenia.contact.baharak_full;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class ClothingRecyclerview extends AppCompatActivity {
    /**
     * Static and overwritten by each onCreate, so it holds the manager of the latest instance.
     */
    public static FragmentManager fragmentmanager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        fragmentmanager=getFragmentManager();
        new ClothingBackgroundTask(this).execute();
        Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}

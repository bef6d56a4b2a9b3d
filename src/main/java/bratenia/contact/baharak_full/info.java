/*
 * Activity that only shows the activity_info layout and does nothing else.
 */
package bratenia.contact.baharak_full;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class info extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

    }
}

/*
 * Each of the two buttons starts a new activity on top of this one. This screen is not finished,
 * so back returns here.
 */
package bratenia.contact.baharak_full.Ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import bratenia.contact.baharak_full.R;
import bratenia.contact.baharak_full.info;

/**
 * Support screen: restores a purchase or shows the info screen.
 */
public class PoshtibainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poshtibain);
        // The lambdas use this activity as the Intent's context.
        findViewById(R.id.btn_forget_payment).setOnClickListener(v -> startActivity(new Intent(this, ForgetPeymentActivity.class)));
        findViewById(R.id.btn_info).setOnClickListener(v -> startActivity(new Intent(this, info.class)));
    }
}

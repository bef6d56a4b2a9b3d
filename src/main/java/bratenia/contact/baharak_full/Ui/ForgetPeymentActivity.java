/*
 * Lets a user restore the full version by phone number. The entered number is checked against an
 * Iranian mobile pattern. It is then sent to the payment lookup endpoint with a device identifier
 * and app type 1. If the server marks the first customer as verified, the "Baharak" flag is stored
 * in Hawk and the screen closes. Any other verification value shows an "incorrect information"
 * toast.
 */
package bratenia.contact.baharak_full.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import bratenia.contact.baharak_full.Models.ForgetPayment;
import bratenia.contact.baharak_full.R;
import bratenia.contact.baharak_full.util.Api;
import bratenia.contact.baharak_full.util.Payments;
import bratenia.contact.baharak_full.util.ResponseData;
import bratenia.contact.baharak_full.util.Retrofits;

import retrofit2.Response;

public class ForgetPeymentActivity extends AppCompatActivity implements View.OnClickListener {
    EditText numberPhone;
    Button btn_forget_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_peyment);
        numberPhone = findViewById(R.id.numberphon);
        btn_forget_pay = findViewById(R.id.btn_forget);
        btn_forget_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The pattern allows an optional +98 or 0, then 9 and exactly nine more digits.
        // "09123456789", "+989123456789" and "9123456789" pass, and "0912345678" fails.
        if (!numberPhone.getText().toString().isEmpty() && numberPhone.getText().toString().matches("^(\\+98|0)?9\\d{9}$")) {
            Retrofits.getRetrofit().create(Api.class).getpayment(getParam(numberPhone.getText().toString())).enqueue(new ResponseData<ForgetPayment>() {
                @Override
                protected void onResponse(Response<ForgetPayment> response) {
                    if (response.body() != null) {
                        // Only the first customer entry in the reply is checked.
                        if (response.body().getCustomer().get(0) != null) {
                            if (response.body().getCustomer().get(0).getIs_verified().equals("1")){
                               Hawk.put("Baharak",true);
                                finish();
                            }else Toast.makeText(ForgetPeymentActivity.this, "اطلاعات نادرست است", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });


        } else {
            Toast.makeText(this, "لطفا شماره تماس را به درستی واردکنید", Toast.LENGTH_SHORT).show();
        }

    }
  /**
   * Builds the lookup body with the phone number, the value from Payments.getUniqueIMEIId and
   * app_type 1. MainActivityClone builds the same body for its startup check.
   */
  public   JsonObject getParam(String numberPhone){
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("phone",numberPhone);
        jsonObject.addProperty("imei", Payments.getUniqueIMEIId(getApplicationContext()));
        jsonObject.addProperty("app_type" ,1 );
        return jsonObject;
  }

}

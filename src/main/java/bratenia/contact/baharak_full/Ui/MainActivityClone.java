/*
 * Hosts the app's fragments and runs the full-version purchase flow. onCreate starts async price
 * and payment-status requests and publishes the instance in the static self field used by
 * HomeFragment. It also subscribes to the "public" Firebase topic, sets up the Bazaar helper,
 * verifies a ZarinPal return URI, asks for storage permission and shows HomeFragment. The paid
 * state is the Hawk flag "Baharak". A server reply, a Bazaar purchase of SKU "Baharak" or a
 * verified ZarinPal payment can set it, and buy() shows DialogPayment only while it is false.
 * fragmentChanger must exist before HomeFragment is committed, because fragments navigate through
 * self.fragmentChanger.
 */
package bratenia.contact.baharak_full.Ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.zarinpal.ewallets.purchase.ZarinPal;

import bratenia.contact.baharak_full.Constans.CounstansKeys;
import bratenia.contact.baharak_full.Models.ForgetPayment;
import bratenia.contact.baharak_full.Models.PayModel;
import bratenia.contact.baharak_full.Models.Price;
import bratenia.contact.baharak_full.R;
import bratenia.contact.baharak_full.Ui.Dialogs.DialogErrore;
import bratenia.contact.baharak_full.Ui.Dialogs.DialogPayment;
import bratenia.contact.baharak_full.Ui.Dialogs.ExiteApplication;
import bratenia.contact.baharak_full.util.Api;
import bratenia.contact.baharak_full.util.BazarUtils;
import bratenia.contact.baharak_full.util.ConstantUrls;
import bratenia.contact.baharak_full.util.FragmentChanger;
import bratenia.contact.baharak_full.util.IabHelper;
import bratenia.contact.baharak_full.util.IabResult;
import bratenia.contact.baharak_full.util.Inventory;
import bratenia.contact.baharak_full.util.Payments;
import bratenia.contact.baharak_full.util.PermisionUtils;
import bratenia.contact.baharak_full.util.Purchase;
import bratenia.contact.baharak_full.util.ResponseData;
import bratenia.contact.baharak_full.util.Retrofits;

import java.io.File;

import retrofit2.Response;

public class MainActivityClone extends AppCompatActivity implements PermisionUtils.UtilPermission , BazarUtils.CheckQuery,
        IabHelper.OnIabPurchaseFinishedListener , OnCompleteListener<Void> {
    public static boolean isbackground = false;
    FragmentChanger fragmentChanger;
   public static MainActivityClone self;
    BazarUtils bazarUtils;
    DialogErrore dialogErrore;
    /**
     * Holds the flag last passed to bazarInstall.
     */
    boolean notInstall;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        // Sends the price request first, so ConstantUrls.PRICE is more likely to be filled before
        // zarinbuy parses it.
        cheprice();
        setContentView ( R.layout.activity_main_clone );
        checkPayment ();
        self = this;
      showUpdateDialog("ok","https://www.dl.farsroid.com/ap/Google-Keyboard-3.2.1491898+4.0+Armeabi-v7a(FarsRoid.com).apk");
        FirebaseMessaging.getInstance().subscribeToTopic("public")
                .addOnCompleteListener(this);

        // Any exception while building the Bazaar helper is swallowed so the rest of onCreate
        // still runs. In that case bazarUtils stays null.
        try {
            bazarUtils = new BazarUtils.Builder()
                    .setContext(this)
                    .setKey("YOUR_BAZAAR_PUBLIC_KEY")
                    .build(this);

            bazarUtils.init();

        } catch (Exception ex) {
        }

        // Must come before setCommit below, and before any fragment calls self.fragmentChanger.
        fragmentChanger = FragmentChanger.init (  this );
        checkPay(getIntent().getData());

        new PermisionUtils ( this , Manifest.permission.WRITE_EXTERNAL_STORAGE, this::onPermissionGranted );
        fragmentChanger.setCommit ( new HomeFragment() );
    }
    private void cheprice() {
        Retrofits.getRetrofit().create(Api.class).getprice().enqueue(new ResponseData<Price>() {
            @Override
            protected void onResponse(Response<Price> response) {
                // Stores the price string that zarinbuy later turns into an int.
                ConstantUrls.PRICE= response.body().getPrice();
            }
        });
    }

    // Syncs the full-version flag with the server and offers the purchase dialog when not verified
    private void checkPayment() {
        // Uses the phone number saved in Hawk.
        Retrofits.getRetrofit().create(Api.class).getpayment(getParam(Hawk.get("phone",""))).enqueue(new ResponseData<ForgetPayment>() {
            @Override
            protected void onResponse(Response<ForgetPayment> response) {
                if (response.body() != null){
                    if (response.body().getCustomer().get(0) != null) {
                        // "1" sets the flag to true. "0" sets it to false and offers the purchase
                        // when openFirst is set. Any other value leaves the stored flag as it was.
                        if (response.body().getCustomer().get(0).getIs_verified().equals("1")){
                            Hawk.put("Baharak",true);
                        }
                        if (response.body().getCustomer().get(0).getIs_verified().equals("0")){
                            Hawk.put("Baharak",false);
                            if (Hawk.get("openFirst",false)){
                                buy();
                            }
                        }

                    }else    if (Hawk.get("openFirst",false)){
                        buy();

                    }
                }else      if (Hawk.get("openFirst",false)){
                    buy();
                }
            }
        });
    }


    public   JsonObject getParam(String numberPhone){
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("phone",numberPhone);
        jsonObject.addProperty("imei", Payments.getUniqueIMEIId(getApplicationContext()));
        jsonObject.addProperty("app_type" ,1 );
        return jsonObject;
    }
    /**
     * The overload adds is_verified. checkPay sends 1 after a verified payment and 0 after a
     * failed one.
     */
    public   JsonObject getParam(String numberPhone,int idCustomr){
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("is_verified",idCustomr);
        jsonObject.addProperty("phone",numberPhone);
        jsonObject.addProperty("imei", Payments.getUniqueIMEIId(getApplicationContext()));
        jsonObject.addProperty("app_type" ,1 );
        return jsonObject;
    }



    @Override
    public void onPermissionGranted() {

        // This is the same directory that HomeFragment creates.
        File fileurl = new File ( Environment.getExternalStorageDirectory () + "/baharak/data/" );
        fileurl.mkdirs ();
    }



    int REQUEST_PERMITION_CODE = 200;

    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult ( requestCode, resultCode, data );
        // The single & evaluates both comparisons, which gives the same result here as &&. Both
        // branches call buy, which does nothing once the flag is true.
        boolean plusVersion = requestCode == CounstansKeys.REQUEST_CODE_Pay & resultCode == CounstansKeys.RESULT_OK_BUY;
        if ( plusVersion ) {
            buy ();


        } else if ( requestCode == CounstansKeys.REQUEST_CODE_Buy ) {
            buy ();

        }
    }


    /**
     * Whatever the inventory holds, an intent extra BuyPage of 100 starts the ZarinPal payment.
     * Exceptions, such as a price that is not numeric, are logged to Crashlytics instead of
     * thrown.
     */
    @Override
    public void onQueryInventoryFinished ( IabResult result, Inventory inv ) {

        try {
            if ( getIntent () != null ){
                int types = getIntent().getIntExtra(CounstansKeys.BuyPage,0);
                if (types == 100){
                    zarinbuy();

                }
            }
        } catch ( Exception e ) {
            Crashlytics.log ( e.getMessage () );
        }


    }


    /**
     * The error dialog is created once and reused on later callbacks. It is shown only when the
     * activity was opened with BuyPage 100.
     */
    @Override
    public void bazarInstall ( boolean installed ) {
        notInstall = installed;
        if (getIntent().getIntExtra(CounstansKeys.BuyPage,0)==100){
            if ( dialogErrore != null ) {
                dialogErrore.show ( getSupportFragmentManager (), "" );
            } else {
                dialogErrore = new DialogErrore ( this, bazarUtils,this, installed );
                dialogErrore.show ( getSupportFragmentManager (), "" );
            }

        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

        try {
            if (result.isSuccess()) {
                // Only the SKU "Baharak" unlocks the full version. Any exception in this callback
                // is swallowed.
                if (purchase.getSku().equals("Baharak")){
                    Hawk.put("Baharak",true);
                    dialogErrore.dismiss();
                }
            } else if (result.isFailure()) {

            }

        } catch (Exception ex) {
        }
    }
    /**
     * Does nothing once the full-version flag is stored, so repeated calls never show the dialog
     * to a paying user.
     */
    public void buy() {
        if (!Hawk.get("Baharak",false))
            new DialogPayment().show(getSupportFragmentManager(),"");
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()){
            Log.e("Baharak",String.valueOf(task.isSuccessful()));
        }
    }


    @Override
    public void onBackPressed() {
        // On the home screen, back asks whether to exit. On any other fragment, the default back
        // handling applies.
        if (fragmentChanger.getfindFragment() instanceof HomeFragment){

            new ExiteApplication().show(getSupportFragmentManager(),"");
        }else super.onBackPressed();
    }



    void showRate(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
        builder.setMessage("برای استفاده از تمامی امکانات نرم افزار لطفا نسخه کامل آن را دریافت کنید ").
                setPositiveButton("نظرات",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).
                setPositiveButton("فعلا نه",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        android.app.AlertDialog dialog = builder.create();
        dialog.setTitle("");
        dialog.show();
    }
    // Verifies a ZarinPal payment callback and reports the outcome to the server
    void checkPay(Uri data){


        // Runs only when the activity was opened with a data URI, as on return from the payment
        // page.
        if(data != null) {

            ZarinPal purchase = ZarinPal.getPurchase(this);
            purchase.verificationPayment(data, (isPaymentSuccess, refID, paymentRequest) -> {

                if(isPaymentSuccess) {
                    // The flag is stored before the server report, so the unlock holds even if the
                    // report request fails.
                    Hawk.put("Baharak", true);

                    Retrofits.getRetrofit().create(Api.class).sendPay(getParam(String.valueOf(Hawk.get("phone","")),1)).enqueue(new ResponseData<PayModel>() {
                        @Override
                        protected void onResponse(Response<PayModel> response) {
                            if (response.body()!=null){
                                Toast.makeText(getApplicationContext(),"خرید موفق میباشد",Toast.LENGTH_SHORT).show();
                            }
                            // Restarts the activity without the URI, so onCreate runs again with
                            // the flag set and checkPay does nothing.
                            startActivity(new Intent(MainActivityClone.this,MainActivityClone.class));
                            finish();
                        }
                    });

                } else {
                  Retrofits.getRetrofit().create(Api.class).sendPay(getParam(String.valueOf(Hawk.get("phone","")),0)).enqueue(new ResponseData<PayModel>() {
                      @Override
                      protected void onResponse(Response<PayModel> response) {
                          // The failure toast is shown whatever the server replies.
                          Toast.makeText(getApplicationContext(),"خرید ناموفق میباشد",Toast.LENGTH_SHORT).show();

                      }
                  });
                }
            });
        }
    }
    public void  zarinbuy(){
       // Integer.parseInt throws NumberFormatException if PRICE is still unset or not a whole
       // number. For example, "15000" parses, but "15000.5" throws.
       Payments payments = new Payments(this, Integer.parseInt(ConstantUrls.PRICE));
    }


    public void showUpdateDialog(String versionCode,String textVersion){

    }
}

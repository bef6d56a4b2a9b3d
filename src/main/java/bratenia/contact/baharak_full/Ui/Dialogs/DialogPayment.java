/*
 * The offer list starts empty and fills when getPayments answers. AdapterPeyment shows that same
 * list object, and this fragment receives its clicks through ClickCustom. A click on any offer
 * saves the typed phone in Hawk, then calls MainActivityClone.zarinbuy, then closes the dialog.
 */
package bratenia.contact.baharak_full.Ui.Dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import bratenia.contact.baharak_full.Models.Payment;
import bratenia.contact.baharak_full.R;
import bratenia.contact.baharak_full.Ui.AdapterPeyment;
import bratenia.contact.baharak_full.Ui.MainActivityClone;
import bratenia.contact.baharak_full.util.Api;
import bratenia.contact.baharak_full.util.ClickCustom;
import bratenia.contact.baharak_full.util.ResponseData;
import bratenia.contact.baharak_full.util.Retrofits;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Lists the server's offers and asks for the phone number that the purchase is kept under.
 */
public class DialogPayment extends DialogFragment implements ClickCustom<Payment> {
    EditText phone;
    List<Payment> list = new ArrayList<>();
    AdapterPeyment adapterPeyment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment, container, false);
        phone = view.findViewById(R.id.phone);
        // Prefills the number saved by the last click below, or nothing on first use.
        phone.setText(Hawk.get("phone", ""));
        RecyclerView recycler_payments = view.findViewById(R.id.recycler_payments);
        recycler_payments.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this same list object, so the addAll below appears after the notify
        // call.
        adapterPeyment = new AdapterPeyment(list, this);
        recycler_payments.setAdapter(adapterPeyment);
        Retrofits.getRetrofit().create(Api.class).getPayments().enqueue(new ResponseData<List<Payment>>() {
            @Override
            protected void onResponse(Response<List<Payment>> response) {
                // A null body leaves the list unchanged.
                if (response.body() != null) {
                    list.addAll(response.body());
                    adapterPeyment.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    @Override
    public void itemClickCustom(Payment payment) {
        // Saves the phone before zarinbuy runs, and the dialog closes only after that call
        // returns.
        Hawk.put("phone", phone.getText().toString());
        // Reads the static MainActivityClone.self, so that activity must exist when an offer is
        // clicked.
        MainActivityClone.self.zarinbuy();
        dismiss();
    }
}

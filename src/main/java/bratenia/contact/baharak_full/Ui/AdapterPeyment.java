/*
 * Shows a list of Payment records in a RecyclerView, one row per entry, with the image loaded by
 * Picasso, the price followed by the Toman unit, and the category name. Tapping a row passes that
 * row's Payment to the ClickCustom callback given to the constructor. The adapter keeps a
 * reference to the caller's list rather than a copy, so the caller must notify the adapter after
 * changing it.
 */
package bratenia.contact.baharak_full.Ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import bratenia.contact.baharak_full.Models.Payment;
import bratenia.contact.baharak_full.R;
import bratenia.contact.baharak_full.util.ClickCustom;

import java.util.List;

public class AdapterPeyment extends RecyclerView.Adapter<AdapterPeyment.HolderPeyment> {
    List<Payment> list;
    ClickCustom<Payment> click;

    public AdapterPeyment(List<Payment> list, ClickCustom<Payment> click) {
        this.list = list;
        this.click = click;
    }

    @NonNull
    @Override
    public HolderPeyment onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the parent does not apply the item root's
        // layout_width and layout_height.
        return new HolderPeyment(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payments, null));
    }

    @Override
    public void onBindViewHolder(@NonNull HolderPeyment holder, int position) {

        Picasso.get().load(list.get(position).img).into(holder.image_pay);
        // The unit is joined with no space, so a price of 5000 shows as "5000تومان".
        holder.price.setText(list.get(position).price + "تومان");
        holder.title.setText(list.get(position).categoryName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, and the entry is looked up again
                // from the list when the row is tapped.
                click.itemClickCustom(list.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class HolderPeyment extends RecyclerView.ViewHolder {
        ImageView image_pay;
        TextView price, title;

        public HolderPeyment(@NonNull View itemView) {
            super(itemView);
            image_pay = itemView.findViewById(R.id.image_pay);
            price = itemView.findViewById(R.id.price);
            title = itemView.findViewById(R.id.title);
        }
    }
}

/*
 * Binds a list of category beans into numbered cards and sends a tapped category back to the
 * fragment. Each row shows its 1-based position and the category title. When the color string
 * parses, the card background takes that color. Taps go to the HomeFragment passed to the
 * constructor, which is held as a ClickCustom callback.
 */
package bratenia.contact.baharak_full.Adapters;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import bratenia.contact.baharak_full.Models.Categorys;
import bratenia.contact.baharak_full.R;
import bratenia.contact.baharak_full.Ui.HomeFragment;
import bratenia.contact.baharak_full.util.ClickCustom;

import java.util.List;

public class AdapterHome extends RecyclerView.Adapter<AdapterHome.HolderHome> {

    List<Categorys.ServerResponseBean> list;
    ClickCustom<Categorys.ServerResponseBean> clickCustom;

    /**
     * The fragment is stored as the click callback, so HomeFragment has to implement ClickCustom
     * for this bean type. The list is kept by reference, and getItemCount reads its current size.
     */
    public AdapterHome(List<Categorys.ServerResponseBean> list, HomeFragment homeFragment) {
        this.list = list;
        this.clickCustom = homeFragment;
    }

    @NonNull
    @Override
    public HolderHome onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);

        return new HolderHome(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderHome holder, final int position) {

        // With an empty list nothing is bound, and the holder keeps what its layout shows.
        if (list.size() != 0) {

            final Categorys.ServerResponseBean category = list.get(position);

             // Row numbers start at one: position 0 shows "1" and position 4 shows "5".
             holder.count.setText(String.valueOf(position + 1));

            // If the category color can't be parsed, the exception skips only the color for this
            // row, and the message is only logged.
            try {
                holder.text.setText(list.get(position).getCat_title());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The listener uses the position captured at bind time to fetch the bean
                        // it hands to the callback.
                        clickCustom.itemClickCustom(list.get(position));

                    }
                });

                holder.cardView.setCardBackgroundColor(Color.parseColor(category.getCategory_color()));
            }catch (Exception e){
                Log.i("TAGGG",e.getMessage());

            }

        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the list, so no rows are created while the list is empty.
        return list.size();
    }





    /**
     * Looks up the number, title and card views once per inflated item_home row, so later binds
     * reuse them.
     */
    public class HolderHome extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView text;
        TextView count;

        public HolderHome(@NonNull View itemView) {
            super(itemView);

            count = itemView.findViewById(R.id.count);
            text = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.card_home);
        }
    }
}

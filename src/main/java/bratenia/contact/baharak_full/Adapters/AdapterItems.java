/*
 * Shows a category header followed by one numbered row per item, and opens an item or a purchase
 * prompt on tap. Adapter position 0 is always the header, so position p shows item p-1, and
 * getItemCount adds one. Row images are read from a disk cache, or downloaded and then written to
 * that cache. Every holder keeps the same item list and the parent's context. Its onClick uses
 * them to start the single activity with the item id, the position and the whole list as Gson
 * JSON. Items after the first open only when the BuyAll flag in Hawk is true; otherwise a dialog
 * offers the purchase through MainActivityClone.self.
 */
package bratenia.contact.baharak_full.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import bratenia.contact.baharak_full.Constans.CounstansKeys;
import bratenia.contact.baharak_full.Models.Categorys;
import bratenia.contact.baharak_full.Models.ItemsModel;
import bratenia.contact.baharak_full.R;
import bratenia.contact.baharak_full.Ui.MainActivityClone;
import bratenia.contact.baharak_full.single;
import bratenia.contact.baharak_full.util.ConstantUrls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class AdapterItems extends RecyclerView.Adapter<AdapterItems.RecyclerViewHolder> {

    /**
     * getItemViewType returns type_head only for position 0 and type_list for every other
     * position, and onCreateViewHolder inflates the matching layout.
     */
    private static final int type_head = 0;
    private static final int type_list = 1;

    /**
     * Every holder is given this same list reference, so clicks read the list's contents at click
     * time.
     */
    List<ItemsModel.ServerResponseBean> itemsModel;
    Categorys.ServerResponseBean category;
    public String myads;


    public AdapterItems(List<ItemsModel.ServerResponseBean> itemsModel, Categorys.ServerResponseBean category, String myads) {
        this.itemsModel = itemsModel;
        this.category = category;
        this.myads = myads;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only the two known types, so one branch below always assigns the
        // holder.
        RecyclerViewHolder holder = null;

        if (viewType == type_head) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);

            holder = new RecyclerViewHolder(view, viewType, parent.getContext(), itemsModel, myads);
        } else if (viewType == type_list) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_row, parent, false);

            holder = new RecyclerViewHolder(view, viewType, parent.getContext(), itemsModel, myads);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {
        if (holder.viewType == type_list) {

            // Only list rows get the holder as click listener, so a tap on the header does
            // nothing.
            holder.itemView.setOnClickListener(holder);

            // Shifted by one for the header: position 1 binds item 0 and position 3 binds item 2.
            final ItemsModel.ServerResponseBean item = itemsModel.get(position - 1);

            holder.id.setText(Integer.toString(position));
            holder.title.setText(item.getTitle());
            // The cache file name joins the item id with img.ill under baharak/data on external
            // storage, e.g. id 42 gives .../baharak/data/42img.ill. The download callback below
            // writes to this same file.
            final File file = new File(Environment.getExternalStorageDirectory() +
                    "/baharak/data/" + item.getId() + "img.ill");
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() +
                        "/baharak/data/" + item.getId() + "img.ill");
                // A load still pending from an earlier bind of this holder would replace the picture.
                Picasso.get().cancelRequest(holder.image);
                holder.image.setImageBitmap(bitmap);

            } else {

                // Not cached yet: Picasso downloads the image into the view, and onError does
                // nothing here.
                Picasso.get().load(item.getUrl_img()).into(holder.image, new Callback() {
                    @Override
                    public void onSuccess() {
                        // On success the drawable now shown is taken as a BitmapDrawable and
                        // re-encoded as JPEG at quality 100. It is then written to the cache file,
                        // so later binds decode it from disk. A failed write is only printed, and
                        // the row keeps the downloaded image.
                        Bitmap bitmap = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            fos.write(stream.toByteArray());

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        } else if (holder.viewType == type_head) {
            // Without a category color, or with one that can't be parsed, the header keeps the
            // layout's text color.
            if (category.getCategory_color() != null) {
                try {
                    holder.textHeader.setTextColor(Color.parseColor(category.getCategory_color()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The title is set whether or not a color was applied.
            holder.textHeader.setText(category.getCat_title());
        }

    }


    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty item list still shows the header alone.
        return itemsModel.size() + 1;
    }

    /**
     * One holder class serves both layouts. Fields for the other type stay null, and viewType
     * records which set was looked up.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView id;
        TextView title;
        ImageView image;
        TextView textHeader;

        int viewType;
        List<ItemsModel.ServerResponseBean> itemsModel;
        Context context;
        String myads;

        public RecyclerViewHolder(View itemView, int viewType, Context context, List<ItemsModel.ServerResponseBean> itemsModel, String myads) {
            super(itemView);

            this.myads = myads;
            this.itemsModel = itemsModel;
            this.context = context;

            if (viewType == type_list) {

                id = itemView.findViewById(R.id.id);
                title = itemView.findViewById(R.id.name);
                image = itemView.findViewById(R.id.url_img);

                this.viewType = type_list;

            } else if (viewType == type_head) {

                this.viewType = type_head;

                textHeader = itemView.findViewById(R.id.text_header);

            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives -1 (NO_POSITION) when the holder has no current position.
            // Neither branch below then runs, since -1 is not above 0.
            int position = getAdapterPosition();
            // The first item (1) always opens. Later items need the BuyAll flag in Hawk, which
            // defaults to false. The single & evaluates both sides.
            if ((position > 1)&(!Hawk.get(CounstansKeys.BuyAll, false))) {
                // The dialog has only a purchase button; closing it opens nothing.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage(
                        "با خرید نسخه کامل به همه  امکانات نرم افزار و بدون تبلیغ دسترسی دارید " + "\n" + " قیمت " + ConstantUrls.PRICE + "هزارتومان")
                        .setPositiveButton("خرید", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Purchase goes through the static MainActivityClone.self, so that
                                // activity has to have set it before this dialog is shown.
                                MainActivityClone.self.zarinbuy();

                            }

                        });
                AlertDialog alert1 = builder1.create();
                alert1.setTitle("");
                alert1.show();
            } else if (position > 0) {
                // Position 1 opens item 0. The pos extra carries the adapter position, not the
                // list index, next to the whole list serialized with Gson.
                Intent intent = new Intent(this.context, single.class);
                intent.putExtra("id", itemsModel.get(position - 1).getId());// بفرستش توی اینتنت
                intent.putExtra("pos", position);
                String myjason = new Gson().toJson(itemsModel);
                intent.putExtra("json", myjason);//بفرستش توی اینتنت
                this.context.startActivity(intent);
            }

        }
    }

    /**
     * Same gate as the holder's onClick, keyed by an adapter position: joo 1 opens item 0 without
     * a purchase, and joo above 1 without BuyAll shows the dialog. Unlike onClick, the dialog's
     * button calls buy(), and every joo that isn't gated goes to the opening branch.
     */
    void clickebal(int joo, Context context) {

        //position 0 is header
        if ((joo > 1)&(!Hawk.get(CounstansKeys.BuyAll, false))) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setMessage(
                    "برای استفاده از تمامی امکانات نرم افزار لطفا نسخه کامل آن را دریافت کنید \n قیمت ۹۹هزار تومان ")
                    .setPositiveButton("خرید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            MainActivityClone.self.buy();


                        }

                    });
            AlertDialog alert1 = builder1.create();
            alert1.setTitle("");
            alert1.show();
        } else {
            Intent intent = new Intent(context, single.class);
            intent.putExtra("id", itemsModel.get(joo - 1).getId());// بفرستش توی اینتنت
            intent.putExtra("pos", joo);
            String myjason = new Gson().toJson(itemsModel);
            intent.putExtra("json", myjason);//بفرستش توی اینتنت
            context.startActivity(intent);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The header sits at 0 whatever the list holds, which is why item rows are offset by one.
        if (position == 0) {
            return type_head;
        } else {
            return type_list;
        }

    }


}

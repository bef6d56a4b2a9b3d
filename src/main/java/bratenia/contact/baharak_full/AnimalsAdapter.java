/*
 * Shows the animal list in a RecyclerView: position 0 is a header whose ViewPager uses
 * AnimalsViewPager, and position p, counting from 1, shows item p - 1 of the list. Binding an item
 * row checks baharak/data on external storage for the item's video, sound and image files. It
 * starts FileDownloader for a missing media file. A missing image is loaded by URL with Picasso
 * and saved there as JPEG. Clicks on item rows either open single with the list from
 * AnimalsBackgroundTask.jsonArray or ask for the full version.
 */
package bratenia.contact.baharak_full;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import bratenia.contact.baharak_full.Constans.CounstansKeys;
import bratenia.contact.baharak_full.Ui.MainActivityClone;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AnimalsAdapter extends RecyclerView.Adapter<AnimalsAdapter.RecyclerViewHolder> {

    /**
     * Used to inflate nothing; it is passed to every holder and to each FileDownloader.
     */
    Context context;
    private static final int type_head = 0;
    private static final int type_list = 1;
    /**
     * The constructor swaps in the caller's list, which AnimalsBackgroundTask fills after this
     * adapter is attached. Rows follow that list once notifyDataSetChanged is called.
     */
    ArrayList<Datacontent> arrayList = new ArrayList<Datacontent>();

    public AnimalsAdapter(ArrayList<Datacontent> arrayList, Context context)
    {
        this.context=context;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == type_head)
        {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header, parent, false);

            RecyclerViewHolder recyclerViewHolder=new RecyclerViewHolder(view,viewType,context,arrayList);
            return recyclerViewHolder;

        }

        else if (viewType == type_list)
        {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_row, parent, false);

            RecyclerViewHolder recyclerViewHolder=new RecyclerViewHolder(view,viewType,context,arrayList);
            return recyclerViewHolder;

        }

        // Not reached, because getItemViewType returns only type_head or type_list.
        return null;

    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position1) {
        // Header holders are left as created, with their slider already set up.
        if (holder.viewType==type_list) {
            // Subtracting 1 skips the header, so row 1 binds arrayList index 0.
            final Datacontent data = arrayList.get(position1 - 1);
            // The row shows its 1-based position, so the fifth item reads 5 whatever its id is.
            holder.id.setText(Integer.toString(position1));
            holder.title.setText(data.getTitle());

            // The file name is the id plus "video.vll", and FileDownloader receives that id with
            // "video" and ".vll". A new download starts on each bind until the file exists.
            final File videoFile = new File((Environment.getExternalStorageDirectory()).toString() + "/baharak/data/" + data.getId() + "video.vll");
            if (!videoFile.exists()) {
                new FileDownloader(context).execute(data.getVideo(), data.getId(), "video", ".vll");


            }


            // The same scheme applies to sound, giving for id 12 the name 12sound.sll.
            final File soundFile = new File((Environment.getExternalStorageDirectory()).toString() + "/baharak/data/" + data.getId() + "sound.sll");
            if (!soundFile.exists()) {
                new FileDownloader(context).execute(data.getSound(), data.getId(), "sound", ".sll");

            }

            // With the image file present the bitmap is decoded from disk. Otherwise Picasso loads
            // it and the callback writes this same file.
            final File file = new File(Environment.getExternalStorageDirectory() + "/baharak/data/" + data.getId() + "img.ill");
            if (file.exists()) {

                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/baharak/data/" + data.getId() + "img.ill");
                // A load still pending from an earlier bind of this holder would replace the picture.
                Picasso.get().cancelRequest(holder.image);
                holder.image.setImageBitmap(bitmap);
            } else {


                // Picasso fills holder.image before onSuccess runs, which is why the callback can
                // read the bitmap back from the view.
                Picasso.get().load(data.getUrl_img()).into(holder.image, new Callback() {
                    @Override
                    public void onSuccess() {

                        Bitmap bitmap = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                        // The bitmap is compressed to JPEG at quality 100 in memory, then written
                        // in one call.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);

                        // Write errors are only printed, so the image keeps being fetched from the
                        // URL on later binds.
                        try (FileOutputStream fileoutputstream = new FileOutputStream(file)) {
                            fileoutputstream.write(bytearrayoutputstream.toByteArray());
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
        }
    }



    @Override
    public int getItemCount() {
        // One more than the list, for the header at position 0.
        return arrayList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {

        if(position==0)
            return type_head;
        else
            return type_list;

    }

    /**
     * One class serves both row types. The constructor's viewType decides which view fields are
     * looked up, and the other type's fields stay null.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int viewType;
        Context context;
        ArrayList<Datacontent> datacontents = new ArrayList<Datacontent>();
        ViewPager slider;
        ImageView image;
        TextView id,title;

        public RecyclerViewHolder(@NonNull View itemView,int viewType,Context ct,ArrayList<Datacontent> datacontents) {

            super(itemView);
            // Clicks on the header also reach onClick, where the position checks ignore position
            // 0.
            itemView.setOnClickListener(this);
            this.datacontents=datacontents;
            this.context=ct;

            if(viewType==type_list) {

                id = itemView.findViewById(R.id.id);
                title = itemView.findViewById(R.id.name);
                image = itemView.findViewById(R.id.url_img);
                this.viewType=type_list;
            }
            else if(viewType==type_head)
            {
                this.viewType=type_head;
                slider = itemView.findViewById(R.id.viewpager);
                // The header's pager adapter is made here once per holder, because
                // onBindViewHolder does nothing for headers.
                AnimalsViewPager viewPager = new AnimalsViewPager(itemView.getContext());
                slider.setAdapter(viewPager);
            }

        }

        @Override
        public void onClick(View v) {


            // A click during an adapter change gives NO_POSITION (-1), which matches neither
            // branch.
            int position1 = getAdapterPosition();

            // Item 1 is always allowed. Positions above 1 show the dialog unless Hawk holds true
            // under "Baharak", with false as the default when the key is missing. Because & does
            // not short-circuit, Hawk is read even for position 1.
            if(position1>1 & !Hawk.get("Baharak",false)) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder
                        .setMessage("برای استفاده از تمامی امکانات نرم افزار لطفا نسخه کامل آن را دریافت کنید ")
                        .setPositiveButton("خرید", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(context, MainActivityClone.class);
                                // The context must be an AppCompatActivity. It finishes with
                                // result code 132 and an intent naming MainActivityClone.
                                AppCompatActivity appCompatActivity = (AppCompatActivity) context;
                                appCompatActivity.setResult(CounstansKeys.RESULT_OK_BUY, intent);
                                appCompatActivity.finish();

                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle("");
                alertDialog.show();

            }
            // The header row (position 0) has no item behind it.
            else if (position1 > 0) {

                Datacontent datacontent = datacontents.get(position1 - 1);
                Intent intent = new Intent(context, single.class);
                intent.putExtra("id", datacontent.getId());
                intent.putExtra("pos", position1);
                // The clicked id and row position are sent along with the full list serialized
                // from the static jsonArray filled by AnimalsBackgroundTask.
                intent.putExtra("json", AnimalsBackgroundTask.jsonArray.toString());
                context.startActivity(intent);
            }
        }
    }
}

/*
 * Shows the clothing list as a RecyclerView with one header row holding an image slider, followed
 * by one row per Datacontent entry, so adapter position p maps to list index p-1. Binding a row
 * starts background downloads for the entry's video and sound when their files are missing under
 * external storage, and shows its image from a file there or loads it with Picasso and saves it to
 * that file. Clicks past the first entry ask for the full version unless a Hawk flag is set; other
 * clicks open the single screen with the entry's id, its position and the JSON array held
 * statically by ClothingBackgroundTask.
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

public class ClothingAdapter extends RecyclerView.Adapter<ClothingAdapter.RecyclerViewHolder> {
    Context context;
    /**
     * Replaced by the constructor with the caller's list, which ClothingBackgroundTask keeps
     * filling, so row count and contents follow that list.
     */
    ArrayList<Datacontent> arrayList=new ArrayList<Datacontent>();
    private static final int type_head=0;
    private static final  int type_list=1;
    /**
     * Serves both row kinds, but only looks up the views for its own type, so id, title and image
     * stay null in a header holder and slider stays null in a list holder.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ArrayList<Datacontent> datacontents=new ArrayList<Datacontent>();
        TextView id;
        TextView title;
        ImageView image;
        ViewPager slider;
        int viewType;
        Context context;
        public RecyclerViewHolder(View itemView,int viewTypes,Context ctx,ArrayList<Datacontent> contents) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Holds the adapter's own list object, so a click reads entries added after this
            // holder was made.
            datacontents=contents;
            context = ctx;
            if(viewTypes==type_list){
                id=itemView.findViewById(R.id.id);
                title=itemView.findViewById(R.id.name);
                image =itemView.findViewById(R.id.url_img);
                viewType=type_list;
            }else if(viewTypes==type_head){
                viewType=type_head;
                slider = itemView.findViewById(R.id.viewpager);
                // Each new header holder gets its own slider adapter.
                ClothingViewPager clothingViewPager =new ClothingViewPager(itemView.getContext());
                slider.setAdapter(clothingViewPager);
            }


        }

        @Override
        public void onClick(final View v) {
            // getAdapterPosition yields RecyclerView.NO_POSITION (-1) while the row has no settled
            // position; -1 fails both tests below, so such a click does nothing.
            int position=getAdapterPosition();
            // Only the first item is free unless the full version was purchased
            if(position>1 & !Hawk.get("Baharak",false)){

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("برای استفاده از تمامی امکانات نرم افزار لطفا نسخه کامل آن را دریافت کنید ");
                builder.setPositiveButton("خرید", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent backIntent = new Intent(context,MainActivityClone.class);
                        // The cast needs the adapter's context to be an AppCompatActivity;
                        // RESULT_OK_BUY goes back to the activity that started this one, which
                        // then closes.
                        AppCompatActivity activity = (AppCompatActivity) context;
                        activity.setResult(CounstansKeys.RESULT_OK_BUY, backIntent);
                        activity.finish();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setTitle("");
                alertDialog.show();
            }else if (position > 0) {
                // Subtracts the header row to get the list index; the header itself opens nothing.
                Datacontent datacontent=datacontents.get(position-1);
                Intent i = new Intent(context,single.class);
                // "pos" carries the adapter position including the header, so the first entry is
                // sent as 1, not 0.
                i.putExtra("id",datacontent.getId());
                i.putExtra("pos",position);
                // Reads the static array from ClothingBackgroundTask, so that task must have set
                // it by a fetch or by the cache fallback before any row is clicked.
                i.putExtra("json", ClothingBackgroundTask.jsonArray.toString());
                context.startActivity(i);
            }
        }
    }



    public ClothingAdapter(ArrayList<Datacontent> list,Context ctx) {
        context =ctx;
        arrayList=list;

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a list row.
        if(position==0)
            return type_head;
        return type_list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == type_head) {
            View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.header,parent,false);
            RecyclerViewHolder recyclerViewHolder=new RecyclerViewHolder(v,viewType, context,arrayList);
            return recyclerViewHolder;
        } else if(viewType == type_list){
            View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_row,parent,false);
            RecyclerViewHolder recyclerViewHolder=new RecyclerViewHolder(v,viewType, context,arrayList);
            return recyclerViewHolder;
        }
        // getItemViewType returns only the two types handled above, so this line is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

if(holder.viewType==type_list) {

    // The header takes position 0, so position 1 binds arrayList index 0.
    Datacontent datacontent = arrayList.get(position - 1);
    // Shows the 1-based row number, not the entry's id.
    holder.id.setText(Integer.toString(position));
    holder.title.setText(datacontent.getTitle());
    // Files are named by entry id plus a kind and suffix, e.g. id 7 gives
    // .../baharak/data/7video.vll; the same scheme is used for the sound and image below.
    File video = new File(Environment.getExternalStorageDirectory().toString() + "/baharak/data/" + datacontent.getId()+ "video.vll");
    if (!video.exists()) {
        FileDownloader fileDownloader = new FileDownloader(context);
        // Started on every bind where the file is still absent, with the URL, id, kind and suffix
        // as arguments.
        fileDownloader.execute(datacontent.getVideo(), datacontent.getId(), "video", ".vll");
    }

    File sound = new File(Environment.getExternalStorageDirectory().toString() + "/baharak/data/" + datacontent.getId()+ "sound.sll");
    if (!sound.exists()) {
        FileDownloader fileDownloader = new FileDownloader(context);
        fileDownloader.execute(datacontent.getSound(), datacontent.getId(), "sound", ".sll");
    }

    // final so the Picasso callback can write to it after the load finishes.
    final File file = new File(Environment.getExternalStorageDirectory() + "/baharak/data/" + datacontent.getId()+ "img.ill");
    if (file.exists()) {
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/baharak/data/" + datacontent.getId()+ "img.ill");
        // A load still pending from an earlier bind of this holder would replace the picture.
        Picasso.get().cancelRequest(holder.image);
        holder.image.setImageBitmap(bitmap);
    } else {
        // Load the image from the network and cache it on external storage
        Picasso.get()
                .load(datacontent.getUrl_img())
                .into(holder.image, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Reads back the bitmap Picasso placed in the view and writes it as a JPEG
                        // at quality 100 to the image file, so later binds of this entry take the
                        // file branch.
                        Bitmap bmp = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        // try-with-resources closes the stream even when the write fails; failures
                        // are only logged, and the next bind loads from the network again.
                        try (FileOutputStream fo = new FileOutputStream(file)) {
                            fo.write(stream.toByteArray());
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
        // One extra row for the header, so an empty list still shows the slider.
        int size=arrayList.size()+1;
        return size;
    }


}

/*
 * Lists Datacontent items in the same shape as FruitsAdapter: a header row at position 0 holding a
 * ViewPager with an Organsviewpager adapter, then one row per item with position p showing item p
 * - 1, whose video, sound and picture files are fetched or cached under baharak/data on external
 * storage. Adapter and holders share the caller's list object. A tap first drops the header and
 * unknown positions, then either shows the full-version dialog for any item past the first while
 * the Hawk flag "Baharak" is false, or starts the single screen for a result.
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

public class OrgansAdapter extends RecyclerView.Adapter<OrgansAdapter.RecyclerViewHolder>{
    /**
     * Holds the caller's own list object, not a copy, so later additions by the caller show up
     * after notifyDataSetChanged.
     */
    ArrayList<Datacontent> arrayList = new ArrayList<Datacontent>();
    Context context;
    /**
     * View types: 0 for the header at position 0, 1 for every later position.
     */
    private static final int type_head = 0;
    private static final int type_list = 1;
    public OrgansAdapter(ArrayList<Datacontent> arrayList, Context context) {
        this.context=context;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view ;
        if (viewType==type_head){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header, parent, false);
            OrgansAdapter.RecyclerViewHolder holder = new OrgansAdapter.RecyclerViewHolder(view,viewType, context,arrayList);
            return holder;
        }
        if (viewType==type_list) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_row, parent, false);
            OrgansAdapter.RecyclerViewHolder holder = new OrgansAdapter.RecyclerViewHolder(view,viewType, context,arrayList);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {

        // The header row has nothing to bind here.
        if (holder.viewType==type_list){
            // Position 0 is the header, so position 4 shows arrayList.get(3) and displays the
            // number 4.
            final Datacontent datacontent = arrayList.get(position -1);
            holder.id.setText(Integer.toString(position));
            holder.title.setText(datacontent.getTitle());
            // Video and sound are stored as baharak/data/<id>video.vll and <id>sound.sll;
            // whichever is absent gets a FileDownloader started with its URL, id, kind and
            // extension on each bind.
            File file = new File(Environment.getExternalStorageDirectory().toString()+"/baharak/data/"+datacontent.getId()+"video"+".vll");
            if (!file.exists()){
                new FileDownloader(context).execute(datacontent.getVideo(),datacontent.getId(),"video",".vll");
            }
            File file1 = new File(Environment.getExternalStorageDirectory().toString()+"/baharak/data/"+datacontent.getId()+"sound"+".sll");
            if (!file1.exists()){
                new FileDownloader(context).execute(datacontent.getSound(),datacontent.getId(),"sound",".sll");
            }
            final File file2 = new File(Environment.getExternalStorageDirectory()+"/baharak/data/"+datacontent.getId()+"img"+".ill");
            if (file2.exists()){

                // A picture already saved as <id>img.ill is decoded from disk instead of fetched.
                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/baharak/data/"+datacontent.getId()+"img"+".ill");
                // A load still pending from an earlier bind of this holder would replace the picture.
                Picasso.get().cancelRequest(holder.image);
                holder.image.setImageBitmap(bitmap);
            }else {
                // Cache the downloaded image locally once it is shown
                Picasso.get().load(datacontent.getUrl_img()).into(holder.image, new Callback() {
                    @Override
                    public void onSuccess() {
                        // After Picasso sets the image, its bitmap is re-encoded as JPEG at
                        // quality 100 and written to the .ill file, so the next bind of this item
                        // reads it from disk.
                        Bitmap bitmap = ((BitmapDrawable)holder.image.getDrawable()).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        try (FileOutputStream fos = new FileOutputStream(file2)) {
                            fos.write(byteArray);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed load leaves no file behind, so the URL is tried again on the next
                    // bind.
                    @Override
                    public void onError(Exception e) {

                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header: 3 items give a count of 4.
        return arrayList.size() +1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position==0){
            return type_head;
        }else {
            return type_list;
        }
    }

    public static  class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ViewPager slider;
        ArrayList<Datacontent> datacontents = new ArrayList<Datacontent>();
        TextView id,title;
        ImageView image;
        Context context;
        int viewType ;
        public RecyclerViewHolder(@NonNull View itemView, int viewType,Context context,ArrayList<Datacontent> datacontents) {
            super(itemView);
            // Every row, the header too, gets this holder as its click listener; onClick returns
            // early for the header.
            itemView.setOnClickListener(this);
            this.datacontents=datacontents;
            this.context=context;
            if (viewType==type_list){
                id=itemView.findViewById(R.id.id);
                title=itemView.findViewById(R.id.name);
                image=itemView.findViewById(R.id.url_img);
                this.viewType=type_list;
            }else {
                if (viewType==type_head){
                    this.viewType=type_head;
                    slider = itemView.findViewById(R.id.viewpager);
                    // Each header holder builds its own Organsviewpager from the row's context.
                    Organsviewpager organsviewpager = new Organsviewpager(itemView.getContext());
                    slider.setAdapter(organsviewpager);

                }
            }

        }

        @Override
        public void onClick(View v) {
            int pos=this.getAdapterPosition();
            // The item is read before the full-version check. Position 1 is the first item; the
            // header (0) and an unknown position (-1) open nothing.
            if (pos < 1) {
                return;
            }
            Datacontent datacontent = datacontents.get(pos -1);

            // Without the full version only the first item can be opened
            if (pos> 1 & !Hawk.get("Baharak",false)){

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("برای استفاده از تمامی امکانات نرم افزار لطفا نسخه کامل آن را دریافت کنید ")
                        .setPositiveButton("خرید", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button finishes the hosting activity with
                                // RESULT_OK_BUY and an intent naming MainActivityClone; the cast
                                // needs an AppCompatActivity context.
                                Intent i = new Intent(context,MainActivityClone.class);
                                AppCompatActivity appCompatActivity = (AppCompatActivity)context;
                                appCompatActivity.setResult(CounstansKeys.RESULT_OK_BUY, i);
                                appCompatActivity.finish();
                            }
                        });
                AlertDialog alertDialog = builder.create();

                alertDialog.setTitle("");
                alertDialog.show();

            }else {
                // The single screen is started for a result under REQUEST_CODE_Pay, so the hosting
                // activity, which must be an AppCompatActivity, receives its reply.
                AppCompatActivity appCompatActivity = (AppCompatActivity) context;
                Intent i = new Intent(context,single.class);
                i.putExtra("id",datacontent.getId());
                i.putExtra("pos",pos);
                // Passes the whole array from OrgansBackgroundTask's static field as JSON text, so
                // that field must be set before an item is tapped.
                i.putExtra("json", OrgansBackgroundTask.jsonArray.toString());
                appCompatActivity.startActivityForResult(i, CounstansKeys.REQUEST_CODE_Pay);
            }

        }
    }
}

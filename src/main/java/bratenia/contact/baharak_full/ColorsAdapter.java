/*
 * Shows a list with one header row on top of the items that ColorsBackgroundTask fetches. The
 * first time an item row is bound, it fetches the item's video, sound and image into files under
 * external storage. Later binds read the image from disk. The header takes adapter position 0, so
 * getItemCount adds one, and both onBindViewHolder and the holder's click read item position - 1.
 * The holder gets the same list instance as the adapter, so items the task adds later appear after
 * notifyDataSetChanged. Clicks beyond the first item show a purchase prompt unless the Hawk flag
 * "Baharak" is true. Otherwise they open single with the static JSON array.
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

public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.RecyclerViewHolder> {
/**
 * View type codes from getItemViewType: 0 only for position 0 (the header) and 1 for every other
 * position.
 */
private static final int type_head = 0;
private static final int type_list = 1;
    /**
     * Replaced in the constructor by the caller's list, which ColorsBackgroundTask keeps filling,
     * so this is a shared reference and not a copy.
     */
    ArrayList<Datacontent> arrayList = new ArrayList<>();
    Context context;

    public ColorsAdapter(ArrayList<Datacontent> arrayList, Context context) {
        this.context = context;
        this.arrayList = arrayList;
    }
    @Override

    public ColorsAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No other code comes from getItemViewType, so the null return is not reached through it.
        if (viewType == type_head) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
            return new RecyclerViewHolder(v, viewType , context, arrayList);
        } else if (viewType == type_list) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_row, parent, false);
            return new RecyclerViewHolder(v, viewType , context, arrayList);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Header holders need no binding, because their pager adapter is set in the holder
        // constructor.
        if (holder.viewType == type_list)  {
            // The header takes position 0, so adapter position 3 reads list index 2.
            final Datacontent datacontent=arrayList.get(position-1);
            // The number shown is the adapter position, which is the 1-based item index: the first
            // item shows 1.
            holder.id.setText(Integer.toString(position));
            holder.title.setText(datacontent.getTitle());
            // Cache paths join id and suffix under baharak/data. For id 7 the path is 7video.vll,
            // and the downloader's arguments (url, 7, "video", ".vll") rebuild that same path.
            // Each missing file starts its own FileDownloader.
            boolean fileExists = new File(Environment.getExternalStorageDirectory().toString()+"/baharak/data/"+ datacontent.getId()+"video.vll").exists();
            if(!fileExists){
                new FileDownloader(context).execute(datacontent.getVideo(),datacontent.getId(),"video",".vll");
            }
            boolean fileExistsSound = new File(Environment.getExternalStorageDirectory().toString()+"/baharak/data/"+ datacontent.getId()+"sound.sll").exists();
            if(!fileExistsSound){
                new FileDownloader(context).execute(datacontent.getSound(),datacontent.getId(),"sound",".sll");
            }

            // The image cache file is 7img.ill for id 7. Its presence decides between loading from
            // the network and loading from disk.
            final File file = new File(Environment.getExternalStorageDirectory()+"/baharak/data/"+ datacontent.getId()+"img.ill");
            if (!file.exists()) {
                // After Picasso has shown the image, onSuccess re-encodes the displayed bitmap as
                // JPEG at quality 100 and writes it to the cache file. The next bind then takes
                // the else branch.
                Picasso.get().load(datacontent.getUrl_img()).into(holder.image, new Callback() {
                    @Override
                    public void onSuccess() {
                        Bitmap bitmap = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                        // Try-with-resources closes the stream. Write errors are only printed.
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            fos.write(bos.toByteArray());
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
            else {
                Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/baharak/data/"+ datacontent.getId()+"img.ill");
                // A load still pending from an earlier bind of this holder would replace the picture.
                Picasso.get().cancelRequest(holder.image);
                holder.image.setImageBitmap(bitmap);
            }

        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header. An empty list still gives a count of 1, which shows only
        // the header.
        return arrayList.size() + 1;

    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return type_head;
        }
        else return type_list;
    }
    /**
     * Holds the views of either row kind. Only the fields for its own viewType are set, and the
     * other kind's fields stay null.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        Context context;
        ArrayList<Datacontent> datacontents = new ArrayList<>();
        TextView id, title;
        ImageView image;
        int viewType;
        ViewPager slider;

        public RecyclerViewHolder(View itemView, int viewType , Context c, ArrayList<Datacontent> arrayList) {

            super(itemView);
            itemView.setOnClickListener(this);
            // The same list the adapter reads, so the click index matches the bound row.
            this.datacontents = arrayList;
            this.context=c;

            if (viewType == type_list) {
                id = itemView.findViewById(R.id.id);
                title = itemView.findViewById(R.id.name);
                image = itemView.findViewById(R.id.url_img);
                this.viewType=type_list;

            }
            else if (viewType == type_head){
                this.viewType=type_head;
                slider=itemView.findViewById(R.id.viewpager);
                // Each header holder builds its own ColorsViewPager, which pages through the
                // drawables in ColorsViewPager.img.
                ColorsViewPager adapter = new ColorsViewPager(itemView.getContext());
                slider.setAdapter(adapter);


            }

        }

        @Override
        public void onClick(View view) {
            // Gives -1 (RecyclerView.NO_POSITION) when the holder is not bound, and then neither
            // branch runs. A click on the header (position 0) also does nothing.
            int position = getAdapterPosition();
            // Position 1, the first item, is always open. From position 2 on, Hawk "Baharak" must
            // be true: position 2 without it shows the dialog. The single & evaluates Hawk.get
            // even for positions 0 and 1.
            if( position>1 & !Hawk.get("Baharak",false)  ){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("برای استفاده از تمامی امکانات نرم افزار لطفا نسخه کامل آن را دریافت کنید ")
                        .setPositiveButton("خرید", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends RESULT_OK_BUY back to the activity that started this one
                                // and closes this one. Both casts need the context to be an
                                // AppCompatActivity.
                                Intent intent = new Intent(context,MainActivityClone.class);
                                ((AppCompatActivity)context).setResult(CounstansKeys.RESULT_OK_BUY, intent);
                                ((AppCompatActivity)context).finish();
                            }
                        });
                AlertDialog dialog =builder.create();
                dialog.setTitle("");
                dialog.show();
            }

            // the header row (position 0) has no item behind it
            else if (position > 0) {
                Datacontent datacontent = datacontents.get(position - 1);
                Intent intent = new Intent(context, single.class);
                intent.putExtra("id", datacontent.getId());
                intent.putExtra("pos", position);
                // Reads the static array set by ColorsBackgroundTask, so that task must have
                // filled it before any item click.
                intent.putExtra("json", ColorsBackgroundTask.jsonArray.toString());
                context.startActivity(intent);
            }
        }

    }
}

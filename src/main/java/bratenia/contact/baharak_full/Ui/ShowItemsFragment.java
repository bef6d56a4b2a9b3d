/*
 * Shows one category's items in two passes. onViewCreated first fills the list from Hawk under a
 * key built from the category id, then asks the server for the same category. A usable reply
 * replaces the list contents in place and writes them back to Hawk. It then refreshes the adapter
 * and starts downloads for any video and sound files not yet on external storage. The adapter
 * keeps the same list object throughout, which is why the reply clears and refills it.
 */
package bratenia.contact.baharak_full.Ui;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import bratenia.contact.baharak_full.Adapters.AdapterItems;
import bratenia.contact.baharak_full.Constans.CounstansKeys;
import bratenia.contact.baharak_full.FileDownloader;
import bratenia.contact.baharak_full.Models.Categorys;
import bratenia.contact.baharak_full.Models.ItemsModel;
import bratenia.contact.baharak_full.R;
import bratenia.contact.baharak_full.util.Api;
import bratenia.contact.baharak_full.util.ResponseData;
import bratenia.contact.baharak_full.util.Retrofits;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The items of one category: the cached copy first, then the server's, whose missing media are
 * downloaded.
 */
public class ShowItemsFragment extends Fragment {
    Categorys.ServerResponseBean serverResponseBean;
    String ads;
    List<ItemsModel.ServerResponseBean> list;
    AdapterItems adapterItems;

    public ShowItemsFragment(Categorys.ServerResponseBean serverResponseBean, String ads) {
        this.serverResponseBean = serverResponseBean;
        this.ads = ads;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_items, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String key = CounstansKeys.ShowItemCategory(serverResponseBean.getCat_id());
        // Copies the cached list into a new ArrayList, so the list the adapter shows is not the
        // object Hawk returned. With nothing cached, it starts empty.
        list = new ArrayList<>(Hawk.get(key, new ArrayList<>()));
        adapterItems = new AdapterItems(list, serverResponseBean, ads);
        RecyclerView recycler_items = view.findViewById(R.id.recycler_items);
        recycler_items.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_items.setAdapter(adapterItems);
        Retrofits.getRetrofit().create(Api.class).getItems(serverResponseBean.getCat_id()).enqueue(new ResponseData<ItemsModel>() {
            @Override
            protected void onResponse(Response<ItemsModel> response) {
                // A null body keeps the cached copy on screen. A null context means the fragment
                // is detached, and returning stops the update and the downloads.
                if (response.body() == null || getContext() == null) {
                    return;
                }
                list.clear();
                list.addAll(response.body().getServer_response());
                Hawk.put(key, list);
                adapterItems.notifyDataSetChanged();
                // Only video and sound are fetched here, each under a name like "7sound.sll" for
                // id 7.
                for (ItemsModel.ServerResponseBean item : list) {
                    download(item.getVideo(), item.getId(), "video", ".vll");
                    download(item.getSound(), item.getId(), "sound", ".sll");
                }
            }
        });
    }

    void download(String url, int id, String kind, String ext) {
        // A file that already exists is not fetched again.
        File file = new File(Environment.getExternalStorageDirectory() + "/baharak/data/" + id + kind + ext);
        if (!file.exists()) {
            new FileDownloader(getContext()).execute(url, id, kind, ext);
        }
    }
}

/*
 * Shows the home grid of categories. The view is inflated once and reused. Each onViewCreated
 * wires the support button and the Tapsell banner, asks for storage permission, and fills the list
 * first from the Hawk cache. It then fills it from the server, keeping only confirmed categories
 * and caching them again. Tapping a category replaces the screen with ShowItemsFragment through
 * MainActivityClone.self, passing the ad id received through AdAvailable. The data directory under
 * external storage is created whenever permission allows.
 */
package bratenia.contact.baharak_full.Ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import bratenia.contact.baharak_full.Adapters.AdapterHome;
import bratenia.contact.baharak_full.Constans.CounstansKeys;
import bratenia.contact.baharak_full.Models.Categorys;
import bratenia.contact.baharak_full.R;
import bratenia.contact.baharak_full.util.Api;
import bratenia.contact.baharak_full.util.ClickCustom;
import bratenia.contact.baharak_full.util.PermisionUtils;
import bratenia.contact.baharak_full.util.ResponseData;
import bratenia.contact.baharak_full.util.Retrofits;
import bratenia.contact.baharak_full.util.UtilsTapsel;

import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HomeFragment extends Fragment implements ClickCustom<Categorys.ServerResponseBean> , UtilsTapsel.TapsellCheked {
    RecyclerView recycler_home;
    List<Categorys.ServerResponseBean> list;
    AdapterHome adapterHome;
    View view;
    File fileurl;
    Button btn_poshtiban;
    /**
     * Starts empty and is replaced when UtilsTapsel reports an ad. A tap passes whatever value it
     * holds at that moment.
     */
    private String myAds="" ;

    @Override
    public void onCreate ( Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );

    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field, so a fragment shown again returns the same hierarchy.
        // onViewCreated still runs again and rebuilds the list, the adapter and the server
        // request.
        if (view == null)
            view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated ( View view, Bundle savedInstanceState ) {
        super.onViewCreated ( view, savedInstanceState );
        recycler_home = view.findViewById ( R.id.recycler_home );
        btn_poshtiban=view.findViewById(R.id.btn_poshtiban);
        btn_poshtiban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),PoshtibainActivity.class));
            }
        });
        final TapsellBannerView banner = view.findViewById(R.id.banner);
        banner.setEventListener(new TapsellBannerViewEventListener() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onNoAdAvailable() {
                // The banner is hidden when no ad is available or there is no network, so the grid
                // does not keep empty banner space.
                banner.hideBannerView();
            }

            @Override
            public void onNoNetwork() {
                banner.hideBannerView();

            }

            @Override
            public void onRequestFilled() {
            }

            @Override
            public void onHideBannerView() {

            }
        });
        // Full version users see no banner
        if (Hawk.get("Baharak",false)){
            banner.setVisibility(View.GONE);
        }
        banner.loadAd(getContext(),"YOUR_TAPSELL_ZONE_ID",TapsellBannerType.BANNER_320x50);
        UtilsTapsel.checkAds(getContext(),this);
        list = new ArrayList<> ();
        // mkdirs creates the whole path. Once the directories exist, mkdirs only returns false and
        // changes nothing.
        fileurl = new File ( Environment.getExternalStorageDirectory () +  "/baharak/data/");
        adapterHome = new AdapterHome ( list, this );
        // The lambda passed to PermisionUtils only creates the data directory.
        new PermisionUtils( getContext() , Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
            onPermissionGranted();

        });
        // The default passed to Hawk is the same list, which is still empty. With no cache, for
        // example on first launch, nothing is added and the grid starts blank until the server
        // replies.
        this.list.addAll ( Hawk.get ( CounstansKeys.Category,list ) );
        recycler_home.setLayoutManager (new GridLayoutManager(getContext(),2));
        if (this.list!=null) {
            adapterHome.notifyDataSetChanged ();
            Log.i ( "TAGGG","locsl" );
        }
        recycler_home.setAdapter ( adapterHome );
        Retrofits.getRetrofit ().create ( Api.class ).getCategory ().enqueue ( new ResponseData<Categorys> () {
            @Override
            protected void onResponse ( Response<Categorys> response ) {
                // The cached entries are cleared first, so the server reply replaces them instead
                // of adding duplicates.
                list.clear();
                for (int i=0;i<response.body ().getServer_response ().size ();i++){
                    // Only categories with confirm "1" are kept. Server items with confirm 1, 0
                    // and 1 give two grid cells.
                    if (response.body().getServer_response().get(i).getConfirm().equals("1"))
                    {
                        Categorys.ServerResponseBean category = new Categorys.ServerResponseBean();
                        // A null or empty colour becomes #689F38. Any other colour string is
                        // copied unchanged.
                        if (response.body().getServer_response().get(i).getCategory_color()!=null) {
                            if(response.body().getServer_response().get(i).getCategory_color().isEmpty()) {
                                category.setCategory_color("#689F38");
                            }else category.setCategory_color(response.body().getServer_response().get(i).getCategory_color());
                        }else {
                            category.setCategory_color("#689F38");
                        }

                        category.setCat_id(response.body().getServer_response().get(i).getCat_id());
                        category.setCat_date(response.body().getServer_response().get(i).getCat_date());
                        category.setCat_title(response.body().getServer_response().get(i).getCat_title());
                        category.setConfirm(response.body().getServer_response().get(i).getConfirm());
                        list.add(category);
                    }
                }
                // The filtered list is written back to the cache, so the next launch shows it
                // before the server answers.
                Hawk.put(CounstansKeys.Category,list);
                Log.i ( "TAGGG","server" );
                adapterHome.notifyDataSetChanged ();
            }
        } );
    }

    /**
     * On API 23 and above, the fragment navigates only if write permission is already granted;
     * otherwise it asks for permission and stays on this screen. Below API 23, it asks and then
     * navigates in either case.
     */
    @Override
    public void itemClickCustom ( Categorys.ServerResponseBean serverResponseBean ) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if ( getContext ().checkSelfPermission ( Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED ) {
                MainActivityClone.self.fragmentChanger.setCommitReplace ( new ShowItemsFragment(serverResponseBean,myAds) );
                fileurl.mkdirs ();
            } else {
                new PermisionUtils( getContext() , Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
                    onPermissionGranted();

                });

                fileurl.mkdirs ();

            }
        } else {
            new PermisionUtils( getContext() , Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
                onPermissionGranted();

            });
            MainActivityClone.self.fragmentChanger.setCommitReplace ( new ShowItemsFragment(serverResponseBean,myAds) );
            fileurl.mkdirs ();
        }

    }
    private void onPermissionGranted() {

        fileurl.mkdirs ();


    }

    /**
     * Called by UtilsTapsel.checkAds. It stores the ad id that is later handed to
     * ShowItemsFragment.
     */
    @Override
    public void AdAvailable(String ads) {
        myAds = ads ;
    }
}

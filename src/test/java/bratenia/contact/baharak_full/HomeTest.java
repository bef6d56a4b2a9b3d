/*
 * Drives the home screen of MainActivityClone against the content server: the category grid, a
 * category's item list with its downloaded media, the locked-item prompt, and the support and exit
 * flows. Each test builds a fresh activity with start and then polls with await, because loading
 * finishes asynchronously and not on execute. The offline test seeds Hawk with saved categories so
 * the grid has something to show when the server cannot be reached.
 */
package bratenia.contact.baharak_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import bratenia.contact.baharak_full.Constans.CounstansKeys;
import bratenia.contact.baharak_full.Models.Categorys;
import bratenia.contact.baharak_full.Ui.ForgetPeymentActivity;
import bratenia.contact.baharak_full.Ui.HomeFragment;
import bratenia.contact.baharak_full.Ui.MainActivityClone;
import bratenia.contact.baharak_full.Ui.PoshtibainActivity;
import bratenia.contact.baharak_full.util.ConstantUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends Helpers {

    private MainActivityClone start() {
        return Robolectric.buildActivity(MainActivityClone.class).setup().get();
    }

    /**
     * Reads the default colour of the card's background ColorStateList, so tests compare it with
     * Color.parseColor of the expected hex.
     */
    private static int colour(RecyclerView grid, int position) {
        return ((CardView) grid.findViewHolderForAdapterPosition(position).itemView).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void startShowsConfirmedCategoriesInTheirColours() {
        MainActivityClone activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler_home);
        // Also waits for PRICE to move from the 99 set in pointAtServer to 79, so both the grid
        // and the price have loaded before asserting.
        await(() -> grid.getChildCount() == 3 && "79".equals(ConstantUrls.PRICE));
        assertEquals(Arrays.asList("1", "حیوانات", "2", "میوه ها", "3", "رنگ ها"), texts(grid));
        assertEquals(Color.parseColor("#795548"), colour(grid, 0));
        assertEquals(Color.parseColor("#689F38"), colour(grid, 1));
        // Positions 1 and 2 share one colour; only the first differs.
        assertEquals(Color.parseColor("#689F38"), colour(grid, 2));
        // Starting creates the media folder on external storage, which later tests write into.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "baharak/data").isDirectory());
    }

    @Test
    public void serverDownShowsCachedCategoriesOneWithABadColourToo() {
        // With port 1 refusing connections, the grid can only come from the list stored under
        // CounstansKeys.Category.
        ConstantUrls.BASE_URL = "http://127.0.0.1:1/";
        List<Categorys.ServerResponseBean> cached = new ArrayList<>();
        // The second colour has five hex digits, which Color.parseColor rejects; the test expects
        // that row still appears and still opens.
        for (String[] category : new String[][]{{"5", "ذخیره", "#3F51B5"}, {"6", "بی رنگ", "#79554"}}) {
            Categorys.ServerResponseBean saved = new Categorys.ServerResponseBean();
            saved.setCat_id(category[0]);
            saved.setCat_title(category[1]);
            saved.setCategory_color(category[2]);
            cached.add(saved);
        }
        Hawk.put(CounstansKeys.Category, cached);
        MainActivityClone activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler_home);
        await(() -> grid.getChildCount() == 2);
        assertEquals(Arrays.asList("1", "ذخیره", "2", "بی رنگ"), texts(grid));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Opening the row with the bad colour yields an item list holding only its header, whose
        // one text is the category title.
        await(() -> activity.findViewById(R.id.recycler_items) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_items)).getChildCount() == 1);
        assertEquals(Arrays.asList("بی رنگ"), texts(activity.findViewById(R.id.recycler_items)));
    }

    /** Starts the app and opens the first category's three items. */
    private MainActivityClone openFirstCategory() {
        MainActivityClone activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler_home);
        // The wait for three cards makes sure the grid is bound before the first card is clicked.
        await(() -> grid.getChildCount() == 3);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Four children: one header plus the category's three items.
        await(() -> activity.findViewById(R.id.recycler_items) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_items)).getChildCount() == 4);
        return activity;
    }

    @Test
    public void categoryShowsItsItemsAndDownloadsTheirMedia() throws Exception {
        MainActivityClone activity = openFirstCategory();
        RecyclerView items = activity.findViewById(R.id.recycler_items);
        // The header shows the title, then each item shows its 1-based number and title.
        assertEquals(Arrays.asList("حیوانات", "1", "گربه", "2", "سگ", "3", "اسب"), texts(items));
        File data = new File(Environment.getExternalStorageDirectory(), "baharak/data");
        // Downloaded files are named by item id plus a suffix per kind; sizes are compared with
        // the stub sources so that a partly written file does not pass.
        await(() -> new File(data, "1video.vll").length() == new File("stubs/data/media/clip.mp4").length()
                && new File(data, "3sound.sll").length() == new File("stubs/data/media/tone.wav").length()
                && new File(data, "2img.ill").exists());

        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(single.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("pos", 0));
        assertEquals(1, opened.getIntExtra("id", 0));
        assertEquals("گربه", new JSONArray(opened.getStringExtra("json")).getJSONObject(0).getString("title"));

        // The second item is locked for an unpaid user; its prompt carries the 79 price loaded at
        // start.
        items.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("قیمت 79هزارتومان"));

        // Back from the item list returns the container to HomeFragment.
        activity.onBackPressed();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void recycledItemRowKeepsItsSavedPicture() throws Exception {
        // Saves a picture for item 1 and evicts green.png from Picasso's memory, so that picture
        // loads late when its row is recycled.
        savePicture(1, server.url() + "media/green.png");
        recycleSecondRowOntoFirst(openFirstCategory().findViewById(R.id.recycler_items));
    }

    @Test
    public void supportOpensItsScreensAndBackAsksToLeave() {
        MainActivityClone activity = start();
        activity.findViewById(R.id.btn_poshtiban).performClick();
        assertEquals(PoshtibainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Robolectric records started activities without launching them, so the support screen is
        // built separately to test its buttons.
        PoshtibainActivity support = Robolectric.buildActivity(PoshtibainActivity.class).setup().get();
        support.findViewById(R.id.btn_forget_payment).performClick();
        assertEquals(ForgetPeymentActivity.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());
        support.findViewById(R.id.btn_info).performClick();
        assertEquals(info.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());

        // Back on the home screen shows the exit question; its positive button finishes the
        // activity.
        activity.onBackPressed();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_question), shadowOf(leave).getMessage().toString());
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
    }
}

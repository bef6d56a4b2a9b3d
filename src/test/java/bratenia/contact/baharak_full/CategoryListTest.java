/*
 * Runs the same four tests for each of seven list screens. Each parameter row gives the screen
 * class, the name of its background task class, the stub list file, the preferences name for the
 * saved copy and the header picture. load is the shared entry: it starts the screen with the
 * screen's own task held back, then builds a second task by reflection, points it at a chosen URL
 * and runs it to completion. That way each test decides what the screen receives. served reads the
 * same list file so that expected rows come from it.
 */
package bratenia.contact.baharak_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The seven per-category list screens, each with its task pointed at the content server. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CategoryListTest extends Helpers {
    private final Class<? extends Activity> screen;
    private final String task, list, cache;
    private final int picture;

    public CategoryListTest(String name, Class<? extends Activity> screen, String task, String list, String cache, int picture) {
        this.screen = screen;
        this.task = task;
        this.list = list;
        this.cache = cache;
        this.picture = picture;
    }

    /**
     * name = {0} makes the first column the display name of each run; the constructor does not
     * keep it.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {"sound maker", SoundMakerRecyclerview.class, "BackgroundTask", "gp", "seda_sazi_jason", R.drawable.sedasazi},
                {"animals", AnimalsRecyclerview.class, "AnimalsBackgroundTask", "gp_animals", "heyvanat_jason", R.drawable.animals},
                {"clothing", ClothingRecyclerview.class, "ClothingBackgroundTask", "gp_clothing", "clothing_jason", R.drawable.clothing},
                {"colors", ColorsRecyclerview.class, "ColorsBackgroundTask", "gp_colors", "colors_jason", R.drawable.colors},
                {"equipment", EquipmentsRecyclerview.class, "EquipmentsBackgroundTask", "gp_equipment", "equipment_jason", R.drawable.equipment},
                {"fruits", FruitsRecyclerview.class, "FruitsBackgroundTask", "gp_foruts", "foruts_jason", R.drawable.foruts},
                {"organs", OrgansRecyclerview.class, "OrgansBackgroundTask", "gp_organs", "organs_jason", R.drawable.organs}});
    }

    /** Starts the screen, whose own task waits, then runs the screen's task from the given URL. */
    private Activity load(String url) throws Exception {
        List<Runnable> started = new ArrayList<>();
        // Collecting the screen's own task instead of running it keeps it from loading its default
        // URL alongside the task below; the assert checks that exactly one was started.
        ShadowPausedAsyncTask.overrideExecutor(started::add);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals("the screen starts its task", 1, started.size());
        // From here execute runs doInBackground inline, and idle() then runs the onPostExecute
        // posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The task class is found by name from the parameter and must have a public constructor
        // taking a Context; it gets the started activity.
        Object loader = Class.forName("bratenia.contact.baharak_full." + task).getConstructor(Context.class).newInstance(activity);
        Field json_string = loader.getClass().getDeclaredField("json_string");
        json_string.setAccessible(true);
        // Overwriting the private json_string field before execute decides what URL the task
        // fetches: the content server, a dead port or a one-off answer.
        json_string.set(loader, url);
        ((AsyncTask<Void, ?, ?>) loader).execute();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    private JSONArray served() throws Exception {
        // Replaces each {base} with the running server's URL before parsing, then takes the
        // server_response array.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/" + list + ".json")), StandardCharsets.UTF_8)
                .replace("{base}", server.url())).getJSONArray("server_response");
    }

    @Test
    public void listOpensFirstRowAndLocksTheRest() throws Exception {
        Activity activity = load(server.url() + list + ".php");
        RecyclerView rows = rows(activity);
        JSONArray served = served();
        // Position 0 is the header holding the picture pager and data rows start at 1, so for
        // three served entries the adapter reports 4.
        assertEquals(served.length() + 1, rows.getAdapter().getItemCount());
        ViewPager header = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewpager);
        ImageView picture = (ImageView) header.getChildAt(0);
        assertEquals(this.picture, shadowOf(picture.getDrawable()).getCreatedFromResId());
        List<String> first = texts(rows.findViewHolderForAdapterPosition(1).itemView);
        // A data row shows its 1-based number and then its title, so position 1 maps to served
        // entry 0.
        assertEquals(Arrays.asList("1", served.getJSONObject(0).getString("title")), first);
        assertEquals("2", texts(rows.findViewHolderForAdapterPosition(2).itemView).get(0));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull("the header opens nothing", shadowOf(activity).getNextStartedActivity());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(single.class.getName(), opened.getComponent().getClassName());
        // The opened item gets its position, the entry's id and the whole served list as a JSON
        // string.
        assertEquals(1, opened.getIntExtra("pos", 0));
        assertEquals(served.getJSONObject(0).getInt("id"), opened.getIntExtra("id", 0));
        assertEquals(served.length(), new JSONArray(opened.getStringExtra("json")).length());

        // The second data row is locked: its prompt's positive button ends the screen with result
        // 132 for the caller.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(132, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerFallsBackToSavedCopyOrAsksToConnect() throws Exception {
        // Port 1 on loopback refuses the connection, so only the header row is left and a toast is
        // shown.
        Activity offline = load("http://127.0.0.1:1/" + list + ".php");
        assertEquals(1, rows(offline).getAdapter().getItemCount());
        assertEquals("لطفا به اینترنت متصل شوید", ShadowToast.getTextOfLatestToast());

        // The saved-copy key comes from the cache name: heyvanat_jason loses _jason to give
        // heyvanat, then gains _jason_pars, in preferences named heyvanat_jason.
        String key = cache.replace("_jason", "") + "_jason_pars";
        offline.getSharedPreferences(cache, Context.MODE_PRIVATE).edit()
                .putString(key, "[{\"title\":\"ذخیره\",\"video\":\"v\",\"sound\":\"s\",\"url_img\":\"i\",\"id\":9}]").commit();
        // The same dead URL now yields the saved entry as row 1.
        Activity cached = load("http://127.0.0.1:1/" + list + ".php");
        assertEquals(Arrays.asList("1", "ذخیره"), texts(rows(cached).findViewHolderForAdapterPosition(1).itemView));
    }

    @Test
    public void brokenLaterEntryShowsTheGoodOnesOnceFromTheSavedCopy() throws Exception {
        String entry = "{\"title\":\"یک\",\"video\":\"v\",\"sound\":\"s\",\"url_img\":\"i\",\"id\":9}";
        // The answer holds one full entry, one with only a title and a bare number; header plus
        // the full entry gives 2 rows.
        Activity activity = load(serve("{\"server_response\":[" + entry + ",{\"title\":\"دو\"},7]}", false));
        assertEquals(2, rows(activity).getAdapter().getItemCount());
    }

    @Test
    public void recycledRowKeepsItsSavedPicture() throws Exception {
        JSONArray served = served();
        // Saves a picture file under the first entry's id and evicts the second entry's image URL
        // from Picasso's memory, so that picture is still loading when its holder is rebound.
        savePicture(served.getJSONObject(0).getInt("id"), served.getJSONObject(1).getString("url_img"));
        recycleSecondRowOntoFirst(rows(load(server.url() + list + ".php")));
    }
}

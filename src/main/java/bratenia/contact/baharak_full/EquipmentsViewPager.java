/*
 * Pager adapter for a header, with one page per drawable id in img. instantiateItem inflates
 * customlayout, sets the page's image, adds the view to the pager and returns the view itself as
 * the page key. isViewFromObject compares that key by identity, and destroyItem removes the same
 * view.
 */
package bratenia.contact.baharak_full;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class EquipmentsViewPager extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * getCount returns this array's length, so each added drawable id becomes one more page.
     */
    private int[]img={R.drawable.equipment};

    public EquipmentsViewPager(Context context) {
        this.context=context;
    }

    @Override
    public int getCount() {
        return img.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.customlayout,null);
        ImageView imageView = view.findViewById(R.id.img_view);
        imageView.setImageResource(img[position]);
        ViewPager vp = (ViewPager)container;
        // Index 0 only sets the child order inside the ViewPager. Page placement comes from the
        // adapter position.
        vp.addView(view,0);
        return view;

    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       ViewPager vp = (ViewPager) container;
       View view = (View)object;
       vp.removeView(view);
    }
}

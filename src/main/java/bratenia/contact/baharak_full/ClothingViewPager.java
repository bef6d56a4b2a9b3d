/*
 * Supplies the pages of the header slider, one per drawable in img, each an inflated customlayout
 * whose ImageView shows that drawable. The page view itself is the key ViewPager tracks, which is
 * why isViewFromObject compares by identity and destroyItem removes it.
 */
package bratenia.contact.baharak_full;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ClothingViewPager extends PagerAdapter
{
    private LayoutInflater layoutInflater;
    /**
     * Holds one entry, so the slider has a single page.
     */
    private int [] img = {R.drawable.clothing}; // slider images

    private Context context;

    public ClothingViewPager(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return img.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added to the pager by hand below.
        View view = layoutInflater.inflate(R.layout.customlayout,null);
        ImageView imageView = view.findViewById(R.id.img_view);
        imageView.setImageResource(img[position]);
        ViewPager vp = (ViewPager) container;
        vp.addView(view,0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager)container;
        View view = (View)object;
        vp.removeView(view);
    }


}

/*
 * Pager adapter for the list header, showing one page per drawable in its array, which here holds
 * a single image. Each page is inflated from customlayout, added to the ViewPager and returned as
 * its own key, so isViewFromObject matches by identity and destroyItem removes that same view.
 */
package bratenia.contact.baharak_full;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class FruitsViewPager extends PagerAdapter {
    private Context context;

    private int[] img = {R.drawable.foruts};


    private LayoutInflater layoutInflater;


    public FruitsViewPager(Context context) {
        this.context=context;

    }

    @Override
    public int getCount() {
        // The page count follows the array length, so with one drawable the pager has a single
        // page.
        return img.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added to the pager by hand below; index 0 puts it first
        // among the pager's children.
        View view =layoutInflater.inflate(R.layout.customlayout, null);

        ImageView image_slider =view.findViewById(R.id.img_view);

        image_slider.setImageResource(img[position]);



        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(view,0);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager)container;
        View view = (View)object;
        viewPager.removeView(view);
    }
}

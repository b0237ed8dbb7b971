/*
 * Supplies the tab fragments of a ViewPager. config.getfragment builds the page for each position,
 * and the page count is fixed when the adapter is created. Returning POSITION_NONE makes the pager
 * rebuild its pages on every notifyDataSetChanged.
 */
package com.elvania.outputGallery.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elvania.outputGallery.config.config;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int Tabcount;

    public PagerAdapter(FragmentManager fm, int Tabcount) {
        super(fm);

        this.Tabcount = Tabcount;

    }

    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        return config.getfragment(position);
    }

    @Override
    public int getCount() {

        return Tabcount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from one: position 0 gives "OBJECT 1".
        return "OBJECT " + (position + 1);
    }

    /**
     * Tell the ViewPager that the elements shifted place.
     * See {@link FragmentStatePagerAdapter#POSITION_NONE}.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}

/*
 * Feeds a pager with one fragment per tab from configureOutputLibrary.getfragment. The page count
 * is the tab count fixed at construction.
 */
package com.elvania.outputGallery.adapters.pagerAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elvania.outputGallery.config.configureOutputLibrary;

public class PagerAdapterOutputGallery extends FragmentStatePagerAdapter {

   int Tabcount;
   public PagerAdapterOutputGallery(FragmentManager fm, int Tabcount) {
       super(fm);
       this.Tabcount=Tabcount;
   }

   @Override
   public Fragment getItem(int position) {
       return configureOutputLibrary.getfragment(position);
   }

   @Override
   public int getItemPosition(Object object) {
       // POSITION_NONE marks every page as gone on notifyDataSetChanged, so the pager rebuilds all
       // fragments.
       return POSITION_NONE;
   }

   @Override
   public int getCount() {
       return Tabcount;
   }

   @Override
   public CharSequence getPageTitle(int position) {
       // Titles count from one, so position 0 reads "OBJECT 1".
       return "OBJECT " + (position + 1);
   }
}

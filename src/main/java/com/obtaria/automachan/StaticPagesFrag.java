/*
 * Shows a tabbed pager of three static pages (About, Terms, Policy), each built as its own
 * fragment by the inner adapter and labelled by the tab strip from the adapter's page titles.
 */
package com.obtaria.automachan;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StaticPagesFrag extends Fragment {


    /**
     * The views of this fragment's own layout.
     */
    public TabLayout tabLayoutx;
    public ViewPager viewPager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.fragment_static_pages, container, false);

        tabLayoutx = (TabLayout)view. findViewById(R.id.tabs_acprof);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_acprof);

        // Uses this fragment's child manager, so the pages are nested in this fragment and come
        // back with its view.
        MyAdapterx adapter = new MyAdapterx(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Tab labels come from MyAdapterx.getPageTitle, and tapping a tab moves the pager.
        tabLayoutx.setupWithViewPager(viewPager);
        return view;
    }
    /**
     * Maps pager positions 0 to 2 to the page fragments and their titles.
     */
    class MyAdapterx extends FragmentPagerAdapter {

        public MyAdapterx(FragmentManager fillManager) {
            super(fillManager);
        }

        /**
         * A new fragment is made only when the pager has none for this position; the pager asks
         * only for positions below getCount, so the null return is not reached.
         */
        @Override
        public Fragment getItem(int position) {
            switch(position)
            {
                case 0:
                    return new AboutUsFragment();
                case 1:
                    return new TermsNCondFrag();
                case 2:
                    return new PrivacyPolicyFrag();
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and getPageTitle, or the pager would ask
            // for a position that gets null.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position)
            {
                case 0:
                    return "About";
                case 1:
                    return "Terms";
                case 2:
                    return "Policy";
            }
            return null;
        }
    }

}

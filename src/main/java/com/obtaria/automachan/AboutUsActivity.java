/*
 * Shows a three-tab screen. onCreate gives a ViewPager an adapter that builds the about, terms and
 * privacy fragments, then links the TabLayout to the pager so each tab takes its label from the
 * adapter's page titles. Pressing back opens the navigation menu activity and closes this one.
 */
package com.obtaria.automachan;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

public class AboutUsActivity extends AppCompatActivity {

    /**
     * Static, so these hold the views of the most recently created instance of this activity.
     */
    public static TabLayout tabLayoutx;
    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        tabLayoutx = (TabLayout) findViewById(R.id.tabs_acprof);
        viewPager = (ViewPager) findViewById(R.id.viewpager_acprof);
        MyAdapterx adapterx = new MyAdapterx(getSupportFragmentManager());
        viewPager.setAdapter(adapterx);
        // Must follow setAdapter, so the tab layout can create one tab for each page the adapter
        // reports.
        tabLayoutx.setupWithViewPager(viewPager);
    }

    /**
     * getItem and getPageTitle use the same positions 0 to 2. getCount returns 3, so the pager
     * only asks for those positions and the null returns are not reached.
     */
    class MyAdapterx extends FragmentPagerAdapter {

        public MyAdapterx(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

                switch(position){
                    case 0:return new AboutUsFragment();
                    case 1:return new TermsNCondFrag();
                    case 2:return new PrivacyPolicyFrag();
                }
                return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
                switch(position){
                    case 0:return "About";
                    case 1:return "Terms";
                    case 2:return "Policy";
                }
                return null;
        }



    }

    @Override
    public void onBackPressed() {
        // Back starts the menu explicitly and finish removes this screen, rather than returning to
        // whatever was below it.
        Intent i = new Intent(this,NavigationMenu.class);
        startActivity(i);
        finish();
    }
}

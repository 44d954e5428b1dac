/*
 * Shows the communion pages as sixteen swipeable tabs and records in the settings that the
 * communion feature has been seen. onCreateView inflates the layout, ties the tab strip to the
 * pager and schedules setViewPager. setViewPager then builds the adapter, giving each
 * CommunionSection its section number from 1 to 16 as an argument. The options menu and
 * setViewPager share the menu field: whichever of the two runs last leaves the progress action
 * right, so the spinner shows only until the pages are attached.
 */
package com.ws.ewehymnal.v2.fragments.communion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;

import java.util.ArrayList;
import java.util.List;

public class CommunionFragment extends Fragment {

    /**
     * Menu from onCreateOptionsMenu, null until that runs; setViewPager checks it before hiding
     * the progress action.
     */
    Menu menu;
    private ProgressBar actionProgress;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflating communion layout
        View view = inflater.inflate(R.layout.fragment_communion, container, false);
        setHasOptionsMenu(true);

        viewPager = view.findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one alive, so swiping among nearby
        // sections does not rebuild their views.
        viewPager.setOffscreenPageLimit(3);

        final Handler handler = new Handler();
        // The adapter is attached after a 300 ms delay, and only while this view still stands: the
        // posted task is never removed, so it also fires after the screen has been left.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    setViewPager();
                }
            }
        }, 300);
        tabLayout = view.findViewById(R.id.tabLayout);
        // Runs before any adapter is set; TabLayout watches the pager for adapter changes, so the
        // tabs fill in once setViewPager attaches its adapter.
        tabLayout.setupWithViewPager(viewPager);


        //marking the communion feature as seen
        sp = getActivity().getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE);
        ed = sp.edit();
        // The flag is written as true every time this view is created; apply saves it in the
        // background without blocking the UI thread.
        ed.putBoolean(Config.NEW_FEATURE_COMMUNION, true);
        ed.apply();

        return view;
    }

    public void setViewPager() {
        // The child fragment manager ties the section pages to this fragment's lifecycle.
        // FragmentPagerAdapter calls getItem only for positions its manager does not already hold,
        // so after a restore the existing section fragments may be shown instead of the new ones
        // built below.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // tab one
        Bundle gegeEme = new Bundle();
        // Every tab follows this pattern: the number under "section" picks the layout in
        // CommunionSection, and the title given to addFragment becomes the tab label. Tabs appear
        // in the order they are added, so the section number is position plus one, e.g. position 0
        // shows section 1.
        gegeEme.putInt("section", 1);
        CommunionSection gegeEmeSection = new CommunionSection();
        gegeEmeSection.setArguments(gegeEme);
        adapter.addFragment(gegeEmeSection, "GEGE ƉE EME");

        //tab two
        Bundle dzadzrationo = new Bundle();
        dzadzrationo.putInt("section", 2);
        CommunionSection dzadzrationoSection = new CommunionSection();
        dzadzrationoSection.setArguments(dzadzrationo);
        adapter.addFragment(dzadzrationoSection, "DZADZRAƉO KPLE ABOLOƉOƉO MAWU ŊKUME");

        //tab three
        Bundle nuʋuʋu = new Bundle();
        nuʋuʋu.putInt("section", 3);
        CommunionSection nuʋuʋuSection = new CommunionSection();
        nuʋuʋuSection.setArguments(nuʋuʋu);
        adapter.addFragment(nuʋuʋuSection, "NUƉUƉU KƆKƆE ŊUTI GBEDODOƉA");

        //tab four
        Bundle nuʋuʋudode = new Bundle();
        nuʋuʋudode.putInt("section", 4);
        CommunionSection nuʋuʋudodeSection = new CommunionSection();
        nuʋuʋudodeSection.setArguments(nuʋuʋudode);
        adapter.addFragment(nuʋuʋudodeSection, "NUƉUƉU KƆKƆE ƉOANYINYAWO");

        //tab five
        Bundle nuʋuʋuTutɔD = new Bundle();
        nuʋuʋuTutɔD.putInt("section", 5);
        CommunionSection nuʋuʋuTutɔDSection = new CommunionSection();
        nuʋuʋuTutɔDSection.setArguments(nuʋuʋuTutɔD);
        adapter.addFragment(nuʋuʋuTutɔDSection, "ŊKUƉOƉO ƉEƉEDƆ DZI");

        //tab six
        Bundle ɖiɖi = new Bundle();
        ɖiɖi.putInt("section", 6);
        CommunionSection ɖiɖiSection = new CommunionSection();
        ɖiɖiSection.setArguments(ɖiɖi);
        adapter.addFragment(ɖiɖiSection, "GBƆGBƆ KƆKƆE BIABIA NA HAME LA");

        //tab seven
        Bundle sedo = new Bundle();
        sedo.putInt("section", 7);
        CommunionSection sedoSection = new CommunionSection();
        sedoSection.setArguments(sedo);
        adapter.addFragment(sedoSection, "ŊKUƉOƉODZI:");

        //tab eight
        Bundle subpanel = new Bundle();
        subpanel.putInt("section", 8);
        CommunionSection subpanelSection = new CommunionSection();
        subpanelSection.setArguments(subpanel);
        adapter.addFragment(subpanelSection, "TAƑONYA:");

        //tab nine
        Bundle utifafa = new Bundle();
        utifafa.putInt("section", 9);
        CommunionSection utifafaSection = new CommunionSection();
        utifafaSection.setArguments(utifafa);
        adapter.addFragment(utifafaSection, "ŊUTIFAFA:");

        //tab ten
        Bundle aboloŋŋe = new Bundle();
        aboloŋŋe.putInt("section", 10);
        CommunionSection aboloŋŋeSection = new CommunionSection();
        aboloŋŋeSection.setArguments(aboloŋŋe);
        adapter.addFragment(aboloŋŋeSection, "ABOLO ŊEŊE");

        //tab eleven
        Bundle tugbui = new Bundle();
        tugbui.putInt("section", 11);
        CommunionSection tugbuiSection = new CommunionSection();
        tugbuiSection.setArguments(tugbui);
        adapter.addFragment(tugbuiSection, "MAWU ƑE AL\u1ebcVI:");

        //tab twelve
        Bundle nuʋuʋuKƆLa = new Bundle();
        nuʋuʋuKƆLa.putInt("section", 12);
        CommunionSection nuʋuʋuKƆLaSection = new CommunionSection();
        nuʋuʋuKƆLaSection.setArguments(nuʋuʋuKƆLa);
        adapter.addFragment(nuʋuʋuKƆLaSection, "NUƉUƉU KƆKƆE LA:");

        //tab thirteen
        Bundle akpedada = new Bundle();
        akpedada.putInt("section", 13);
        CommunionSection akpedadaSection = new CommunionSection();
        akpedadaSection.setArguments(akpedada);
        adapter.addFragment(akpedadaSection, "AKPEDADA");


        //tab fourteen
        Bundle dɔdɔeDɔGbe = new Bundle();
        dɔdɔeDɔGbe.putInt("section", 14);
        CommunionSection dɔdɔeDɔGbeSection = new CommunionSection();
        dɔdɔeDɔGbeSection.setArguments(dɔdɔeDɔGbe);
        adapter.addFragment(dɔdɔeDɔGbeSection, "DƆDƆ ƉE DƆ GBE");

        //tab fifteen
        Bundle YAYRA = new Bundle();
        YAYRA.putInt("section", 15);
        CommunionSection YAYRASection = new CommunionSection();
        YAYRASection.setArguments(YAYRA);
        adapter.addFragment(YAYRASection, "YAYRA:");

        //tab sixteen
        Bundle NUWUHA = new Bundle();
        NUWUHA.putInt("section", 16);
        CommunionSection NUWUHASection = new CommunionSection();
        NUWUHASection.setArguments(NUWUHA);
        adapter.addFragment(NUWUHASection, "NUWUHA");

        // Attached only after all sixteen pages are added, since the adapter's count comes from
        // its lists.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Hides the progress action once the tabs are ready. If onCreateOptionsMenu has not run
        // yet, menu is still null, and onCreateOptionsMenu hides it instead.
        if (menu != null) {
            menu.findItem(R.id.action_progress).setVisible(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_communion, menu);
        // Kept so setViewPager can hide the progress action later; once the tabs are ready it
        // stays hidden.
        this.menu = menu;
        // Visible only while no adapter is attached, so if setViewPager already ran the spinner is
        // hidden at once.
        menu.findItem(R.id.action_progress).setVisible(viewPager.getAdapter() == null);
        //progress bar shown as a menu action view
        View view2 = menu.findItem(R.id.action_progress).getActionView();
        // The action view must contain a view with id progressBar; it is kept in actionProgress.
        actionProgress = view2.findViewById(R.id.progressBar);
        // The click listener does nothing, so taps on the progress view have no effect.
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    //communion view pager class
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are kept as two parallel lists; addFragment appends to both, so a
         * page and its title always share the same index.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position is a list index; a position of getCount() or more throws
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Read by TabLayout for the tab text, at the same index that getItem uses.
            return mFragmentTitleList.get(position);
        }
    }
}

/*
 * Builds a screen of 45 swipeable topic pages, each a TopicXV2 fragment given a "start" and "end"
 * number pair as string arguments, with one titled tab per page in a TabLayout. onCreateView
 * inflates the layout, links the TabLayout to a still-empty ViewPager and posts setViewPager to
 * run 300 ms later on the main thread; setViewPager then fills a ViewPagerAdapter and attaches it.
 * The options menu and the pager share the menu field, and each of onCreateOptionsMenu and
 * setViewPager works out whether the progress item should be visible, whichever runs first. A menu
 * action opens a dialog listing the same titles in the same order, and the chosen index becomes
 * the pager position, so the dialog list and the addFragment calls must stay aligned.
 */
package com.ws.ewehymnal.v2.fragments.topicalindex;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ws.ewehymnal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds view and menu references filled in by onCreateView and onCreateOptionsMenu; they point at
 * live widgets only while this fragment's view exists.
 */
public class TopicalIndexV2 extends Fragment {
	
	/**
	 * Null until onCreateOptionsMenu runs; setViewPager checks it because the delayed post can run
	 * before the menu has been created.
	 */
	private Menu menu;
	/**
	 * The spinner view inside the action_progress item's action view, assigned in
	 * onCreateOptionsMenu.
	 */
	private ProgressBar actionProgress;
	/**
	 * Set in onCreateView and used by setViewPager, onCreateOptionsMenu and the jump dialog; its
	 * adapter stays null until setViewPager runs, and onCreateOptionsMenu reads that null as the
	 * still-loading signal.
	 */
	private ViewPager viewPager;
	/**
	 * Tab strip linked to viewPager in onCreateView; its tabs come from the adapter's page titles
	 * once the adapter is set.
	 */
	private TabLayout tabLayout;
	
	/**
	 * Returns the inflated view with an empty pager and an empty tab strip; the pages arrive later
	 * through the posted setViewPager call.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_topical_index_v2, container, false);

        // Without this the host never calls onCreateOptionsMenu or onOptionsItemSelected on this
        // fragment, so neither the progress item nor the jump dialog would appear.
        setHasOptionsMenu(true);
		
		viewPager = view.findViewById(R.id.viewPager);
        
        // Keeps one page on each side of the current one alive, so at most three page views exist
        // at a time out of 45; FragmentPagerAdapter detaches the views of pages further away but
        // keeps their fragment instances.
        viewPager.setOffscreenPageLimit(1);
        
        // A Handler built with no arguments binds to the looper of the thread that creates it,
        // which for onCreateView is the main thread, so setViewPager runs on the UI thread where
        // changing views is allowed.
        Handler handler = new Handler();
        // The pager is filled after a 300 ms delay rather than immediately, so the view returns at
        // once and the spinner in the options menu can show while 45 child fragments are built.
        // The Handler is not cancelled, so the view is checked before setViewPager runs.
        handler.postDelayed(() -> {
            if (getView() != null) {
                setViewPager();
            }
        }, 300);
        
        tabLayout = view
                .findViewById(R.id.tabLayout);
        
        // Called while the pager still has no adapter; TabLayout listens for adapter changes on
        // the pager, so when setViewPager later sets the adapter the tabs are rebuilt from
        // getPageTitle, one tab per page.
        tabLayout.setupWithViewPager(viewPager);
        
		return view;
	}
	
	/**
	 * Builds all 45 TopicXV2 pages at once, in tab order, and attaches them to the pager. Each
	 * call creates a fresh adapter and fresh fragment instances.
	 */
	public void setViewPager() {
    	
        // The child fragment manager makes the pages children of this fragment, so they are
        // created, stopped and destroyed along with it rather than with the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            
            // The "start" and "end" values are stored as strings, not ints, so TopicXV2 has to
            // read them with getString. Across the 45 pages the ranges run from 1 to 665 with no
            // gap and no overlap: this page covers 1 to 18 and the next one begins at 19.
            Bundle extras = new Bundle();
            new TopicXV2();
            extras.putString("start", "1");
            extras.putString("end", "18");
            TopicXV2 topic01 = new TopicXV2();
            topic01.setArguments(extras);
            // The order of addFragment calls sets each tab's position; this first call becomes
            // position 0, which is the page shown first and also index 0 in the jump dialog's
            // list.
            adapter.addFragment(topic01, "I. MAWU - (a) E\u0192e N\u0254n\u0254me");

        /* #2 */
            
            Bundle extras02 = new Bundle();
            extras02.putString("start", "19");
            extras02.putString("end", "29");
            TopicXV2 topic02 = new TopicXV2();
            topic02.setArguments(extras02);
            adapter.addFragment(topic02, "I. MAWU - (b) E\u0192e \u0189ekaet\u0254nyenye");
        
        /* #3 */
            
            Bundle extras03 = new Bundle();
            extras03.putString("start", "30");
            extras03.putString("end", "40");
            TopicXV2 topic03 = new TopicXV2();
            topic03.setArguments(extras03);
            adapter.addFragment(topic03, "II. XEXEMEW\u2183W\u2183 - (a) \u0220di");
            
        /* #4 */
            
            Bundle extras04 = new Bundle();
            extras04.putString("start", "41");
            extras04.putString("end", "52");
            TopicXV2 topic04 = new TopicXV2();
            topic04.setArguments(extras04);
            adapter.addFragment(topic04, "II. XEXEMEW\u2183W\u2183 - (b) Fi\u1ebd");
            
        /* #5 */
            
            Bundle extras05 = new Bundle();
            extras05.putString("start", "53");
            extras05.putString("end", "54");
            TopicXV2 topic05 = new TopicXV2();
            topic05.setArguments(extras05);
            adapter.addFragment(topic05, "II. XEXEMEW\u2183W\u2183 - (d) \u0191et\u0254tr\u0254");
            
        /* #6 */
            
            Bundle extras06 = new Bundle();
            extras06.putString("start", "55");
            extras06.putString("end", "57");
            TopicXV2 topic06 = new TopicXV2();
            topic06.setArguments(extras06);
            adapter.addFragment(topic06, "II. XEXEMEW\u2183W\u2183 - (\u0256) Nu\u014be\u0263i");
            
        /* #7 */
            
            Bundle extras07 = new Bundle();
            // Start and end may be equal, as with 58 and 58 here, which gives a range holding a
            // single number; pages 8, 30, 37 and 39 do the same with 59, 530, 576 and 600.
            extras07.putString("start", "58");
            extras07.putString("end", "58");
            TopicXV2 topic07 = new TopicXV2();
            topic07.setArguments(extras07);
            adapter.addFragment(topic07, "II. XEXEMEW\u2183W\u2183 - (e) Nu\u0256u\u0263i");
            
        /* #8 */
            
            Bundle extras08 = new Bundle();
            extras08.putString("start", "59");
            extras08.putString("end", "59");
            TopicXV2 topic08 = new TopicXV2();
            topic08.setArguments(extras08);
            adapter.addFragment(topic08, "II. XEXEMEW\u2183W\u2183 - (\u025b) Nuna\u0263i");
            
         /* #9 */
           
            Bundle extras09 = new Bundle();
            // Both ends are included, so 60 to 83 spans 83 − 60 + 1 = 24 numbers.
            extras09.putString("start", "60");
            extras09.putString("end", "83");
            TopicXV2 topic09 = new TopicXV2();
            topic09.setArguments(extras09);
            adapter.addFragment(topic09, "III. NU V\u2183 ME DZEDZE KPLE \u0189E\u0189E");

        /* #10 */
            
            Bundle extras10 = new Bundle();
            extras10.putString("start", "84");
            extras10.putString("end", "93");
            TopicXV2 topic10 = new TopicXV2();
            topic10.setArguments(extras10);
            adapter.addFragment(topic10, "IV. YESU DZIDZI - (a) A\u0256vento");
            
        /* #11 */
            
            Bundle extras11 = new Bundle();
            extras11.putString("start", "94");
            extras11.putString("end", "120");
            TopicXV2 topic11 = new TopicXV2();
            topic11.setArguments(extras11);
            adapter.addFragment(topic11, "IV. YESU DZIDZI - (b) Yesu Dzigbe");
            
        /* #12 */
            
            Bundle extras12 = new Bundle();
            extras12.putString("start", "121");
            extras12.putString("end", "132");
            TopicXV2 topic12 = new TopicXV2();
            topic12.setArguments(extras12);
            adapter.addFragment(topic12, "V. YESU \u0191E D\u2183W\u2183W\u2183");
            
         /* #13 */
            
            Bundle extras13 = new Bundle();
            extras13.putString("start", "133");
            extras13.putString("end", "160");
            TopicXV2 topic13 = new TopicXV2();
            topic13.setArguments(extras13);
            adapter.addFragment(topic13, "VI. YESU \u0191E FUKPEKPE KPLE KU");
            
        /* #14 */

            Bundle extras14 = new Bundle();
            extras14.putString("start", "161");
            extras14.putString("end", "176");
            TopicXV2 topic14 = new TopicXV2();
            topic14.setArguments(extras14);
            adapter.addFragment(topic14, "VII. YESU \u0191E TSITRETSITSI");
            
        /* #15 */
            
            Bundle extras15 = new Bundle();
            extras15.putString("start", "177");
            extras15.putString("end", "185");
            TopicXV2 topic15 = new TopicXV2();
            topic15.setArguments(extras15);
            adapter.addFragment(topic15, "VIII. YESU \u0191E DZI\u0191O YIYI KPLE \u0220UTIK\u2183K\u2183E");
            
        /* #16 */
            
            Bundle extras16 = new Bundle();
            extras16.putString("start", "186");
            extras16.putString("end", "202");
            TopicXV2 topic16 = new TopicXV2();
            topic16.setArguments(extras16);
            adapter.addFragment(topic16, "IX. GB\u2183GB\u2183 K\u2183K\u2183E LA");

        /* #17 */
            
            Bundle extras17 = new Bundle();
            extras17.putString("start", "203");
            extras17.putString("end", "209");
            TopicXV2 topic17 = new TopicXV2();
            topic17.setArguments(extras17);
            adapter.addFragment(topic17, "X. KRISTOHAME KPLE NYANYUIKAKA - (a) Nyanyui la");
            
        /* #18 */
            
            Bundle extras18 = new Bundle();
            extras18.putString("start", "210");
            extras18.putString("end", "238");
            TopicXV2 topic18 = new TopicXV2();
            topic18.setArguments(extras18);
            adapter.addFragment(topic18, "X. KRISTOHAME KPLE NYANYUIKAKA - (b) Nyanyuikaka");
            
        /* #19 */
        
            Bundle extras19 = new Bundle();
            extras19.putString("start", "239");
            extras19.putString("end", "279");
            TopicXV2 topic19 = new TopicXV2();
            topic19.setArguments(extras19);
            adapter.addFragment(topic19, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (a) X\u0254se kple m\u0254kp\u0254kp\u0254");
            
        /* #20 */
        
            Bundle extras20 = new Bundle();
            extras20.putString("start", "280");
            extras20.putString("end", "290");
            TopicXV2 topic20 = new TopicXV2();
            topic20.setArguments(extras20);
            adapter.addFragment(topic20, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (b) Agbemav\u0254");
            
        /* #21 */
        
            Bundle extras21 = new Bundle();
            // This is the widest range of the 45: 291 to 352 spans 352 − 291 + 1 = 62 numbers.
            extras21.putString("start", "291");
            extras21.putString("end", "352");
            TopicXV2 topic21 = new TopicXV2();
            topic21.setArguments(extras21);
            adapter.addFragment(topic21, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (d) Dzi\u0256o\u0256o \u0256e Mawu \u014bu");
            
        /* #22 */
        
            Bundle extras22 = new Bundle();
            extras22.putString("start", "353");
            extras22.putString("end", "399");
            TopicXV2 topic22 = new TopicXV2();
            topic22.setArguments(extras22);
            adapter.addFragment(topic22, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (\u0256) Gbedodo\u0256a");
            
        /* #23 */
        
            Bundle extras23 = new Bundle();
            extras23.putString("start", "400");
            extras23.putString("end", "415");
            TopicXV2 topic23 = new TopicXV2();
            topic23.setArguments(extras23);
            adapter.addFragment(topic23, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (e) Mawu l\u0254l\u0254");
            
        /* #24 */
        
            Bundle extras24 = new Bundle();
            extras24.putString("start", "416");
            extras24.putString("end", "421");
            TopicXV2 topic24 = new TopicXV2();
            topic24.setArguments(extras24);
            adapter.addFragment(topic24, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (\u025b) Havi l\u0254l\u0254");
            
        /* #25 */
        
            Bundle extras25 = new Bundle();
            extras25.putString("start", "422");
            extras25.putString("end", "432");
            TopicXV2 topic25 = new TopicXV2();
            topic25.setArguments(extras25);
            adapter.addFragment(topic25, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (f) Kristot\u0254wo \u0192e dzi\u0256u\u0256u");
            
         /* #26 */
            
            Bundle extras26 = new Bundle();
            extras26.putString("start", "433");
            extras26.putString("end", "465");
            TopicXV2 topic26 = new TopicXV2();
            topic26.setArguments(extras26);
            adapter.addFragment(topic26, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (\u0192) Kafukafu kple Akpedada");
            
        /* #27 */
            
            Bundle extras27 = new Bundle();
            extras27.putString("start", "466");
            extras27.putString("end", "512");
            TopicXV2 topic27 = new TopicXV2();
            topic27.setArguments(extras27);
            adapter.addFragment(topic27, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (\u0192) X\u0254nuvinyenye");
            
        /* #28 */
            
            Bundle extras28 = new Bundle();
            extras28.putString("start", "513");
            extras28.putString("end", "519");
            TopicXV2 topic28 = new TopicXV2();
            topic28.setArguments(extras28);
            adapter.addFragment(topic28, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (h) Sub\u0254sub\u0254");
            
        /* #29 */
            
            Bundle extras29 = new Bundle();
            extras29.putString("start", "520");
            extras29.putString("end", "529");
            TopicXV2 topic29 = new TopicXV2();
            topic29.setArguments(extras29);
            adapter.addFragment(topic29, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (\u0264) Mas\u0254mas\u0254 kple \u014butifafa");
            
        /* #30 */
            
            Bundle extras30 = new Bundle();
            extras30.putString("start", "530");
            extras30.putString("end", "530");
            TopicXV2 topic30 = new TopicXV2();
            topic30.setArguments(extras30);
            adapter.addFragment(topic30, "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (x) Nunyoname");

         /* #31 */
            
            Bundle extras31 = new Bundle();
            extras31.putString("start", "531");
            extras31.putString("end", "532");
            TopicXV2 topic31 = new TopicXV2();
            topic31.setArguments(extras31);
            adapter.addFragment(topic31, "XII. KRISTO HAME K\u2183NUWO - (a) Vihehe \u0256e go");

        /* #32 */
            
            Bundle extras32 = new Bundle();
            extras32.putString("start", "533");
            extras32.putString("end", "541");
            TopicXV2 topic32 = new TopicXV2();
            topic32.setArguments(extras32);
            adapter.addFragment(topic32, "XII. KRISTO HAME K\u2183NUWO - (b) Mawutsideta");

        /* #33 */
            
            Bundle extras33 = new Bundle();
            extras33.putString("start", "542");
            extras33.putString("end", "546");
            TopicXV2 topic33 = new TopicXV2();
            topic33.setArguments(extras33);
            adapter.addFragment(topic33, "XII. KRISTO HAME K\u2183NUWO - (d) Kelilix\u0254x\u0254");

        /* #34 */
            
            Bundle extras34 = new Bundle();
            extras34.putString("start", "547");
            extras34.putString("end", "560");
            TopicXV2 topic34 = new TopicXV2();
            topic34.setArguments(extras34);
            adapter.addFragment(topic34, "XII. KRISTO HAME K\u2183NUWO - (\u0256) Nu\u0256u\u0256u K\u0254k\u0254e");

        /* #35 */
            
            Bundle extras35 = new Bundle();
            extras35.putString("start", "561");
            extras35.putString("end", "567");
            TopicXV2 topic35 = new TopicXV2();
            topic35.setArguments(extras35);
            adapter.addFragment(topic35, "XII. KRISTO HAME K\u2183NUWO - (e) Sr\u0254\u0256e\u0256e");

        /* #36 */
            
            Bundle extras36 = new Bundle();
            extras36.putString("start", "568");
            extras36.putString("end", "575");
            TopicXV2 topic36 = new TopicXV2();
            topic36.setArguments(extras36);
            adapter.addFragment(topic36, "XII. KRISTO HAME K\u2183NUWO - (\u025b) Hamed\u0254w\u0254lawo \u0256o\u0256o");

        /* #37 */
            
            Bundle extras37 = new Bundle();
            extras37.putString("start", "576");
            extras37.putString("end", "576");
            TopicXV2 topic37 = new TopicXV2();
            topic37.setArguments(extras37);
            adapter.addFragment(topic37, "XII. KRISTO HAME K\u2183NUWO - (f) Nuwo \u014butik\u0254k\u0254");

        /* #38 */
            
            Bundle extras38 = new Bundle();
            extras38.putString("start", "577");
            extras38.putString("end", "599");
            TopicXV2 topic38 = new TopicXV2();
            topic38.setArguments(extras38);
            adapter.addFragment(topic38, "XII. KRISTO HAME K\u2183NUWO - (\u0192) Ku kple ame\u0256i\u0256i");

        /* #39 */
            
            Bundle extras39 = new Bundle();
            extras39.putString("start", "600");
            extras39.putString("end", "600");
            TopicXV2 topic39 = new TopicXV2();
            topic39.setArguments(extras39);
            adapter.addFragment(topic39, "XII. KRISTO HAME K\u2183NUWO - (g) \u0189okuib\u0254b\u0254");

        /* #40 */
            
            Bundle extras40 = new Bundle();
            extras40.putString("start", "601");
            extras40.putString("end", "605");
            TopicXV2 topic40 = new TopicXV2();
            topic40.setArguments(extras40);
            adapter.addFragment(topic40, "XII. KRISTO HAME K\u2183NUWO - (h) Ak\u0254fafa");

        /* #41 */
            
            Bundle extras41 = new Bundle();
            extras41.putString("start", "606");
            extras41.putString("end", "607");
            TopicXV2 topic41 = new TopicXV2();
            topic41.setArguments(extras41);
            adapter.addFragment(topic41, "XIII. D\u2183Y\u2183Y\u2183");

        /* #42 */
            
            Bundle extras42 = new Bundle();
            extras42.putString("start", "608");
            extras42.putString("end", "632");
            TopicXV2 topic42 = new TopicXV2();
            topic42.setArguments(extras42);
            adapter.addFragment(topic42, "XIV. \u0189EVIME");

        /* #43 */
            
            Bundle extras43 = new Bundle();
            extras43.putString("start", "633");
            extras43.putString("end", "635");
            TopicXV2 topic43 = new TopicXV2();
            topic43.setArguments(extras43);
            adapter.addFragment(topic43, "XV. DUK\u2183L\u2183L\u2183");

        /* #44 */
            
            Bundle extras44 = new Bundle();
            extras44.putString("start", "636");
            extras44.putString("end", "643");
            TopicXV2 topic44 = new TopicXV2();
            topic44.setArguments(extras44);
            adapter.addFragment(topic44, "XVI. TSITRETSITSI KPLE \u01b2\u2183NUD\u2183DR\u2183");

        /* #45 */
            
            Bundle extras45 = new Bundle();
            // Last page, at position 44, ending the sequence at 665; any page added after it also
            // needs its title appended at the end of the dialog list in onOptionsItemSelected so
            // the indexes keep matching.
            extras45.putString("start", "644");
            extras45.putString("end", "665");
            TopicXV2 topic45 = new TopicXV2();
            topic45.setArguments(extras45);
            adapter.addFragment(topic45, "XVII. KAKLA KPLE YAYRA");

	    // Setting the adapter makes the linked TabLayout create its tabs, and makes the pager
	    // request the current page and its neighbour through getItem.
	    viewPager.setAdapter(adapter);
	    // Hides the loading spinner once tabs exist. If the 300 ms delay fires before the options
	    // menu is created, menu is still null and onCreateOptionsMenu hides the spinner instead.
	    if (menu != null) {
	        menu.findItem(R.id.action_progress).setVisible(false);
	    }
	        
	        // Registers a page change listener whose three callbacks have empty bodies, so page
	        // changes do nothing further in this class.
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
    }
	
	/**
	 * Stores the menu so setViewPager can hide the progress item later (once the tabs exist it
	 * starts hidden), and looks up the ProgressBar inside that item's action view. Inflating
	 * v2_fragment_topical_index must yield action_progress with an action view containing
	 * progressBar, or this throws.
	 */
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Adds this fragment's items to the menu the host supplies; findItem below depends on this
        // having added action_progress.
        menuInflater.inflate(R.menu.v2_fragment_topical_index, menu);
        this.menu = menu;
        MenuItem item = menu.findItem(R.id.action_progress);
        item.setVisible(viewPager.getAdapter() == null);
        View actionView = item.getActionView();
        actionProgress = actionView.findViewById(R.id.progressBar);

        // The listener's body is empty, so tapping the spinner does nothing here.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //  Shows a dialog to jump to any topic tab
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_expand is handled here; any other item goes to the superclass implementation
        // below.
        if (item.getItemId() == R.id.action_expand) {
            // These 45 titles repeat the addFragment titles in the same order, because the index
            // the user picks is passed straight to setCurrentItem; choosing the last entry, for
            // example, yields which = 44 and jumps to the last tab.
            CharSequence[] items = new CharSequence[]{"I. MAWU - (a) E\u0192e N\u0254n\u0254me",
                    "I. MAWU - (b) E\u0192e \u0189ekaet\u0254nyenye",
                    "II. XEXEMEW\u2183W\u2183 - (a) \u0220di",
                    "II. XEXEMEW\u2183W\u2183 - (b) Fi\u1ebd",
                    "II. XEXEMEW\u2183W\u2183 - (d) \u0191et\u0254tr\u0254",
                    "II. XEXEMEW\u2183W\u2183 - (\u0256) Nu\u014be\u0263i",
                    "II. XEXEMEW\u2183W\u2183 - (e) Nu\u0256u\u0263i",
                    "II. XEXEMEW\u2183W\u2183 - (\u025b) Nuna\u0263i",
                    "III. NU V\u2183 ME DZEDZE KPLE \u0189E\u0189E",
                    "IV. YESU DZIDZI - (a) A\u0256vento",
                    "IV. YESU DZIDZI - (b) Yesu Dzigbe",
                    "V. YESU \u0191E D\u2183W\u2183W\u2183",
                    "VI. YESU \u0191E FUKPEKPE KPLE KU",
                    "VII. YESU \u0191E TSITRETSITSI",
                    "VIII. YESU \u0191E DZI\u0191O YIYI KPLE \u0220UTIK\u2183K\u2183E",
                    "IX. GB\u2183GB\u2183 K\u2183K\u2183E LA",
                    "X. KRISTOHAME KPLE NYANYUIKAKA - (a) Nyanyui la",
                    "X. KRISTOHAME KPLE NYANYUIKAKA - (b) Nyanyuikaka",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (a) X\u0254se kple m\u0254kp\u0254kp\u0254",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (b) Agbemav\u0254",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (d) Dzi\u0256o\u0256o \u0256e Mawu \u014bu",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (\u0256) Gbedodo\u0256a",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (e) Mawu l\u0254l\u0254",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (\u025b) Havi l\u0254l\u0254",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (f) Kristot\u0254wo \u0192e dzi\u0256u\u0256u",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (\u0192) Kafukafu kple Akpedada",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (\u0192) X\u0254nuvinyenye",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (h) Sub\u0254sub\u0254",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (\u0264) Mas\u0254mas\u0254 kple \u014butifafa",
                    "XI. KRISTOT\u2183 \u0191E AGBEN\u2183N\u2183 - (x) Nunyoname",
                    "XII. KRISTO HAME K\u2183NUWO - (a) Vihehe \u0256e go",
                    "XII. KRISTO HAME K\u2183NUWO - (b) Mawutsideta",
                    "XII. KRISTO HAME K\u2183NUWO - (d) Kelilix\u0254x\u0254",
                    "XII. KRISTO HAME K\u2183NUWO - (\u0256) Nu\u0256u\u0256u K\u0254k\u0254e",
                    "XII. KRISTO HAME K\u2183NUWO - (e) Sr\u0254\u0256e\u0256e",
                    "XII. KRISTO HAME K\u2183NUWO - (\u025b) Hamed\u0254w\u0254lawo \u0256o\u0256o",
                    "XII. KRISTO HAME K\u2183NUWO - (f) Nuwo \u014butik\u0254k\u0254",
                    "XII. KRISTO HAME K\u2183NUWO - (\u0192) Ku kple ame\u0256i\u0256i",
                    "XII. KRISTO HAME K\u2183NUWO - (g) \u0189okuib\u0254b\u0254",
                    "XII. KRISTO HAME K\u2183NUWO - (h) Ak\u0254fafa",
                    "XIII. D\u2183Y\u2183Y\u2183",
                    "XIV. \u0189EVIME",
                    "XV. DUK\u2183L\u2183L\u2183",
                    "XVI. TSITRETSITSI KPLE \u01b2\u2183NUD\u2183DR\u2183",
                    "XVII. KAKLA KPLE YAYRA"};
            // getActivity() supplies the context for the dialog, and the dialog is styled with
            // AppCompatAlertDialogStyle.
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            // The title text comes from the go_to string resource, so it follows the app's current
            // language resources.
            String dialogTitle = getResources().getString(R.string.go_to);
            builder.setTitle(dialogTitle);
            // which is the zero-based index of the tapped row in items; passing true makes the
            // pager animate a scroll to that page rather than jump, and an AlertDialog built with
            // setItems closes itself after a row is tapped.
            builder.setItems(items, (DialogInterface dialog, int which) -> {
                viewPager.setCurrentItem(which, true);
            });
            builder.show();

            // Returning true marks the item as handled, so the click is not passed on to other
            // handlers.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Inner adapter holding two parallel lists indexed by page position; addFragment appends to
     * both together, so a fragment and its title always share the same index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page fragments in tab order; getItem and getCount read from it.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        /**
         * Tab titles, kept at the same indexes as the fragments list.
         */
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment is already registered in the
         * manager under the tag for that position, so when the manager restores page fragments
         * itself, the instances in this list may not be the ones on screen.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * Returns 0 before any addFragment call and 45 after setViewPager has filled the lists;
         * the pager and the tab strip both size themselves from this count.
         */
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Every call in this class happens before setAdapter, so the pager sees the final count of
         * 45 from the start.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Supplies the text of each tab; position has the same range as in getItem, so the two
         * lists must hold the same number of entries.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}

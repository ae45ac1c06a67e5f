/*
 * Configures a BaseFragment subclass by returning three pieces of data: the fragment_english
 * layout, the WebViewEnglish activity class, and an ordered list that pairs view ids with web
 * addresses. None of the overrides reads or writes a field, so this class keeps no shared state
 * and its methods need no particular call order.
 */
package com.talrimex.newspapers.fragments;

import com.talrimex.newspapers.R;
import com.talrimex.newspapers.webview.WebViewEnglish;

import java.util.Arrays;
import java.util.List;

/**
 * Declares no fields or constructors of its own; everything beyond these three overrides is
 * inherited from BaseFragment.
 */
public class EnglishFragment extends BaseFragment {

    /**
     * The id comes from the generated R class, so renaming or deleting fragment_english turns this
     * line into a compile error rather than a runtime failure.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_english;
    }

    /**
     * Returns a Class object, not an instance, so no activity is created here. Because the return
     * type is Class<?>, the compiler does not check that the class returned is an Activity.
     */
    @Override
    public Class<?> getWebViewActivity() {
        return WebViewEnglish.class;
    }

    /**
     * Builds a new list on every call, because Arrays.asList wraps a fresh varargs array each
     * time, so two calls give lists holding distinct Newspaper objects and a set on one is not
     * seen in the other. The list is fixed-size: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    @Override
    public List<Newspaper> getNewspapers() {
        // Entries stay in written order. The group comments below mark source order only, and the
        // list itself carries no group boundaries. Each R.id reference is checked when compiling,
        // but each URL is a plain string the compiler does not check.
        return Arrays.asList(
                // Standard Dailies
                new Newspaper(R.id.the_daily_star, "https://www.thedailystar.net/"),
                new Newspaper(R.id.daily_sun, "https://www.daily-sun.com/"),
                new Newspaper(R.id.bangladesh_post, "https://bangladeshpost.net/"),
                new Newspaper(R.id.dhaka_tribune, "https://www.dhakatribune.com/"),
                new Newspaper(R.id.banglanews24_english, "https://www.banglanews24.com/english/"),
                new Newspaper(R.id.bd_news24, "https://bdnews24.com/"),
                new Newspaper(R.id.new_age, "https://www.newagebd.net/"),
                new Newspaper(R.id.observer, "https://www.observerbd.com/"),
                new Newspaper(R.id.bangladesh_today, "https://thebangladeshtoday.com/"),
                new Newspaper(R.id.pro_thom_alo_english, "https://en.prothomalo.com/"),

                new Newspaper(R.id.tfe, "https://thefinancialexpress.com.bd/"),
                new Newspaper(R.id.bangladesh_monitor, "https://bangladeshmonitor.com.bd/"),
                new Newspaper(R.id.cnn_bn, "https://edition.cnn.com/"),
                new Newspaper(R.id.bbc_news, "https://www.bbc.com/news"),
                new Newspaper(R.id.guardian, "https://www.theguardian.com/international"),
                new Newspaper(R.id.nytimes, "https://www.nytimes.com/international/"),
                new Newspaper(R.id.al_jazeera, "https://www.aljazeera.com/"),
                new Newspaper(R.id.daily_mail, "https://www.dailymail.co.uk/home/index.html"),
                new Newspaper(R.id.independent, "https://www.independent.co.uk/"),
                new Newspaper(R.id.washington_post, "https://www.washingtonpost.com/"),
                new Newspaper(R.id.usa_today, "https://www.usatoday.com/"),
                new Newspaper(R.id.google_news, "https://news.google.com/"),
                new Newspaper(R.id.wall_street_journal, "https://www.wsj.com/"),
                new Newspaper(R.id.times_of_india, "https://timesofindia.indiatimes.com/"),
                new Newspaper(R.id.daily_mirror, "https://www.mirror.co.uk/"),
                new Newspaper(R.id.latimes, "https://www.latimes.com/"),
                new Newspaper(R.id.fox_news, "https://www.foxnews.com/"),
                new Newspaper(R.id.sky_news, "https://news.sky.com/"),

                // Sports
                new Newspaper(R.id.espn_cricinfo, "https://www.espncricinfo.com/"),
                new Newspaper(R.id.goal, "https://www.goal.com/en"),
                new Newspaper(R.id.espn, "https://www.espn.com/"),
                new Newspaper(R.id.sky_sports, "https://www.skysports.com/"),
                new Newspaper(R.id.fox_sports, "https://www.foxsports.com/"),
                new Newspaper(R.id.marca, "https://www.marca.com/en/"),
                new Newspaper(R.id.sb_nation, "https://www.sbnation.com/"),
                new Newspaper(R.id.eurosport, "https://www.eurosport.com/"),

                // Tech & Global
                new Newspaper(R.id.business_insider, "https://www.insider.com/"),
                new Newspaper(R.id.financial_times, "https://www.ft.com/"),
                new Newspaper(R.id.cnet, "https://www.cnet.com/"),
                new Newspaper(R.id.tech_crunch, "https://techcrunch.com/"),
                new Newspaper(R.id.the_verge, "https://www.theverge.com"),
                new Newspaper(R.id.financial_express, "https://www.financialexpress.com/"),
                new Newspaper(R.id.engadget, "https://www.engadget.com/"),
                new Newspaper(R.id.gsm_arena, "https://www.gsmarena.com/"),
                new Newspaper(R.id.cnn_business, "https://edition.cnn.com/business"),
                new Newspaper(R.id.cnbc, "https://www.cnbc.com/"),
                new Newspaper(R.id.ph_one_arena, "https://www.phonearena.com/"),
                new Newspaper(R.id.xda_developers, "https://www.xda-developers.com/")
        );
    }
}

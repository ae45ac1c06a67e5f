package com.talrimex.newspapers.fragments;

import com.talrimex.newspapers.webview.WebViewLocal;

import java.util.Arrays;
import java.util.List;

/**
 * Supplies the local-site list, its layout id and the web view activity for this tab. The int
 * values are used as given here and are not checked.
 */
public class LocalFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return 2131492931;
    }

    @Override
    public List<Newspaper> getNewspapers() {
        // Arrays.asList gives a fixed-size list: set works, but add or remove throws
        // UnsupportedOperationException. Each call builds a new list and new Newspaper objects, so
        // instances are not shared between calls. Entries keep exactly the order written here, so
        // moving a line changes its position in the list.
        return Arrays.asList(
// স্থানীয় সাংবাদিকতা সাইট
                new Newspaper(2131296777, "https://www.livenarayanganj.com/"),
                new Newspaper(2131296612, "https://dailygazipurnews.com/"),
                new Newspaper(2131296813, "https://narsingditimes.com/"),
                new Newspaper(2131296680, "https://kishoreganjnews.com/"),
                new Newspaper(2131296877, "https://dailyrajbarikantha.com/"),
                new Newspaper(2131297003, "https://www.tangailtimes24.com/"),
                new Newspaper(2131296874, "https://dainikpurbokone.net/"),
                new Newspaper(2131296486, "https://comillarkagoj.com/"),
                new Newspaper(2131296460, "https://chandpurtimes.com/"),
                new Newspaper(2131296403, "https://brahmanbariatimes.com/"),
                new Newspaper(2131296696, "https://www.lakshmipur24.com/"),
                new Newspaper(2131296810, "https://www.noakhalisomachar.com/"),
                new Newspaper(2131296948, "https://www.habiganjexpress.com/"),
                new Newspaper(2131296987, "https://dailysylhet.com/"),
                new Newspaper(2131296743, "https://moulvibazar24.com/"),
                new Newspaper(2131296980, "https://sunamganjerkhobor.com/"),
                new Newspaper(2131296391, "https://bagerhat24.com/"),
                new Newspaper(2131296727, "https://www.mathabhanga.com/"),
                new Newspaper(2131296619, "https://www.gramerkagoj.com/"),
                new Newspaper(2131296875, "https://purbanchal.com/"),
                new Newspaper(2131296897, "https://dailysatkhira.com/"),
                new Newspaper(2131296699, "https://www.maguranews.com/"),
                new Newspaper(2131296423, "https://www.barishaltimes.com/"),
                new Newspaper(2131296418, "https://www.bholanews.com/"),
                new Newspaper(2131296668, "https://dailymatobad.com/"),
                new Newspaper(2131296862, "https://pirojpurkantho.com/"),
                new Newspaper(2131296416, "https://www.dainikbogura.com/"),
                new Newspaper(2131296953, "https://sonalisangbad.com/"),
                new Newspaper(2131296937, "https://sirajganjkantho.news/"),
                new Newspaper(2131296845, "https://pabnabarta24.com/"),
                new Newspaper(2131296878, "https://rajshahinews24.com/"),
                new Newspaper(2131296847, "https://padmanews24.com/"),
                new Newspaper(2131296776, "https://www.mymensinghpratidin.com/"),
                new Newspaper(2131296800, "https://netrokonasongbad.com/"),
                new Newspaper(2131296928, "https://sherpurtimes.com/"),
                new Newspaper(2131296669, "https://ajkerjamalpur.com/"),
                new Newspaper(2131296538, "https://dinajpurbarta24.com/"),
                new Newspaper(2131296891, "https://www.uttorbangla.com/"),
                new Newspaper(2131296807, "https://www.nilphamaribarta.com/"),
                new Newspaper(2131296682, "https://www.kurigrambarta.com/")

        );
    }

    @Override
    public Class<?> getWebViewActivity() {
        // Returns the activity class itself; nothing is created or started here.
        return WebViewLocal.class;
    }
}

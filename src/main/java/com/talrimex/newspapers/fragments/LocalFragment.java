/*
 * Gives the shared BaseFragment tab logic its three inputs for the local tab: a layout resource,
 * an ordered list of Newspaper entries that each pair a view id from R.id with a site URL, and the
 * class of the activity that shows a chosen site. The three overrides hold no state, so callers
 * may invoke them in any order and as often as they like.
 */
package com.talrimex.newspapers.fragments;

import com.talrimex.newspapers.R;
import com.talrimex.newspapers.webview.WebViewLocal;

import java.util.Arrays;
import java.util.List;

/**
 * Supplies the local-site list, its layout id and the web view activity for this tab. The ids
 * are used as given here and are not checked.
 */
public class LocalFragment extends BaseFragment {
    /**
     * The layout is a compile-time resource constant, so renaming or removing fragment_local
     * breaks the build at this reference rather than failing at run time.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_local;
    }

    /**
     * Builds a fresh list on every call, holding 40 entries in source order. Arrays.asList returns
     * a fixed-size list backed by its array, so a caller may replace elements but add or remove
     * throws UnsupportedOperationException.
     */
    @Override
    public List<Newspaper> getNewspapers() {
        // Each R.id reference must name an existing resource id or the build fails. The URLs are
        // plain strings that nothing here checks, and the entry order is the order any caller
        // iterating the list sees.
        return Arrays.asList(
// স্থানীয় সাংবাদিকতা সাইট
                new Newspaper(R.id.narayanganj, "https://www.livenarayanganj.com/"),
                new Newspaper(R.id.gazipur, "https://dailygazipurnews.com/"),
                new Newspaper(R.id.norsingdi, "https://narsingditimes.com/"),
                new Newspaper(R.id.kishoreganj, "https://kishoreganjnews.com/"),
                new Newspaper(R.id.rajbari, "https://dailyrajbarikantha.com/"),
                new Newspaper(R.id.tangail, "https://www.tangailtimes24.com/"),
                new Newspaper(R.id.purbakone, "https://dainikpurbokone.net/"),
                new Newspaper(R.id.comilla, "https://comillarkagoj.com/"),
                new Newspaper(R.id.chandpur, "https://chandpurtimes.com/"),
                new Newspaper(R.id.bbaria, "https://brahmanbariatimes.com/"),
                new Newspaper(R.id.lakshmipur, "https://www.lakshmipur24.com/"),
                new Newspaper(R.id.noakhali, "https://www.noakhalisomachar.com/"),
                new Newspaper(R.id.so_habiganj, "https://www.habiganjexpress.com/"),
                new Newspaper(R.id.sylhet, "https://dailysylhet.com/"),
                new Newspaper(R.id.moulvibazar, "https://moulvibazar24.com/"),
                new Newspaper(R.id.sunamganj, "https://sunamganjerkhobor.com/"),
                new Newspaper(R.id.bagerhat, "https://bagerhat24.com/"),
                new Newspaper(R.id.mathabhanga, "https://www.mathabhanga.com/"),
                new Newspaper(R.id.gramer_kagoj, "https://www.gramerkagoj.com/"),
                new Newspaper(R.id.purbanchal, "https://purbanchal.com/"),
                new Newspaper(R.id.satkhira, "https://dailysatkhira.com/"),
                new Newspaper(R.id.magura, "https://www.maguranews.com/"),
                new Newspaper(R.id.borishal, "https://www.barishaltimes.com/"),
                new Newspaper(R.id.bola, "https://www.bholanews.com/"),
                new Newspaper(R.id.ja_matobad, "https://dailymatobad.com/"),
                new Newspaper(R.id.pirojpur, "https://pirojpurkantho.com/"),
                new Newspaper(R.id.bogura, "https://www.dainikbogura.com/"),
                new Newspaper(R.id.sonali_sangbad, "https://sonalisangbad.com/"),
                new Newspaper(R.id.sirajganj, "https://sirajganjkantho.news/"),
                new Newspaper(R.id.pabna, "https://pabnabarta24.com/"),
                new Newspaper(R.id.rajshahi, "https://rajshahinews24.com/"),
                new Newspaper(R.id.padma_news, "https://padmanews24.com/"),
                new Newspaper(R.id.mymensingh, "https://www.mymensinghpratidin.com/"),
                new Newspaper(R.id.netrokona, "https://netrokonasongbad.com/"),
                new Newspaper(R.id.sherpur, "https://sherpurtimes.com/"),
                new Newspaper(R.id.jamalpur, "https://ajkerjamalpur.com/"),
                new Newspaper(R.id.dinajpur, "https://dinajpurbarta24.com/"),
                new Newspaper(R.id.rangpur, "https://www.uttorbangla.com/"),
                new Newspaper(R.id.nilphamari, "https://www.nilphamaribarta.com/"),
                new Newspaper(R.id.kurigram, "https://www.kurigrambarta.com/")

        );
    }

    /**
     * Returns a class literal, not an instance, so the caller decides when and how to use it.
     * Class<?> accepts any type, so nothing here ties the value to an activity at compile time.
     */
    @Override
    public Class<?> getWebViewActivity() {
        return WebViewLocal.class;
    }
}

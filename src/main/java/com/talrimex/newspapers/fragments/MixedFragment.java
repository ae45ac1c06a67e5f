/*
 * Supplies the same three BaseFragment inputs as the local tab for a mixed tab, whose list groups
 * job, share-market and children's sites under Bengali section comments and pairs each view id
 * with a URL; WebViewMixed is the activity class it reports.
 */
package com.talrimex.newspapers.fragments;

import com.talrimex.newspapers.R;
import com.talrimex.newspapers.webview.WebViewMixed;

import java.util.Arrays;
import java.util.List;

public class MixedFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mixed;
    }

    /**
     * Returns a new fixed-size list of 14 entries: 4 job, 6 share-market and 4 children's sites.
     * The section comments only group the source, so a caller sees one flat list in this order
     * with no section marker.
     */
    @Override
    public List<Newspaper> getNewspapers() {
        return Arrays.asList(

                // জব সাইট
                new Newspaper(R.id.sarkari_chakri, "https://chakrirkhobor.com.bd/"),
                new Newspaper(R.id.bdjobs, "https://www.bdjobs.com/"),
                new Newspaper(R.id.bikroy_jobs, "https://bikroy.com/en/ads/bangladesh/jobs"),
                new Newspaper(R.id.govt_jobs, "https://jobsboxbd.com/"),

                // শেয়ার বাজার সাইট

                new Newspaper(R.id.share_news, "https://www.sharenews24.com/"),
                new Newspaper(R.id.share_biz, "https://sharebiz.net/"),
                new Newspaper(R.id.amader_orthoneeti, "https://amaderorthoneeti.com/new/"),
                new Newspaper(R.id.share_barta, "http://www.sharebarta24.com/"),
                new Newspaper(R.id.dhaka_stock_exchange, "https://www.dsebd.org/"),
                new Newspaper(R.id.cse, "https://www.cse.com.bd/"),

                // শিশু সাইট

                new Newspaper(R.id.ananda_alo, "https://www.ananda-alo.com/"),
                new Newspaper(R.id.kishor_alo, "https://www.kishoralo.com/"),
                new Newspaper(R.id.kali_o_kalam, "https://www.kaliokalam.com/"),
                new Newspaper(R.id.doshdik, "https://doshdik.com/"));
    }

    /**
     * Changing this class literal changes only this tab's target, since each fragment subclass
     * returns its own.
     */
    @Override
    public Class<?> getWebViewActivity() {
        return WebViewMixed.class;
    }
}

package com.talrimex.newspapers.fragments;

import com.talrimex.newspapers.webview.WebViewMixed;

import java.util.Arrays;
import java.util.List;

public class MixedFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return 2131492932;
    }

    @Override
    public List<Newspaper> getNewspapers() {
        // A flat, fixed-size list like the local one. The grouping comments exist only in the
        // source; the list itself does not record where a group starts or ends. A group stays
        // together only while its lines stay next to each other.
        return Arrays.asList(

                // জব সাইট
                new Newspaper(2131296895, "https://chakrirkhobor.com.bd/"),
                new Newspaper(2131296406, "https://www.bdjobs.com/"),
                new Newspaper(2131296414, "https://bikroy.com/en/ads/bangladesh/jobs"),
                new Newspaper(2131296616, "https://jobsboxbd.com/"),

                // শেয়ার বাজার সাইট

                new Newspaper(2131296927, "https://www.sharenews24.com/"),
                new Newspaper(2131296924, "https://sharebiz.net/"),
                new Newspaper(2131296352, "https://amaderorthoneeti.com/new/"),
                new Newspaper(2131296922, "http://www.sharebarta24.com/"),
                new Newspaper(2131296528, "https://www.dsebd.org/"),
                new Newspaper(2131296500, "https://www.cse.com.bd/"),

                // শিশু সাইট

                new Newspaper(2131296358, "https://www.ananda-alo.com/"),
                new Newspaper(2131296679, "https://www.kishoralo.com/"),
                new Newspaper(2131296678, "https://www.kaliokalam.com/"),
                new Newspaper(2131296552, "https://doshdik.com/"));
    }

    @Override
    public Class<?> getWebViewActivity() {
        return WebViewMixed.class;
    }
}

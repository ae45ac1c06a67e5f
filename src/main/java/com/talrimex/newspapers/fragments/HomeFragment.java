/*
 * Supplies a BaseFragment subclass with its fragment_home layout id, the WebViewHome activity
 * class, and an ordered list of Newspaper entries, each pairing a generated view id with a site
 * address. The three overrides only return constants or newly built objects, so the class holds no
 * state of its own and callers may invoke them in any order or repeatedly.
 */
package com.talrimex.newspapers.fragments;

import com.talrimex.newspapers.R;
import com.talrimex.newspapers.webview.WebViewHome;

import java.util.Arrays;
import java.util.List;

/**
 * Adds no fields or constructors; any other behaviour is inherited from BaseFragment.
 */
public class HomeFragment extends BaseFragment {

    /**
     * R.layout.fragment_home is a generated constant, so the build fails if that layout resource
     * is renamed or removed.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Hands back the WebViewHome class object itself. Nothing is instantiated here, and the
     * wildcard return type lets any class compile in this place, Activity or not.
     */
    @Override
    public Class<?> getWebViewActivity() {
        return WebViewHome.class;
    }

    /**
     * Each call allocates a fresh varargs array and fresh Newspaper objects, then wraps them with
     * Arrays.asList. For example, two calls yield two lists whose first elements are separate
     * objects that both carry the kaler_kantho id and the same URL. The returned list is
     * fixed-size, so set replaces an element but add or remove throws
     * UnsupportedOperationException.
     */
    @Override
    public List<Newspaper> getNewspapers() {
        // The list keeps its entries in the order written here. The group comments inside it only
        // mark source order and leave no boundary in the list. To add a site, declare its view id
        // so that R.id compiles, then insert one Newspaper at the position it should take. The URL
        // strings are not validated by the compiler, and they are not all in the same form: some
        // end in a slash and others do not.
        return Arrays.asList(
                // Core
                new Newspaper(R.id.kaler_kantho, "https://www.kalerkantho.com/"),
                new Newspaper(R.id.jugantor, "https://www.jugantor.com/"),
                new Newspaper(R.id.bd_pratidin, "https://www.bd-pratidin.com/"),
                new Newspaper(R.id.pro_thom_alo, "https://www.prothomalo.com/"),
                new Newspaper(R.id.bbc_bangla, "https://www.bbc.com/bengali"),

                // National dailies
                new Newspaper(R.id.daily_nayadiganta, "https://www.dailynayadiganta.com/"),
                new Newspaper(R.id.mzamin, "https://mzamin.com/"),
                new Newspaper(R.id.kalbela, "https://www.kalbela.com/"),
                new Newspaper(R.id.dainik_amader_shomoy, "https://www.dainikamadershomoy.com/"),
                new Newspaper(R.id.daily_amardesh, "https://www.dailyamardesh.com/"),
                new Newspaper(R.id.the_daily_star_bn, "https://bangla.thedailystar.net/"),
                new Newspaper(R.id.samakal, "https://samakal.com/"),
                new Newspaper(R.id.daily_inqilab, "https://dailyinqilab.com/"),
                new Newspaper(R.id.ittefaq, "https://www.ittefaq.com.bd/"),

                new Newspaper(R.id.dhaka_times, "https://www.dhakatimes24.com/"),
                new Newspaper(R.id.ajker_patrika, "https://www.ajkerpatrika.com/"),
                new Newspaper(R.id.ajker_khobor, "https://www.ajkalerkhobor.net/"),
                new Newspaper(R.id.anandababer_patrika, "https://www.anandabazar.com/"),
                new Newspaper(R.id.dainik_shiksha, "https://dainikshiksha.com/"),

                new Newspaper(R.id.bangla_tribune, "https://www.banglatribune.com/"),
                new Newspaper(R.id.dhaka_post, "https://www.dhakapost.com/"),

                // Dailies etc.
                new Newspaper(R.id.daily_sangram, "https://dailysangram.com"),
                new Newspaper(R.id.deutsch_welle_bangla, "https://www.dw.com/bn"),
                new Newspaper(R.id.bonik_barta, "https://bonikbarta.net/"),

                // TV channels / portals
                new Newspaper(R.id.ntv, "https://www.ntvbd.com/"),
                new Newspaper(R.id.itv, "https://www.itvbd.com/"),
                new Newspaper(R.id.jamuna, "https://www.jamuna.tv/"),
                new Newspaper(R.id.somoy_tv, "https://www.somoynews.tv/"),
                new Newspaper(R.id.channel_24, "https://www.channel24bd.tv/"),
                new Newspaper(R.id.rtv, "https://www.rtvonline.com/"),
                new Newspaper(R.id.daily_karatoa, "https://www.dailykaratoa.com/"),
                new Newspaper(R.id.daily_purbakone, "https://dainikpurbokone.net/"),
                new Newspaper(R.id.dmpnews, "https://dmpnews.org/"),

                // Additional dailies
                new Newspaper(R.id.daily_janakantha, "https://www.dailyjanakantha.com/"),
                new Newspaper(R.id.bdnews24, "https://bangla.bdnews24.com/"),
                new Newspaper(R.id.banglanews24_bangla, "https://www.banglanews24.com/"),
                new Newspaper(R.id.bhorer_kagoj, "https://www.bhorerkagoj.com/"),
                new Newspaper(R.id.manab_kantha, "https://www.manobkantha.com.bd/"),
                new Newspaper(R.id.jaijaidin, "https://www.jaijaidinbd.com/"),
                new Newspaper(R.id.alokita_bangladesh, "https://www.alokitobangladesh.com/"),
                new Newspaper(R.id.sara_bangla_bangla, "https://sarabangla.net/"),

                // Others (TBS, Financial etc.)
                new Newspaper(R.id.the_dhaka_tribune_bangla, "https://bangla.dhakatribune.com/"),
                new Newspaper(R.id.pavilion_bangla, "https://pavilion.com.bd/bn"),
                new Newspaper(R.id.jago_news24, "https://www.jagonews24.com/"),
                new Newspaper(R.id.bangladesh_moments_bangla, "https://bangladeshmoments.com/"),
                new Newspaper(R.id.somoyer_konthosor, "https://www.somoyerkonthosor.com/"),
                new Newspaper(R.id.daily_bartoman, "https://www.dailybartoman.com/"),
                new Newspaper(R.id.daily_azadi, "https://dainikazadi.net/"),
                new Newspaper(R.id.artho_suchak, "https://www.arthosuchak.com/"),
                new Newspaper(R.id.tbs_news, "https://www.tbsnews.net/bangla/"),
                new Newspaper(R.id.the_daily_campus, "https://thedailycampus.com/"),
                new Newspaper(R.id.tech_shohor_bangla, "https://techshohor.com/"),
                new Newspaper(R.id.rising_bd_bangla, "https://www.risingbd.com/"),
                new Newspaper(R.id.bss_bangla, "https://www.bssnews.net/bangla/"),
                new Newspaper(R.id.somoy_news, "https://www.shomoyeralo.com/"),
                new Newspaper(R.id.desh_rupantor_bangla, "https://www.deshrupantor.com/")
        );
    }
}

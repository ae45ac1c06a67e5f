package com.talrimex.newspapers.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.ads.AdConfigManager
import app.ads.AdLoadingDialog
import app.ads.InterstitialAdManager

import com.talrimex.newspapers.R
import com.talrimex.newspapers.utils.CrashlyticsHelper

/**
 * Base fragment class that handles common newspaper button functionality and ad integration
 */
abstract class BaseFragment : Fragment() {
    companion object {
        /**
         * How long the loading dialog stays up before the interstitial is requested.
         */
        private const val DIALOG_DISPLAY_TIME = 1000L // 1 second delay for dialog
        /**
         * Shows an ad on every clickCount that is a multiple of this value.
         */
        private const val INTERSTITIAL_AD_INTERVAL = 3

        /**
         * A newspaper button's click, as app.ui.BookmarkItemClickListener hands it on.
         */
        @JvmStatic
        fun onNewspaperButtonClick(fragment: BaseFragment, newspaper: Newspaper, view: View) {
            fragment.handleButtonClick(newspaper.url)
        }
    }


    private var clickCount = 0
    private val adHandler = Handler(Looper.getMainLooper())
    private var adSetupNew: InterstitialAdManager? = null
    private var adLoadingDialog: AdLoadingDialog? = null
    private var interstitialAdUnitId: String? = null

    /**
     * Represents a newspaper with its button ID and URL
     */
    class Newspaper(
        val buttonId: Int,
        val url: String?
    )

    /**
     * Get the list of newspapers for this fragment
     */
    abstract fun getNewspapers(): List<Newspaper?>?

    /**
     * Get the WebView activity class for this fragment
     */
    abstract fun getWebViewActivity(): Class<*>

    /**
     * Get layout resource ID for binding views
     */
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashlyticsHelper.log("${javaClass.simpleName}: onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashlyticsHelper.log("${javaClass.simpleName}: onCreateView")
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CrashlyticsHelper.log("${javaClass.simpleName}: onViewCreated")

        // Set fragment info for all future crash logs
        CrashlyticsHelper.setKey("fragment_class", javaClass.simpleName)

        // Ensure Fragment is attached to an Activity and get Context
        try {
            // If either call throws, the catch below runs before setupButtons, so the buttons are
            // left without click listeners.
            val activity = requireActivity() // Get Activity, throws IllegalStateException if not attached
            val context = requireContext() // Get Context, throws IllegalStateException if not attached

            // Initialize Ad Components using the obtained Activity/Context
            adSetupNew = InterstitialAdManager(activity) // Use obtained Activity
            // When the unit ID is null or empty, no ad is loaded here or on later clicks, because
            // the reload below also requires a non-empty ID. Every click then opens the page
            // directly.
            interstitialAdUnitId = AdConfigManager.getAdUnitId(activity, "interstitialNext") // Use obtained Activity
            CrashlyticsHelper.setKey("interstitialNext_unit_id", interstitialAdUnitId) // Log the unit ID
            adLoadingDialog = AdLoadingDialog(context) // Use obtained Context here
            CrashlyticsHelper.log("Ad components initialized")

            // Load the interstitial ad if ID is available
            interstitialAdUnitId?.let { adUnit ->
                if (adUnit.isNotEmpty()) { // Check if not empty
                    adSetupNew?.loadAd(adUnit)
                    CrashlyticsHelper.log("Attempting to load interstitial ad: $adUnit")
                } else {
                    Log.w("BaseFragment", "Interstitial Ad Unit ID ('interstitialNext') is missing or empty.")
                    CrashlyticsHelper.log("Interstitial Ad Unit ID ('interstitialNext') is missing or empty.")
                }
            } ?: run {
                Log.w("BaseFragment", "Interstitial Ad Unit ID ('interstitialNext') is missing or empty.")
                CrashlyticsHelper.log("Interstitial Ad Unit ID ('interstitialNext') is missing or empty.")
            }

            // Ensure buttons are setup *after* ad components are initialized (or attempted)
            setupButtons(view)

            // Use viewLifecycleOwner for lifecycle-aware cleanup tasks
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                // Tied to the view lifecycle, so this runs at every view teardown, not only when
                // the fragment is destroyed. Each onViewCreated registers a new observer and
                // rebuilds the ad components.
                override fun onDestroy(owner: LifecycleOwner) {
                    CrashlyticsHelper.log("${this@BaseFragment.javaClass.simpleName}: Fragment view destroyed (LifecycleObserver)")
                    adHandler.removeCallbacksAndMessages(null)
                    CrashlyticsHelper.log("Removed adHandler callbacks")
                    // Safely dismiss dialog
                    safeDismissDialog()
                }

                override fun onResume(owner: LifecycleOwner) {
                }
            })

        } catch (e: IllegalStateException) {
            // Catch the exception if Fragment isn't attached when Ad components are accessed
            Log.e("BaseFragment", "Fragment not attached to an activity during onViewCreated.", e)
            CrashlyticsHelper.recordException(e)
        } catch (e: Exception) {
            // Catch other potential initialization errors
            Log.e("BaseFragment", "Unexpected error during onViewCreated.", e)
            CrashlyticsHelper.recordException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CrashlyticsHelper.log("${javaClass.simpleName}: onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CrashlyticsHelper.log("${javaClass.simpleName}: onDestroyView")
    }

    override fun onDetach() {
        super.onDetach()
        CrashlyticsHelper.log("${javaClass.simpleName}: onDetach")
    }

    override fun onPause() {
        super.onPause()
        CrashlyticsHelper.log("${javaClass.simpleName}: onPause")
    }

    override fun onResume() {
        super.onResume()
        CrashlyticsHelper.log("${javaClass.simpleName}: onResume")
    }


    // --- Button Setup ---
    private fun setupButtons(view: View) {
        CrashlyticsHelper.log("setupButtons started")
        val newspapers = getNewspapers()

        // A null list leaves every button without a listener. A null entry or a button missing
        // from the layout only skips that one newspaper.
        if (newspapers == null) {
            Log.e("BaseFragment", "Newspaper list returned by getNewspapers() is null.")
            CrashlyticsHelper.log("Error: Newspaper list is null in setupButtons")
            return // Avoid crash if list is null
        }

        CrashlyticsHelper.setKey("newspaper_count", newspapers.size)

        newspapers.forEach { newspaper ->
            if (newspaper == null) {
                Log.w("BaseFragment", "Null newspaper object found in the list.")
                CrashlyticsHelper.log("Warning: Null newspaper object in list")
                return@forEach
            }

            view.findViewById<ImageButton>(newspaper.buttonId)?.also { button ->
                button.setOnClickListener {
                    // The URL is fixed when the listener is set, but it is checked only at click
                    // time.
                    handleButtonClick(newspaper.url)
                }
            } ?: run {
                Log.w("BaseFragment", "Button not found for ID: ${newspaper.buttonId}")
                CrashlyticsHelper.log("Warning: Button not found for ID ${newspaper.buttonId}")
            }
        }
        CrashlyticsHelper.log("setupButtons finished")
    }

    // --- Click Handling ---
    private fun handleButtonClick(url: String?) {
        CrashlyticsHelper.log("handleButtonClick called. URL: ${url ?: "null"}")

        // 1. Validate URL
        if (url.isNullOrEmpty()) {
            Log.w("BaseFragment", "URL is null or empty, cannot proceed.")
            CrashlyticsHelper.log("Button click aborted: URL is null or empty.")
            // Safely show toast only if context is available
            try { context?.let { Toast.makeText(it, R.string.invalid_link, Toast.LENGTH_SHORT).show() } }
            catch (e: Exception) { CrashlyticsHelper.recordException(RuntimeException("Error showing Toast for invalid link", e)) }
            // An invalid link does not count toward the ad interval, because the increment below
            // is skipped.
            return
        }

        // 2. Increment click count and run the ad logic
        clickCount++
        attemptToShowInterstitial(url)
    }

    // --- Ad Dismissed Callback ---
    private fun onAdDismissed(wasDialogShowing: Boolean, url: String?) {
        CrashlyticsHelper.log("Interstitial ad dismissed callback triggered.")
        // Only dismiss if it was actually showing
        if (wasDialogShowing) {
            safeDismissDialog()
        }
        // Always launch WebView after ad interaction (or if ad didn't show)
        launchWebView(url)
    }

    // --- Logic for Showing Interstitial ---
    /**
     * Attempts to show an interstitial ad based on click count and ad availability.
     * Launches the WebView immediately if ad conditions are not met or ad is not loaded,
     * otherwise, shows a loading dialog and the ad after a delay.
     */
    private fun attemptToShowInterstitial(url: String?) {
        CrashlyticsHelper.log("attemptToShowInterstitial called. URL: $url, ClickCount: $clickCount")

        // Ensure ad components are ready
        if (adSetupNew == null || adLoadingDialog == null) {
            Log.w("BaseFragment", "Ad components not ready, launching webview directly.")
            CrashlyticsHelper.log("Ad components not ready, launching WebView directly.")
            launchWebView(url)
            return
        }

        // Determine if ad should be shown based on interval and load status
        val shouldShowInterstitial = clickCount % INTERSTITIAL_AD_INTERVAL == 0
        // clickCount starts at 0 and is incremented before this check, so with an interval of 3
        // the ad is due on the 3rd, 6th, 9th valid click. The count belongs to the fragment
        // instance, so it carries over when the view is recreated.
        val isAdLoaded = adSetupNew?.isAdLoaded() ?: false

        // Log conditions for debugging
        CrashlyticsHelper.setKey("should_show_ad", shouldShowInterstitial)
        CrashlyticsHelper.setKey("is_ad_loaded", isAdLoaded)
        CrashlyticsHelper.log("Ad check: shouldShow=$shouldShowInterstitial, isLoaded=$isAdLoaded")

        // Both conditions must hold. A due click with no loaded ad goes to the else branch, which
        // requests a fresh ad and opens the page without waiting, so that click shows no ad.
        if (shouldShowInterstitial && isAdLoaded) {
            CrashlyticsHelper.log("Conditions met, attempting to show ad dialog.")
            // Show the loading dialog safely:
            // check fragment/activity state before showing dialog
            if (!isAdded || activity == null || activity?.isFinishing == true || activity?.isDestroyed == true) {
                // Unlike the check in showInterstitialAfterDelay, this one also rejects a
                // destroyed activity, and it still opens the page.
                Log.w("BaseFragment", "Fragment/Activity is not valid when trying to show loading dialog. Aborting ad show.")
                CrashlyticsHelper.log("Fragment/Activity invalid state detected before showing dialog. Aborting.")
                CrashlyticsHelper.recordException(IllegalStateException("Attempted to show dialog in invalid Fragment/Activity state"))
                launchWebView(url) // Still launch webview even if dialog fails
                return
            }
            CrashlyticsHelper.log("Showing AdLoadingDialog.")
            adLoadingDialog?.let { loadingDialog ->
                // Only show the dialog on a live Activity window
                val dialogContext = loadingDialog.context
                if (dialogContext is Activity) {
                    if (dialogContext.isFinishing || dialogContext.isDestroyed) {
                        Log.w("AdLoadingDialog", "Activity is finishing or destroyed. Aborting AdLoadingDialog.show()")
                        // return@let only leaves this block. The delayed display below is still
                        // scheduled, so the interstitial can appear without the loading dialog.
                        return@let
                    }
                } else {
                    // A non-Activity context is only logged. The show is still attempted, and a
                    // BadTokenException from it is caught below.
                    Log.w("AdLoadingDialog", "Context is not an Activity, cannot reliably show dialog.")
                }
                try {
                    loadingDialog.createDialog()
                    val dialog = loadingDialog.dialog
                    // A dialog that is already showing is left alone rather than shown again.
                    if (dialog != null && !dialog.isShowing) {
                        dialog.show()
                    } else if (dialog == null) {
                        Log.e("AdLoadingDialog", "loadingDialog is null in show(), likely failed creation or invalid context earlier.")
                    }
                } catch (e: WindowManager.BadTokenException) {
                    Log.e("AdLoadingDialog", "BadTokenException showing AdLoadingDialog. Activity window token is likely invalid.", e)
                } catch (e: Exception) {
                    Log.e("AdLoadingDialog", "Generic error showing AdLoadingDialog", e)
                }
            }

            // Show dialog then interstitial after delay
            adHandler.postDelayed({
                // Runs on the main looper after DIALOG_DISPLAY_TIME. The view lifecycle observer
                // clears adHandler on destroy, so a pending run is dropped when the view goes
                // away.
                showInterstitialAfterDelay(url)
            }, DIALOG_DISPLAY_TIME)

        } else {
            CrashlyticsHelper.log("Conditions not met or ad not loaded. Launching WebView.")
            // Attempt to load the ad again if it should have shown but wasn't ready
            if (shouldShowInterstitial && !isAdLoaded) {
                // Only a due click triggers a reload. If the ad was missed at click 3, the next
                // chance to show it is click 6.
                interstitialAdUnitId?.let { adUnitId ->
                    if (adUnitId.isNotEmpty()) { // Check if not empty
                        Log.d("BaseFragment", "Interstitial not loaded, attempting to reload for next time.")
                        CrashlyticsHelper.log("Ad should show but not loaded. Attempting reload: $adUnitId")
                        if (isAdded && activity != null) { // Check fragment state before loading
                            adSetupNew?.loadAd(adUnitId)
                        } else {
                            CrashlyticsHelper.log("Skipping reload as Fragment/Activity state is invalid.")
                        }
                    }
                }
            }
            launchWebView(url) // Launch WebView without showing ad
        }
    }


    private fun showInterstitialAfterDelay(url: String?) {
        // On a detached fragment or finishing activity, this path only dismisses the dialog and
        // returns. No ad is shown and the page is not opened.
        CrashlyticsHelper.log("Executing postDelayed for ad display.")
        // Check if fragment is still added and activity is valid before showing ad
        if (!isAdded || activity == null || activity?.isFinishing == true) {
            Log.w("BaseFragment", "Fragment detached or Activity finishing during ad display delay.")
            CrashlyticsHelper.log("Fragment/Activity invalid state detected in postDelayed. Dismissing dialog.")
            safeDismissDialog() // Dismiss the dialog if it's showing
            return
        }
        // Read before the ad is shown, so the dismissal callback closes the dialog only if one was
        // on screen. launchWebView runs after the ad in either case.
        val dialogWasShowing = adLoadingDialog?.dialog?.isShowing ?: false
        CrashlyticsHelper.log("Activity valid in postDelayed. Dialog was showing: $dialogWasShowing. Showing interstitial.")
        adSetupNew?.showInterstitialAd {
            // Pass the dialog state to the callback
            onAdDismissed(dialogWasShowing, url)
        }
    }

    private fun launchWebView(url: String?) {
        CrashlyticsHelper.log("launchWebView called. URL: $url")
        // Ensure fragment context is valid before starting activity
        if (!isAdded || activity == null) {
            Log.e("BaseFragment", "Cannot launch WebView, Fragment not attached or Activity is null.")
            CrashlyticsHelper.log("WebView launch aborted: Fragment not attached or Activity null.")
            CrashlyticsHelper.recordException(IllegalStateException("Attempted to launch WebView when Fragment/Activity invalid"))
            return
        }

        try {
            val intent = Intent(activity, getWebViewActivity()).apply {
                // The URL is non-empty on every path here, because handleButtonClick returns early
                // on a null or empty URL.
                putExtra("links", url)
            }
            CrashlyticsHelper.log("Starting WebView Activity: ${getWebViewActivity().simpleName}")
            startActivity(intent)
        } catch (e: Exception) {
            // Log the error and show a message
            Log.e("BaseFragment", "Error launching WebView activity.", e)
            CrashlyticsHelper.recordException(e) // Report the error
            // Show a simple toast as a last resort, checking context
            try { context?.let { Toast.makeText(it, R.string.error_loading_content, Toast.LENGTH_SHORT).show() } }
            catch (toastException: Exception) { CrashlyticsHelper.recordException(RuntimeException("Error showing Toast for WebView launch error", toastException)) }

        }
    }

    // --- Safe Dialog Dismissal Helper ---
    private fun safeDismissDialog() {
        adLoadingDialog?.let { loadingDialog ->
            val dialog = loadingDialog.dialog
            // Only a dialog that is on screen is dismissed. Exceptions are recorded and not
            // rethrown, so teardown and ad callbacks carry on.
            if (dialog != null && dialog.isShowing) {
                CrashlyticsHelper.log("Attempting safe dismiss of AdLoadingDialog.")
                try {
                    loadingDialog.dismiss()
                    CrashlyticsHelper.log("AdLoadingDialog dismissed successfully.")
                } catch (e: Exception) {
                    // Catch potential errors during dismissal (e.g., view detached)
                    Log.e("BaseFragment", "Exception dismissing dialog safely", e)
                    CrashlyticsHelper.log("Exception during safeDismissDialog.")
                    CrashlyticsHelper.recordException(e)
                }
                return
            }
        }
        CrashlyticsHelper.log("Safe dismiss skipped: Dialog null or not showing.")
    }
}

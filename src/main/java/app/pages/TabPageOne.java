/*
 * Fragment subclass with no members, so it keeps Fragment's default behavior.
 */
package app.pages;

import androidx.fragment.app.Fragment;

public final class TabPageOne extends Fragment {
}

/*
 * Empty Fragment subclass with no behaviour beyond the base Fragment.
 */
package com.tool.android.global;

import androidx.fragment.app.Fragment;

public class PlaceholderFragment extends Fragment {
}

/*
 * Empty Fragment subclass that both list fragments here extend.
 */
package com.belvarex.slybroadcast.fragments;

import androidx.fragment.app.Fragment;

public class BaseListFragment extends Fragment {
}

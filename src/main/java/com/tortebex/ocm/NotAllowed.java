/*
 * Shows why the server turned the device away. The error name can arrive before or after the view
 * is inflated, so changeDescription stores it in a field and showDescription maps it to one of
 * four strings. showDescription runs from onCreateView once the binding exists, or at once when
 * changeDescription finds the binding already there.
 */
package com.tortebex.ocm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.tortebex.ocm.databinding.FragmentNotAllowedBinding;
import com.tortebex.ocm.http.HttpService;

/**
 * Fragment that OcmActivity shows instead of the tabs when the server refuses the device.
 */
public class NotAllowed extends Fragment {

    private FragmentNotAllowedBinding binding;
    /**
     * Starts empty, so a view created before any error name arrives shows the general text.
     */
    private String errorName = "";

    public static NotAllowed newInstance() {
        return new NotAllowed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_not_allowed, container, false);
        showDescription();
        return binding.getRoot();
    }

    /**
     * Shows the text that fits the error name the server gave; a general one for any other name.
     */
    public void changeDescription(String errorName) {
        this.errorName = errorName;
        // The binding stays null until onCreateView, which then applies the stored name itself.
        if (binding != null) {
            showDescription();
        }
    }

    private void showDescription() {
        int description;
        // Only an exact, case-sensitive match with one of the three constants picks a specific
        // text; every other name picks not_allowed_general.
        if (HttpService.ERROR_NOT_AUTHORIZED.equals(errorName)) {
            description = R.string.not_authorized;
        } else if (HttpService.ERROR_DEVICE_NOT_ALLOWED.equals(errorName)) {
            description = R.string.not_allowed;
        } else if (HttpService.ERROR_CREDENTIALS_INVALID.equals(errorName)) {
            description = R.string.credentials_invalid;
        } else {
            description = R.string.not_allowed_general;
        }
        // Passing a resource id lets the TextView resolve the string for the current locale.
        binding.tvNotAllowedDescription.setText(description);
    }
}

package com.tortebex.ocm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.tortebex.ocm.databinding.FragmentProgressBinding;

/**
 * Fragment that OcmActivity shows over the pager while work runs.
 */
public class Progress extends Fragment {

    private FragmentProgressBinding binding;
    private String message;

    public static Progress newInstance() {
        return new Progress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_progress, container, false);
        binding.tvProgressFragment.setText(message);
        return binding.getRoot();
    }

    /**
     * A message set before the view exists is shown when it is created.
     */
    public void setMessage(String message) {
        this.message = message;
        if (binding != null) {
            binding.tvProgressFragment.setText(message);
        }
    }
}

package com.tortebex.ocm;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.tortebex.ocm.databinding.FragmentNoConnectionBinding;

/**
 * Fragment shown while there is no connection. It offers to switch Wi-Fi on or to open the Wi-Fi
 * settings.
 */
public class NoConnection extends Fragment {

    private static final String LOG_TAG = NoConnection.class.getSimpleName();

    private FragmentNoConnectionBinding binding;

    /**
     * Creates a new instance of {@link NoConnection} Fragment.
     *
     * @return a new instance of NoConnectionFragment
     */
    public static NoConnection newInstance() {
        return new NoConnection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, and the returned root becomes the fragment view.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_no_connection, null, false);

        // Exposes this fragment to the layout so its buttons can call turnOnWifi and
        // showWifiSettings.
        binding.setButton(this);

        return binding.getRoot();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the button and progress state left over from an
        // earlier turnOnWifi are reset.
        if (!hidden) {
            binding.btnNoConnTurnOnWifi.setEnabled(true);
            binding.pbNoConn.setVisibility(View.GONE);
            binding.tvNoConnProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Turn on WIFI.
     */
    public void turnOnWifi() {
        if (getActivity() == null) {
            return;
        }
        // The application context is used for the system service, so the manager does not hold on
        // to the activity.
        final WifiManager manager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return;
        }
        // A refused request leaves the button as it is and shows no progress. On API 29 and above
        // this call has no effect for regular apps, which is why showWifiSettings(boolean) hides
        // this button there.
        if (!manager.setWifiEnabled(true)) {
            return;
        }
        // Disabled so repeated taps are not possible while progress is shown. onHiddenChanged
        // enables it again.
        binding.btnNoConnTurnOnWifi.setEnabled(false);

        binding.pbNoConn.setVisibility(View.VISIBLE);
        binding.tvNoConnProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Starts Android Wi-Fi Settings to allow user to switch on Wi-Fi.
     */
    public void showWifiSettings() {
        Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wifiIntent);
    }

    /**
     * Sets visibility of 'Turn on WiFi' or 'Show WiFi settings' buttons depending on given parameter and API version.
     * On API 29 and above the 'Show WiFi settings' button is always shown.
     *
     * @param showSettings true to show the 'Show WiFi settings' button instead of 'Turn on WiFi'.
     */
    protected void showWifiSettings(boolean showSettings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || showSettings) {
            binding.btnNoConnTurnOnWifi.setVisibility(View.GONE);
            binding.btnNoConnShowWifiSettings.setVisibility(View.VISIBLE);
        } else {
            binding.btnNoConnTurnOnWifi.setVisibility(View.VISIBLE);
            binding.btnNoConnShowWifiSettings.setVisibility(View.GONE);
        }
    }


}

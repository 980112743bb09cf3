// Stand-in for Google Maps' SupportMapFragment: a Fragment showing a plain panel and holding one GoogleMap.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setMinimumHeight((int) (160 * inflater.getContext().getResources().getDisplayMetrics().density));
        view.setBackgroundColor(Color.rgb(170, 211, 223));
        return view;
    }

    /** The map needs no loading here, so the callback runs at once. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}

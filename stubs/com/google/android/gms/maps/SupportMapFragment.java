/*
 * Stand-in for Google Maps' SupportMapFragment (play-services-maps needs Google Play services, which
 * no machine here has; see the README). Its view is a plain map (MapSurface), and getMapAsync calls
 * back on the main thread with that view's map once the view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private MapSurface surface;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        surface = new MapSurface(inflater.getContext());
        return surface;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : waiting) {
            getMapAsync(callback);
        }
        waiting.clear();
    }

    @Override
    public void onDestroyView() {
        surface = null;
        super.onDestroyView();
    }

    /**
     * No main-thread check here, unlike Google Maps, which throws IllegalStateException when
     * getMapAsync is called from another thread.
     */
    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        if (surface == null) {
            waiting.add(callback);
            return;
        }
        GoogleMap map = surface.map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}

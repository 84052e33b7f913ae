// Stand-in for the Maps SDK's com.google.android.gms.maps.SupportMapFragment (the SDK needs Google
// Play services, which no machine here has): a real androidx Fragment whose view is the map's view
// (nothing is drawn in it). getMapAsync hands the fragment's GoogleMap to the callback on the main
// thread once the view exists, as the SDK does.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        map = new GoogleMap(mapView);
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pendingCallbacks) {
            deliver(callback);
        }
        pendingCallbacks.clear();
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }

    /** Must be called on the main thread, as in the SDK. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        if (map != null && getView() != null) {
            deliver(callback);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (map != null) {
                callback.onMapReady(map);
            }
        });
    }
}

// Stand-in for the HERE SDK's MapFragment: a plain view that pans its Map by dragging; the engine
// is ready as soon as init is called.
package com.here.android.mpa.mapping;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.here.android.mpa.common.OnEngineInitListener;

public class MapFragment extends Fragment {
    private Map map;
    private float lastX, lastY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(170, 211, 223));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE && map != null) {
                    // Each move pans by the first pointer's travel; pinch, rotate and tap gestures
                    // do nothing here, unlike the HERE SDK's map view.
                    map.pan(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
        });
        return view;
    }

    public void init(OnEngineInitListener listener) {
        map = new Map();
        listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE);
    }

    public Map getMap() {
        return map;
    }
}

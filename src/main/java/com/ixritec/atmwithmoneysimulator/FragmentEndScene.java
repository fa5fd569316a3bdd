/*
 * Final scene of the flow, which only inflates its static layout.
 */
package com.ixritec.atmwithmoneysimulator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentEndScene extends SceneControllerActivity.FragmentScene {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_end_scene, container, false);
    }
}

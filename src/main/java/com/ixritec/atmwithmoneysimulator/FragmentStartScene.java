/*
 * Builds the start scene's view from its layout and, when its start button is tapped, asks the
 * owning activity to move on to the next scene.
 */
package com.ixritec.atmwithmoneysimulator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * First scene: its one button moves on to the next scene.
 */
public class FragmentStartScene extends SceneControllerActivity.FragmentScene implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's container adds the returned view itself.
        View v = inflater.inflate(R.layout.layout_start_scene, container, false);

        v.findViewById(R.id.start_button).setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        mActivity.showNextScene();
    }
}

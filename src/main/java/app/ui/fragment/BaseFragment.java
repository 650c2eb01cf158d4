/*
 * Base fragment that keeps its root view across view recreation. Subclasses build the view once in
 * createView, and later onCreateView calls return the same instance. onCreate caches the host
 * activity and its application context, so it assumes the fragment is attached when it runs.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public View rootView;

    public Activity activity;

    public Context appContext;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        appContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // On a repeat call, the cached view is detached from its old parent so the framework can
        // attach it to the new container without a "child already has a parent" error.
        if (rootView == null) {
            rootView = createView(inflater, parent, savedInstanceState);
        } else {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

}

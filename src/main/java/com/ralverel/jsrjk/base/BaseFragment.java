/*
 * Base for view-binding fragments. onCreateView inflates the binding named by the subclass's
 * generic argument against the container, hands it to onInitView and returns its root. lazyLoad
 * runs only on the first onResume.
 */
package com.ralverel.jsrjk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    public VB binding;
    public FragmentActivity context;
    /**
     * The flag belongs to the fragment instance, so lazyLoad fires once per instance even if its
     * view is destroyed and recreated.
     */
    private boolean loaded = false;

    public BaseFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireActivity throws when the fragment is not attached; context is set before
        // onInitView so that it can be used there.
        context = requireActivity();
        binding = BaseActivity.inflateBinding(getClass(), inflater, container);
        onInitView(savedInstanceState, binding, context);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    public abstract void onInitView(Bundle savedInstanceState, VB binding, FragmentActivity activity);

    public abstract void lazyLoad();
}

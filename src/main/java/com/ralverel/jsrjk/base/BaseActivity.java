/*
 * Base for view-binding activities. onCreate stores the activity as context, inflates the binding
 * class named by the subclass's generic argument, and sets its root as the content view. It calls
 * initActivity only after that, so subclasses can use binding and context there. BaseFragment
 * reuses inflateBinding.
 */
package com.ralverel.jsrjk.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;

public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    public VB binding;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = inflateBinding(getClass(), getLayoutInflater(), null);
        setContentView(binding.getRoot());
        initActivity(savedInstanceState);
    }

    public abstract void initActivity(Bundle savedInstanceState);

    // Inflates the ViewBinding named by the subclass's generic argument through its static inflate(LayoutInflater, ViewGroup, boolean).
    @SuppressWarnings("unchecked")
    static <T extends ViewBinding> T inflateBinding(Class<?> cls, LayoutInflater inflater, ViewGroup parent) {
        // Walks up from the runtime class to the first superclass declared with type arguments;
        // for X extends BaseActivity<FooBinding> it stops immediately.
        while (!(cls.getGenericSuperclass() instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
        }
        // The first type argument of that superclass must be the binding class, since its static
        // inflate is looked up by exact signature.
        Class<?> vb = (Class<?>) ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // attach is always false here, so a parent is never added to. Reflection errors are
            // rethrown unchecked, which stops onCreate.
            return (T) vb.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class).invoke(null, inflater, parent, false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Generic RecyclerView adapter over an ArrayList. Subclasses name a ViewBinding class for each
 * view type and bind each item. This class inflates that binding by reflection, keeps it in
 * BindingHolder, and routes whole-row clicks to an optional OnItemClickListener. context is taken
 * from the parent in onCreateViewHolder, so it stays null until the first holder is created.
 */
package com.ralverel.jsrjk.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BindingHolder> {
    public ArrayList<T> data;
    public Context context;
    private OnItemClickListener onItemClickListener;

    public BaseAdapter(ArrayList<T> data) {
        this.data = data;
    }

    public interface OnItemClickListener {
        /**
         * The item is passed as a HashMap<String, Object>, so clicks work only for adapters whose
         * rows are such maps.
         */
        void onItemClick(View view, HashMap<String, Object> data, int position);
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        public final ViewBinding binding;

        public BindingHolder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public abstract int getItemViewType(int position, T item);

    public abstract void onBindView(ViewBinding binding, T item, int position, int viewType, ArrayList<T> data);

    public abstract Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType);

    @Override
    public int getItemViewType(int position) {
        // Looks the item up so that subclasses can pick a view type from its content as well as
        // its position.
        return getItemViewType(position, data.get(position));
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        Class<? extends ViewBinding> cls = onCreateView(parent, viewType);
        try {
            // The binding's static inflate is called with attach false, because RecyclerView adds
            // item views itself.
            ViewBinding vb = (ViewBinding) cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, LayoutInflater.from(context), parent, false);
            return new BindingHolder(vb);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
        // A new listener is set on every bind, so a recycled row never keeps an old one.
        holder.binding.getRoot().setOnClickListener(v -> {
            // The position is read at click time, so rows that moved after binding still map to
            // the right item; NO_POSITION during removal is ignored.
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, (HashMap<String, Object>) data.get(pos), pos);
            }
        });
        onBindView(holder.binding, data.get(position), position, holder.getItemViewType(), data);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which gives zero rows instead of an exception.
        return data == null ? 0 : data.size();
    }
}

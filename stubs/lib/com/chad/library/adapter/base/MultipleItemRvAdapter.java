// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an adapter whose rows are bound
// by one registered BaseItemProvider per view type.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;
    private SparseArray<BaseItemProvider> itemProviders;

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(data);
    }

    /** Registers the providers; subclasses call it once they are set up. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        itemProviders = mProviderDelegate.getItemProviders();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? getViewType(item) : -255;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = itemProviders.get(viewType);
        if (provider == null) return super.onCreateDefViewHolder(parent, viewType);
        provider.mContext = parent.getContext();
        View view = mLayoutInflater.inflate(provider.layout(), parent, false);
        // A provider may bind a narrower holder than the adapter names: make the one it asks for.
        Class<?> type = holderClass(provider.getClass(), BaseItemProvider.class);
        if (type != null && type != BaseViewHolder.class) {
            try {
                return (V) type.getDeclaredConstructor(View.class).newInstance(view);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return createBaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider provider = itemProviders.get(helper.getItemViewType());
        if (provider == null) return;
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
        helper.itemView.setOnClickListener(v -> {
            int current = helper.getLayoutPosition() - getHeaderLayoutCount();
            if (getOnItemClickListener() != null) {
                getOnItemClickListener().onItemClick(MultipleItemRvAdapter.this, v, current);
            } else if (current >= 0 && current < mData.size()) {
                provider.onClick(helper, mData.get(current), current);
            }
        });
        // Long clicks always go to the provider's onLongClick in this stub, even when an
        // adapter-level long-click listener is set; the library binds the provider's long click
        // only when the adapter has no long-click listener.
        helper.itemView.setOnLongClickListener(v -> {
            int current = helper.getLayoutPosition() - getHeaderLayoutCount();
            return current >= 0 && current < mData.size() && provider.onLongClick(helper, mData.get(current), current);
        });
    }
}

package com.mitezo.machinist.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitezo.machinist.BR;
import com.mitezo.machinist.helper.Handlers;
import com.mitezo.machinist.model.HaasEventItem;

/**
 * Binding of layout haas_event_item. Variable haas (BR.haas) is the HaasEventItem the row shows: its
 * name in the view tagged binding_1, its date and time in binding_2 and its location in binding_3.
 * Variable click (BR.click) holds the layout's Handlers, while the row's tap is set by
 * HaasEventRecyclerAdapter.
 */
public class HaasEventItemBindingImpl extends ViewDataBinding {
    private static final long DIRTY_HAAS = 0x1L;
    private static final long DIRTY_CLICK = 0x2L;
    private static final long DIRTY_ALL = 0x4L;

    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;

    private HaasEventItem mHaas;
    private Handlers mClick;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HaasEventItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    /** bindings holds the root at 0 and the view tagged binding_N at N. */
    private HaasEventItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        mboundView1 = (TextView) bindings[1];
        mboundView2 = (TextView) bindings[2];
        mboundView3 = (TextView) bindings[3];
        // The tags have served to find the views; the binding itself now tags the root.
        root.setTag(null);
        mboundView1.setTag(null);
        mboundView2.setTag(null);
        mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = DIRTY_ALL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.haas == variableId) {
            setHaas((HaasEventItem) variable);
        } else if (BR.click == variableId) {
            setClick((Handlers) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setHaas(HaasEventItem haas) {
        mHaas = haas;
        synchronized (this) {
            mDirtyFlags |= DIRTY_HAAS;
        }
        notifyPropertyChanged(BR.haas);
        requestRebind();
    }

    public void setClick(Handlers click) {
        mClick = click;
        synchronized (this) {
            mDirtyFlags |= DIRTY_CLICK;
        }
        notifyPropertyChanged(BR.click);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields: HaasEventItem is a plain model.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & (DIRTY_HAAS | DIRTY_ALL)) != 0) {
            HaasEventItem haas = mHaas;
            mboundView1.setText(haas != null ? haas.getEvent() : null);
            mboundView2.setText(haas != null ? haas.getEventDate() + ", " + haas.getEventTime() : null);
            mboundView3.setText(haas != null ? haas.getEventLocation() : null);
        }
    }
}

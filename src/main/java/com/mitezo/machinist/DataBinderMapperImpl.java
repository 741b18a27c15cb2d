/*
 * Maps layout resource ids and view tags to generated data-binding classes for the one layout this
 * module registers, haas_event_item. A layout id is first turned into a small internal constant
 * through a static table, and the root view's tag is then checked before the matching binding is
 * built. Two lazily built holder tables convert in the other direction: tag text back to a layout
 * id, and variable ids back to their names. The base-adapters library mapper is reported as a
 * dependency, so its layouts can be resolved as well.
 */
package com.mitezo.machinist;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitezo.machinist.databinding.HaasEventItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_HAASEVENTITEM = 1;
    /**
     * Translates resource layout ids into the internal constants that the switch below dispatches
     * on.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    public DataBinderMapperImpl() {
    }

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.haas_event_item, LAYOUT_HAASEVENTITEM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int i = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // SparseIntArray returns 0 for a missing key, so any layout not registered here yields
        // null.
        if (i <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (i) {
            case LAYOUT_HAASEVENTITEM:
                // The root tag must match exactly; any other tag text is rejected instead of being
                // bound.
                if (!"layout/haas_event_item_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for haas_event_item is invalid. Received: " + tag);
                }
                return new HaasEventItemBindingImpl(bindingComponent, view);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No registered layout has several roots. This form returns null in every case except a
        // known layout whose first view has no tag, which is treated as an error.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null or unregistered tag returns 0, the same "not found" value the id table uses.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id outside 0–2.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> deps = new ArrayList<>(1);
        // The library mapper is listed so that layouts from that library resolve alongside this
        // module's.
        deps.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return deps;
    }

    /**
     * As a nested class, this is initialised on first access, so the map is built only when a tag
     * lookup is actually needed.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys;

        private InnerLayoutIdLookup() {
        }

        static {
            HashMap<String, Integer> tmpMap = new HashMap<>(1);
            sKeys = tmpMap;
            tmpMap.put("layout/haas_event_item_0", R.layout.haas_event_item);
        }
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys;

        private InnerBrLookup() {
        }

        static {
            SparseArray<String> tmpArray = new SparseArray<>(3);
            sKeys = tmpArray;
            // These entries mirror the constants in BR, so an id converts back to the same name.
            tmpArray.put(0, "_all");
            tmpArray.put(1, "click");
            tmpArray.put(2, "haas");
        }
    }
}

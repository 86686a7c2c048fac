/*
 * Same adapter as OfflineModelAdapter, except that rows are inflated from the
 * offline_model_item_os layout.
 */
package com.alteren.osmobile;

import android.app.Activity;

import com.alteren.osmobile.ui.vo.OfflineModelDescription;

import java.util.List;

public class OfflineModelAdapterOS
        extends OfflineModelAdapter
{
    public OfflineModelAdapterOS(Activity activity, List<OfflineModelDescription> data)
    {
        super(activity, data);
    }

    @Override
    public int layoutItemID()
    {
        return R.layout.offline_model_item_os;
    }
}

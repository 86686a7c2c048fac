/*
 * Callback reporting a list position, its ResourceDataCard and the new selected state.
 */
package com.alteren.osmobile;

import com.alteren.osmobile.model.resourceDynamic.ResourceDataCard;

public interface OnSelectedChange {

    void onSelectedChange(int position, ResourceDataCard resource, boolean selected);
}

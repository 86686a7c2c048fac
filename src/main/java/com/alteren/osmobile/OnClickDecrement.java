/*
 * Callback giving implementers the list position and ResourceDataCard for a decrement click.
 */
package com.alteren.osmobile;

import com.alteren.osmobile.model.resourceDynamic.ResourceDataCard;

public interface OnClickDecrement {

    void onClickDecrement(int position, ResourceDataCard resource);
}

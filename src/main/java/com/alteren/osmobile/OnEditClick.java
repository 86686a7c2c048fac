/*
 * Callback giving implementers the list position and ResourceDataCard for an edit click.
 */
package com.alteren.osmobile;

import com.alteren.osmobile.model.resourceDynamic.ResourceDataCard;

public interface OnEditClick {

    void onClickEdit(int position, ResourceDataCard resource);
}
